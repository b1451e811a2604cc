/*
 * Binds a list of queue requests to rows showing clinic, patient, queue numbers, status and
 * request date. Each bind looks up the patient's medical profile and the clinic's info in local
 * database helpers. The numeric status code picks the status colour and icon, and decides whether
 * the re-queue button shows. Telemedicine entries that are Called or Accepted show a room-call
 * button, which posts to the telemed API and opens the video chat on success. A single click
 * timestamp throttles both buttons across all rows.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ResponseDownloadStatus;
import sg.com.zalvelor.zalvelor.Queue.Api.VolleyGetQueueTelemed;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.Queue.Entities.QueuelistView;
import sg.com.zalvelor.zalvelor.Queue.Entities.RequestQueueLog;
import sg.com.zalvelor.zalvelor.Queue.Models.RequestGetQueueTelemed;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Telemed.View.VideoChatViewActivity2;
import sg.com.zalvelor.zalvelor.Utils.TranslationUtil;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class QueueListAdapter extends BaseAdapter {
    /**
     * Shared by both buttons of every row, so a tap on any button within 1000 ms of the last
     * accepted tap on any other button is ignored.
     */
    private long mLastClickTime = 0;
    private Context _mcont;
    private List<QueuelistView> lstqueuelist;
    DBMedProfile dbmedical;
    SharedPreferences preferences = null;
    String usertoken = "";
    /**
     * Overwritten on every getView with the profile of the row being bound, so after scrolling it
     * holds the last bound row's profile; the click handlers rely on their own per-row references
     * instead.
     */
    MedicalProfile med = new MedicalProfile();

    public QueueListAdapter(Context _cont, List<QueuelistView> lstqueue) {
        _mcont = _cont;
        lstqueuelist = lstqueue;
        // The token is read once here; callGetQueueTelemedAPI reads the preference again on each
        // call, so a token saved later is still picked up there.
        preferences = _cont.getSharedPreferences(_cont.getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = preferences.getString(_mcont.getString(R.string.pref_login_Access_token), "");
        dbmedical = new DBMedProfile(_cont);



    }

    @Override
    public int getCount() {
        return lstqueuelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the QueuelistView, so callers must index the
        // list to get the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        // View-holder recycling inflates the layout once and caches the child lookups in the tag.
        // A recycled view keeps whatever the previous row set, so every text, colour, visibility
        // and animation below is assigned on every pass.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(_mcont);
            view = inflater.inflate(R.layout.row_queueitem, null);

            viewHolder.lbl_clinic_name = view.findViewById(R.id.lbl_clinic_name);
            viewHolder.txt_currentqno_value = view.findViewById(R.id.txt_currentqno_value);
            viewHolder.txt_queueno_value = view.findViewById(R.id.txt_queueno_value);
            viewHolder.txt_status_value = view.findViewById(R.id.txt_status_value);
            viewHolder.txt_date_value = view.findViewById(R.id.txt_date_value);
            viewHolder.txt_patient_value = view.findViewById(R.id.txt_patient_value);
            viewHolder.btn_plus = view.findViewById(R.id.btn_plus);
            viewHolder.ivRoomCall = view.findViewById(R.id.iv_roomcall);
            viewHolder.blickLayout = view.findViewById(R.id.blinkbg);
            viewHolder.ic_status = view.findViewById(R.id.iv_status);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();


        final QueuelistView q1 = lstqueuelist.get(position);


        viewHolder.txt_date_value.setText(q1.getRequestdatetime());
        viewHolder.lbl_clinic_name.setText(q1.getClinicname());

         // The listener is reassigned on each bind so the lambda captures this row's q1 rather
         // than the row the recycled view last showed.
         viewHolder.ivRoomCall.setOnClickListener(v -> {
             // Preventing multiple clicks, using threshold of 1 second

             if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                 return;
             }

             mLastClickTime = SystemClock.elapsedRealtime();
             // Use this row's patient profile, not the one of the last rendered row
             MedicalProfile rowProfile = dbmedical.getMedProfilebyNRIC(q1.getPatientnric());
             // Country code and number are joined with no separator, so a code of "65" and a
             // number of "91234567" give "6591234567".
             String phoneno = rowProfile.getTel1_code()+ rowProfile.getTel1();
             String nric = q1.getPatientnric();
             String clinicid = String.valueOf(q1.getClinicid());
             callGetQueueTelemedAPI(_mcont, clinicid, nric, phoneno);

         });


        med = dbmedical.getMedProfilebyNRIC(q1.getPatientnric());
        // A final local copy is needed for the btn_plus lambda, because the med field changes on
        // later binds.
        final MedicalProfile rowMed = med;


        String pname="";
        // An empty patient name falls back to the profile's nric_name, and the chosen name is
        // written back into q1 so the re-queue intent uses it.
        if(!q1.getPatientname().equals("")){
            pname=q1.getPatientname();
        }else{
            pname = med.getNric_name();
        }

        q1.setPatientname(pname);
        viewHolder.txt_patient_value.setText(pname);

        viewHolder.txt_queueno_value.setText(q1.getQueueno()+"");

        // Only Cancelled and Rejected append the reject reason, e.g. the translated status
        // followed by " - " and the reason.
        if(q1.getQstatus().equals("Cancelled") || q1.getQstatus().equals("Rejected")) {
            viewHolder.txt_status_value.setText(TranslationUtil.translateQueueStatus(_mcont , q1.getQstatus())+" - "+q1.getRejectreason());
        }else{
            viewHolder.txt_status_value.setText(TranslationUtil.translateQueueStatus(_mcont , q1.getQstatus()));
        }

        // The current queue number can hold the literal text "null"; it is stored back into q1 as
        // "0", so the blink check below compares against "0".
        if(q1.getCurrentqueue().equals("null"))
            q1.setCurrentqueue("0");

        viewHolder.txt_currentqno_value.setText(q1.getCurrentqueue()+"");



        // c is also captured by the btn_plus listener, which reads the clinic's hecode and telemed
        // flag from it at click time.
        DBClinicInfo dbc = new DBClinicInfo(_mcont);
        ClinicInfo c = dbc.getClinicInfo(q1.getClinicid());


        // Codes 300 and 301 are green with the success icon and no re-queue button. Code 200 is
        // yellow with the info icon and the queue number shown as "---". Any other code is red
        // with the error icon, "---" and a visible re-queue button.
        if(q1.getStatuscode()==300||q1.getStatuscode()==301){

            viewHolder.txt_status_value.setTextColor(_mcont.getResources().getColor(R.color.color_green));
            viewHolder.btn_plus.setVisibility(View.GONE);
            viewHolder.ic_status.setImageDrawable(_mcont.getResources().getDrawable(R.drawable.ic_success));

        }else if(q1.getStatuscode()==200) {

            viewHolder.txt_status_value.setTextColor(_mcont.getResources().getColor(R.color.color_yellow));
            viewHolder.txt_queueno_value.setText("---");
            viewHolder.btn_plus.setVisibility(View.GONE);
            viewHolder.ic_status.setImageDrawable(_mcont.getResources().getDrawable(R.drawable.ic_info));

        }else{
            viewHolder.txt_status_value.setTextColor(_mcont.getResources().getColor(R.color.color_red));
            viewHolder.btn_plus.setVisibility(View.VISIBLE);
            viewHolder.txt_queueno_value.setText("---");
            viewHolder.ic_status.setImageDrawable(_mcont.getResources().getDrawable(R.drawable.ic_error));
        }



        // Red is detected by comparing the colour just set, so only the final else branch above
        // blanks the date to "-"; the other codes restore the request date that a recycled row may
        // have blanked.
        if(viewHolder.txt_status_value.getCurrentTextColor() == _mcont.getResources().getColor(R.color.color_red))
            viewHolder.txt_date_value.setText("-");
        else
            viewHolder.txt_date_value.setText(q1.getRequestdatetime());

        // check if the request call is telemed and if the current queue number has been called and the call is not over
        if(q1.getTeleMedicine().equalsIgnoreCase("Y") && !q1.getCurrentqueue().equalsIgnoreCase("--")
            && (q1.getQstatus().equals("Called") || q1.getQstatus().equals("Accepted"))){
            // This needs the telemed flag "Y" in any case, a current queue other than "--", and a
            // status of Called or Accepted; the else branch hides the button so recycled rows do
            // not keep it.
            viewHolder.ivRoomCall.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivRoomCall.setVisibility(View.GONE);
        }

        // The row blinks when the patient's number equals the number being served, e.g. both "12".
        // This compares the stored queueno, not the "---" shown for non-300/301 codes. Clearing
        // the animation stops a blink left on a recycled view.
        if(q1.getQueueno().equalsIgnoreCase(q1.getCurrentqueue()))
            manageBlinkEffect(viewHolder.blickLayout);
        else
            viewHolder.blickLayout.clearAnimation();


        // Re-queues the same patient at the same clinic: patient details from q1 travel as a
        // ResponseDownloadStatus marked downloaded, and nric and mobile come from this row's
        // profile.
        viewHolder.btn_plus.setOnClickListener(v -> {
            // Preventing multiple clicks, using threshold of 1 second

            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }else{
                mLastClickTime = SystemClock.elapsedRealtime();
            }

            ResponseDownloadStatus rds = new ResponseDownloadStatus();
            rds.setDob(q1.getPatientdob());
            rds.setNricname(q1.getPatientname());
            rds.setNric(q1.getPatientnric());
            // Appending "" converts the nric type to the String the setter takes.
            rds.setNrictype(q1.getPatientnric_type() + "");
            rds.setDownloaded("Y");

            Intent a = new Intent(_mcont, RegisterQueueActivity.class);

            a.putExtra("patientnric", rowMed.getNric());
            a.putExtra("patientmobile", rowMed.getTel1_code()+ rowMed.getTel1());
            a.putExtra("clinicid", q1.getClinicid());
            a.putExtra("hecode", c.getHecode());
            a.putExtra("from", "queuelist");
            a.putExtra("download_status", rds);
            a.putExtra("clinicname", q1.getClinicname());
            // The clinic's flag is passed with its stored case, e.g. "y", and any other value
            // becomes an empty string.
            if (c.getIsTelemed().equalsIgnoreCase("Y"))
                a.putExtra("isTelemed", c.getIsTelemed());
            else
                a.putExtra("isTelemed", "");

            _mcont.startActivity(a);


        });

        return view;
    }

    /**
     * Requesting API call to get telemed identifier for starting a video telemed call with the doctor
     * @param _mcont context
     * @param clinicid - ID of the clinic
     * @param nric - NRIC of the patient
     * @param phoneno - mobile number of the patient
     */
    private void callGetQueueTelemedAPI(Context _mcont, String clinicid, String nric, String phoneno) {

        // Without a connection no request is built, and only the internet-required dialog is
        // shown.
        if (Util.hasInternetConnection(_mcont)) {
            SharedPreferences preferences = _mcont.getSharedPreferences(_mcont.getString(R.string.preference_name), Context.MODE_PRIVATE);
            String accessToken = preferences.getString(_mcont.getString(R.string.pref_login_Access_token), "");

            RequestGetQueueTelemed reqGetQTel = new RequestGetQueueTelemed(clinicid , nric, phoneno);
            // The request object is serialised to a JSON string, then parsed back into the
            // JSONObject the Volley helper posts.
            JSONObject dataJson = reqGetQTel.StringtoJsonObject(reqGetQTel.ObjecttoJson());

            VolleyGetQueueTelemed volleyGetQueueTelemed = new VolleyGetQueueTelemed(_mcont);
            volleyGetQueueTelemed.PostGetTelemedJson(accessToken, dataJson, new VolleyGetQueueTelemed.VolleyCallback() {
                @Override
                public void onSuccess(String result, String roomNo, String telemedID) {
                    Intent a = new Intent(_mcont, VideoChatViewActivity2.class);
                    a.putExtra("telemedID", telemedID);
                    a.putExtra("roomNo", roomNo);
                    // NEW_TASK lets the activity start even when _mcont is not an Activity;
                    // CLEAR_TOP reuses an existing video chat activity in the task instead of
                    // stacking another.
                    a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    _mcont.startActivity(a);
                }

                @Override
                public void onFail(String errorcode , String errorJson) {
                    // The dialog shows the raw error code and error JSON text as returned by the
                    // callback.
                    Util.showAlertDialog(_mcont, errorcode, errorJson);
                }
            });
        } else {
            Util.showInternetRequiredDialog(_mcont,
                    _mcont.getString(R.string.title_internet_require),
                    _mcont.getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag by getView.
     */
    class ViewHolder {
        TextView txt_currentqno_value, lbl_clinic_name, txt_queueno_value, txt_status_value, txt_date_value, txt_patient_value;
        ImageView btn_plus, ic_status;
        RelativeLayout ivRoomCall, blickLayout;
    }

    private void manageBlinkEffect(View v){
        // Fades from transparent to opaque over 1500 ms, then reverses indefinitely, so one full
        // blink takes 3000 ms.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1500); //You can manage the time of the blink with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        v.startAnimation(anim);
    }
    /**
     * Removes the request from the local queue table by its request id; lstqueuelist is not
     * changed here, so the row stays on screen until the caller reloads the list and refreshes the
     * adapter.
     */
    public void delete(final RequestQueueLog obj) {

        DBQueueRequest dba = new DBQueueRequest(_mcont);

        dba.deleteQueuebyRequestId(obj.getRequest_id());

    }
}

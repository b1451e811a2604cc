/*
 * Shows the details of one queue request passed in through the intent and lets the user cancel it
 * or open the clinic's location in a map app. onCreate binds the views, reads the "queue_object"
 * extra, fills the screen, then wires the listeners, and that order matters because both filling
 * and wiring read the bound views and the queue object. The clinic name comes from the local
 * clinic table, with the queue's own clinic name as the fallback. The status code picks the icon,
 * the colours, which message rows show, and whether the cancel button is offered. A confirmed
 * cancel is sent to the server, and on success the screen returns to the home screen with
 * RESULT_OK.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Queue.Api.VolleyQueueCancel;
import sg.com.zalvelor.zalvelor.Queue.Entities.QueuelistView;
import sg.com.zalvelor.zalvelor.Queue.Models.RequestQueueCancel;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.TranslationUtil;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class QueueDetailActivity extends BaseActivity {
    TextView main_toolbar_title,txt_current_queue_no,txt_your_queue_no, txt_request_date,txt_status,
            txt_msg_squence,txt_reject_msg,txt_patient_name,txt_patient_id,txt_patient_dob,lbl_Message;
    String clinic_name;
    RelativeLayout rlqaddress;
    QueuelistView queue_object;
    ImageButton toolbar_imgback_button;
    Context _mcont;
    Activity _mactivity;
    /**
     * Replaced in LoadQueueData by the local record for the queue's clinic; the address listener
     * later reads its postal code and coordinates.
     */
    ClinicInfo info = new ClinicInfo();
    DBClinicInfo dbclinic = null;
    TextView txt_doctor_value;
    ImageView iv_status;
    /**
     * Shared by the cancel and address listeners, so a tap on either one blocks taps on both for
     * the next second.
     */
    private long mLastClickTime = 0;
    SharedPreferences pref = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_detail);
        _mcont = this;
        _mactivity = this;
        pref = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        dbclinic = new DBClinicInfo(_mcont);
        viewbyid();
        queue_object = getIntent().getParcelableExtra("queue_object");
        LoadQueueData();
        setEvent();
    }

    /**
     * Must run before LoadQueueData and setEvent, which both use the views bound here.
     */
    public void viewbyid() {

        main_toolbar_title=(TextView)findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.title_activity_queue_detail));

        txt_current_queue_no=(TextView)findViewById(R.id.txt_current_queue_no);

        txt_your_queue_no=(TextView)findViewById(R.id.txt_your_queue_no);
        txt_request_date=(TextView)findViewById(R.id.txt_request_date);
        txt_status=(TextView)findViewById(R.id.txt_status);
        iv_status = (ImageView)findViewById(R.id.iv_status);
        txt_msg_squence=(TextView)findViewById(R.id.txt_msg_squence);
        txt_reject_msg=(TextView)findViewById(R.id.txt_reject_msg);
        txt_patient_name=(TextView)findViewById(R.id.txt_patient_name);
        txt_patient_id=(TextView)findViewById(R.id.txt_patient_id);
        txt_patient_dob=(TextView)findViewById(R.id.txt_patient_dob);
        lbl_Message=(TextView)findViewById(R.id.lbl_Message);


        main_toolbar_title=(TextView)findViewById(R.id.main_toolbar_title);
        toolbar_imgback_button=(ImageButton)findViewById(R.id.toolbar_imgbackbutton);
        txt_doctor_value=(TextView)findViewById(R.id.txt_doctor_value);

        rlqaddress=(RelativeLayout)findViewById(R.id.rlqaddress);

    }
    /**
     * Assumes getClinicInfo returns an object even when the clinic is not stored locally; an empty
     * name there means the queue's own clinic name is shown instead.
     */
    public void LoadQueueData(){
        info = dbclinic.getClinicInfo(queue_object.getClinicid());
        if(info.get_name().equals("")){
            clinic_name=queue_object.getClinicname();
        }
        else {
            clinic_name=info.get_name();
        }

        txt_patient_name.setText(queue_object.getPatientname());
        txt_patient_id.setText(queue_object.getPatientnric());

        // The literal text "null" is treated as having no current queue and is shown as 0.
        if(queue_object.getCurrentqueue().equals("null")){
            txt_current_queue_no.setText("0");
        }
        else{
            // Drops a trailing ".0" so a number read as a decimal shows as a whole number, e.g.
            // "12.0" becomes "12". The length must be above 2, so "5.0" becomes "5" while ".0" is
            // left as it is.
            if(queue_object.getCurrentqueue().length()>2 && queue_object.getCurrentqueue().charAt(queue_object.getCurrentqueue().length()-1) == '0' && queue_object.getCurrentqueue().charAt(queue_object.getCurrentqueue().length()-2) =='.'){
                txt_current_queue_no.setText(queue_object.getCurrentqueue().substring(0,queue_object.getCurrentqueue().length()-2));
            }
            else {
                txt_current_queue_no.setText(queue_object.getCurrentqueue());
            }
        }

        if(queue_object.getQueueno().length()>2 && queue_object.getQueueno().charAt(queue_object.getQueueno().length()-1) == '0' && queue_object.getQueueno().charAt(queue_object.getQueueno().length()-2) =='.'){
            txt_your_queue_no.setText(queue_object.getQueueno().substring(0,queue_object.getQueueno().length()-2));
        }
        else {
            txt_your_queue_no.setText(queue_object.getQueueno());
        }

        txt_patient_dob.setText(queue_object.getPatientdob());
        txt_request_date.setText(queue_object.getRequestdatetime());
        txt_msg_squence.setText(queue_object.getQmessage());
        txt_reject_msg.setText(queue_object.getRejectreason());
        txt_status.setText(TranslationUtil.translateQueueStatus(_mcont,queue_object.getQstatus()));
        if (Util.isEmptyString(queue_object.getDoctor())) {
            txt_doctor_value.setText(getResources().getString(R.string.any_doc));
        } else{
            txt_doctor_value.setText(queue_object.getDoctor());
        }

        // Codes 300 and 301 get the success styling and show the queue message, 200 gets the info
        // styling with the queue number hidden as "--", and every other code gets the error
        // styling with the reject reason shown and the queue number and date blanked.
        if(queue_object.getStatuscode() ==300 || queue_object.getStatuscode() ==301){
            iv_status.setImageDrawable(_mcont.getResources().getDrawable(R.drawable.ic_success));
            txt_status.setTextColor(_mcont.getResources().getColor(R.color.queue_green));
            lbl_Message.setVisibility(View.VISIBLE);
            txt_msg_squence.setVisibility(View.VISIBLE);
            txt_reject_msg.setVisibility(View.GONE);
        }
        else if(queue_object.getStatuscode() ==200){
            iv_status.setImageDrawable(_mcont.getResources().getDrawable(R.drawable.ic_info));
            txt_status.setTextColor(_mcont.getResources().getColor(R.color.color_yellow));
            txt_your_queue_no.setText("--");
            lbl_Message.setVisibility(View.VISIBLE);
            txt_msg_squence.setVisibility(View.VISIBLE);
            txt_reject_msg.setVisibility(View.GONE);

        }
        else{
            iv_status.setImageDrawable(_mcont.getResources().getDrawable(R.drawable.ic_error));
            txt_status.setTextColor(_mcont.getResources().getColor(R.color.color_red));
            txt_your_queue_no.setText("--");
            lbl_Message.setVisibility(View.GONE);
            txt_msg_squence.setVisibility(View.GONE);
            txt_reject_msg.setVisibility(View.VISIBLE);
            txt_request_date.setText("-");
        }
    }

    /**
     * Asks for confirmation, then sends the cancel request. The request is only sent when a stored
     * access token exists, the device is online, and the account is flagged as verified. An empty
     * token does nothing and shows no message.
     */
    View.OnClickListener qcancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores a tap that comes less than 1000 ms after the last accepted tap, which stops
            // a second confirmation dialog from opening on a double tap.
            if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            AlertDialog.Builder dialog = new AlertDialog.Builder(_mcont);
            dialog.setMessage(_mcont.getString(R.string.error_response_queue_delete));
            dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String usertoken = pref.getString(_mcont.getString(R.string.pref_login_Access_token), "");
                    if (!usertoken.equals("")) {
                        if (Util.hasInternetConnection(_mcont)) {
                            boolean is_account_verified = pref.getBoolean(_mcont.getString(R.string.pref_is_account_verified), false);
                            if(!is_account_verified){
                                Util.showAlertDialog(_mcont, _mcont.getString(R.string.error_response_invalidtoken_message),
                                        _mcont.getString(R.string.error_response_upload_profile_status_InvalidUserToken));
                                return;
                            }
                            // Builds the request body from the clinic id, request id and queue
                            // number, turned into JSON text and then into a JSONObject for the
                            // Volley call.
                            RequestQueueCancel rqInfo = new RequestQueueCancel(queue_object.getClinicid(),queue_object.getRequestid(),queue_object.getQueueno());
                            JSONObject Jobj = rqInfo.StringtoJsonObject(rqInfo.ObjecttoJson());
                            VolleyQueueCancel vqrl = new VolleyQueueCancel(_mcont);
                            vqrl.GetQueueCancelJson(usertoken, queue_object.getClinicid(), Jobj, new VolleyQueueCancel.VolleyCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // Only the status text and its colour are changed here. The
                                    // screen then closes through the OK dialog.
                                    txt_status.setText(getResources().getString(R.string.cancelled));
                                    txt_status.setTextColor(_mcont.getResources().getColor(R.color.color_red));
                                    Util.showAlertReturnDialog(_mcont, getResources().getString(R.string.Queue), getResources().getString(R.string.response_queue_cancle),new Util.AlertSubtitleSelCallBack() {
                                        @Override
                                        public void onSuccess(String selected) {
                                            // Only the OK selection sets RESULT_OK and goes back
                                            // to the home screen.
                                            if(selected.equalsIgnoreCase(getResources().getString(R.string.ok))){
                                                setResult(RESULT_OK);
                                                returnback();
                                            }
                                        }
                                    },getResources().getString(R.string.ok));
                                }
                                @Override
                                public void onFail(String error_code,String error_message) {
                                    Util.showAlertDialog(_mcont, error_code, error_message);
                                }
                            });

                        } else {
                            Util.showInternetRequiredDialog(_mcont, _mcont.getString(R.string.title_internet_require), _mcont.getString(R.string.msg_no_internet_connection_setup));
                        }
                    }
                }
            });
            dialog.setNegativeButton(_mcont.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        }
    };

    View.OnClickListener addressOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Passes the resolved clinic name together with the postal code and coordinates from
            // the local clinic record.
            Util.MapAppInfoByLatLng(_mactivity,clinic_name,info.getClinic_address().getPostal(),info.getClinic_location().get_lat(), info.getClinic_location().get_lng());
        }
    };
    public void setEvent(){
        toolbar_imgback_button.setOnClickListener(imgtoolbarbackOnClickListener);
        rlqaddress.setOnClickListener(addressOnClickListener);
        View btnCancel = findViewById(R.id.btn_cancel_queue);
        btnCancel.setOnClickListener(qcancelOnClickListener);
        // Cancel is offered only for codes 200, 300 and 301, the same codes that get non-error
        // styling in LoadQueueData.
        btnCancel.setVisibility(queue_object.getStatuscode() == 200 || queue_object.getStatuscode() == 300
                || queue_object.getStatuscode() == 301 ? View.VISIBLE : View.GONE);
    }
    View.OnClickListener imgtoolbarbackOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Only closes this screen, without the home-screen intent that onBackPressed sends.
           finish();
        }
    };
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and opens the home screen with "from" set to
        // "myClinic".
        returnback();
    }
    public void returnback() {

        Intent intent = new Intent(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing home screen and clears any activities
        // stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from","myClinic");
        startActivity(intent);
        finish();
    }

}

/*
 * Shows the member's lab results as a paged list, and lets the user search by a chosen medical
 * profile's NRIC and a request date. onCreateView reads the access token and member id from shared
 * preferences and loads the member's medical profiles from the local database. It then binds the
 * views, fills in the first profile, and has setEvent request the first page. Paged loads append
 * rows to resultlist and move offset forward, while a date search replaces resultlist. Every
 * outcome goes through LoadLabResult, which builds a fresh adapter from resultlist and finalLoad.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.CustomUI.CustomListView;
import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyLabResultList;
import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyLastLabResult;
import sg.com.zalvelor.zalvelor.LabResult.Models.RequestLabResultLastList;
import sg.com.zalvelor.zalvelor.LabResult.Models.RequestLabResultList;
import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseListResult;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class LabRListFragment extends Fragment {


    /**
     * Elapsed-realtime time in milliseconds of the last accepted tap. The date, search and profile
     * listeners all share it, so a tap on any one of them blocks all three for one second.
     */
    private long mLastClickTime = 0;
    /**
     * Dialog-themed wrapper around the activity, used only by the date dialog. It is created in
     * onCreateView, so it is null until the view exists.
     */
    Context themedContext;


    ArrayList<ResponseListResult> list_lab = new ArrayList<ResponseListResult>();
    /**
     * Profiles of the logged-in member, replaced from the database in onCreateView. The first
     * entry fills the profile fields, and the whole list feeds the profile dialog.
     */
    ArrayList<MedicalProfile> list_med = new ArrayList<MedicalProfile>();


    SharedPreferences pref_user;
    DBMedProfile dbmedprofile;

    String usertoken = "";
    String memberid = "";
    /**
     * Last value chosen in the date dialog, passed back to the dialog as its starting value. The
     * search reads the date from txtrequestdate instead of from this field.
     */
    String requestdate = "";
    /**
     * Stays -1 until a profile with a non-empty NRIC is picked in the profile dialog; setValue
     * does not set it. The date search sends it as it stands.
     */
    int nrictype=-1;

    TextView txt_labnric;
    TextView txtrequestdate;


    CustomListView lvlablist;
    LabResultListAdapter labadapter;
    Button button_search;
    LinearLayout llnric;
    RelativeLayout rlnodata;



    TextView txtprofilevalue;
    ImageView imag_profile;
    ImageView imag_reqdate;

    /**
     * Rows handed to each new adapter. The paged callback either appends to this list or replaces
     * it with the list it received.
     */
    ArrayList<ResponseListResult> resultlist;
    /**
     * Always equals the number of rows held after a paged load, so the next request starts after
     * the last row. It is reset when the profile changes; a date search's list has no more pages.
     */
    int offset = 0;

    /**
     * Passed to the adapter on every reload. It is true after an empty page, a failed page or a
     * date search, and false again after a page that brought rows or a profile change.
     */
    boolean finalLoad = false;

    public static LabRListFragment newInstance(int position, String param2) {
        LabRListFragment fragment = new LabRListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "LabRListFragment");

        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lab_rlist, container, false);

        themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog );


        // Missing preferences fall back to empty strings, and the token is sent unchanged with
        // every request.
        pref_user = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        memberid = pref_user.getString(getString(R.string.pref_login_memberId), "");

        dbmedprofile = new DBMedProfile(getActivity());
        // The query runs even with an empty member id. setValue fills the fields only if at least
        // one profile comes back.
        list_med = dbmedprofile.getMedProfilebyMemberid(memberid);

        resultlist = new ArrayList<>();

        // Order matters: views must be bound before setValue writes into them and before setEvent
        // starts the first request, whose callbacks use lvlablist and rlnodata.
        veiwbyId(v);
        setValue();
        setEvent();




        return v;
    }


    public void veiwbyId(View v) {

        txt_labnric = (TextView) v.findViewById(R.id.txt_labnric);
        txtrequestdate = (TextView) v.findViewById(R.id.txtrequestdate);

        lvlablist = (CustomListView) v.findViewById(R.id.lvlablist);
        button_search = (Button) v.findViewById(R.id.button_search);

        llnric = (LinearLayout) v.findViewById(R.id.llnric);

        rlnodata = (RelativeLayout) v.findViewById(R.id.rlnodatafound);

        txtprofilevalue = (TextView) v.findViewById(R.id.txtprofilevalue);
        imag_profile = (ImageView) v.findViewById(R.id.imag_profile);
        imag_reqdate = (ImageView) v.findViewById(R.id.imag_reqdate);


    }

    /**
     * Preselects the first profile's name and NRIC. With no profiles the fields are left as the
     * layout set them.
     */
    public void setValue() {
        if(list_med.size()>0) {
            txtprofilevalue.setText(""+list_med.get(0).getNric_name());
            txt_labnric.setText("" + list_med.get(0).getNric());
        }


    }

    public void setEvent(){
        // The first page is requested with offset still 0, before the listeners are attached.
        volleyLBRLastRecord();

        lvlablist.setOnItemClickListener(lvlistOnItemclickListener);
        imag_reqdate.setOnClickListener(datetimepickerDialogbox);
        txtrequestdate.setOnClickListener(datetimepickerDialogbox);
        button_search.setOnClickListener(searchLBRbyRequestDateOnclickListener);
        imag_profile.setOnClickListener(selectprofileOnclickListener);
        txtprofilevalue.setOnClickListener(selectprofileOnclickListener);


    }

    AdapterView.OnItemClickListener lvlistOnItemclickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only type 1 reacts here. Tapping a row of any other type does nothing in this
            // listener.
            int viewtype = labadapter.getItemViewType(position);

            // footer item loads the next page
            if(viewtype==1){

                volleyLBRLastRecord();
            }
        }
    };



    View.OnClickListener datetimepickerDialogbox = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Opens the dialog at the previous pick. The callback writes the chosen text both to
            // the label, which the search reads, and to requestdate.
            Util.DateTimeDialogBox(themedContext, getActivity().getResources().getString(R.string.Req_Date), requestdate, "Y", new AlertCallback<String>() {

                @Override
                public void alertDialogCallback(String ret) {
                    txtrequestdate.setText(ret);
                    requestdate = ret;
                }
            });
        }
    };


    View.OnClickListener searchLBRbyRequestDateOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            volleyLBRbyRequestDate();
        }
    };

    View.OnClickListener selectprofileOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // A profile with an empty NRIC hides the NRIC row and resets both labels to
            // default_emptyvalue, which makes the date search refuse to run. It leaves nrictype
            // and the loaded rows unchanged.
            Util.ProfileDialogbox(getActivity(), list_med, new AlertCallback<MedicalProfile>() {

                @Override
                public void alertDialogCallback(MedicalProfile ret) {
                    if (!ret.getNric().equals("")) {
                        llnric.setVisibility(View.VISIBLE);
                        txt_labnric.setText(ret.getNric());
                        nrictype = ret.getNric_type();
                        txtprofilevalue.setText(ret.getNric_name());

                        // This paged request carries only the offset, not the chosen profile, so
                        // the list starts again from its first page.
                        offset = 0;
                        finalLoad = false;
                        resultlist = new ArrayList<>();
                        volleyLBRLastRecord();

                    } else {
                        llnric.setVisibility(View.GONE);
                        txtprofilevalue.setText(getString(R.string.default_emptyvalue));
                        txt_labnric.setText(getString(R.string.default_emptyvalue));
                    }
                }
            });
        }
    };


    /**
     * Requests one page starting at offset and merges it into resultlist. Callers are setEvent for
     * the first page, the footer row for later pages, and a profile change after offset is reset
     * to 0. With no connection it shows a dialog and returns without touching offset or finalLoad.
     */
    public void volleyLBRLastRecord() {

        try {


            if (!Util.hasInternetConnection(getActivity())) {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require),
                        getString(R.string.msg_no_internet_connection_setup));
                return;
            }

            // The body carries only offset. After pages of 10 and 5 rows, resultlist holds 15, so
            // the next request asks from 15.
            RequestLabResultLastList requestLabResultList = new RequestLabResultLastList(offset);


            JSONObject jsobj_request = requestLabResultList.StringtoJsonObject(requestLabResultList.objecttoJson());

            new VolleyLastLabResult(getActivity()).GetLastLabResultListRequest(usertoken, jsobj_request, new VolleyLastLabResult.VolleyCallback() {
                @Override
                public void onSuccess(String errorcode, ArrayList<ResponseListResult> listObj) {

                    if (listObj.size() > 0) {
                        // posi is the index where the new page begins, used to scroll there after
                        // appending. For example, with 10 rows held and 5 new ones, the list
                        // scrolls to row 10.
                        int posi = resultlist.size();
                        if (resultlist.size() > 0) {
                            resultlist.addAll(listObj);
                            offset = resultlist.size();
                            LoadLabResult();
                            lvlablist.setSelection(posi);
                        } else {
                            // On an empty list the received list itself becomes resultlist, so
                            // later pages are appended to it.
                            resultlist = listObj;
                            offset = resultlist.size();
                            LoadLabResult();
                        }
                        finalLoad = false;
                        rlnodata.setVisibility(View.GONE);
                        lvlablist.setVisibility(View.VISIBLE);

                    } else {
                        // An empty page shows the no-data panel. The list stays visible only if
                        // earlier pages filled it, and it is rebuilt with finalLoad true.
                        rlnodata.setVisibility(View.VISIBLE);
                        if(resultlist.size()>0){
                            lvlablist.setVisibility(View.VISIBLE);

                        }else{
                            lvlablist.setVisibility(View.GONE);

                        }
                        finalLoad = true;
                        LoadLabResult();
                    }
                }

                @Override
                public void onFail(String errorcode, String message) {
                    // With nothing loaded, the list is hidden and the server message is replaced
                    // by the default text. Otherwise the rows stay, the adapter is rebuilt as
                    // final, and the list scrolls to position size, just past the last row.
                    if(resultlist.size()==0) {
                        lvlablist.setVisibility(View.GONE);
                        message = getString(R.string.default_errormessage);
                        //call error dailog here
                        Util.showAlertDialog(getActivity(), getResources().getString(R.string.lab), message);
                    }else{
                        int posi = resultlist.size();
                        finalLoad = true;
                        LoadLabResult();
                        lvlablist.setSelection(posi);
                    }

                }
            });


        } catch (Exception e) {
            // An exception while building or sending the request is only logged. No dialog appears
            // and the list is left as it was.
            e.printStackTrace();
        }


    }

    /**
     * Searches by the NRIC and date currently shown. The result replaces the whole list, which
     * has no more pages to load.
     */
    public void volleyLBRbyRequestDate() {

        try {

            // Both checks read the labels, not requestdate or the profile list, so the labels
            // decide what is searched.
            String nirc = txt_labnric.getText().toString();
            String reqdate = txtrequestdate.getText().toString();

            if (nirc.equals(getString(R.string.default_emptyvalue)) || reqdate.equals(getString(R.string.default_emptyvalue))) {
                Util.showAlertDialog(getActivity(), getResources().getString(R.string.lab),
                        getString(R.string.mes_request_profile_date));
                return;
            }


            if (!Util.hasInternetConnection(getActivity())) {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require),
                        getString(R.string.msg_no_internet_connection_setup));
                return;
            }

            // Converts the label's date from the short display format to the long format placed in
            // the request.
            reqdate = Util.DateFormattoString(reqdate, getString(R.string.default_shortdatefrmt), getString(R.string.default_longdatefrmt));
            RequestLabResultList requestLabResultList = new RequestLabResultList(nirc, reqdate, nrictype);


            JSONObject jsobj_request = requestLabResultList.StringtoJsonObject(requestLabResultList.objecttoJson());

            new VolleyLabResultList(getActivity()).GetLabResultListRequest(usertoken, jsobj_request, new VolleyLabResultList.VolleyCallback() {
                @Override
                public void onSuccess(String errorcode, ArrayList<ResponseListResult> listObj) {

                    if (listObj.size() > 0) {

                        // Replaces the rows instead of appending, and leaves offset unchanged.
                        resultlist = listObj;
                        finalLoad = true;
                        LoadLabResult();
                        rlnodata.setVisibility(View.GONE);
                        lvlablist.setVisibility(View.VISIBLE);

                    } else {
                        // An empty result hides the list but keeps resultlist and the current
                        // adapter as they were.
                        rlnodata.setVisibility(View.VISIBLE);
                        lvlablist.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFail(String errorcode, String message) {

                    // Unlike the paged load, a non-empty server message is shown as sent.
                    if (message.equals("")) {
                        message = getString(R.string.default_errormessage);
                    }
                    //call error dailog here
                    Util.showAlertDialog(getActivity(), getResources().getString(R.string.lab), message);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public ArrayList<ResponseListResult> setTempoData(){
        ArrayList<ResponseListResult> listLbro  = new ArrayList<ResponseListResult>();
        for(int x=0;x<9;x++){
            listLbro.add(new ResponseListResult(""+x,0,"",""+x,"123"));
        }
        return listLbro;
    }


    /**
     * Creates a new adapter on every call instead of updating the old one, so each rebuild picks
     * up the current resultlist and finalLoad. setExpanded(true) is applied to the list before the
     * adapter is attached.
     */
    public void LoadLabResult(){


        labadapter = new LabResultListAdapter(getActivity(), resultlist,finalLoad);
        lvlablist.setExpanded(true);
        lvlablist.setAdapter(labadapter);
        labadapter.notifyDataSetChanged();


    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}

/*
 * Lets the user pick one or more clinics from the local database for a list of vital-sign records
 * passed in through the launching intent. onCreate reads that list and the login preferences, then
 * viewbyid binds views, setEvent wires listeners and loads clinics from DBClinicInfo, and
 * setAdapter binds the list to a SelectClinicUploadDataAdapter. setEvent must run before
 * setAdapter so that the adapter is built over the already loaded rows. Taps toggle each clinic's
 * check flag. The confirm button gathers the checked clinics and forwards them with the vital
 * signs to VitalSignConfirmClinicActivity. The result from that screen clears the check flag of
 * each selected clinic it does not send back.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadPhoto.View.SelectClinicUploadDataAdapter;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;

public class VitalSignSelectClinicActivity extends BaseActivity{
    Context  mcontext ;

    //SharedPreference user login Data : UserToken, MemberID
    SharedPreferences pref_user;
    String usertoken = "";
    String memberid = "";

    //Toolbar
    ImageButton toolbar_imgback_button;
    TextView main_toolbar_title;

    ListView listClinic;
    Button button_confirm;

    EditText edtContactSearch;

    VitalSignSelectClinicAdapter vsSelectclinicAdapter;
    SelectClinicUploadDataAdapter selectClinicUploadDataAdapter;

    ArrayList<ClinicInfo> SelectedClinicList ;
    /**
     * ClinicInfoEntityArrayList backs the list adapter, while LocalDbClinicList keeps the database
     * rows in load order and is never handed to the adapter. setEvent fills both with the same
     * ClinicInfo objects.
     */
    ArrayList<ClinicInfo> ClinicInfoEntityArrayList ;
    ArrayList<ClinicInfo> LocalDbClinicList ;

    /**
     * Filled from the confirm screen's result and used to decide which selected clinics stay
     * checked.
     */
    ArrayList<ClinicInfo> RemainedSelectedClinicList;

    ArrayList<VitalSign> selected_list_VSign;

    /**
     * Time of the last accepted confirm tap from SystemClock.elapsedRealtime. It starts at 0, so
     * the first tap passes the one-second guard.
     */
    private long mLastClickTime = 0;

    //sqlite
    DBClinicInfo dbClinicInfo;

    // Activity Created Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vitalsign_select_clinic);

        Intent intent = getIntent();
        // Unchecked cast of the serializable extra. If the extra is absent this is null, and it is
        // forwarded unchanged on confirm.
        selected_list_VSign = (ArrayList<VitalSign>)intent.getSerializableExtra("selected_list_VSign");

        //initial Variable
        mcontext = this;

        //SharedPreferences
        pref_user = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        memberid = pref_user.getString(getString(R.string.pref_login_memberId), "");

        //sqlite initial
        dbClinicInfo = new DBClinicInfo(mcontext);

        SelectedClinicList = new ArrayList<>();
        ClinicInfoEntityArrayList = new ArrayList<>();
        LocalDbClinicList = new ArrayList<>();

        // Order matters: views must be bound before listeners are set, and setEvent loads the
        // clinic lists that setAdapter then wraps.
        viewbyid();
        setEvent();
        setAdapter();
    }

    public void viewbyid(){

        //toolbar
        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.title_selectclinic));
        toolbar_imgback_button = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);

        button_confirm = (Button) findViewById(R.id.button_confirm);
        listClinic = (ListView) findViewById(R.id.listClinic);

        edtContactSearch = (EditText) findViewById(R.id.edtContactSearch);


    }

    public void setEvent(){
        button_confirm.setOnClickListener(confirmOnclickListener);
        toolbar_imgback_button.setOnClickListener(toolbarOnClickListener);

        listClinic.setOnItemClickListener(clinicListOnItemclickListener);

        // The raw cast turns the database result into ClinicInfo rows. Adding each object to both
        // lists means a check flag set through one list is seen through the other.
        ArrayList<ClinicInfo> ClinicInfoList = (ArrayList<ClinicInfo>) (ArrayList) dbClinicInfo.getClinicWithHECode();
        for(ClinicInfo ci: ClinicInfoList){
            ClinicInfoEntityArrayList.add(ci);
            LocalDbClinicList.add(ci);
        }
        // code for filter clinic
        edtContactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The adapter is created in setAdapter, after this listener is registered. The
                // callback only fires on user edits, so the adapter exists by then.
                selectClinicUploadDataAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setAdapter(){
        selectClinicUploadDataAdapter = new SelectClinicUploadDataAdapter(VitalSignSelectClinicActivity.this, ClinicInfoEntityArrayList);

        listClinic.setAdapter(selectClinicUploadDataAdapter);
    }

    View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener confirmOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps less than one second after the last accepted one; for example, a tap
            // 400 ms after the previous one returns here without doing anything.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Rebuilt on each confirm so that earlier selections do not pile up.
            SelectedClinicList.clear();
            // Scans the unfiltered load-order list, so checked clinics that the search has hidden
            // are still included.
            for(ClinicInfo obj: LocalDbClinicList){
                if(obj.get_ischeck()){
                    SelectedClinicList.add(obj);
                }
            }

            if(SelectedClinicList.size()>0){
                Intent intent = new Intent(mcontext, VitalSignConfirmClinicActivity.class);
                intent.putExtra("selected_ClinicInfoEntityArrayList", SelectedClinicList);
                intent.putExtra("selected_list_VSign", selected_list_VSign);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }else{
                Util.showAlertDialog(mcontext,
                        mcontext.getResources().getString(R.string.warning),
                        mcontext.getResources().getString(R.string.select_one_clinic));
            }
        }
    };


    AdapterView.OnItemClickListener clinicListOnItemclickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Toggles the tapped clinic's flag, then mirrors it onto the same position in
            // LocalDbClinicList only when both entries carry the same id.
            if(!ClinicInfoEntityArrayList.get(position).get_ischeck()){
                ClinicInfoEntityArrayList.get(position).set_ischeck(true);
                if(LocalDbClinicList.get(position).get_id() == ClinicInfoEntityArrayList.get(position).get_id()){
                    LocalDbClinicList.get(position).set_ischeck(true);
                }
            }else{
                ClinicInfoEntityArrayList.get(position).set_ischeck(false);
                if(LocalDbClinicList.get(position).get_id() == ClinicInfoEntityArrayList.get(position).get_id()){
                    LocalDbClinicList.get(position).set_ischeck(false);
                }
            }
            selectClinicUploadDataAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            if(resultCode == RESULT_OK){

                ArrayList<ClinicInfo> SelectedClinicListResult = new ArrayList<>();
                // This makes SelectedClinicListResult the same list object as SelectedClinicList,
                // so the removals below also shrink SelectedClinicList; the new ArrayList made
                // just above is dropped.
                SelectedClinicListResult = SelectedClinicList;

                // Clinics the confirm screen sends back are treated as still selected.
                RemainedSelectedClinicList = data.getParcelableArrayListExtra("RemainSelectedList");

                if(RemainedSelectedClinicList != null && RemainedSelectedClinicList.size()>0){
                    for(ClinicInfo removeciobj : RemainedSelectedClinicList){

                        if(SelectedClinicListResult.size()>0){
                            // Removes only the first entry with a matching id, and the break stops
                            // the loop right after the removal, so no index is skipped.
                            for (int i = 0; i < SelectedClinicListResult.size(); i++){
                                if(SelectedClinicListResult.get(i).get_id() == removeciobj.get_id()){
                                    SelectedClinicListResult.remove(SelectedClinicListResult.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }


                //settingCheckedFromRemoveList
                if(SelectedClinicListResult != null && SelectedClinicListResult.size()>0){
                    for(ClinicInfo cinfo: SelectedClinicListResult){
                        for(int i=0; i< LocalDbClinicList.size();i++){
                            if(LocalDbClinicList.get(i).get_id() == cinfo.get_id()){
                                LocalDbClinicList.get(i).set_ischeck(false);
                                break;
                            }
                        }

                    }

                }

                // Redraws the rows so that the changed check flags show.
                selectClinicUploadDataAdapter.notifyDataSetChanged();
            }
        }
    }

}

/*
 * Lets the user check one or more clinics for the photo whose URI arrives in the "ImgUri" extra,
 * then hands the checked clinics to ConfirmClinicUploadList. Clinics are loaded once from
 * DBClinicInfo into two lists that share the same ClinicInfo objects. ClinicInfoEntityArrayList is
 * handed to SelectClinicUploadDataAdapter, whose filter rewrites it in place. LocalDbClinicList
 * keeps every clinic, so the confirm step also sees clinics checked under an earlier search. Row
 * taps flip the shared check flag, and the confirmation screen reports back which clinics are
 * still selected so the rest can be unchecked here.
 */
package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import sg.com.zalvelor.zalvelor.Utils.Util;

public class SelectClinicUploadActivity extends BaseActivity {

    ImageButton toolbar_imgbutton_back;
    ListView lvClinicList;
    TextView title;
    Button btnConfirm;
    /**
     * Shown list; the adapter holds this same instance and clears and refills it whenever the
     * search text changes.
     */
    ArrayList<ClinicInfo> ClinicInfoEntityArrayList;
    /**
     * Rebuilt on every accepted confirm tap from the checked entries of LocalDbClinicList, then
     * sent to the confirmation screen.
     */
    ArrayList<ClinicInfo> SelectedClinicList;
    ArrayList<ClinicInfo> RemainedSelectedClinicList;
    DBClinicInfo dbHandler;
    EditText editsearch;
    SelectClinicUploadDataAdapter selectClinicUploadDataAdapter;
    /**
     * Full, unfiltered clinic list, filled once in setEvent; search never changes its order or
     * size.
     */
    ArrayList<ClinicInfo> LocalDbClinicList;

    SharedPreferences pref_user;
    String usertoken = "";

    static final int REQ_CODE = 1;

    /**
     * Time of the last accepted confirm tap in elapsed-realtime milliseconds, used to drop repeat
     * taps within one second.
     */
    private long mLastClickTime = 0;

    String ImageString;

    Uri ImgUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        pref_user = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");

        // The "ImgUri" extra is parsed here only to be handed on unchanged to the confirm screen.
        ImgUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
        dbHandler = new DBClinicInfo(this);
        SelectedClinicList = new ArrayList<>();
        ClinicInfoEntityArrayList = new ArrayList<>();
        LocalDbClinicList = new ArrayList<>();

        // Order matters: setEvent fills both lists before setAdapter builds the adapter, which
        // copies all clinics into its search snapshot in its constructor.
        setID();
        setEvent();
        setAdapter();
    }

    public void setID() {
        btnConfirm = (Button) findViewById(R.id.create_button);
        lvClinicList = (ListView) findViewById(R.id.lv_clinic);
        title = (TextView) findViewById(R.id.main_toolbar_title);
        editsearch = (EditText) findViewById(R.id.edtclinicSearch);
        toolbar_imgbutton_back = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);
    }

    public void setEvent() {
        title.setText(getString(R.string.title_selectclinic));
        lvClinicList.setOnItemClickListener(lvClinicListOnItemClickListener);
        btnConfirm.setOnClickListener(btnConfirmOnItemClickListener);
        toolbar_imgbutton_back.setOnClickListener(view -> finish());
        // Each clinic object is added to both lists, so a check flag set through one list is seen
        // through the other.
        ArrayList<ClinicInfo> tempArr = (ArrayList<ClinicInfo>) dbHandler.getClinicWithHECode();
        for (ClinicInfo obj : tempArr) {

            this.ClinicInfoEntityArrayList.add(obj);
            this.LocalDbClinicList.add(obj);
        }

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke re-filters by name; the adapter exists by then because setAdapter
                // runs right after this method in onCreate.
                selectClinicUploadDataAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setAdapter() {
        selectClinicUploadDataAdapter = new SelectClinicUploadDataAdapter(this, ClinicInfoEntityArrayList);
        lvClinicList.setAdapter(selectClinicUploadDataAdapter);
    }

    View.OnClickListener btnConfirmOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Taps less than 1000 ms after the last accepted one are dropped, e.g. a second tap
            // 400 ms later opens no second confirm screen.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();


            // collect the checked clinics and open the confirmation screen
            SelectedClinicList.clear();
            // Scans LocalDbClinicList rather than the shown list, so clinics checked and then
            // hidden by the search are still sent.
            for (ClinicInfo obj : LocalDbClinicList) {
                if (obj.get_ischeck()) {
                    SelectedClinicList.add(obj);
                }
            }

            if (SelectedClinicList.size() > 0) {
                Intent connfirmclinicupload = new Intent(SelectClinicUploadActivity.this, ConfirmClinicUploadList.class);

                connfirmclinicupload.putExtra("ImgUri",ImgUri.toString());
                connfirmclinicupload.putParcelableArrayListExtra("Chosen_Clinic_list", SelectedClinicList);
                // The confirm screen's answer comes back in onActivityResult under REQ_CODE.
                startActivityForResult(connfirmclinicupload,REQ_CODE);
            } else {
                Util.showAlertDialog(SelectClinicUploadActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.select_one_clinic));
            }
        }
    };

    AdapterView.OnItemClickListener lvClinicListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Toggles the check flag of the row at position i of the shown, possibly filtered
            // list.
            if (!ClinicInfoEntityArrayList.get(i).get_ischeck()) {

                ClinicInfoEntityArrayList.get(i).set_ischeck(true);
                if (LocalDbClinicList.get(i).get_id() == ClinicInfoEntityArrayList.get(i).get_id()) {
                    LocalDbClinicList.get(i).set_ischeck(true);
                }

            } else {

                ClinicInfoEntityArrayList.get(i).set_ischeck(false);
                if (LocalDbClinicList.get(i).get_id() == ClinicInfoEntityArrayList.get(i).get_id()) {
                    LocalDbClinicList.get(i).set_ischeck(false);
                }
            }
            // Redraws the rows so each tick layout follows the new flag.
            selectClinicUploadDataAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<ClinicInfo> listPassedSelectedClinic = new ArrayList<>();
                // This makes listPassedSelectedClinic the same instance as SelectedClinicList, so
                // the removals below shrink SelectedClinicList itself.
                listPassedSelectedClinic = SelectedClinicList;
                RemainedSelectedClinicList = data.getParcelableArrayListExtra("RemainSelectedList");

                // drop the clinics that are still selected; the rest were removed on the confirm screen
                if (RemainedSelectedClinicList.size() > 0) {
                    // Each remaining clinic removes its first id match from the passed list; e.g.
                    // sent A, B, C with A, C remaining leaves B, the clinic dropped on the confirm
                    // screen.
                    for (ClinicInfo eachRemainObj : RemainedSelectedClinicList) {
                        if (listPassedSelectedClinic.size()>0) {
                            for (int h = 0; h < listPassedSelectedClinic.size();h++) {
                                if (listPassedSelectedClinic.get(h).get_id() == eachRemainObj.get_id()) {
                                    listPassedSelectedClinic.remove(listPassedSelectedClinic.get(h));
                                    break;
                                }
                            }
                        }
                    }
                }

                if (listPassedSelectedClinic.size() > 0) {
                    // Unchecks each dropped clinic in the full list; because the objects are
                    // shared, the shown list shows the change too.
                    for (ClinicInfo PassedObj : listPassedSelectedClinic) {

                        for (int i = 0; i < LocalDbClinicList.size();i++) {
                            if (LocalDbClinicList.get(i).get_id() == PassedObj.get_id()) {
                                LocalDbClinicList.get(i).set_ischeck(false);
                                break;
                            }
                        }
                    }
                }

                    selectClinicUploadDataAdapter.notifyDataSetChanged();
                }

            }
        }


}

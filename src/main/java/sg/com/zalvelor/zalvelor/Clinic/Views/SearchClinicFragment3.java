/*
 * An activity that lists clinics from the local database, filtered by the search box, and opens
 * the detail screen for a tapped clinic. onCreate binds views, attaches listeners, wires the
 * adapter to patientList, creates the database handler, focuses the box with the keyboard shown,
 * and then loads with showData(true). Typing reruns showData on every change, and the search key
 * validates input before searching. The keyboard is hidden on back, on a search action, on an item
 * tap, and in onStop and onDestroy.
 */
package sg.com.zalvelor.zalvelor.Clinic.Views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Clinic.Adapter.ClinicAdapter;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class SearchClinicFragment3 extends BaseActivity {

    private ProgressDialog pDialog;
    ListView lvpatient;
    TextView NotFoundTxt;
    ArrayList<ClinicInfo> patientList;
    EditText SearchTxt;
/**
 * Bound to patientList, so results must be copied into that same list followed by
 * notifyDataSetChanged.
 */
ClinicAdapter selectClinicAdapter;
    DBClinicInfo dbClinicInfo;
    /**
     * Staging list for showData. An item tap also clears it and sets it to the tapped clinic.
     */
    ArrayList<ClinicInfo> temppatientList;
    ImageButton toolbar_imgbutton_back;
    private long mLastClickTime = 0;
    TextView main_toolbar_title;



    /**
     * Uses SearchTxt's window token, so SearchTxt must already be bound.
     */
    private void hideKeyboard() {   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(SearchTxt.getWindowToken(), 0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_search_clinic);
        patientList= new ArrayList<>();
        temppatientList= new ArrayList<>();
        lvpatient =findViewById(R.id.lv_patient2);
        NotFoundTxt=findViewById(R.id.tv_patient_not_found);
        SearchTxt=findViewById(R.id.edtpatientSearch);
        main_toolbar_title= findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.chas_vaccination));
        toolbar_imgbutton_back = findViewById(R.id.toolbar_imgbackbutton);
        setEvent();
       // Must run before showData, which calls notifyDataSetChanged on selectClinicAdapter.
       setAdapter();
        // Created before the showData(true) call at the end of onCreate, which queries it.
        dbClinicInfo = new DBClinicInfo(SearchClinicFragment3.this);
        SearchTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type at once in the focused search box.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.showSoftInput(SearchTxt, 0);

        // The dialog cannot be cancelled. showpDialog and hidepDialog only guard against a double
        // show or a double dismiss.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.setCancelable(false);
        showData(true);
    }

    private void setEvent() {
       toolbar_imgbutton_back.setOnClickListener(view -> {
           hideKeyboard();
           finish();

       });

        lvpatient.setOnItemClickListener(lvSearchOnClickListerner);
        SearchTxt.setOnEditorActionListener( SearchOnClickAction);
        SearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // For example, "ab" gives showData(true), while "abc" or "560123" gives
                // showData(false). Only the latter can take the postal-code path.
                if(s.length()>=3) {
                    showData(false);

                }else{
                    showData(true);
                }
            }
        });
        NotFoundTxt.setText(R.string.no_clinic_found);
    }

 TextView.OnEditorActionListener SearchOnClickAction = new TextView.OnEditorActionListener() {
     @Override
     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

         // Only the search action is handled. The method returns true only when a search actually
         // ran, and false leaves the event unconsumed.
         if (actionId == EditorInfo.IME_ACTION_SEARCH) {
             hideKeyboard();
             // Checks the trimmed text: " ab " trims to "ab", length 2, and triggers the alert.
             // showData itself reads the untrimmed text.
             if (!SearchTxt.getText().toString().trim().equals("")) {
                 if (SearchTxt.getText().toString().trim().length() < 3) {
                     Util.showAlertDialog(SearchClinicFragment3.this, "", "Search text must be at least 3 characters");
                     return false;
                 }
                 showData(false);
                 return true;
             } else {
                 Util.showAlertDialog(SearchClinicFragment3.this, "", "Search text cannot be empty");
                 return false;
             }
         }
         return false;
     }
 };
    AdapterView.OnItemClickListener lvSearchOnClickListerner = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            temppatientList.clear();
            // position indexes patientList, which is the same list the adapter displays.
            temppatientList.add(patientList.get(position));
            int clinicId=0;
            clinicId=patientList.get(position).get_id();
            Intent intent = new Intent(SearchClinicFragment3.this, ClinicDetailsActivity.class);
            intent.putExtra("CID", clinicId);
            intent.putExtra("Caller", getString(R.string.Activityclinicdetailed));
            // Opens details with request code 102, passing the id under "CID" and the caller name
            // from resources.
            startActivityForResult(intent, 102);
            hideKeyboard();
        }
    };

    public void setAdapter() {
        selectClinicAdapter = new ClinicAdapter(this, patientList);
        lvpatient.setAdapter(selectClinicAdapter);
    }

    /**
     * isAll only disables the postal-code lookup; the typed keyword is still passed in the other
     * branch. For example, "560123" with isAll false goes to the int overload, but "56012" or any
     * text with isAll true goes to the string overload. Six digits always fit in an int.
     */
    private void showData(boolean isAll) {
        temppatientList.clear();
        String keyword = SearchTxt.getText().toString();
        List<ClinicInfo> specificClinic = null;
        // a six-digit keyword is searched as a postal code
        if(keyword.matches("^\\d{6}$") && !isAll) {
            specificClinic = dbClinicInfo.getClinicInfos2(false, true, false, Integer.parseInt(keyword));
        } else {
            specificClinic = dbClinicInfo.getClinicInfos2(false, true, false, keyword);
        }
        // Results are staged and then copied into patientList, so the adapter keeps its list
        // object.
        temppatientList.addAll(specificClinic);
        // The empty label shows when the query returns zero clinics.
        if (temppatientList.size() == 0) {
            NotFoundTxt.setVisibility(View.VISIBLE);
        } else {
            NotFoundTxt.setVisibility(View.GONE);
        }
            patientList.clear();
        patientList.addAll(temppatientList);
        selectClinicAdapter.notifyDataSetChanged();
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    // hide progress dialog
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onStop() {
        // Hides the keyboard whenever the activity is no longer visible.
        super.onStop();
        hideKeyboard();
    }
}

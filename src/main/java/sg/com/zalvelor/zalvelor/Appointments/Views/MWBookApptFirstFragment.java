/*
 * Collects the first step of a booking: one of up to two clinics whose codes, names and transport
 * flags come from static fields of MWBookAppt, one of the next three dates, a session, and an
 * optional transport flag. onCreateView runs init, which resets the public static selections and
 * reads the token, then binds views, attaches listeners and fills the clinic and date labels. The
 * listeners write each choice into the public static fields. The Book button validates those
 * fields, writes them to SharedPreferences and moves the shared ViewPager in MWBookAppt to page 1.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import static sg.com.zalvelor.zalvelor.Appointments.Views.MWBookAppt.cliniccode1;
import static sg.com.zalvelor.zalvelor.Appointments.Views.MWBookAppt.cliniccode2;
import static sg.com.zalvelor.zalvelor.Appointments.Views.MWBookAppt.clinicname1;
import static sg.com.zalvelor.zalvelor.Appointments.Views.MWBookAppt.clinicname2;
import static sg.com.zalvelor.zalvelor.Appointments.Views.MWBookAppt.clinictransport1;
import static sg.com.zalvelor.zalvelor.Appointments.Views.MWBookAppt.clinictransport2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class MWBookApptFirstFragment extends Fragment {

    /**
     * Elapsed-realtime timestamp of the last accepted Book tap, used by bookMWAppt to drop
     * repeated taps.
     */
    private long mLastClickTime = 0;
    Context firstmwbookapptmcontext;
    SharedPreferences firstmwbookapptpreferences = null;

    ProgressDialog pDialog;
    /**
     * Set by validField: true means a required choice is still missing.
     */
    boolean haserror = false;
    String usertoken = "";

    RadioGroup radiogroup_medicalcenter, radiogroup_availabledate, radiogroup_availabletimeslot;
    RadioButton radioButton_mc1, radioButton_mc2, radiobutton_availabletoday, radiobutton_availabletmr, radiobutton_availableafttmr, radiobutton_sessionmorning, radiobutton_sessionafternoon, radiobutton_sessionevening;
    CheckBox checkBox_transportationneeded;
    RelativeLayout rl_mw_appt_transport;
    Button btn_mw_apptBook;

    /**
     * Public and static, so one set of values is shared by every instance and can be read from
     * other classes. init clears them each time the view is created, and transport defaults to "N"
     * until the checkbox is ticked.
     */
    public static String selectedMWMedCenter = "", selectedMWMedCenterName = "", selectedMWDate = "", selectedMWTimeSlot = "", MWtransportNeeded = "N";


    public static MWBookApptFirstFragment newInstance() {
        MWBookApptFirstFragment fragment = new MWBookApptFirstFragment();

        return fragment;
    }

    public MWBookApptFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the key "tab" with this fragment's name, identifying the page in the saved state.
        outState.putString("tab", "MWBookApptFirstFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init needs the activity, setEvent needs the widgets bound by viewbyid,
        // and the two load calls only set labels and visibility, which does not check any radio
        // button.
        final View view = inflater.inflate(R.layout.fragment_mw_book_appt_first, container, false);
        init();
        viewbyid(view);
        setEvent();
        loadclinic();
        loadavailbledate();
        return view;
    }

    public void init() {
        firstmwbookapptmcontext = getActivity();
        pDialog = new ProgressDialog(firstmwbookapptmcontext);
        pDialog.setMessage(firstmwbookapptmcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);

        // Opened in private mode; saveMWBookApptPreference later writes the selections into this
        // same preference file.
        firstmwbookapptpreferences = firstmwbookapptmcontext.getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = firstmwbookapptpreferences.getString(getString(R.string.pref_login_Access_token), "");
        selectedMWMedCenter = "";
        selectedMWMedCenterName = "";
        selectedMWDate = "";
        selectedMWTimeSlot = "";
        MWtransportNeeded = "N";
    }

    public void viewbyid(View view) {
        radiogroup_medicalcenter = (RadioGroup) view.findViewById(R.id.radiogroup_medicalcenter);

        radioButton_mc1 = (RadioButton) view.findViewById(R.id.radioButton_mc1);
        radioButton_mc2 = (RadioButton) view.findViewById(R.id.radioButton_mc2);

        radiogroup_availabledate = (RadioGroup) view.findViewById(R.id.radiogroup_availabledate);
        radiobutton_availabletoday = (RadioButton) view.findViewById(R.id.radiobutton_availabletoday);
        radiobutton_availabletmr = (RadioButton) view.findViewById(R.id.radiobutton_availabletmr);
        radiobutton_availableafttmr = (RadioButton) view.findViewById(R.id.radiobutton_availableafttmr);

        radiogroup_availabletimeslot = (RadioGroup) view.findViewById(R.id.radiogroup_availabletimeslot);
        radiobutton_sessionmorning = (RadioButton) view.findViewById(R.id.radiobutton_sessionmorning);
        radiobutton_sessionafternoon = (RadioButton) view.findViewById(R.id.radiobutton_sessionafternoon);
        radiobutton_sessionevening = (RadioButton) view.findViewById(R.id.radiobutton_sessionevening);

        rl_mw_appt_transport = (RelativeLayout) view.findViewById(R.id.rl_mw_appt_transport);
        checkBox_transportationneeded = (CheckBox) view.findViewById(R.id.checkBox_transportationneeded);

        btn_mw_apptBook = (Button) view.findViewById(R.id.btn_mw_apptBook);
    }

    private void setEvent() {
        btn_mw_apptBook.setOnClickListener(bookMWAppt);
        radiogroup_medicalcenter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The clinic is matched by the button's displayed text against clinicname1 first,
                // then clinicname2, ignoring case; loadclinic set those labels from the same
                // names. A clinic whose transport flag is "N" disables and unchecks the box and
                // forces "N". For example, with transport ticked ("Y") under clinic 1, choosing a
                // clinic 2 flagged "N" leaves MWtransportNeeded at "N". Choosing a clinic not
                // flagged "N" only re-enables the box and keeps its current state.
                RadioButton radioButton = radioGroup.findViewById(i);
                String clinicselected = radioButton.getText().toString();
                if (clinicselected.equalsIgnoreCase(clinicname1)) {
                    selectedMWMedCenter = cliniccode1;
                    selectedMWMedCenterName = clinicname1;
                    if (clinictransport1.equalsIgnoreCase("N")) {
                        checkBox_transportationneeded.setEnabled(false);
                        checkBox_transportationneeded.setChecked(false);
                        MWtransportNeeded = "N";
                    } else {
                        checkBox_transportationneeded.setEnabled(true);
                    }
                } else if (clinicselected.equalsIgnoreCase(clinicname2)) {
                    selectedMWMedCenter = cliniccode2;
                    selectedMWMedCenterName = clinicname2;
                    if (clinictransport2.equalsIgnoreCase("N")) {
                        checkBox_transportationneeded.setEnabled(false);
                        checkBox_transportationneeded.setChecked(false);
                        MWtransportNeeded = "N";
                    } else {
                        checkBox_transportationneeded.setEnabled(true);
                    }
                }
            }
        });

        radiogroup_availabledate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // extract the date part from the selected RadioButton's text
                RadioButton radioButton = radioGroup.findViewById(i);
                // The label has the form "<weekday> yyyy-MM-dd", built by loadavailbledate.
                String selected = radioButton.getText().toString();
                Log.d("TestAlarm", "selecteddate: " + selected);

                // find() takes the first four-digit, two-digit, two-digit run, which drops the
                // weekday prefix. If nothing matches, selectedMWDate keeps its previous value.
                Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
                Matcher matcher = pattern.matcher(selected);

                if (matcher.find()) {
                    String extractedDate = matcher.group();
                    selectedMWDate = extractedDate;
                } else {
                    System.out.println("Date pattern not found");
                }
                Log.d("TestAlarm", "selectedMWDate: " + selectedMWDate);
            }
        });

        radiogroup_availabletimeslot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = radioGroup.findViewById(i);
                String selected = radioButton.getText().toString();
                // The session is stored as the raw label text of the checked button, so the saved
                // time slot is whatever that label says.
                selectedMWTimeSlot = selected;
            }
        });

        checkBox_transportationneeded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Kept as the strings "Y" and "N", the same form as the clinic transport flags.
                if (b) {
                    MWtransportNeeded = "Y";
                } else {
                    MWtransportNeeded = "N";
                }
            }
        });
    }

    public void loadclinic() {
        // An empty clinic code hides that button; otherwise the button shows the clinic name that
        // the medical-center listener later compares against.
        if (cliniccode1.equalsIgnoreCase("")) {
            radioButton_mc1.setVisibility(View.GONE);
        } else {
            radioButton_mc1.setText(clinicname1);
        }

        if (cliniccode2.equalsIgnoreCase("")) {
            radioButton_mc2.setVisibility(View.GONE);
        } else {
            radioButton_mc2.setText(clinicname2);
        }

        // The whole transport row is hidden only when both flags are "N", ignoring case. The flag
        // of a clinic whose button is hidden still counts.
        if (clinictransport1.equalsIgnoreCase("N") && clinictransport2.equalsIgnoreCase("N")) {
            rl_mw_appt_transport.setVisibility(View.GONE);
        }
    }

    public void loadavailbledate() {
        // get todays date
        Calendar c = Calendar.getInstance();
        // Uses the default time zone. Each add moves one day forward and rolls over month and year
        // ends, so the three labels are today, today+1 and today+2.
        Date today = c.getTime();
        // add one day to the date/calendar
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date tmr = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date aftertmr = c.getTime();

        // now format the date
        SimpleDateFormat df = new SimpleDateFormat("EEE yyyy-MM-dd", Locale.getDefault());

        // "EEE" gives the abbreviated weekday in the device locale, followed by the yyyy-MM-dd
        // date the date listener extracts.
        radiobutton_availabletoday.setText(df.format(today));
        radiobutton_availabletmr.setText(df.format(tmr));
        radiobutton_availableafttmr.setText(df.format(aftertmr));
    }


    /**
     * Returns true when a field is missing, the opposite of what the name suggests. Checks run in
     * the order clinic, date, slot, and only the first missing one is reported. Transport is not
     * checked because it always holds "Y" or "N".
     */
    public boolean validField() {
        haserror = false;

        if (selectedMWMedCenter.equalsIgnoreCase("")) {
            haserror = true;
            Util.showAlertDialog(firstmwbookapptmcontext, "", "Please select Medical Center.");
        } else if (selectedMWDate.equalsIgnoreCase("")) {
            haserror = true;
            Util.showAlertDialog(firstmwbookapptmcontext, "", "Please select booking date.");
        } else if (selectedMWTimeSlot.equalsIgnoreCase("")) {
            haserror = true;
            Util.showAlertDialog(firstmwbookapptmcontext, "", "Please select time slot.");
        }

        return haserror;
    }


    View.OnClickListener bookMWAppt = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap within 1000 ms of the last accepted one is ignored. The timestamp is updated
            // only for taps that pass this check, so a steady stream of fast taps still gets
            // through once per second.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Saving happens before the page change, so the next page can read the values from
            // preferences. apply() updates the in-memory preferences at once even though the disk
            // write happens later.
            if (!validField()) {
                saveMWBookApptPreference();
                MWBookAppt.vpager_mw_book_appt.setCurrentItem(1);
            }
        }
    };


    public void saveMWBookApptPreference() {
        try {
            // Each value goes under a key taken from string resources; the second step reads the
            // same keys back. Any exception is only printed, and the page change in bookMWAppt
            // still happens.
            firstmwbookapptpreferences.edit()
                    .putString(firstmwbookapptmcontext.getString(R.string.pref_appointment_clinic), selectedMWMedCenter)
                    .putString(firstmwbookapptmcontext.getString(R.string.pref_appointment_clinic_name), selectedMWMedCenterName)
                    .putString(firstmwbookapptmcontext.getString(R.string.pref_appointment_apptdate), selectedMWDate)
                    .putString(firstmwbookapptmcontext.getString(R.string.pref_appointment_appttimeslot), selectedMWTimeSlot)
                    .putString(firstmwbookapptmcontext.getString(R.string.pref_appointment_transportneeded), MWtransportNeeded)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Appointments.Adapter.ApptDoctorAdapter;
import sg.com.zalvelor.zalvelor.Appointments.Adapter.ApptServiceAdapter;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyApptDisclaimer;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyChkPatientExist;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestChkPatientExist;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestGetApptDisclaimer;
import sg.com.zalvelor.zalvelor.Clinic.Entities.Clinic_Services;
import sg.com.zalvelor.zalvelor.Doctor.Entities.Doctors;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadNRIC.View.UploadNricActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The appointment's details for the day tapped on the booking calendar: book one of the doctor's
 * time slots, or request a session of the day; the patient (one of the member's profiles), the
 * service and a remark. Next asks the clinic whether the patient is known there, whether it holds
 * the patient's NRIC and which deposit it needs, fetches its disclaimer, and goes on to
 * DisclaimerActivity; a patient whose NRIC it lacks uploads both sides in UploadNricActivity first.
 */
public class BookApptActivity extends BaseActivity {
    private static final int UPLOAD_NRIC = 1;
    private Context _mcontext;
    private SharedPreferences pref;
    private String usertoken, clinicId, doctorSMC;
    private ArrayList<String> doctorslot, doctorSMCslot, timeslot;
    private ArrayList<MedicalProfile> profiles;
    private ArrayList<Clinic_Services> services;
    private RadioGroup rgMode;
    private Spinner spDoctor, spTimeslot, spSession, spPatient, spService;
    private EditText etRemark;
    private Intent toDisclaimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appt);
        _mcontext = this;
        pref = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = pref.getString(getString(R.string.pref_login_Access_token), "");
        Intent intent = getIntent();
        clinicId = intent.getStringExtra("clinicId");
        doctorSMC = intent.getStringExtra("doctorSMC");
        doctorslot = intent.getStringArrayListExtra("doctorslot");
        doctorSMCslot = intent.getStringArrayListExtra("doctorSMCslot");
        timeslot = intent.getStringArrayListExtra("timeslot");

        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.appt_booking);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txt_book_clinic)).setText(intent.getStringExtra("CName"));
        ((TextView) findViewById(R.id.txt_book_date)).setText(intent.getStringExtra("bookDate"));

        ArrayList<Doctors> doctors = new ArrayList<>();
        for (String name : doctorslot) {
            doctors.add(new Doctors(name));
        }
        spDoctor = findViewById(R.id.sp_book_doctor);
        spDoctor.setAdapter(new ApptDoctorAdapter(this, doctors));
        spDoctor.setSelection(Math.max(0, doctorSMCslot.indexOf(doctorSMC)));
        spTimeslot = findViewById(R.id.sp_book_timeslot);
        spTimeslot.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, timeslot));
        spSession = findViewById(R.id.sp_book_session);
        spSession.setAdapter(ArrayAdapter.createFromResource(this, R.array.appt_sessions, android.R.layout.simple_spinner_dropdown_item));

        profiles = new DBMedProfile(this).getMedProfilebyMemberid(pref.getString(getString(R.string.pref_login_memberId), ""));
        ArrayList<String> names = new ArrayList<>();
        for (MedicalProfile profile : profiles) {
            names.add(profile.getNric_name());
        }
        spPatient = findViewById(R.id.sp_book_patient);
        spPatient.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        services = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.appt_services)) {
            Clinic_Services service = new Clinic_Services();
            service.setServiceName(name);
            services.add(service);
        }
        spService = findViewById(R.id.sp_book_service);
        spService.setAdapter(new ApptServiceAdapter(this, services));
        etRemark = findViewById(R.id.et_book_remark);

        rgMode = findViewById(R.id.rg_book_mode);
        rgMode.setOnCheckedChangeListener((group, checkedId) -> showMode());
        rgMode.check(R.id.rb_book_slot);
        findViewById(R.id.btn_book_next).setOnClickListener(v -> next());
    }

    /** A slot is booked with the calendar's doctor; a session request may name another doctor. */
    private void showMode() {
        boolean book = rgMode.getCheckedRadioButtonId() == R.id.rb_book_slot;
        spTimeslot.setVisibility(book ? View.VISIBLE : View.GONE);
        spSession.setVisibility(book ? View.GONE : View.VISIBLE);
        if (book) {
            spDoctor.setSelection(Math.max(0, doctorSMCslot.indexOf(doctorSMC)));
        }
        spDoctor.setEnabled(!book);
    }

    private void next() {
        boolean book = rgMode.getCheckedRadioButtonId() == R.id.rb_book_slot;
        if (profiles.isEmpty()) {
            Util.showAlertDialog(this, getString(R.string.appt_booking), getString(R.string.appt_no_patient));
            return;
        }
        if (book && timeslot.isEmpty()) {
            Util.showAlertDialog(this, getString(R.string.appt_booking), getString(R.string.appt_choose_slot));
            return;
        }
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        MedicalProfile patient = profiles.get(spPatient.getSelectedItemPosition());
        RequestChkPatientExist check = new RequestChkPatientExist(clinicId, patient.getNric(), patient.getTel1_code() + patient.getTel1());
        new VolleyChkPatientExist(this).CheckPatient(usertoken, check.StringtoJsonObject(check.objecttoJson()), new VolleyChkPatientExist.VolleyCallback() {
            @Override
            public void onSuccess(String patientExist, String patientUploadedNRIC, String depositAmount) {
                RequestGetApptDisclaimer request = new RequestGetApptDisclaimer(clinicId);
                new VolleyApptDisclaimer(_mcontext).GetDisclaimer(usertoken, request.StringtoJsonObject(request.objecttoJson()), new VolleyApptDisclaimer.VolleyCallback() {
                    @Override
                    public void onSuccess(String status, String disclaimer) {
                        toDisclaimer = nextIntent(book, patient, patientExist, patientUploadedNRIC, depositAmount, disclaimer);
                        if ("N".equalsIgnoreCase(patientUploadedNRIC)) {
                            startActivityForResult(new Intent(_mcontext, UploadNricActivity.class).putExtra("nric", patient.getNric())
                                    .putExtra("mobileno", patient.getTel1_code() + patient.getTel1()), UPLOAD_NRIC);
                        } else {
                            startActivity(toDisclaimer);
                        }
                    }

                    @Override
                    public void onFail(String errorcode, String message) {
                        Util.showAlertDialog(_mcontext, errorcode, message);
                    }
                });
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(_mcontext, errorCode, errorMessage);
            }
        });
    }

    private Intent nextIntent(boolean book, MedicalProfile patient, String patientExist, String patientUploadedNRIC,
                              String depositAmount, String disclaimer) {
        int doctor = spDoctor.getSelectedItemPosition();
        Intent intent = new Intent(this, DisclaimerActivity.class);
        intent.putExtra("memberid", pref.getString(getString(R.string.pref_login_memberId), ""));
        intent.putExtra("diclaimer", disclaimer);
        intent.putExtra("patientExistInClinic", patientExist);
        intent.putExtra("patientUploadedNRIC", patientUploadedNRIC);
        intent.putExtra("clinicid", clinicId);
        // a request names no doctor's id: "0" is any doctor of the clinic
        intent.putExtra("doctorid", book ? doctorSMC : "0");
        intent.putExtra("selected_date", getIntent().getStringExtra("selecteddate"));
        intent.putExtra("nric", patient.getNric());
        intent.putExtra("nricname", patient.getNric_name());
        intent.putExtra("email", patient.getEmail());
        intent.putExtra("countrycode", String.valueOf(patient.getTel1_code()));
        intent.putExtra("mobilephno", patient.getTel1());
        intent.putExtra("nric_type", String.valueOf(patient.getNric_type()));
        intent.putExtra("session", book ? "" : spSession.getSelectedItem().toString());
        intent.putExtra("patientremark", etRemark.getText().toString());
        intent.putExtra("countryisocode", patient.getTel1_iso());
        intent.putExtra("services", services.get(spService.getSelectedItemPosition()).getServiceName());
        intent.putExtra("apptmode", book ? "B" : "R");
        if (book) {
            String[] slot = timeslot.get(spTimeslot.getSelectedItemPosition()).split(" - ");
            intent.putExtra("bookStartTime", slot[0]);
            intent.putExtra("bookEndTime", slot[1]);
        } else {
            intent.putExtra("bookStartTime", "");
            intent.putExtra("bookEndTime", "");
        }
        intent.putExtra("doctorSMC", doctorSMCslot.get(doctor));
        intent.putExtra("doctor_name", doctorslot.get(doctor));
        intent.putExtra("depositAmt", depositAmount);
        return intent;
    }

    /** Once UploadNricActivity has uploaded both sides (its result 102), the booking goes on to the disclaimer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPLOAD_NRIC && resultCode == 102) {
            startActivity(toDisclaimer);
        }
    }
}

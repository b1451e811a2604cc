/*
 * Shows the doctors of one clinic and a calendar of the days each doctor can be booked, then opens
 * BookApptActivity for the chosen doctor and day. onCreate reads the token and intent extras,
 * limits the calendar to the span from today to the end of the third month ahead, and calls
 * getApptUser. A successful doctor fetch fills the shared static lstapptsession and the list view,
 * selects the first doctor, and calls getApptTimeSlot. That call stores the doctor's open days in
 * apptTimeSlots and dates_doctorlist and paints them in a colour picked by list position. Tapping
 * a doctor repeats the slot fetch, and tapping a painted day other than today launches the booking
 * screen with that day's time ranges.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Appointments.Adapter.ListAppointmentSlotAdapter;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyListAppointmentSlot;
import sg.com.zalvelor.zalvelor.Appointments.Entities.AppointmentSlot;
import sg.com.zalvelor.zalvelor.Appointments.Entities.AppointmentTimeSlot;
import sg.com.zalvelor.zalvelor.Appointments.Entities.TimeSlot;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestAppointmentTimeSlot;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestAppointmentUsers;
import sg.com.zalvelor.zalvelor.Doctor.Entities.DoctorsAppt;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyGetAllAppointmentBookingTimeSlot;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyGetAllAppointmentUser;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class ApptBookingCalendarActivity extends BaseActivity implements OnDateSelectedListener, OnMonthChangedListener{
    /**
     * Static, so every instance of this activity shares it. getApptUser clears and refills it in
     * place, and apiAppointmentListSession swaps in a new list. The item click handler indexes it
     * by list position, so it must stay in step with the adapter currently set on lv_doctorlist.
     */
    public static ArrayList<AppointmentSlot> lstapptsession= new ArrayList<AppointmentSlot>();
    private long mLastClickTime = 0;
    /**
     * BookingApptDate holds tomorrow as yyyyMMdd and ReqApptDate holds the current month as
     * yyyyMM. Both are set in onCreate.
     */
    String usertoken="",clinic_name="",appt_mode="",BookingApptDate = "",ReqApptDate = "";
    int clinicId = 0;
    Context _mcontext;
    SharedPreferences pref=null;
    DoctorsAppt selectedDoc;
    AppointmentSlot selected_appointSlot;
    MaterialCalendarView mvcalendar;
    TextView CalendarTitle;
    ListView lv_doctorlist;
    ListAppointmentSlotAdapter availdocAdapt ;
    TextView main_toolbar_title;
    ImageButton toolbar_imgbutton_back;
    TextView txtnodoctor_msg;
    /**
     * Produces six digits, a four-digit year followed by a two-digit month.
     */
    DateFormat Month_Formatter = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
    /**
     * Formats a local timestamp with no zone. It is used for the "selecteddate" extra sent to
     * BookApptActivity.
     */
    DateFormat SelectedDate_Formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    ArrayList<String> timeslot;
    /**
     * doctorslot and doctorSMCslot are filled together in getApptUser, so index i in both refers
     * to the same doctor. Both are sent to BookApptActivity as is.
     */
    ArrayList<String> doctorslot;
    ArrayList<String> doctorSMCslot;
    /**
     * Replaced wholesale by every successful time slot response. onDateSelected reads it to find
     * the time ranges of the tapped day.
     */
    ArrayList<AppointmentTimeSlot> apptTimeSlots = new ArrayList<>();
    /**
     * Days on which the current doctor has slots. It drives both the background decorator and the
     * check in onDateSelected that decides whether a tap opens the booking screen.
     */
    ArrayList<CalendarDay> dates_doctorlist = new ArrayList<CalendarDay>();
    int[] array_color;
    /**
     * Index into array_color, chosen from the doctor's list position in getApptTimeSlot.
     */
    int color_position = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_calendar);
        _mcontext = this;
        pref = getSharedPreferences (getString(R.string.preference_name), Context.MODE_PRIVATE);
        array_color =  getResources().getIntArray(R.array.appt_doctor_color);
        init();
        viewbyid();
        setEvent();
        // Moves three months ahead, then snaps to that month's last day. A "today" on the 15th
        // therefore yields a maximum on the last day of the third following month. If adding
        // months clamps a 31st to the 30th, getActualMaximum still lands on that month's true last
        // day.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 3);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.getActualMaximum(cal.DAY_OF_MONTH));
        Calendar cal_now = Calendar.getInstance();
        // The minimum is today, so earlier days cannot be picked.
        mvcalendar.state().edit().
                setMinimumDate(cal_now).
                commit();

        mvcalendar.state().edit().
                setMaximumDate(cal).
                commit();

        mvcalendar.addDecorator(new TodayDecorator(_mcontext));

        mvcalendar.setOnDateChangedListener(this);
        mvcalendar.setOnMonthChangedListener(this);
        // Runs after viewbyid, so white replaces the selection colour set there. onDateSelected
        // clears the selection on every tap in any case.
        mvcalendar.setSelectionColor(Color.WHITE);

        // Tomorrow's date, formatted as yyyyMMdd for BookingApptDate.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE,1);
        SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        BookingApptDate= _dateFormat.format(tomorrow.getTime());
        ReqApptDate = Month_Formatter.format(CalendarDay.today().getDate());

        CalendarTitle.setText(R.string.lbl_bookselectday);
        // Starts the fetch chain: doctors first, then the first doctor's open days.
        getApptUser();
    }

    public void init()
    {
        // Falls back to an empty token when none is stored. apiAppointmentListSession skips its
        // request in that case.
        usertoken= pref.getString(getString(R.string.pref_login_Access_token), "");
        Intent intent =getIntent();
        // A missing "CID" extra gives clinic id 0, which is still encrypted and sent in each
        // request.
        clinicId = intent.getIntExtra("CID", 0);
        clinic_name = intent.getStringExtra("CName");
        appt_mode =intent.getStringExtra("appt_mode");
        selectedDoc = new DoctorsAppt();
        timeslot = new ArrayList<>();
        doctorslot = new ArrayList<>();
        doctorSMCslot = new ArrayList<>();
    }
    public void viewbyid()
    {
        main_toolbar_title =(TextView) findViewById (R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.title_activity_activity_list_appointment_slot));
        toolbar_imgbutton_back =(ImageButton) findViewById (R.id.toolbar_imgbackbutton);

        mvcalendar = findViewById(R.id.calendarView);

        // Preselects today before any doctor data arrives.
        mvcalendar.setSelectedDate(Calendar.getInstance());
        mvcalendar.setSelectionColor(R.color.transparent);

        lv_doctorlist =(ListView) findViewById(R.id.lv_doctorlist);
        txtnodoctor_msg =(TextView) findViewById(R.id.txtapptnotfound);
        CalendarTitle = findViewById(R.id.dod_name);
    }
    public void setEvent()
    {
        toolbar_imgbutton_back.setOnClickListener(toolbarOnClickListener);
        lv_doctorlist.setSelector(R.drawable.listviewselector);
        lv_doctorlist.setOnItemClickListener(lvdoctorlistOnItemClickListener);
    }
    View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            returnback();
        }
    };
    /**
     * Binds the adapter over the static list and checks row 0. This matches getApptUser, which
     * makes the first doctor selectedDoc.
     */
    private void loadDoctor()
    {
        availdocAdapt = new ListAppointmentSlotAdapter(_mcontext,lstapptsession,true);
        lv_doctorlist.setAdapter(availdocAdapt);
        lv_doctorlist.setItemChecked(0, true);
        lv_doctorlist.setSelection(0);
        lv_doctorlist.setSelected(true);
        availdocAdapt.notifyDataSetChanged();
    }
    /**
     * Copies the tapped row's name and id into selectedDoc, then refetches slots. The row position
     * is also passed so the calendar colour follows the row.
     */
    AdapterView.OnItemClickListener lvdoctorlistOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedDoc.setDoctorName(lstapptsession.get(position).getDisplayname());
            selectedDoc.setDoctorSMC(lstapptsession.get(position).getCasdoctorid());
            getApptTimeSlot(selectedDoc.getDoctorSMC(),position);
        }
    };

    /**
     * Clearing the selection first keeps the tapped day from staying highlighted whether or not a
     * booking opens.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            mvcalendar.clearSelection();
            List date_list = new ArrayList();
            if (dates_doctorlist != null) {
                if (dates_doctorlist.size() > 0) {
                    date_list.addAll(dates_doctorlist);
                    if (date_list.contains(date)) {
                        date_list.remove(date);
                    }
                }
            }
            // A booking opens only for a day in the current doctor's open-day list that is not
            // today. Taps on other days do nothing.
            if (dates_doctorlist.size() > 0) {
                if (dates_doctorlist != null) {
                    if (dates_doctorlist.contains(date)) {
                        if (!date.equals(CalendarDay.today())) {
                            // The day is formatted as dd-MM-yyyy, the same text format
                            // getApptTimeSlot parses from getDateAppt. The string comparison below
                            // therefore matches the server's day entries.
                            String dodbtime = Util.DateToString(date.getDate(), "dd-MM-yyyy");
                            timeslot = new ArrayList<>();
                            for (int m = 0; m < apptTimeSlots.size(); m++) {
                                if (dodbtime.equals(apptTimeSlots.get(m).getDateAppt())) {
                                    for (int i = 0; i < apptTimeSlots.get(m).getTimeApptList().size(); i++) {
                                        // Each slot becomes "start - end", so a slot from 09:00 to
                                        // 09:30 becomes "09:00 - 09:30".
                                        timeslot.add(((TimeSlot) apptTimeSlots.get(m).getTimeApptList().get(i)).getStartTime() + " - " + ((TimeSlot) apptTimeSlots.get(m).getTimeApptList().get(i)).getEndTime());
                                    }
                                    // Stops at the first entry for this day, so only that entry's
                                    // slots are sent.
                                    break;
                                }
                            }

                            String selected_date = SelectedDate_Formatter.format(date.getDate());
                            Intent intent = new Intent(ApptBookingCalendarActivity.this, BookApptActivity.class);
                            intent.putExtra("CID", clinicId);
                            intent.putExtra("CName", clinic_name);
                            // The mode is always "B" here, whatever appt_mode value this activity
                            // received.
                            intent.putExtra("appt_mode", "B");
                            intent.putExtra("selecteddate", selected_date);
                            intent.putExtra("doctorname", selectedDoc.getDoctorName());
                            intent.putExtra("doctorSMC", selectedDoc.getDoctorSMC());
                            // The "doctorid" extra carries the same SMC id as "doctorSMC".
                            intent.putExtra("doctorid", selectedDoc.getDoctorSMC());
                            intent.putStringArrayListExtra("doctorslot", doctorslot);
                            intent.putStringArrayListExtra("doctorSMCslot", doctorSMCslot);
                            intent.putExtra("bookDate", dodbtime);
                            // If encryption throws, the trace is printed, the "clinicId" extra is
                            // left out, and the activity still starts.
                            try {
                                intent.putExtra("clinicId", CryptoEngine._encrypt(_mcontext, clinicId + "", _mcontext.getString(R.string.crypto_key)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putStringArrayListExtra("timeslot", timeslot);
                            // "IsTeleMed" is forwarded only when the caller supplied it.
                            if (getIntent().hasExtra("IsTeleMed")) {
                                intent.putExtra("IsTeleMed", getIntent().getStringExtra("IsTeleMed"));
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    }
    /**
     * Requires connectivity, otherwise it shows a dialog. The clinic id is encrypted with the
     * crypto_key resource and posted with the user token. Any exception, including one from
     * encryption, is printed and leaves the screen unchanged.
     */
    public void getApptUser(){
        try {
            if (Util.hasInternetConnection(this)) {
                VolleyGetAllAppointmentUser request = new VolleyGetAllAppointmentUser(this);
                RequestAppointmentUsers model = new RequestAppointmentUsers(CryptoEngine._encrypt(_mcontext, clinicId+"", _mcontext.getString(R.string.crypto_key)));
                JSONObject jsonObject = model.StringtoJsonObject(model.objecttoJson());
                request.GetApptUsers(usertoken, jsonObject, new VolleyGetAllAppointmentUser.VolleyCallback() {

                    @Override
                    public void onSuccess(String responseobj, ArrayList<DoctorsAppt> doctorsApptsList) {
                        // Clears the shared list before refilling it, so each doctor appears once
                        // per response.
                        lstapptsession.clear();
                        if(doctorsApptsList.size()>0){

                            // The first doctor becomes the default selection, which matches row 0
                            // being checked in loadDoctor.
                            selectedDoc.setDoctorSMC(doctorsApptsList.get(0).getDoctorSMC());
                            selectedDoc.setDoctorName(doctorsApptsList.get(0).getDoctorName());

                            for (int i = 0; i < doctorsApptsList.size(); i ++) {
                                AppointmentSlot appointmentSlot = new AppointmentSlot();
                                appointmentSlot.setFullname(doctorsApptsList.get(i).getDoctorName());
                                appointmentSlot.setDisplayname(doctorsApptsList.get(i).getDoctorName());
                                appointmentSlot.setCasdoctorid(doctorsApptsList.get(i).getDoctorSMC());
                                appointmentSlot.setClinicid(clinicId);
                                lstapptsession.add(appointmentSlot);
                                doctorslot.add(doctorsApptsList.get(i).getDoctorName());
                                doctorSMCslot.add(doctorsApptsList.get(i).getDoctorSMC());
                            }
                            if (lstapptsession.size() > 0) {
                                txtnodoctor_msg.setVisibility(View.GONE);
                                lv_doctorlist.setVisibility(View.VISIBLE);
                                mvcalendar.invalidate();
                                loadDoctor();
                                // Loads the first doctor's open days, which picks colour index 0.
                                getApptTimeSlot(selectedDoc.getDoctorSMC(),0);
                            } else {
                                txtnodoctor_msg.setVisibility(View.VISIBLE);
                                lv_doctorlist.setVisibility(View.GONE);
                            }
                        } else {
                            txtnodoctor_msg.setVisibility(View.VISIBLE);
                            lv_doctorlist.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String errorcode, String message) {
                        // A failed doctor fetch shows only an alert. The list and calendar keep
                        // their previous state.
                        Util.showAlertDialog(ApptBookingCalendarActivity.this,errorcode,message);
                    }
                });
            }else{
                Util.showInternetRequiredDialog(this,getResources().getString(R.string.title_internet_require),getResources().getString(R.string.msg_no_internet_connection_setup));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Fetches one doctor's open days for this clinic. position only selects the decorator colour.
     * The request carries the encrypted clinic id, the doctor id and an empty third argument.
     */
    public void getApptTimeSlot(String docSMC,final int position){
        try {
            if (Util.hasInternetConnection(this)) {
                VolleyGetAllAppointmentBookingTimeSlot request = new VolleyGetAllAppointmentBookingTimeSlot(this);
                RequestAppointmentTimeSlot model = new RequestAppointmentTimeSlot(CryptoEngine._encrypt(_mcontext, clinicId+"", _mcontext.getString(R.string.crypto_key)), docSMC, "");
                JSONObject jsonObject = model.StringtoJsonObject(model.objecttoJson());
                request.GetApptTimeSlot(usertoken, jsonObject, new VolleyGetAllAppointmentBookingTimeSlot.VolleyCallback() {

                    @Override
                    public void onSuccess(String responseobj, ArrayList<AppointmentTimeSlot> apptTimeList) {
                        apptTimeSlots = apptTimeList;
                        List date_list = new ArrayList();

                        // Cleared before refilling so the previous doctor's days do not stay
                        // painted or tappable.
                        dates_doctorlist.clear();
                        if (apptTimeSlots.size() > 0) {
                            for (int j = 0; j < apptTimeSlots.size(); j++) {

                                // Parses each day string as dd-MM-yyyy and converts it to a
                                // CalendarDay through a Calendar, so contains() in onDateSelected
                                // can match tapped days.
                                Date dt = Util.dateFormatChangebyinput(apptTimeSlots.get(j).getDateAppt(), "dd-MM-yyyy", "dd-MM-yyyy");


                                Calendar value = Calendar.getInstance();
                                value.setTime(dt);
                                CalendarDay calday = CalendarDay.from(value);

                                dates_doctorlist.add(calday);
                            }
                            Calendar end = Calendar.getInstance();
                            end.add(Calendar.MONTH, 3);
                            for (Calendar cal = Calendar.getInstance(); cal.before(end); cal.add(Calendar.DATE, 1)) {
                                Date dt = cal.getTime();
                                Calendar value = Calendar.getInstance();
                                value.setTime(dt);
                                CalendarDay calday = CalendarDay.from(value);
                                date_list.add(calday);
                            }
                            // wrap around the colour list when there are more doctors than colours
                            if(array_color.length>position) {
                                color_position = position;
                            }else{
                                // With four colours, position 6 gives 6 % 4 = 2. A position equal
                                // to the array length also wraps, to index 0.
                                color_position = position%array_color.length;
                            }
                            mvcalendar.invalidate();
                            mvcalendar.invalidateDecorators();
                            // Removing all decorators also drops TodayDecorator, so it is added
                            // back after the event decorator.
                            mvcalendar.removeDecorators();
                            mvcalendar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mvcalendar.clearSelection();
                                }
                            });

                            // Paints every day in dates_doctorlist with the colour picked for this
                            // doctor's row.
                            mvcalendar.addDecorators(new EventBgDecorator(_mcontext,array_color[color_position],dates_doctorlist));
                            mvcalendar.addDecorator(new TodayDecorator(_mcontext));
                            mvcalendar.refreshDrawableState();
                        } else {
                            // With no open days, only today's marker stays, and dates_doctorlist
                            // is already empty, so no tap opens a booking.
                            mvcalendar.removeDecorators();
                            mvcalendar.addDecorator(new TodayDecorator(_mcontext));
                        }
                    }
                    @Override
                    public void onFail(String errorcode, String message) {
                        // On failure the open days are cleared, so onDateSelected ignores every
                        // tap until a later fetch succeeds.
                        dates_doctorlist.clear();
                        mvcalendar.removeDecorators();
                        mvcalendar.addDecorator(new TodayDecorator(_mcontext));
                        Util.showAlertDialog(ApptBookingCalendarActivity.this,errorcode,message);
                    }
                });
            }else{
                Util.showInternetRequiredDialog(this,getResources().getString(R.string.title_internet_require),getResources().getString(R.string.msg_no_internet_connection_setup));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Runs only with connectivity, a non-empty token and the account-verified preference set. An
     * unverified account gets an alert. An empty token does nothing and shows nothing.
     */
    public void apiAppointmentListSession(final String Month){
        if (Util.hasInternetConnection(_mcontext)) {
            if (!usertoken.equals("")) {
                if(!pref.getBoolean(getString(R.string.pref_is_account_verified), false)){
                    Util.showAlertDialog(_mcontext,getString(R.string.error_response_invalidtoken_code),getString(R.string.error_response_upload_profile_status_InvalidUserToken));

                }else {
                    VolleyListAppointmentSlot GetAppointmentSlot = new VolleyListAppointmentSlot(_mcontext);
                    GetAppointmentSlot.GetListApptSlotJson(clinicId, Month, usertoken, new VolleyListAppointmentSlot.VolleyCallback() {
                        @Override
                        public void onSuccess(ArrayList<AppointmentSlot> result) {
                            // Replaces the static reference with the response list. The adapter
                            // built earlier still points at the old list until LoadData creates a
                            // new one.
                            lstapptsession = result;
                            if (lstapptsession.size() > 0) {
                                txtnodoctor_msg.setVisibility(View.GONE);
                                lv_doctorlist.setVisibility(View.VISIBLE);
                                mvcalendar.invalidate();
                                LoadData();
                            } else {
                                txtnodoctor_msg.setVisibility(View.VISIBLE);
                                lv_doctorlist.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail(String errorcode, String errormsg) {
                            // A failed fetch hides the list and shows the not-found message, with
                            // no error dialog.
                            txtnodoctor_msg.setVisibility(View.VISIBLE);
                            lv_doctorlist.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }
    /**
     * Rebinds the list to the current static list. It re-checks the row whose id matches
     * selected_appointSlot, or row 0 when there is no match or no saved slot.
     */
    public void LoadData()
    {
        availdocAdapt = new ListAppointmentSlotAdapter(_mcontext, lstapptsession, true);
        lv_doctorlist.setAdapter(availdocAdapt);
        int pos = 0;
        if(selected_appointSlot!=null){
            for (AppointmentSlot s : lstapptsession) {
                if (s.getCasdoctorid().equals(selected_appointSlot.getCasdoctorid())) {
                    pos = lstapptsession.indexOf(s);
                    break;
                }
            }
        }
        lv_doctorlist.setItemChecked(pos, true);
        lv_doctorlist.setSelection(pos);
        lv_doctorlist.setSelected(true);
        availdocAdapt.notifyDataSetChanged();
    }
    /**
     * Finishes the activity, which returns to whatever screen lies below it on the back stack.
     */
    public void returnback() {
        finish();

    }
}

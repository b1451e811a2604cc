/*
 * Second booking step: asks whether the user has symptoms through a pair of Yes/No buttons, then
 * submits the appointment on confirm. On confirm it saves the answer to SharedPreferences and
 * reads back the clinic, date, time slot and transport values stored by the first step under the
 * same keys, plus member id and PCP flag. These go into a RequestMWBookApptJson that
 * VolleyMWBookAppt sends with the login token. Success moves the MWBookAppt ViewPager to page 2,
 * and failure shows an alert.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyMWBookAppt;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestMWBookApptJson;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class MWBookApptSecondFragment extends Fragment {

    Context secondmwbookapptmcontext;
    SharedPreferences secondmwbookapptpreferences = null;
    String usertoken = "";

    /**
     * Holds "Y" or "N". It starts at "N" and init resets it, so confirming without tapping either
     * button sends "N".
     */
    String has_symptoms = "N";
    Button btn_symptoms_yes, btn_symptoms_no, btn_mw_apptBook_confirm;

    public static MWBookApptSecondFragment newInstance() {
        MWBookApptSecondFragment fragment = new MWBookApptSecondFragment();

        return fragment;
    }

    public MWBookApptSecondFragment() {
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
        outState.putString("tab", "MWBookApptSecondFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mw_book_appt_second, container, false);
        init();
        viewbyid(view);
        setEvent();
        return view;
    }

    public void init() {
        // Any exception here is only printed, leaving the context, preferences and token fields as
        // they were.
        try {
            secondmwbookapptmcontext = getActivity();
            secondmwbookapptpreferences = secondmwbookapptmcontext.getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
            usertoken = secondmwbookapptpreferences.getString(getString(R.string.pref_login_Access_token), "");
            has_symptoms = "N";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewbyid(View view) {
        btn_symptoms_yes = (Button) view.findViewById(R.id.btn_symptoms_yes);
        btn_symptoms_no = (Button) view.findViewById(R.id.btn_symptoms_no);
        btn_mw_apptBook_confirm = (Button) view.findViewById(R.id.btn_mw_apptBook_confirm);
    }

    public void setEvent() {
        btn_symptoms_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes gets the highlighted drawable and white text while No is greyed; the No
                // handler below mirrors this, so only one answer appears selected at a time.
                has_symptoms = "Y";
                btn_symptoms_yes.setBackgroundResource(R.drawable.rectangle_9711);
                btn_symptoms_yes.setTextColor(secondmwbookapptmcontext.getResources().getColor(R.color.colorwhite));

                btn_symptoms_no.setBackgroundResource(R.drawable.bg_gray_rounded_border);
                btn_symptoms_no.setTextColor(secondmwbookapptmcontext.getResources().getColor(R.color.gray_light));
            }
        });

        btn_symptoms_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                has_symptoms = "N";
                btn_symptoms_no.setBackgroundResource(R.drawable.rectangle_9711);
                btn_symptoms_no.setTextColor(secondmwbookapptmcontext.getResources().getColor(R.color.colorwhite));

                btn_symptoms_yes.setBackgroundResource(R.drawable.bg_gray_rounded_border);
                btn_symptoms_yes.setTextColor(secondmwbookapptmcontext.getResources().getColor(R.color.gray_light));
            }
        });

        btn_mw_apptBook_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The symptoms answer must be saved first: saveMWBookAppt reads it back from
                // preferences, and apply() makes the new value visible there immediately.
                saveMWBookApptPreferenceSymptoms();
                saveMWBookAppt();
            }
        });
    }

    public void saveMWBookApptPreferenceSymptoms() {
        secondmwbookapptpreferences.edit()
                .putString(secondmwbookapptmcontext.getString(R.string.pref_appointment_symptoms), has_symptoms)
                .apply();
    }

    public void saveMWBookAppt() {
        try {
            // With no token, or no connection, nothing is sent and no message is shown.
            if (!usertoken.isEmpty()) {
                Log.d("insertmwbookappt", "usertoken present");
                if (Util.hasInternetConnection(secondmwbookapptmcontext)) {
                    // Every value read here defaults to an empty string when its key has never
                    // been written.
                    String memberid = secondmwbookapptpreferences.getString(getString(R.string.pref_login_memberId), "");

                    String clinic = secondmwbookapptpreferences.getString(getString(R.string.pref_appointment_clinic), "");
                    String apptdate = secondmwbookapptpreferences.getString(getString(R.string.pref_appointment_apptdate), "");
                    String appttimeslot = secondmwbookapptpreferences.getString(getString(R.string.pref_appointment_appttimeslot), "");
                    String transportneeded = secondmwbookapptpreferences.getString(getString(R.string.pref_appointment_transportneeded), "");
                    String symptoms = secondmwbookapptpreferences.getString(getString(R.string.pref_appointment_symptoms), "");
                    // The PCP-active flag comes from a profile key, not from either booking step.
                    String pcpactive = secondmwbookapptpreferences.getString(getString(R.string.pref_profile_pcp_active), "");

                    RequestMWBookApptJson mwbookapptjson = new RequestMWBookApptJson(secondmwbookapptmcontext, memberid, clinic, apptdate, appttimeslot, transportneeded, symptoms, pcpactive);
                    // The request body comes from the model's ObjecttoJson and StringtoJsonObject
                    // calls, and the token is passed separately to MWBookAppt.
                    new VolleyMWBookAppt(secondmwbookapptmcontext).MWBookAppt(usertoken, mwbookapptjson.StringtoJsonObject(mwbookapptjson.ObjecttoJson()), new VolleyMWBookAppt.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            // The success message is not used; the only effect is moving the
                            // shared pager to index 2.
                            MWBookAppt.vpager_mw_book_appt.setCurrentItem(2);
                        }

                        @Override
                        public void onFail(final String errorcode, final String message) {
                            // The error code and message from the server call are passed unchanged
                            // to Util.showAlertDialog, and the user stays on this page.
                            Util.showAlertDialog(secondmwbookapptmcontext, errorcode, message);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

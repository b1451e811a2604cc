package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyAppointmentCancel;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestMWCancelApptJson;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Last page of the booking pager: the appointment just booked, as the first page stored it in the
 * pref_appointment_* preferences, with a button to cancel it.
 */
public class MWBookApptConfirmFragment extends Fragment {
    private SharedPreferences preferences;
    private TextView clinic, date, session, transport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mw_book_appt_confirm, container, false);
        preferences = requireActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        clinic = view.findViewById(R.id.tv_mw_appt_clinic);
        date = view.findViewById(R.id.tv_mw_appt_date);
        session = view.findViewById(R.id.tv_mw_appt_session);
        transport = view.findViewById(R.id.tv_mw_appt_transport);
        view.findViewById(R.id.btn_mw_appt_cancel).setOnClickListener(v -> cancelAppt());
        view.findViewById(R.id.btn_mw_appt_done).setOnClickListener(v -> requireActivity().finish());
        return view;
    }

    /** The page is made while the member is still on the one before: it shows the booking when it comes into view. */
    @Override
    public void onResume() {
        super.onResume();
        clinic.setText(pref(R.string.pref_appointment_clinic_name));
        date.setText(pref(R.string.pref_appointment_apptdate));
        session.setText(pref(R.string.pref_appointment_appttimeslot));
        transport.setText(pref(R.string.pref_appointment_transportneeded).equalsIgnoreCase("Y") ? R.string.yes : R.string.no);
    }

    private String pref(int key) {
        return preferences.getString(getString(key), "");
    }

    private void cancelAppt() {
        Context context = requireActivity();
        String memberid = pref(R.string.pref_login_memberId);
        RequestMWCancelApptJson request = new RequestMWCancelApptJson(context, memberid, pref(R.string.pref_login_medgroup),
                pref(R.string.pref_appointment_clinic), ownNric(context, memberid), pref(R.string.pref_appointment_apptdate),
                pref(R.string.pref_appointment_appttimeslot));
        new VolleyAppointmentCancel(context).GetApptCancelJson(pref(R.string.pref_login_Access_token),
                request.StringtoJsonObject(request.ObjecttoJson()), new VolleyAppointmentCancel.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Util.showAlertReturnDialog(context, getString(R.string.mw_book_appt), result,
                                selected -> requireActivity().finish(), getString(R.string.ok));
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {
                        Util.showAlertDialog(context, errorcode, errormessage);
                    }
                });
    }

    /** The member's own NRIC: their own profile on the device, or the one a worker's first login stored. */
    private String ownNric(Context context, String memberid) {
        String nric = new DBMedProfile(context).getOwnMedProfile(memberid).getNric();
        return nric.isEmpty() ? pref(R.string.pref_signup_nric) : nric;
    }
}

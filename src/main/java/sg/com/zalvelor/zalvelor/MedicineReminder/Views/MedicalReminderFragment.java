/*
 * Loads the medicines the clinics dispensed to the logged-in member, stores them in the local
 * medical item table and lists them by visit. fetch posts the member id with the access token. On
 * success, each item takes over any reminder state already stored for it, is written back, and has
 * its visit number recorded. show then reads the items of those visits from the database. Tapping
 * a row opens setReminderTime, which the Self-Created page also uses, and the list is rebuilt
 * through show afterwards.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import sg.com.zalvelor.zalvelor.MedicineReminder.Api.VolleyMedicalDispense;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Models.RequestMedicalDispense;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The "From Clinic" page: the medicines the clinics dispensed to the member, fetched from the
 * server, kept in medical_item (a reminder time set on the device stays) and listed from there.
 * Tapping a medicine sets its reminder time.
 */
public class MedicalReminderFragment extends Fragment {
    /**
     * Application context used for the preferences and the database helpers.
     */
    private Context context;
    private ListView lvMedicine;
    private TextView txtNoMedicine;
    /** The visits of the server's answer: their medicines are listed. */
    private final ArrayList<String> visits = new ArrayList<>();

    public static MedicalReminderFragment newInstance(int page, String title) {
        return new MedicalReminderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_reminder, container, false);
        context = getActivity().getApplicationContext();
        lvMedicine = view.findViewById(R.id.lvMedicine);
        txtNoMedicine = view.findViewById(R.id.txtNoMedicine);
        // Rows hold MedicalItem objects, so the clicked item comes from the adapter; once a time
        // is set, the list is rebuilt through show.
        lvMedicine.setOnItemClickListener((parent, v, position, id) ->
                setReminderTime(getActivity(), (MedicalItem) parent.getItemAtPosition(position), this::show));
        fetch();
        return view;
    }

    private void fetch() {
        SharedPreferences preferences = context.getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        RequestMedicalDispense request = new RequestMedicalDispense();
        // The body carries only the member id; a missing preference sends an empty id.
        JSONObject body = request.StringtoJsonObject(request.IDObjecttoJson(
                preferences.getString(getString(R.string.pref_login_memberId), "")));
        new VolleyMedicalDispense(getActivity()).GetMedicalDispense(
                preferences.getString(getString(R.string.pref_login_Access_token), ""), body,
                new VolleyMedicalDispense.VolleyCallback() {
                    @Override
                    public void onSuccess(ArrayList<MedicalItem> items) {
                        DBMedicalItem dbMedicalItem = new DBMedicalItem(context);
                        // Visits are rebuilt from this reply alone, in the order they first
                        // appear, each listed once.
                        visits.clear();
                        for (MedicalItem item : items) {
                            // Looks up the stored row with the same id and item number. Copying
                            // its reminder flag, time and next date keeps a reminder already set
                            // from being reset by the refreshed data, since the reply carries none
                            // of these fields.
                            ArrayList<MedicalItem> kept = dbMedicalItem.select(item.getId(), item.getItemno());
                            if (!kept.isEmpty()) {
                                item.setIs_reminder(kept.get(0).getIs_reminder());
                                item.setSlotinterval(kept.get(0).getSlotinterval());
                                item.setNextdate(kept.get(0).getNextdate());
                            }
                            // Writes the merged item whether or not a row existed before.
                            dbMedicalItem.updatemedicalItem(item);
                            if (!visits.contains(item.getVisitno())) {
                                visits.add(item.getVisitno());
                            }
                        }
                        // The reply can arrive after the fragment has left its activity, and
                        // getString and getActivity need it attached, so the list and the alert
                        // are skipped then.
                        if (isAdded()) {
                            show();
                        }
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {
                        if (isAdded()) {
                            Util.showAlertDialog(getActivity(), getString(R.string.from_clinic), errormessage);
                        }
                    }
                });
    }

    private void show() {
        DBMedicalItem dbMedicalItem = new DBMedicalItem(context);
        ArrayList<MedicalItem> items = new ArrayList<>();
        // Items come from the database, not from the reply, so each row carries its stored
        // reminder state.
        for (String visit : visits) {
            items.addAll(dbMedicalItem.getmedicalItems(visit));
        }
        lvMedicine.setAdapter(new MedicalItemAdapter(getActivity(), items));
        txtNoMedicine.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the item's reminder time: the item becomes a reminder due at the next moment of that
     * time, and the reminders are armed again; then onSet runs.
     */
    static void setReminderTime(Context activity, MedicalItem item, Runnable onSet) {
        // The picker starts at the current reminder time when there is one, otherwise at the
        // current time.
        Calendar shown = Calendar.getInstance();
        if (item.getIs_reminder() == 1) {
            shown.setTimeInMillis(item.getNextdate());
        }
        new TimePickerDialog(activity, (view, hourOfDay, minute) -> {
            Calendar now = Calendar.getInstance();
            Calendar next = (Calendar) now.clone();
            next.set(Calendar.HOUR_OF_DAY, hourOfDay);
            next.set(Calendar.MINUTE, minute);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            // A picked time not after now moves to tomorrow. At 14:10:30, picking 14:10 gives
            // 14:10:00, which is not after now, so the reminder falls on the next day at 14:10;
            // picking 15:00 stays today.
            if (!next.after(now)) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            item.setIs_reminder(1);
            // Locale.US keeps the digits ASCII, so the stored time reads the same in every locale.
            item.setSlotinterval(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            item.setNextdate(next.getTimeInMillis());
            // The row is saved before SetMedicineReminder re-arms the reminders, and onSet then
            // refreshes the caller's list.
            new DBMedicalItem(activity).updateMedicalItemReminder(item);
            Util.SetMedicineReminder(activity);
            onSet.run();
        }, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show();
    }
}

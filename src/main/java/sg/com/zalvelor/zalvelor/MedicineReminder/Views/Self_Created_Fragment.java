/*
 * Lists the member's own reminders: it reads every entry of the own-reminder table and collects
 * the medical items whose visit number matches each entry's id. Tapping a row reuses
 * MedicalReminderFragment.setReminderTime with show as the refresh. A long press asks for
 * confirmation, then deletes both the reminder entry and its medical item, re-arms the reminders
 * and relists.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBOwnMedReminder;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.SelfReminderTime;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The "Self-Created" page: the reminders the member made (self_medical_remider), each shown with
 * its medical_item (frequency and reminder time). Tapping one sets its reminder time; a long press
 * deletes it.
 */
public class Self_Created_Fragment extends Fragment {
    private Context context;
    private ListView lvSelfReminder;
    private TextView txtNoReminder;

    public static Self_Created_Fragment newInstance(int page, String title) {
        return new Self_Created_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_created, container, false);
        context = getActivity().getApplicationContext();
        lvSelfReminder = view.findViewById(R.id.lvSelfReminder);
        txtNoReminder = view.findViewById(R.id.txtNoReminder);
        lvSelfReminder.setOnItemClickListener((parent, v, position, id) -> MedicalReminderFragment.setReminderTime(
                getActivity(), (MedicalItem) parent.getItemAtPosition(position), this::show));
        lvSelfReminder.setOnItemLongClickListener((parent, v, position, id) -> {
            MedicalItem item = (MedicalItem) parent.getItemAtPosition(position);
            Util.showConfirmDelete(getActivity(), item.getMedicalName(), getString(R.string.delete_reminder), ret -> {
                // The dialog returns the text of the pressed button, so only the OK label counts
                // as confirmation.
                if (ret.equals(getString(R.string.ok))) {
                    // Both rows are removed, the reminder entry by id and the item by id and visit
                    // number, before the reminders are re-armed and the list is rebuilt.
                    new DBOwnMedReminder(context).deletOwnMedicalReminder(item.getId());
                    new DBMedicalItem(context).deletemeditembyid(item.getId(), item.getVisitno());
                    Util.SetMedicineReminder(context);
                    show();
                }
            });
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            return true;
        });
        // The list is filled from the database straight away; this page makes no server request.
        show();
        return view;
    }

    /**
     * Rebuilds the adapter from the database on each call, so edits and deletions show at once.
     */
    private void show() {
        DBMedicalItem dbMedicalItem = new DBMedicalItem(context);
        ArrayList<MedicalItem> items = new ArrayList<>();
        for (SelfReminderTime reminder : new DBOwnMedReminder(context).selectALL()) {
            // the reminder's id is its medical item's visit number
            items.addAll(dbMedicalItem.getmedicalItems(reminder.getId()));
        }
        lvSelfReminder.setAdapter(new MedicalItemAdapter(getActivity(), items));
        txtNoReminder.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

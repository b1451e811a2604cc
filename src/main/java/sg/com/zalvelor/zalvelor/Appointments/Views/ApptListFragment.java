package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Appointments.Controllers.DBBookInfo;
import sg.com.zalvelor.zalvelor.Appointments.Entities.BookInfo;
import sg.com.zalvelor.zalvelor.Clinic.Views.SearchClinicFragment3;
import sg.com.zalvelor.zalvelor.R;

/**
 * The home shell's appointment tab: the member's appointments made on this device, newest first,
 * and the ways to make one (a clinic found by the clinic search, or the member's medical centre).
 */
public class ApptListFragment extends Fragment {
    private ListView lvAppointments;
    private TextView txtEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appt_list, container, false);
        lvAppointments = view.findViewById(R.id.lv_appt_list);
        txtEmpty = view.findViewById(R.id.txt_appt_empty);
        view.findViewById(R.id.btn_appt_book).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SearchClinicFragment3.class)));
        view.findViewById(R.id.btn_appt_medcenter).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MWBookAppt.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> rows = new ArrayList<>();
        for (BookInfo book : new DBBookInfo(getActivity()).getRequestLog()) {
            rows.add(book.getClinic() + "\n" + book.getApptDate() + "  " + book.getDetail());
        }
        lvAppointments.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

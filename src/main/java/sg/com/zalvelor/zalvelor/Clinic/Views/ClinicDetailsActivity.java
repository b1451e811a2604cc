/*
 * Shows one clinic and lets the member act on it. onCreate loads the clinic's row from the local
 * database by the "CID" extra, then fills the views and wires each control. The address opens the
 * map, the checkbox writes the bookmark back, and the queue button is shown only for clinics with
 * queueing enabled. The queue and booking buttons start their screens with the clinic's id and
 * name as extras. The loaded ClinicInfo is kept in a field so that every listener works on the
 * same row.
 */
package sg.com.zalvelor.zalvelor.Clinic.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Appointments.Views.ApptBookingCalendarActivity;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Queue.Views.ProfileDownloadStatusActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * One clinic of the device's list (extra "CID"): its name and address, the map on a tap of the
 * address, the favourite toggle, the queue when the clinic takes queue requests, and the appointment booking. Opened from the favourites tab (extra "Caller" "favourite"),
 * it refreshes that tab's list after a change.
 */
public class ClinicDetailsActivity extends BaseActivity {
    DBClinicInfo dbClinicInfo;
    ClinicInfo info;
    String caller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_details);
        dbClinicInfo = new DBClinicInfo(this);
        // A missing "CID" extra reads as 0.
        info = dbClinicInfo.getClinicInfo(getIntent().getIntExtra("CID", 0));
        // Stays null when the screen was not opened with a "Caller" extra; the equals call below
        // is made on the literal, so a null caller simply means no refresh.
        caller = getIntent().getStringExtra("Caller");

        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.clinic_details);
        ((TextView) findViewById(R.id.txt_clinic_name)).setText(info.get_name());
        TextView address = findViewById(R.id.txt_clinic_address);
        address.setText(info.getClinic_addressAsString());
        // The map is opened from the stored latitude and longitude, with the name and postal code
        // passed along.
        address.setOnClickListener(v -> Util.MapAppInfoByLatLng(this, info.get_name(),
                info.getClinic_address().getPostal(), info.getClinic_location().get_lat(), info.getClinic_location().get_lng()));

        CheckBox favourite = findViewById(R.id.chk_favourite);
        // The state is set before the listener is attached, so showing the stored value does not
        // write it back or refresh the favourites list.
        favourite.setChecked(info.get_isBookmarked());
        favourite.setOnCheckedChangeListener((button, isChecked) -> {
            // Each tap writes the new state at once; there is no save step when the screen closes.
            dbClinicInfo.updateBookmark(info.get_id(), isChecked);
            if ("favourite".equals(caller)) {
                // Called on the class, not on an instance, so the favourites tab can rebuild its
                // list while this screen is still on top.
                FavouriteClinicFragment.LoadfavouriteClinic();
            }
        });
        View queue = findViewById(R.id.btn_queue);
        // GONE rather than INVISIBLE, so a clinic without queueing leaves no empty gap where the
        // button would be.
        queue.setVisibility(info.is_isQueueEnabled() ? View.VISIBLE : View.GONE);
        // isTelemed is passed on as stored only when it equals "Y" in any letter case, so "y"
        // stays "y"; any other value, including null, becomes an empty string.
        queue.setOnClickListener(v -> startActivity(new Intent(this, ProfileDownloadStatusActivity.class)
                .putExtra("caseNumber", 0).putExtra("clinicid", info.get_id()).putExtra("hecode", info.getHecode())
                .putExtra("clinicname", info.get_name()).putExtra("from", "queuelist")
                .putExtra("isTelemed", "Y".equalsIgnoreCase(info.getIsTelemed()) ? info.getIsTelemed() : "")));
        // appt_mode "B" is the mode this screen books in; ApptBookingCalendarActivity reads it
        // along with the clinic id and name.
        findViewById(R.id.btn_book_appt).setOnClickListener(v -> startActivity(new Intent(this, ApptBookingCalendarActivity.class)
                .putExtra("CID", info.get_id()).putExtra("CName", info.get_name()).putExtra("appt_mode", "B")));
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());
    }
}

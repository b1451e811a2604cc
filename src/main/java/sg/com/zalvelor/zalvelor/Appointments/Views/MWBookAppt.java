package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyGetMedCenterInfo;
import sg.com.zalvelor.zalvelor.Appointments.Models.MWMedCenterList;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestGetMedCenterJson;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * A migrant worker's appointment at one of the medical centres of their group and sector, in
 * three pages: centre, date, session and transport; symptoms and booking; the booked
 * appointment, which can be cancelled there. The pages move the pager with their own buttons.
 */
public class MWBookAppt extends BaseActivity {
    public static ViewPager vpager_mw_book_appt;
    /** The member's (at most two) medical centres; "" when there is none. */
    public static String cliniccode1 = "", cliniccode2 = "", clinicname1 = "", clinicname2 = "",
            clinictransport1 = "", clinictransport2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mw_book_appt);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.mw_book_appt);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> onBackPressed());
        vpager_mw_book_appt = findViewById(R.id.vpager_mw_book_appt);
        cliniccode1 = cliniccode2 = clinicname1 = clinicname2 = clinictransport1 = clinictransport2 = "";
        loadMedCenters();
    }

    /** The first page shows the centres, so the pages come once they are known. */
    private void loadMedCenters() {
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        String token = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        RequestGetMedCenterJson request = new RequestGetMedCenterJson(this);
        new VolleyGetMedCenterInfo(this, request).GetMedCenterInfo(token, request.StringtoJsonObject(request.ObjecttoJson(request)),
                new VolleyGetMedCenterInfo.VolleyCallback() {
                    @Override
                    public void onSuccess(String status, ArrayList<MWMedCenterList> centers) {
                        // A screen turned while loading is gone; its successor loads for itself.
                        if (isDestroyed()) return;
                        if (centers.size() > 0) {
                            cliniccode1 = centers.get(0).getClinicCode();
                            clinicname1 = centers.get(0).getMedCenter();
                            clinictransport1 = centers.get(0).getTransport();
                        }
                        if (centers.size() > 1) {
                            cliniccode2 = centers.get(1).getClinicCode();
                            clinicname2 = centers.get(1).getMedCenter();
                            clinictransport2 = centers.get(1).getTransport();
                        }
                        vpager_mw_book_appt.setAdapter(new MWBookApptPagerAdapter(getSupportFragmentManager()));
                    }

                    @Override
                    public void onFail(String status, String message) {
                        Util.showAlertDialog(MWBookAppt.this, status, message);
                    }
                });
    }

    /** One page back; the first page, and the booked appointment, close the screen. */
    @Override
    public void onBackPressed() {
        if (vpager_mw_book_appt.getCurrentItem() == 1) {
            vpager_mw_book_appt.setCurrentItem(0);
        } else {
            finish();
        }
    }

    static class MWBookApptPagerAdapter extends FragmentPagerAdapter {
        MWBookApptPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return MWBookApptSecondFragment.newInstance();
                case 2:
                    return new MWBookApptConfirmFragment();
                default:
                    return MWBookApptFirstFragment.newInstance();
            }
        }
    }
}

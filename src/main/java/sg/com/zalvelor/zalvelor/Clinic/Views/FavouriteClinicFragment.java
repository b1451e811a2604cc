/*
 * A tab fragment that lists the clinics marked as favourite, sorted by name, and opens a detail
 * screen for a tapped clinic or the clinic search screen from a button. onCreateView creates the
 * database handler, stores the hosting activity in a static field and binds the views and
 * listeners. onResume then reloads the list. The list view, its data, the handler, the activity
 * and the empty-state label are static, so LoadfavouriteClinic can run without an instance, but
 * only after onCreateView has set them.
 */
package sg.com.zalvelor.zalvelor.Clinic.Views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Clinic.Adapter.PreferredClinicAdapter;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBTestClinic;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.PermissionUtils;

public class FavouriteClinicFragment extends Fragment
{
    public static ListView listViewPreferredClinic;
    /**
     * Shared backing list for the adapter. It is cleared and refilled on each load rather than
     * replaced.
     */
    public static List<ClinicInfo> clinicInfos = new ArrayList<>();
    public static DBClinicInfo databaseHandlerClinicInfo;
    Button button_findClinic;
    private static TextView favoriteNotFound;
    public static Activity activity;
    /**
     * One timestamp shared by both click listeners, so a tap on either one blocks the other for a
     * second.
     */
    private long mLastClickTime = 0;
    SharedPreferences pref_constant= null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Records which tab was showing under the key "tab" in the saved state.
        outState.putString("tab", "FavouriteClinicFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_favourite_clinic, container, false);
        databaseHandlerClinicInfo = new DBClinicInfo(getActivity());
        activity = getActivity();
        viewbyId(view);
        setEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the tab shows, so a clinic made favourite on another screen is listed.
        LoadfavouriteClinic();
    }

    public void viewbyId(View view)
    {
        button_findClinic = view.findViewById(R.id.button_findClinic);
        favoriteNotFound = view.findViewById(R.id.txt_favorite_not_found);
        listViewPreferredClinic =(ListView) view.findViewById(R.id.listViewPreferredClinic);
    }

    public void setEvent()
    {
        listViewPreferredClinic.setOnItemClickListener(listfavclinicOnItemClickListener);
        button_findClinic.setOnClickListener(findclinicOnClickListener);
    }

    AdapterView.OnItemClickListener listfavclinicOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps within 1000 ms of the last accepted one. For example, a tap at 5000
                // ms is accepted, one at 5600 ms is dropped (600 < 1000), and one at 6100 ms is
                // accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                int clinicId=0;
                TextView textViewClinicId=(TextView)view.findViewById(R.id.textViewClinicId);
                // The clinic id is read from the row's textViewClinicId text, not from position.
                // Text that is not an integer makes parseInt throw NumberFormatException.
                clinicId=Integer.parseInt(textViewClinicId.getText().toString());
                Intent intent = new Intent(getActivity(), ClinicDetailsActivity.class);

                // The detail screen receives the id under "CID" and the source label "favourite"
                // under "Caller".
                intent.putExtra("CID", clinicId);
                intent.putExtra("Caller", "favourite");
                startActivity(intent);
            }
        };

    View.OnClickListener findclinicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Without location permission the search screen is not opened. The check itself may
            // show a prompt or dialog, so the user must tap again after granting.
            if (!checkLocationPermission())
                return;
            startActivity(new Intent(getActivity(), SearchClinicFragment3.class));
        }
    };
    /**
     * Compares upper-cased names, so "apex" sorts before "Beacon" regardless of case.
     */
    private static Comparator<ClinicInfo> ClinicInfoComparator = new Comparator<ClinicInfo>() {

        public int compare(ClinicInfo clinic1, ClinicInfo clinic2) {
            String clinicinfoName1 = clinic1.get_name().toUpperCase();
            String clinicinfoName2 = clinic2.get_name().toUpperCase();
            return clinicinfoName1.compareTo(clinicinfoName2);
        }
    };

    /**
     * Rebuilds the list from the database's favourites. When Constant.settingAdmin is set, it also
     * appends every clinic from the test database. It then sorts the list, attaches a new adapter
     * and toggles the empty-state label.
     */
    public static void LoadfavouriteClinic() {
        clinicInfos.clear();
        clinicInfos.addAll(databaseHandlerClinicInfo.getFavoriteClinicInfos());
        // Testing data ONLY
        if(Constant.settingAdmin) {
            // Clinic Data from Database
            DBTestClinic databaseHandlerClinic = new DBTestClinic(activity);
            List<ClinicInfo> specificClinic = databaseHandlerClinic.getallclinicinfo();
            for (int k = 0; k < specificClinic.size(); k++) {
                // Each test clinic is flagged as bookmarked so it appears as a favourite in the
                // list.
                specificClinic.get(k).set_isBookmarked(true);// true favorite
                clinicInfos.add(specificClinic.get(k));
            }
        }
        // The sort runs after the merge, so test clinics are interleaved by name with real
        // favourites.
        Collections.sort(clinicInfos, ClinicInfoComparator);
        if (clinicInfos != null) {
            PreferredClinicAdapter adapter = new PreferredClinicAdapter(activity, clinicInfos);
            listViewPreferredClinic.setAdapter(adapter);
            // The "not found" label is hidden only when at least one clinic is listed.
            if (clinicInfos.size()>0) {
                favoriteNotFound.setVisibility(View.GONE);
            } else {
                favoriteNotFound.setVisibility(View.VISIBLE);
            }
        }
        else {
            favoriteNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true if either fine or coarse location is granted. If neither is, then on API 23 or
     * later it either shows the never-ask-again dialog for fine location or requests both
     * permissions with code 123. Below API 23 it asks nothing. Every no-grant path returns false.
     */
    private boolean checkLocationPermission() {
        int permissionCheckFinelocation = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarseLocation = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permissionCheckFinelocation != PackageManager.PERMISSION_GRANTED
                && permissionCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionUtils.neverAskAgainSelected(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtils.displayNeverAskAgainDialog(getActivity(), " LOCATION ");
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION ,
                                    Manifest.permission.ACCESS_FINE_LOCATION },
                            123);
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Empty, so granting permission here does not open the search screen by itself.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
    }
}

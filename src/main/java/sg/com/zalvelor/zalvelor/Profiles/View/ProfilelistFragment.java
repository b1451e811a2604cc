/*
 * Reads the logged-in member id from the app preferences, loads that member's profiles from the
 * local database and shows them in a ListView. The profiles are loaded only in onCreateView, so
 * the list doesn't change while the view lives. Each row shows the adapter's text with the NRIC on
 * a new line. Tapping a row opens UpdateNRICActivity with the old NRIC and the full mobile number,
 * and the add button opens CreateProfileActivity.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;

/**
 * The medical profiles the logged-in member keeps, as stored on the device at login, each with its
 * NRIC; a row leads to Update NRIC, and "add profile" creates another.
 */
public class ProfilelistFragment extends Fragment {
    /** Profile pictures saved so far while logging in; the login goes on once all are saved. */
    public static int accumlatedSavedFile = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Leaves a marker for this tab under the "tab" key, put before the superclass saves its
        // own state.
        outState.putString("tab", "ProfilelistFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_list, container, false);
        // With no member id stored, the database query runs with "".
        String memberId = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_memberId), "");
        ArrayList<MedicalProfile> profiles = new DBMedProfile(getActivity()).getMedProfilebyMemberid(memberId);
        ListView lvprofiles = view.findViewById(R.id.lvprofiles);
        lvprofiles.setAdapter(new MedProfileAdapter(getActivity(), profiles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.txtspinnerprofile)).append("\n" + profiles.get(position).getNric());
                return row;
            }
        });
        // mobileNo joins an int and a String: tel1_code 65 and tel1 "91234567" give "6591234567",
        // with no plus sign or space.
        lvprofiles.setOnItemClickListener((parent, row, position, id) -> startActivity(new Intent(getActivity(), UpdateNRICActivity.class)
                .putExtra("oldNRIC", profiles.get(position).getNric())
                .putExtra("mobileNo", profiles.get(position).getTel1_code() + profiles.get(position).getTel1())));
        TextView txtNoProfile = view.findViewById(R.id.txt_no_profile);
        // The empty message shows only when the member has no profiles.
        txtNoProfile.setVisibility(profiles.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_add_profile).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CreateProfileActivity.class).putExtra("from", "profile")));
        return view;
    }
}

/*
 * Hosts the two medicine reminder pages in a ViewPager with tabs, opening on the page passed to
 * newInstance, or on page 0 when there are no arguments. It points the home activity's toolbar
 * button at the reminder creation screen. It also re-arms the medicine reminders each time its
 * view is created.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The home shell's medicine reminder tab: the "From Clinic" and "Self-Created" pages
 * (MedicalPagerAdapter), opened on the page given. The toolbar's action button adds a reminder
 * (CreateReminderActivity). Opening it arms the reminders due next.
 */
public class MedicalReminderTabsFragment extends Fragment {

    /** page: 0 "From Clinic", 1 "Self-Created". */
    public static MedicalReminderTabsFragment newInstance(int page) {
        MedicalReminderTabsFragment fragment = new MedicalReminderTabsFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_reminder_tabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.medview_pager);
        TabLayout tabs = view.findViewById(R.id.medtabs);
        // Uses the child fragment manager because the pages live inside this fragment.
        viewPager.setAdapter(new MedicalPagerAdapter(getChildFragmentManager(), getActivity()));
        tabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getArguments() == null ? 0 : getArguments().getInt("page"));

        // The toolbar button is a static field of HomeActivity, so this fragment sets its
        // visibility, icon and click handler itself on every view creation, replacing whatever was
        // set before.
        HomeActivity.img_toolbar_btn_select.setVisibility(View.VISIBLE);
        HomeActivity.img_toolbar_btn_select.setImageResource(R.drawable.ic_add);
        HomeActivity.img_toolbar_btn_select.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CreateReminderActivity.class)));
        Util.SetMedicineReminder(getActivity());
        return view;
    }
}

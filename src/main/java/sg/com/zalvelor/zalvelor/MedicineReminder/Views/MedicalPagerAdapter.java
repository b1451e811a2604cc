/*
 * Supplies the fragments and tab titles for a two-page pager: page 0 builds a
 * MedicalReminderFragment and page 1 a Self_Created_Fragment, each given its index and a localized
 * "page # n" label. Tab titles are read from string resources once, in the constructor.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import sg.com.zalvelor.zalvelor.R;

public class MedicalPagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 2;
    Context _mcontext;
    /**
     * These English literals are overwritten in the constructor with the localized strings, before
     * any title can be read.
     */
    private String[] title = {"From Clinic", "Self-Created"};

    public MedicalPagerAdapter(FragmentManager fragmentManager,
                Context context) {
        super(fragmentManager);
        _mcontext = context;
        title[0] = context.getResources().getString(R.string.from_clinic);
        title[1] = _mcontext.getResources().getString(R.string.self_created);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MedicalReminderFragment.newInstance(0, _mcontext.getString(R.string.page) + " # 1");
            case 1:
                return Self_Created_Fragment.newInstance(1, _mcontext.getString(R.string.page) + " # 2");

            // Any position other than 0 or 1 falls back to a new first-page fragment instead of
            // throwing.
            default:
                return MedicalReminderFragment.newInstance(0, _mcontext.getString(R.string.page) + " # 1");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return title[0];
            case 1:
                return title[1];
            // Out-of-range positions get an empty title instead of causing an array index error.
            default:
                return "";
        }
    }
}

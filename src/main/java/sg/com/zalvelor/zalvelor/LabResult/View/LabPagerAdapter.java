/*
 * Supplies the lab results pager with two pages, the result list at position 0 and the chart at
 * position 1, each titled from a string resource.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import sg.com.zalvelor.zalvelor.R;

/**
 * The lab results' two pages: 0 the list (LabRListFragment), 1 the chart (LabChartFragment).
 */
public class LabPagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 2;
    /**
     * Titles are resolved once in the constructor, from the context passed in.
     */
    private String title[] = new String[NUM_ITEMS];

    public LabPagerAdapter(FragmentManager fragmentManager, Context mcontext) {
        super(fragmentManager);
        title[0] = mcontext.getString(R.string.LIST);
        title[1] = mcontext.getString(R.string.CHART);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the chart page.
        if (position == 0) {
            return LabRListFragment.newInstance(0, title[0]);
        }
        return LabChartFragment.newInstance(1, title[1]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 exist in the title array.
        return title[position];
    }
}

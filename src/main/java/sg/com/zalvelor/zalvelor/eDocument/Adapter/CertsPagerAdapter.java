/*
 * Supplies a two-tab pager in which position 0 shows an MCFragment and position 1 a CertsFragment.
 * Each fragment is created with its page index and a label made from the localized page string
 * plus " # 1" or " # 2". Tab titles are read from string resources once in the constructor,
 * replacing the literal defaults.
 */
package sg.com.zalvelor.zalvelor.eDocument.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Views.CertsFragment;
import sg.com.zalvelor.zalvelor.eDocument.Views.MCFragment;

public class CertsPagerAdapter extends FragmentPagerAdapter {
    /**
     * getItem and getPageTitle both assume exactly these two positions, so this count and the
     * title array must change together.
     */
    private static int NUM_ITEMS = 2;
    private String[] title = new String[] {"MC", "Cert"};
    Context _mcontext;
    public CertsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this._mcontext=context;
        title[0]=_mcontext.getString(R.string.mc);
        title[1]=_mcontext.getString(R.string.cert);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MCFragment.newInstance(0, _mcontext.getString(R.string.page) + " # 1");
            case 1:
                return CertsFragment.newInstance(1, _mcontext.getString(R.string.page) + " # 2");
            default:
                // Any other position falls back to the first page.
                return MCFragment.newInstance(0, _mcontext.getString(R.string.page) + " # 1");
        }
    }


    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // Only 0 or 1 are valid here, since the title array has two entries.
        return title[position];
    }
}

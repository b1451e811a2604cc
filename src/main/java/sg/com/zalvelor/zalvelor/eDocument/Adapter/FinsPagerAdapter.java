/*
 * Builds a two-tab pager where position 0 creates an InvoiceFragment and position 1 a FinFragment.
 * Each fragment gets its index and a localized page label. Both titles are resolved from resources
 * in the constructor, so the context must already be usable there.
 */
package sg.com.zalvelor.zalvelor.eDocument.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Views.FinFragment;
import sg.com.zalvelor.zalvelor.eDocument.Views.InvoiceFragment;

public class FinsPagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 2;
    /**
     * Starts as two nulls, and the constructor must fill both before getPageTitle is called.
     */
    private String[]title=new String[2];
    Context _mcontext;
    public FinsPagerAdapter(FragmentManager fragmentManager,Context _mcontext) {
        super(fragmentManager);
        this._mcontext =_mcontext;
        title[0]=_mcontext.getResources().getString(R.string.edoc_invoices_);
        title[1]=_mcontext.getResources().getString(R.string.fin);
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
                return InvoiceFragment.newInstance(0, _mcontext.getString(R.string.page) + " # 1");
            case 1:
                return FinFragment.newInstance(1, _mcontext.getString(R.string.page) + " # 2");
            default:
                // Positions other than 0 or 1 get another invoice page.
                return InvoiceFragment.newInstance(0, _mcontext.getString(R.string.page) + " # 1");
        }
    }


    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // The index must be 0 or 1, matching the two titles set in the constructor.
        return title[position];
    }
}

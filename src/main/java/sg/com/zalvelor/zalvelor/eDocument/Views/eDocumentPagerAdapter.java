/*
 * Supplies a fixed set of eight pages to a ViewPager of document tabs. Each page's fragment comes
 * from eDocumentContentFragment.newInstance, given the page index and the pager. The same index
 * picks a localised title from the array that the constructor fills. Index order 0 to 7 runs all,
 * invoices, lab, report, mc, cert, consent form and other, matching the tab numbers that
 * eDocumentContentAdapter branches on.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.com.zalvelor.zalvelor.R;

public class eDocumentPagerAdapter extends FragmentPagerAdapter {


    private static int NUM_ITEMS = 8;


    /**
     * The entries are placeholders that the constructor replaces with string resources. The array
     * length must stay equal to NUM_ITEMS so that every page has a title.
     */
    private String title[] = {"a","b","c","d","e","f","g","h"};


ViewPager viewPager;

    Context _mcontext;
    public eDocumentPagerAdapter(FragmentManager fragmentManager, Context mcontext,ViewPager viewPager) {
        super(fragmentManager);
        this._mcontext=mcontext;
        this.viewPager=viewPager;

        title[0]=mcontext.getString(R.string.all);
        title[1]=_mcontext.getString(R.string.edoc_invoices_);
        title[2]=_mcontext.getString(R.string.lab);
        title[3]=_mcontext.getString(R.string.report);
        title[4]=_mcontext.getString(R.string.mc);
        title[5]=_mcontext.getString(R.string.cert);
        title[6]=_mcontext.getString(R.string.consent_form);
        title[7]=_mcontext.getString(R.string.other);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet. The
        // pager reference is passed on to the new fragment.
        eDocumentContentFragment CloudItemCategoryGalleryFragment = eDocumentContentFragment.newInstance(position,viewPager);
        return CloudItemCategoryGalleryFragment;
    }

    // Returns the page title for the top indicator


    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";

        // Positions outside 0 to 7 match no case and get an empty title.
        switch (position) {
            case 0:
                title = this.title[0];
                break;
            case 1:
                title = this.title[1];
                break;
            case 2:
                title = this.title[2];
                break;
            case 3:
                title = this.title[3];
                break;

            case 4:
                title = this.title[4];
                break;
            case 5:
                title = this.title[5];
                break;
            case 6:
                title = this.title[6];
                break;
            case 7:
                title = this.title[7];
                break;


        }

        return title;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the ViewPager
        // removes and re-adds each current page instead of keeping it in place.
        return POSITION_NONE;
    }


}

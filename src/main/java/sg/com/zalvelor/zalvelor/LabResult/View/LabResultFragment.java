/*
 * Hosts two tabs, a list and a chart, in a ViewPager whose pages come from LabPagerAdapter, with a
 * TabLayout showing custom icon-and-text tab views. onCreateView links the tab layout to the
 * pager, sets the adapter, and replaces the fallback titles with string resources. It then calls
 * createTabIcons, which installs the custom views with the list tab highlighted. Whenever a page
 * is selected, setUpTabIcons repaints both tabs so that only the selected one shows the accent
 * colour and its active icon.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sg.com.zalvelor.zalvelor.R;

public class LabResultFragment extends Fragment   {


    private LabPagerAdapter labPagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    ImageView cusImageView;
    TextView cusTextView;
    LinearLayout custabLayout;

    private int[] tabicon = {
            R.drawable.active_list,
            R.drawable.inactive_list,
            R.drawable.activie_chart,
            R.drawable.inactive_chart
    };


    int position = 0;


    /**
     * Indexed by tab position, with 0 for the list tab and 1 for the chart tab. Both arrays need
     * an entry for each tab the loop in setUpTabIcons visits.
     */
    private int[] tabSelected = {
            R.drawable.active_list,
            R.drawable.activie_chart
    };

    private int[] tabsUnselected = {
            R.drawable.inactive_list,
            R.drawable.inactive_chart

    };

    /**
     * Fallback titles, overwritten from string resources in onCreateView before any tab view
     * exists. setUpTabIcons reads them on every page change.
     */
    private String[] title = {"LIST", "CHART"};


    public static LabResultFragment newInstance(int position, String param2) {
        LabResultFragment fragment = new LabResultFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "LabResultFragment");

        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lab_result, container, false);

        viewbyID(v);


        labPagerAdapter = new LabPagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        viewPager.setAdapter(labPagerAdapter);
        // Page 0 matches createTabIcons, which paints tab 0 as selected directly, without going
        // through the page listener.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(pagerOnPagechangeListener);
        title[0] = getResources().getString(R.string.LIST);
        title[1] = getResources().getString(R.string.CHART);
        // Runs after the adapter is set because the tab layout creates its tabs from the adapter's
        // pages. getTabAt(0) and getTabAt(1) need those tabs to exist.
        createTabIcons();
        return v;
    }


    ViewPager.OnPageChangeListener pagerOnPagechangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        @Override
        public void onPageSelected(int position) {
            setUpTabIcons(position);

        }
        @Override
        public void onPageScrollStateChanged(int state) { }
    };

    public void createTabIcons() {
        // Inflated without a parent; the view is attached only when it becomes the tab's custom
        // view.
        LinearLayout tabOne = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tab1Textview = (TextView) tabOne.findViewById(R.id.tabContent);
        ImageView img1Tab = (ImageView) tabOne.findViewById(R.id.imgTab);
        tab1Textview.setText(getResources().getString(R.string.LIST));
        tab1Textview.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        img1Tab.setImageResource(tabSelected[0]);
        tabLayout.getTabAt(0).setCustomView(tabOne);


        LinearLayout tabTwo = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tab2Textview = (TextView) tabTwo.findViewById(R.id.tabContent);
        ImageView img2Tab = (ImageView) tabTwo.findViewById(R.id.imgTab);
        tab2Textview.setText(getResources().getString(R.string.CHART));
        tab2Textview.setTextColor(getActivity().getResources().getColor(R.color.colorgray_dark));
        img2Tab.setImageResource(tabsUnselected[1]);
        tabLayout.getTabAt(1).setCustomView(tabTwo);


    }

    public void viewbyID(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.labview_pager);
        tabLayout = (TabLayout) v.findViewById(R.id.labtabs);
        // Links the tabs before the pager has an adapter. The tab layout fills in its tabs once
        // the adapter is set in onCreateView.
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * Reuses each tab's existing custom view, so createTabIcons must have run first. For example,
     * selecting page 1 paints tab 0 gray with its inactive icon and tab 1 in the accent colour
     * with its active icon.
     */
    public void setUpTabIcons(int position) {
        for (int i = 0; i < 2; i++) {


                    // The shared cus fields are overwritten on each pass and end up holding tab
                    // 1's views.
                    custabLayout = (LinearLayout)  tabLayout.getTabAt(i).getCustomView();
                     cusTextView = (TextView) custabLayout.findViewById(R.id.tabContent);
                    cusImageView = (ImageView) custabLayout.findViewById(R.id.imgTab);

 if (i == position) {
     cusTextView .setText(title[i]);
     cusTextView.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
     cusImageView.setImageResource(tabSelected[i]);
     tabLayout.getTabAt(i).setCustomView(custabLayout);

 } else {
     cusTextView .setText(title[i]);
     cusTextView .setTextColor(getActivity().getResources().getColor(R.color.colorgray_dark));
     cusImageView.setImageResource(tabsUnselected[i]);
     tabLayout.getTabAt(i).setCustomView(custabLayout);
 }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}

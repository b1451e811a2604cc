/*
 * Supplies the sign-up ViewPager with its four pages, building each one by position.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The four sign-up steps: who you are, where you live, your mobile and password, the SMS code.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the cases in getItem; each position from 0 to 3 maps to one page.
     */
    private static final int NUM_ITEMS = 4;

    public PagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the page on screen reaches the resumed state. That is why
        // FirstRegisterFragment's MyInfo import in onResume runs only while page one is shown.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, and any position not listed, gives page one.
        switch (position) {
            case 1:
                return SecondRegisterFragment.newInstance(1, "");
            case 2:
                return new ThirdRegisterFragment();
            case 3:
                return FourRegisterFragment.newInstance(3, "");
            default:
                return new FirstRegisterFragment();
        }
    }
}

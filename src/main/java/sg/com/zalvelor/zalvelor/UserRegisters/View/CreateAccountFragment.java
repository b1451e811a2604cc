/*
 * Embeds the same four-page sign-up wizard inside a fragment, using the child fragment manager for
 * its pages and fragment arguments in place of intent extras. onCreateView inflates the layout,
 * sets up the pager and adapter, finds the four step buttons and attaches a page-change listener
 * with the same scroll and selection rules as the activity. The pager lives in a static field of
 * this class, separate from the activity's, and is cleared in onDestroyView. Back presses
 * delivered through onFragmentBackPressed move the pager back one page or finish the host activity
 * from the first page.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import sg.com.zalvelor.zalvelor.Profiles.View.DisableScrollViewPager;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.onFragmentBackPressed;

public class CreateAccountFragment extends Fragment implements onFragmentBackPressed {
    SharedPreferences preferences = null;

    public Button button_step1,button_step2,button_step3,button_step4;
    /**
     * Static and shared by every instance of this fragment; onDestroyView clears it only if it
     * still carries this instance's adapter.
     */
    public static DisableScrollViewPager vpager_reg;
    public PagerAdapter pagerAdapter;
    /**
     * Replaced by the "from" argument in onCreateView; getString returns null when the key is
     * absent, hence the null checks before use.
     */
    String from = "";
    private static HorizontalScrollView sv_disableScroll;
    /**
     * Both parameters are ignored and no arguments are set, so a fragment made this way keeps from
     * at its empty default and opens on page 0.
     */
    public static CreateAccountFragment newInstance(String param1, String param2) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Compares adapters rather than views: a newer instance that has stored its own pager
        // brings a different adapter, so its reference survives.
        if (vpager_reg != null && vpager_reg.getAdapter() == pagerAdapter) {
            vpager_reg = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records this fragment's name under the "tab" key of the saved state.
        outState.putString("tab", "CreateAccountFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        vpager_reg = (DisableScrollViewPager)view.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // host activity.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        vpager_reg.setAdapter(pagerAdapter);
        vpager_reg.bringToFront();
        pagerAdapter.notifyDataSetChanged();
        // Page 0 is chosen before the listener is attached, so onPageSelected is not called for it
        // and the step buttons keep their layout backgrounds.
        vpager_reg.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
        // Buttons must be found before the listener goes on, since onPageSelected writes to them.
        viewbyid(view);
        vpager_reg.addOnPageChangeListener(pagerOnPagechangeListener);
        if(getArguments()!=null)
        {
            from = getArguments().getString("from");
            if(from!=null && from.equalsIgnoreCase("VerifyAccount"))
            {
                // The listener is attached by now, so this jump runs onPageSelected(3) and lights
                // button_step4.
                vpager_reg.setCurrentItem(3);
            }
        }
        return view;
    }

    public void viewbyid(View v){
      button_step1=v.findViewById(R.id.button_step1);
      button_step2=v.findViewById(R.id.button_step2);
      button_step3=v.findViewById(R.id.button_step3);
      button_step4=v.findViewById(R.id.button_step4);
    }




    ViewPager.OnPageChangeListener pagerOnPagechangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            switch (position) {
                case 0:
                    if (positionOffset > 0 && FirstRegisterFragment.validField()) {
                        vpager_reg.setCurrentItem(0);
                    }
                    break;

                case 1:
                    if (!FirstRegisterFragment.validField()) {
                        FirstRegisterFragment.saveSignupPreference();

                    }
                    if (positionOffset > 0 && SecondRegisterFragment.validfield()) {
                        vpager_reg.setCurrentItem(1);
                    }
                    break;
                // Last case, so no break is needed; page 2 has no rule.
                case 3:
                    hideKeyboard();
                    if (from != null && from.equalsIgnoreCase("VerifyAccount")) {
                        vpager_reg.setCurrentItem(3);
                    }
            }
        }

        // Needs getActivity() to be non-null and ThirdRegisterFragment.editText_password to exist.
        private void hideKeyboard() {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(ThirdRegisterFragment.editText_password.getWindowToken(), 0);
        }

        @Override
        public void onPageSelected(int position) {
            // Page n highlights button_step(n+1); for example page 1 enables button_step2 and
            // disables the other three, and an index outside 0 to 3 takes the page-0 look.
            switch (position){
                case 0:
                    button_step1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_enable));
                    button_step2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step3.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step4.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    break;
                case 1:
                    button_step1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_enable));
                    button_step3.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step4.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    break;
                case 2:
                    button_step1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step3.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_enable));
                    button_step4.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    break;
                case 3:
                    button_step1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step3.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step4.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_enable));
                    break;
                default:
                    button_step1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_enable));
                    button_step2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step3.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    button_step4.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonround_disable));
                    break;
            }
            // Asks for the page just selected, so the pager stays on position.
            vpager_reg.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unlike the activity's back handling, this does not refresh the adapter, and page 3 has no
     * case, so a back press there leaves the pager where it is; page 0 finishes the host activity
     * instead of opening the login screen.
     */
    @Override
    public void onFragmentBackPressed() {
        switch (vpager_reg.getCurrentItem()) {

            case 1:
                vpager_reg.setCurrentItem(0);
                break;
            case 2:
                vpager_reg.setCurrentItem(1);
                break;
            case 0:
                getActivity().finish();
                break;
        }
    }

}

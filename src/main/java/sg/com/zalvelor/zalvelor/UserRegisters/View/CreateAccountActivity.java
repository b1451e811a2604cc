/*
 * Hosts a four-page sign-up wizard in a DisableScrollViewPager and keeps a row of four step
 * buttons in step with the visible page. onCreate builds the pager and adapter, finds the views,
 * wires the toolbar back button and then attaches a page-change listener. That listener recolors
 * the step buttons and, while a page is being dragged, consults static checks on the first and
 * second register fragments to decide whether to pull the pager back. The pager sits in a static
 * field that onDestroy clears. Back navigation, from the toolbar or the system key, moves one page
 * back, or leaves for the login screen from the first page.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.LoginActivity;
import sg.com.zalvelor.zalvelor.Profiles.View.DisableScrollViewPager;
import sg.com.zalvelor.zalvelor.R;

public class CreateAccountActivity extends BaseActivity {
    SharedPreferences preferences = null;
    Context mcontext;
    public Button button_step1,button_step2,button_step3,button_step4;
    /**
     * Static, so it outlives a single activity instance; onDestroy nulls it only while it still
     * refers to this instance's pager.
     */
    public static DisableScrollViewPager vpager_reg;
    public PagerAdapter pagerAdapter;
    ImageButton toolbar_imgback_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        mcontext = this;
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        vpager_reg = (DisableScrollViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        vpager_reg.setAdapter(pagerAdapter);
        // View lookup must come before the listener is attached, because onPageSelected
        // dereferences the step buttons and the jump below fires it.
        findviewbyid();
        setEvent();
        vpager_reg.addOnPageChangeListener(pagerOnPagechangeListener);
        if(getIntent()!=null)
        {
            // getStringExtra returns null when the extra is absent, replacing the field's empty
            // default, which is why each later check tests for null first.
            from = getIntent().getStringExtra("from");
            if(from!=null && from.equalsIgnoreCase("VerifyAccount"))
            {
                // Index 3 is the fourth and last page; the listener is already attached, so
                // onPageSelected runs and lights button_step4.
                vpager_reg.setCurrentItem(3);
            }
        }
    }

    private void findviewbyid(){
        toolbar_imgback_button=findViewById(R.id.toolbar_imgbackbutton);
        button_step1=findViewById(R.id.button_step1);
        button_step2=findViewById(R.id.button_step2);
        button_step3=findViewById(R.id.button_step3);
        button_step4=findViewById(R.id.button_step4);
    }

    /**
     * Only the toolbar back button gets a handler here; in this class the step buttons only
     * receive background changes from onPageSelected.
     */
    private void setEvent(){
        toolbar_imgback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnback();
            }
        });
    }
    /**
     * Origin tag read from the launching intent; the value "VerifyAccount", in any letter case,
     * opens the wizard on the last page and pins it there while scrolling.
     */
    String from = "";
    ViewPager.OnPageChangeListener pagerOnPagechangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame; positionOffset is the fraction of the way from page
            // position toward position + 1, so a value above zero means a forward drag is under
            // way.
            switch (position) {
                case 0:
                    // Example: dragging off page 0 with offset 0.25 while
                    // FirstRegisterFragment.validField() returns true calls setCurrentItem(0) and
                    // snaps back, so page 1 is not reached; when it returns false the drag goes
                    // on.
                    if (positionOffset > 0 && FirstRegisterFragment.validField()) {
                        vpager_reg.setCurrentItem(0);
                    }
                    break;

                case 1:
                    // At page 1 the first page's entries are saved through saveSignupPreference
                    // whenever validField() returns false; this can repeat on each scroll frame.
                    if (!FirstRegisterFragment.validField()) {
                        FirstRegisterFragment.saveSignupPreference();

                    }
                    // Same pull-back rule as page 0, now using SecondRegisterFragment.validfield()
                    // to hold the user on page 1.
                    if (positionOffset > 0 && SecondRegisterFragment.validfield()) {
                            vpager_reg.setCurrentItem(1);
                    }
                    break;
                // Page 2 has no scroll rule; on page 3 the keyboard is hidden, and a VerifyAccount
                // entry keeps the pager on the last page.
                case 3:
                    hideKeyboard();
                    if (from != null && from.equalsIgnoreCase("VerifyAccount")) {
                        vpager_reg.setCurrentItem(3);
                    }
            }
        }

        // Uses the password field's window token, so ThirdRegisterFragment.editText_password must
        // already exist; it is called with no flags.
        private void hideKeyboard() {
            InputMethodManager inputMethodManager = (InputMethodManager) mcontext.getSystemService(mcontext.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(ThirdRegisterFragment.editText_password.getWindowToken(), 0);
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one step button gets the enabled drawable: page n lights button_step(n+1),
            // so page 2 lights button_step3, and any other index falls back to the page-0 look.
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
            // Requests the page that was just selected, which leaves the pager on position.
            vpager_reg.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The identity check confirms the static field still points at this activity's own pager
        // before clearing it, so a pager stored there by another instance is left in place.
        if (vpager_reg != null && vpager_reg == findViewById(R.id.view_pager)) {
            vpager_reg = null;
        }
        super.onDestroy();
    }



    /**
     * Applies the same page mapping as returnback.
     */
    @Override
    public void onBackPressed() {
        switch (vpager_reg.getCurrentItem()) {
            case 0:
               Intent intent = new Intent(mcontext, LoginActivity.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                finish();
                break;
            case 1:
                pagerAdapter.notifyDataSetChanged();
                vpager_reg.setCurrentItem(0);
                break;
            case 2:
                pagerAdapter.notifyDataSetChanged();
                vpager_reg.setCurrentItem(1);
                break;
                case 3:
                    pagerAdapter.notifyDataSetChanged();
                vpager_reg.setCurrentItem(2);
                break;
        }

    }

    /**
     * Toolbar back handler: on page 0 it opens LoginActivity with "from" set to "home" and
     * finishes this activity; on pages 1 to 3 it refreshes the adapter and moves one page back,
     * for example from 3 to 2; any other index does nothing.
     */
    public void returnback() {
        switch (vpager_reg.getCurrentItem()) {
            case 0:
                Intent intent = new Intent(mcontext, LoginActivity.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                finish();
                break;
            case 1:
                pagerAdapter.notifyDataSetChanged();
                vpager_reg.setCurrentItem(0);
                break;
            case 2:
                pagerAdapter.notifyDataSetChanged();
                vpager_reg.setCurrentItem(1);
                break;
            case 3:
                pagerAdapter.notifyDataSetChanged();
                vpager_reg.setCurrentItem(2);
                break;
        }

    }


}

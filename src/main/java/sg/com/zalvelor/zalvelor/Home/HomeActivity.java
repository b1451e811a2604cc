/*
 * Acts as the app's shell: one content area shows either the home page or a single tab fragment.
 * route picks between them from a string key, which comes from the "from" extra, a home tile or
 * the bottom navigation. showTab and showHome switch between the two states, and each resets the
 * shared toolbar, whose views are static fields so the tabs can reach them. On resume the home
 * page is rebuilt from the saved login state, and clinics are downloaded for a logged-in member.
 * Some keys start another activity instead of a tab.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Clinic.Api.VolleyClinicInfo;
import sg.com.zalvelor.zalvelor.Appointments.Views.ApptListFragment;
import sg.com.zalvelor.zalvelor.Chat.View.ChatMessageFragment;
import sg.com.zalvelor.zalvelor.Clinic.Views.FavouriteClinicFragment;
import sg.com.zalvelor.zalvelor.DynamicMenu.Adapter.MenuGridAdapter;
import sg.com.zalvelor.zalvelor.DynamicMenu.Entities.Menu;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.EmartHomeActivity;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Forum.View.fragment.ForumListFragment;
import sg.com.zalvelor.zalvelor.General.View.ImageSliderActivity;
import sg.com.zalvelor.zalvelor.GlobalVariable.BadgeCount;
import sg.com.zalvelor.zalvelor.Health.View.HealthActivity2;
import sg.com.zalvelor.zalvelor.LabResult.View.LabResultFragment;
import sg.com.zalvelor.zalvelor.MedicineReminder.Views.MedicalReminderTabsFragment;
import sg.com.zalvelor.zalvelor.Payments.View.PaymentInvoiceActivity;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.View.ProfilelistFragment;
import sg.com.zalvelor.zalvelor.Queue.Views.QueueListFragment;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;
import sg.com.zalvelor.zalvelor.Settings.View.AccountSettingActivity;
import sg.com.zalvelor.zalvelor.UploadPhoto.View.UploadPhotoFragment;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Views.eDocumentFragment;

/**
 * The main screen. Its home page greets the member, or offers the login; the toolbar's menu
 * button opens the main menu. The extra "from" names the tab to show in the content area; the
 * tabs' fragments use the toolbar's title, back and action button.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Reassigned in every onCreate, so these point at the views of the most recently created
     * HomeActivity.
     */
    public static ImageView img_toolbar_btn_select;
    public static ImageView img_toolbar_back_btn;
    public static TextView toolbar_title;

    /**
     * homePage and rlfcontent are kept in opposite visibility; onResume and onBackPressed read
     * homePage's visibility to tell which state is showing.
     */
    private View homePage;
    private View rlfcontent;
    private TextView txtWelcome;
    private Button btnLogin;
    private GridView menuTiles;
    /** The home page's tiles (MenuGridAdapter), by position: the tab each opens. */
    private static final String[] TILE_ROUTES = {"queuelist", "myClinic", "appointment", "enquiry", "labresult",
            "vitalsign", "medreminder", "health", "emart", "uploadphoto", "forum"};
    /**
     * Request code that ties the sign-in started in route to its result in onActivityResult.
     */
    private static final int GOOGLE_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Constant.isStarted = true;

        img_toolbar_btn_select = findViewById(R.id.img_toolbar_btn_select);
        img_toolbar_back_btn = findViewById(R.id.img_toolbar_back_btn);
        toolbar_title = findViewById(R.id.toolbar_title);
        homePage = findViewById(R.id.home_page);
        rlfcontent = findViewById(R.id.rlfcontent);
        txtWelcome = findViewById(R.id.txt_home_welcome);
        btnLogin = findViewById(R.id.btn_home_login);
        menuTiles = findViewById(R.id.home_menu_tiles);
        // The tapped position indexes TILE_ROUTES, so position 0, the queue tile, routes
        // "queuelist". This holds only while the tiles showHome builds stay in the same order as
        // that array.
        menuTiles.setOnItemClickListener((parent, view, position, id) -> route(TILE_ROUTES[position]));

        // The toolbar's back button always returns to the home page and drops the current tab.
        img_toolbar_back_btn.setOnClickListener(v -> showHome());
        btnLogin.setOnClickListener(v -> {
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("from", "home");
            startActivity(login);
        });
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // Every branch returns true, so the tapped item is marked selected even when it opens
        // another activity (user guide, settings) instead of a tab.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.home:
                    showHome();
                    break;
                case R.id.edoc:
                    route("edocuments");
                    break;
                case R.id.user_guide:
                    // Collects the eight guide topics' titles; the one the user picks goes to
                    // ImageSliderActivity as its "title" extra.
                    ArrayList<String> titles = new ArrayList<>();
                    for (int title : new int[]{R.string.add_clinic, R.string.create_sub_profile, R.string.queue_req, R.string.appt_req,
                            R.string.create_remind1, R.string.create_remind2, R.string.create_vital_sign, R.string.create_payment_card}) {
                        titles.add(getString(title));
                    }
                    Util.showStringDialogBox(this, getString(R.string.nav_user_guide), titles,
                            title -> startActivity(new Intent(this, ImageSliderActivity.class).putExtra("title", title)));
                    break;
                case R.id.setting:
                    startActivity(new Intent(this, AccountSettingActivity.class));
                    break;
            }
            return true;
        });
        // A missing "from" extra gives null, which falls through to route's last branch and shows
        // home.
        route(getIntent().getStringExtra("from"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent, so later reads of "from" see the
        // latest request and not the one that created the activity.
        setIntent(intent);
        route(intent.getStringExtra("from"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the home page when it is showing, e.g. on return from LoginActivity, so the
        // greeting, login button and tiles match the current login state; an open tab is left
        // alone.
        if (homePage.getVisibility() == View.VISIBLE) {
            showHome();
        }
        // Runs on every resume; the checks inside limit it to logged-in members whose permanent
        // clinic download flag is not set.
        downloadClinics();
    }

    /**
     * Shows the tab that "from" names (a profile just created returns to the profile tab), or opens
     * the payment screen or the enquiries over home; a tab whose screens are not in the app shows
     * home.
     */
    private void route(String from) {
        // Each key is the receiver of equals, so a null "from" matches no branch.
        if ("profile".equals(from) || "createprofile".equals(from)) {
            showTab(new ProfilelistFragment(), R.string.menu_biodata);
        } else if ("queuelist".equals(from)) {
            showTab(new QueueListFragment(), R.string.menu_queue);
        } else if ("uploadphoto".equals(from)) {
            showTab(new UploadPhotoFragment(), R.string.menu_uploadphoto);
        } else if ("myClinic".equals(from)) {
            showTab(new FavouriteClinicFragment(), R.string.menu_myclinic);
        } else if ("appointment".equals(from)) {
            showTab(new ApptListFragment(), R.string.menu_appointment);
        } else if ("labresult".equals(from)) {
            showTab(new LabResultFragment(), R.string.menu_labresult);
        } else if ("message".equals(from)) {
            showTab(new ChatMessageFragment(), R.string.message);
        } else if ("edocuments".equals(from)) {
            showTab(new eDocumentFragment(), R.string.menu_edoc);
        } else if ("medreminder".equals(from) || "CreateSelfReminder".equals(from)) {
            // newInstance gets 1 for "CreateSelfReminder" and 0 for "medreminder".
            showTab(MedicalReminderTabsFragment.newInstance("CreateSelfReminder".equals(from) ? 1 : 0), R.string.menu_medreminder);
        } else if ("makepayment".equals(from) || "gotopayment".equals(from)) {
            // Home is shown beneath the payment screen, so closing that screen lands on the home
            // page and not on an old tab.
            showHome();
            startActivity(new Intent(this, PaymentInvoiceActivity.class).putExtra("from", from));
        } else if ("enquiry".equals(from) || "vitalsign".equals(from)) {
            // These keys leave the current page as it is and only start RerouteActivity, passing
            // the key on.
            startActivity(new Intent(this, RerouteActivity.class).putExtra("from", from));
        } else if ("forum".equals(from)) {
            showTab(new ForumListFragment(), R.string.menu_forum);
        } else if ("emart".equals(from)) {
            startActivity(new Intent(this, EmartHomeActivity.class));
        } else if ("health".equals(from)) {
            // If an account is already signed in, the health screen opens at once with its email.
            // Otherwise the sign-in runs first, and onActivityResult opens the screen.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null) {
                startActivity(new Intent(this, HealthActivity2.class).putExtra("googleSignInEmail", account.getEmail()));
            } else {
                // The sign-in requests the email, because the email is what HealthActivity2 is
                // given.
                startActivityForResult(GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()).getSignInIntent(), GOOGLE_SIGN_IN);
            }
        } else {
            // Any other key, and null, shows the home page.
            showHome();
        }
    }

    /** Google's sign-in for the health screen: once signed in, the screen opens. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            // Only a successful sign-in opens the screen; after a cancelled or failed one the user
            // stays where they were.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(account -> startActivity(
                    new Intent(this, HealthActivity2.class).putExtra("googleSignInEmail", account.getEmail())));
        }
    }

    private void showTab(Fragment fragment, int title) {
        // Puts the shell in the tab state: home hidden, content area and back button shown, menu
        // button hidden.
        homePage.setVisibility(View.GONE);
        rlfcontent.setVisibility(View.VISIBLE);
        toolbar_title.setText(title);
        img_toolbar_back_btn.setVisibility(View.VISIBLE);
        img_toolbar_btn_select.setVisibility(View.GONE);
        // replace takes the old tab's place, so switching tabs does not stack fragments in the
        // content area.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlfcontent, fragment).commit();
    }

    private void showHome() {
        // The open tab is removed, not just hidden, so it is not kept alive behind the home page.
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.rlfcontent);
        if (tab != null) {
            getSupportFragmentManager().beginTransaction().remove(tab).commit();
        }
        rlfcontent.setVisibility(View.GONE);
        homePage.setVisibility(View.VISIBLE);
        // The toolbar is reset in full because showTab changes it; the menu button's image and
        // listener are set again on every call.
        toolbar_title.setText(R.string.app_name);
        img_toolbar_back_btn.setVisibility(View.GONE);
        img_toolbar_btn_select.setVisibility(View.VISIBLE);
        img_toolbar_btn_select.setImageResource(R.drawable.ic_menu);
        img_toolbar_btn_select.setOnClickListener(v -> startActivity(new Intent(this, MenuActivity.class)));

        // Login state and member id are read from preferences on every call, so the page follows
        // logins and logouts made on other screens.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        if (preferences.getBoolean(getString(R.string.pref_is_logged_in), false)) {
            ArrayList<MedicalProfile> profiles = new DBMedProfile(this).getMedProfilebyMemberid(
                    preferences.getString(getString(R.string.pref_login_memberId), ""));
            // The greeting uses the first profile stored for the member, or an empty name when
            // none is stored.
            String name = profiles.isEmpty() ? "" : profiles.get(0).getNric_name();
            txtWelcome.setText(getString(R.string.home_welcome_member, name));
            btnLogin.setVisibility(View.GONE);
            ArrayList<Menu> tiles = new ArrayList<>();
            // Tiles are added in the same order as TILE_ROUTES, whose positions decide where a tap
            // goes; adding, removing or moving a tile means changing both.
            tiles.add(new Menu(1, getString(R.string.menu_queue), 0, 1, 1, BadgeCount.QUEUE_BADGE));
            tiles.add(new Menu(2, getString(R.string.menu_myclinic), 0, 1, 0, 0));
            tiles.add(new Menu(3, getString(R.string.menu_appointment), 0, 1, 2, BadgeCount.APPT_BADGE));
            tiles.add(new Menu(4, getString(R.string.menu_enq), 0, 1, 3, BadgeCount.ENQUIRY_BADGE));
            tiles.add(new Menu(5, getString(R.string.menu_labresult), 0, 1, 5, 0));
            tiles.add(new Menu(6, getString(R.string.menu_vitalsign), 0, 1, 4, 0));
            tiles.add(new Menu(7, getString(R.string.menu_medreminder), 0, 1, 6, 0));
            tiles.add(new Menu(8, getString(R.string.menu_health), 0, 1, 0, 0));
            tiles.add(new Menu(9, getString(R.string.menu_emart), 0, 1, 0, 0));
            tiles.add(new Menu(10, getString(R.string.menu_uploadphoto), 0, 1, 0, 0));
            tiles.add(new Menu(11, getString(R.string.menu_forum), 0, 1, 0, 0));
            menuTiles.setAdapter(new MenuGridAdapter(this, tiles));
            menuTiles.setVisibility(View.VISIBLE);
        } else {
            // A guest sees the login button and no tiles, so no tile route can be reached without
            // logging in.
            txtWelcome.setText(R.string.home_welcome);
            btnLogin.setVisibility(View.VISIBLE);
            menuTiles.setVisibility(View.GONE);
        }
    }

    /**
     * The member's screens, on whatever tab the shell opens, need the group's clinics on the
     * device: fetched once, while the shell is in front.
     */
    private void downloadClinics() {
        // Returns early for a guest, or when the permanent clinic download flag in the constants
        // preference file is set; this class reads that flag but never sets it.
        if (!getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getBoolean(getString(R.string.pref_is_logged_in), false)
                || getSharedPreferences(getString(R.string.preference_constant), Context.MODE_PRIVATE)
                .getBoolean(getString(R.string.pref_permanent_clinic_download_flag), false)) {
            return;
        }
        // Both callbacks are empty, so the download's outcome is not shown on this screen.
        new VolleyClinicInfo(this).GetClinicJson(new VolleyClinicInfo.VolleyCallback() {
            @Override
            public void onSuccess(boolean result) {
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // From a tab, back returns to the home page; only from the home page does back leave the
        // activity.
        if (homePage.getVisibility() != View.VISIBLE) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }
}

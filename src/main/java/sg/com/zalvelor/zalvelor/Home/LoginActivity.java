/*
 * Runs the login screen: it checks the ID and password fields, saves them to a preference file and
 * sends them to an authentication service. On success it stores the combined token string, wipes
 * local profile pictures and the local profile and payment-card tables, then chains
 * member-profile, profile-picture and message-count requests before opening the home screen. When
 * a saved user ID exists and biometrics are available, a biometric prompt starts on its own and
 * replays the saved credentials through the same login path. An intent carrying a member ID
 * instead opens a set-password dialog, whose server reply is copied into preferences before the
 * home screen opens. A click-debounce timestamp, two progress dialogs and a shared picture counter
 * coordinate these asynchronous steps.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Broadcast.Api.VolleyGetMessageCount;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyGetProfilePicture;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyGetallMemberListingProfile;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ProfilePic;
import sg.com.zalvelor.zalvelor.Profiles.View.ProfilelistFragment;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyAuthenticationService;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyUpdatePushID;
import sg.com.zalvelor.zalvelor.UserLogin.Models.RequestUpdatePushID;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleySetMigrantWorkerPassword;
import sg.com.zalvelor.zalvelor.UserRegisters.View.CreateAccountActivity;
import sg.com.zalvelor.zalvelor.UserRegisters.View.ForgotPasswordActivity;
import sg.com.zalvelor.zalvelor.Utils.FileUtil;
import sg.com.zalvelor.zalvelor.Utils.PermissionUtils;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class LoginActivity extends BaseActivity
{

    /**
     * Generated again each time the class is loaded, so the value differs after every process
     * restart.
     */
    private static final String KEY_NAME = UUID.randomUUID().toString();
    /**
     * Checked when fingerprint lockout is reported; the device-credential screen is offered only
     * while this is 0.
     */
    public static int KEYWORD_SUCCESS = 0;
    /**
     * Backs a separate preference file from the one in the preferences field; it holds the user ID
     * and password written by savedLoginSharedPref and read back by both biometric success
     * callbacks.
     */
    public static SharedPreferences myownPref;
    public static SharedPreferences.Editor myeditor;
    public static Toolbar toolbar;
    public CancellationSignal cancellationSignal;
    /**
     * Static so that the static show and hide helpers can reach it; a new instance replaces it on
     * every onCreate.
     */
    public static ProgressDialog LoginProgress;
    static Context _mcontext;
    Button btn_login, button_SetMemberNewPassword;
    EditText editext_finorpassport, editext_pwd;
    /**
     * Created only by the FingerprintHandler constructor, so it stays null below API 23;
     * onBackPressed and onStop branch on that.
     */
    Dialog dialogauth;
    /**
     * private fields *
     */
    ///////////fingerprint
    private TextView versionTitle, versionName;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private FingerprintHandler fingerprintHandler;
    private ImageView iv_loginlogo;
    private TextView lbl_signUp;
    /**
     * Set by the first back press and cleared by ExitChecker two seconds later; a second press
     * while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce;
    private Handler mHandler = new Handler();
    /**
     * Shared by the login and sign-up listeners, so a click on either one blocks both for one
     * second.
     */
    private long mLastClickTime = 0;
    SharedPreferences preferences;
    private Executor executor;
    /**
     * Shown and hidden through showpDialog and hidepDialog, which both do nothing while this is
     * null.
     */
    public ProgressDialog pDialog;
    private static int topOffset;
    /**
     * Filled from the "from" intent extra; it keeps the empty default when the extra is absent.
     */
    String from = "";

    /**
     * Holds the last push token fetched; it stays empty when a fetch fails, and that empty value
     * is still stored.
     */
    String firebaseToken = "";

    /**
     * Dismissed by gotoIntent, if set, before navigation.
     */
    Dialog logingdialog = null;

    /**
     * Posted with a 2000 ms delay after the first back press, so the exit window closes by itself.
     */
    private final Runnable ExitChecker = new Runnable()
    {
        @Override
        public void run()
        {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_app_entrance);
        _mcontext = this;
        // Only API 26 gets an unspecified orientation; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Main app preference file; the access token and the sign-up profile values written later
        // also go here.
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);

        // The token arrives asynchronously; the store call runs even on failure, then saving
        // whatever firebaseToken already held.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                firebaseToken = task.getResult();
            }
            Util.storeRegistrationId(preferences, _mcontext, firebaseToken);
        });

        // Not cancelable, so back presses cannot dismiss it while a login request chain is
        // running.
        LoginProgress = new ProgressDialog(_mcontext);
        LoginProgress.setMessage(_mcontext.getString(R.string.Loading));
        LoginProgress.setCancelable(false);

        // Main-thread executor later handed to BiometricPrompt, so its callbacks can touch views
        // directly.
        executor = ContextCompat.getMainExecutor(this);

        // loginDialog must run here because it binds iv_loginlogo and the edit texts, which
        // catchEvents and the biometric check below use.
        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra("from"))
            {
                from = intent.getStringExtra("from");
            }
            loginDialog();
            // A member ID in the intent opens the set-password dialog on top of the login form.
            if (intent.hasExtra("memberID"))
            {
                String memberid = intent.getStringExtra("memberID");
                if (memberid != null)
                {
                    SetMWMemberNewPassword(memberid);
                }
            }
        }
        else
        {
            finish();
        }

        // The missed-call dialog appears only when the extra is present and true.
        if (getIntent().hasExtra("openDialog"))
        {
            if (getIntent().getBooleanExtra("openDialog", false))
                Util.showMissedCallDialog(this);
        }

        myownPref = this.getApplicationContext().getSharedPreferences(
                getString(R.string.myPref), Context.MODE_PRIVATE);

        // A null ID means no credentials were ever saved, which disables the automatic biometric
        // login below.
        userid = myownPref.getString(getString(R.string.userID), null);

        userLogInListstr = myownPref.getString(getString(R.string.userLogInSharedPref), "");

        // The fingerprint handler also creates dialogauth and cancellationSignal, so both exist
        // only on API 23 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            fingerprintHandler = new FingerprintHandler(this);
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        }
        else
        {
            iv_loginlogo.setVisibility(View.GONE);
        }
        // The click listener must be attached before performClick below, or the automatic click
        // would do nothing.
        this.catchEvents();
        // With no saved ID or no usable biometrics the fingerprint icon is hidden; otherwise
        // clicking it in code starts the prompt at once.
        if (userid == null || BiometricManager.from(this)
                .canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS)
        {
            iv_loginlogo.setVisibility(View.GONE);
        }
        else
        {
            iv_loginlogo.performClick();
        }
    }

    /**
     * Shows a non-cancelable dialog where a member sets a password; the reply from the server logs
     * the member in directly.
     */
    private void SetMWMemberNewPassword(String memberid)
    {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_setpassword);
        // Dialog width is 95% of the visible frame; a 1080 px wide frame gives 1026 px.
        int width = (int) (displayRectangle.width() * 0.95f);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        button_SetMemberNewPassword = (Button) dialog.findViewById(R.id.btn_setnewmemberpwd);
        final EditText editext_cfmpwd = (EditText) dialog.findViewById(R.id.editext_cfmpwd);

        button_SetMemberNewPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JSONObject jsonobj = new JSONObject();
                try
                {
                    // The confirm field is encrypted with the app's crypto key before sending; if
                    // encryption or put throws, the trace is printed and the possibly incomplete
                    // object is still sent.
                    String encyrpted = CryptoEngine._encrypt(_mcontext, "" +
                                    editext_cfmpwd.getText().toString(),
                            _mcontext.getString(R.string.crypto_key));

                    jsonobj.put("memberID", memberid);
                    jsonobj.put("password", encyrpted);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                VolleySetMigrantWorkerPassword volleySetMigrantWorkerPassword = new VolleySetMigrantWorkerPassword(_mcontext);
                // On success the returned member data is stored and the home screen opens;
                // exceptions from that step are printed and swallowed.
                volleySetMigrantWorkerPassword.UpdateMWPasswordJson(jsonobj, new VolleySetMigrantWorkerPassword.VolleyCallback()
                {
                    @Override
                    public void onSuccess(JSONArray dataarray)
                    {
                        try
                        {
                            SetMWDataAndGoToHomePage(dataarray);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage)
                    {
                        System.out.println("Failed");
                        Util.showAlertDialog(_mcontext, "", errormessage);
                    }
                });
                // The dialog closes as soon as the request is queued, before any reply, so a
                // failure shows only the alert.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies each member object of the reply into the main preferences and marks the user logged
     * in and verified, then opens the home screen once. Every element writes the same keys, so
     * with several elements the last one's values remain. JSONException from getJSONObject or
     * getInt reaches the caller.
     */
    private void SetMWDataAndGoToHomePage(JSONArray dataarray) throws JSONException
    {
        Log.d("TestCall", "SetMWDataAndGoToHomePage dataarray: " + dataarray.toString());
        for (int x = 0; x < dataarray.length(); x++)
        {
            JSONObject jsonobject = dataarray.getJSONObject(x);
            // Defaults used when a key is absent from the object.
            String _countryISOCode = "SG", _mobile = "", _name = "",
                _nric = "", _nricType = "0", _countryCode = "65", _email = "",
                _dob = "", _gender = "1", _nationality = "", _marital = "0", _memberId = "", _medGrp = "",
                _sector = "";

            if (jsonobject.has("countryISOCode"))
            {
                _countryISOCode = jsonobject.getString("countryISOCode");
            }
            if (jsonobject.has("countryCode"))
            {
                // Read as an int, so a non-numeric country code throws JSONException here.
                _countryCode = String.valueOf(jsonobject.getInt("countryCode"));
            }
            if (jsonobject.has("mobile"))
            {
                _mobile = jsonobject.getString("mobile");
            }
            if (jsonobject.has("memberID"))
            {
                _memberId = jsonobject.getString("memberID");
            }
            if (jsonobject.has("name"))
            {
                _name = jsonobject.getString("name");
            }
            if (jsonobject.has("nric"))
            {
                _nric = jsonobject.getString("nric");
            }
            if (jsonobject.has("nricType"))
            {
                _nricType = jsonobject.getString("nricType");
            }
            if (jsonobject.has("email"))
            {
                _email = jsonobject.getString("email");
            }
            if (jsonobject.has("dob"))
            {
                _dob = jsonobject.getString("dob");
            }
            // For gender, nationality and marital status, a present but empty value falls back to
            // the default, while an absent key keeps the default set above.
            if (jsonobject.has("gender"))
            {
                if (jsonobject.has("gender") && (jsonobject.getString("gender")
                        .equalsIgnoreCase("")))
                {
                    _gender = "1";
                }
                else
                {
                    _gender = jsonobject.getString("gender");
                }
            }
            if (jsonobject.has("nationality"))
            {
                if (jsonobject.has("nationality") && (jsonobject.getString("nationality")
                        .equalsIgnoreCase("")))
                {
                    _nationality = "SG";
                }
                else
                {
                    _nationality = jsonobject.getString("nationality");
                }
            }
            if (jsonobject.has("marital"))
            {
                if (jsonobject.has("marital") && (jsonobject.getString("marital")
                        .equalsIgnoreCase("")))
                {
                    _marital = "0";
                }
                else
                {
                    _marital = jsonobject.getString("marital");
                }
            }
            if (jsonobject.has("medGroup"))
            {
                _medGrp = jsonobject.getString("medGroup");
            }
            if (jsonobject.has("sector"))
            {
                _sector = jsonobject.getString("sector");
            }

            String _ccode = String.valueOf(_countryCode);

            String mobiletogo = _mobile;
            // Takes as many leading digits as the country code has; a mobile shorter than the code
            // gives an empty prefix, so nothing is stripped.
            String substmbno = mobiletogo.length() >= _ccode.length() ? mobiletogo.substring(0, _ccode.length()) : "";

            // Strips a leading country code: with code "65" and mobile "6591234567", the prefix
            // "65" matches and "91234567" is stored as the main number, while the full mobile
            // still goes to the sign-up key.
            if (substmbno.equalsIgnoreCase(String.valueOf(_countryCode)))
            {
                mobiletogo = mobiletogo.substring(_ccode.length());
            }

            SharedPreferences preferences = getSharedPreferences(
                    getString(R.string.preference_name), Context.MODE_PRIVATE);
            // Integer.parseInt on the ID type, gender, marital status and country code throws
            // NumberFormatException for non-numeric text, which the caller's catch swallows before
            // the home screen opens. The stored password is set to empty.
            preferences.edit()
                    .putString(getString(R.string.pref_signup_mobileno), _mobile)
                    .putString(getString(R.string.pref_signup_name), _name)
                    .putString(getString(R.string.pref_signup_nric), _nric)
                    .putString(getString(R.string.pref_signup_isocode), _countryISOCode)
                    .putInt(getString(R.string.pref_signup_ccode), Integer.parseInt(_countryCode))
                    .putInt(getString(R.string.pref_signup_idtype), Integer.parseInt(_nricType))
                    .putString(getString(R.string.pref_signup_dob), _dob)
                    .putInt(getString(R.string.pref_signup_gender), Integer.parseInt(_gender))
                    .putInt(getString(R.string.pref_signup_marital), Integer.parseInt(_marital))
                    .putString(getString(R.string.pref_signup_nationality), _nationality)
                    .putString(getString(R.string.pref_signup_email), _email)
                    .putString(getString(R.string.pref_signup_memberid), _memberId)
                    .putBoolean(getString(R.string.pref_is_logged_in), true)
                    .putBoolean(getString(R.string.pref_is_account_verified), true)
                    .putString(getString(R.string.pref_singup_psrd), "")
                    .putString(getString(R.string.pref_login_memberId), _memberId)
                    .putString(getString(R.string.pref_main_user_data_hp), mobiletogo)
                    .putString(getString(R.string.pref_main_user_data_hp_iso), _countryISOCode)
                    .putInt(getString(R.string.pref_main_user_data_hp_code), Integer.parseInt(_countryCode))
                    .putString(getString(R.string.pref_main_user_data_email), _email)
                    .putString(getString(R.string.pref_login_medgroup), _medGrp)
                    .putString(getString(R.string.pref_login_sector), _sector)
                    .apply();

            // A push token is fetched and stored once per array element.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
            {
                if (task.isSuccessful())
                {
                    firebaseToken = task.getResult();
                }
                Util.storeRegistrationId(preferences, _mcontext, firebaseToken);
            });
        }
        // The home screen is opened without finish, so this activity stays on the back stack.
        Intent gotoSignUp = new Intent(_mcontext, HomeActivity.class);
        gotoSignUp.putExtra("from", "home");
        startActivity(gotoSignUp);
    }

    /**
     * Binds every view of the form; the other setup methods dereference these fields and must run
     * after this.
     */
    private void ViewByID()
    {
        btn_login = (Button) findViewById(R.id.button_Login);
        iv_loginlogo = (ImageView) findViewById(R.id.iv_loginlogo2);
        editext_pwd = (EditText) findViewById(R.id.editext_pwd);
        editext_finorpassport = (EditText) findViewById(R.id.editext_finorpassport);
        lbl_signUp = (TextView) findViewById(R.id.lbl_signUp);
        versionTitle = (TextView) findViewById(R.id.versionTitle);
        versionName = (TextView) findViewById(R.id.versionName);
        // The version label gets fixed text, not a value read from the package.
        versionName.setText("1.8.9");
    }

    private void Init()
    {
        editext_finorpassport.setError(null);
        // Removing the transformation method shows the ID field as plain characters.
        editext_finorpassport.setTransformationMethod(null);
        editext_pwd.setError(null);
    }

    private void setEvent()
    {
        btn_login.setOnClickListener(loginOnClickListener);
        lbl_signUp.setOnClickListener(signUpOnClickListener);
        findViewById(R.id.lbl_forgotPassword).setOnClickListener(forgotpwdOnClickListener);
    }


    /**
     * Listeners *
     */
    View.OnClickListener loginOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Ignores clicks within 1000 ms of the last one: a click at 5000 ms and another at
            // 5600 ms gives 600 < 1000, so the second returns.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Boolean hasError = false;

            // Both fields are checked before returning, so both error marks can show at once.
            if (editext_finorpassport.length() <= 0)
            {
                editext_finorpassport.setError
                        (getText(R.string.err_invalid_pwd_length));
                hasError = true;
            }

            if (editext_pwd.length() <= 0)
            {
                editext_pwd.setError
                        (getText(R.string.err_invalid_pwd_length));
                hasError = true;
            }

            if (hasError)
                return;

            String username = editext_finorpassport.getText().toString();
            String Password = editext_pwd.getText().toString();

            // Credentials are saved before the request runs, so they are stored even when the
            // login fails; the biometric path replays exactly these values.
            savedLoginSharedPref(username, Password);
            callLogin(username, Password);

        }
    };

    View.OnClickListener signUpOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Uses the same timestamp as the login button, so the two buttons debounce each other.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Intent gotoSignUp = new Intent(_mcontext, CreateAccountActivity.class);
            gotoSignUp.putExtra("from", "Home");
            startActivity(gotoSignUp);
            // Finishing removes the login screen from the back stack once sign-up opens.
            finish();
        }
    };

    View.OnClickListener forgotpwdOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Has no debounce and does not finish, so the user comes back to this form.
            Intent gotoForgotPassword = new Intent(_mcontext, ForgotPasswordActivity.class);
            gotoForgotPassword.putExtra("from", "login");
            startActivity(gotoForgotPassword);
        }
    };

    public void loginDialog()
    {
        // Order matters: Init and setEvent use views that ViewByID binds.
        ViewByID();
        Init();
        setEvent();

    }

    private void runPreregisterORLogin(boolean preregister)
    {
        // Hides the login progress and goes to the home screen; the flag only decides whether the
        // pre-register extra is added.
        hideLoginProgress();
        if (preregister)
        {
            gotoIntent("home", true);
        }
        else
        {
            gotoIntent("home", false);
        }
    }

    /**
     * Final step of the login chain. It needs the access token stored by callLogin; success and
     * failure both go on to the home screen, and the count itself is ignored. Without a connection
     * the user stays on the login form with a dialog.
     */
    private void volleymessagecount(boolean preregister)
    {
        try
        {
            if (!Util.hasInternetConnection(LoginActivity.this))
            {
                hideLoginProgress();
                Util.showInternetRequiredDialog(LoginActivity.this,
                        getString(R.string.title_internet_require),
                        getString(R.string.msg_no_internet_connection_setup));
                return;
            }
            VolleyGetMessageCount volleyGetMessageCount = new VolleyGetMessageCount(LoginActivity.this);
            volleyGetMessageCount.GetMessageCount(getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).getString(getString(R.string.pref_login_Access_token), ""), new VolleyGetMessageCount.VolleyCallback()
            {
                @Override
                public void onSuccess(String messagecount)
                {
                    runPreregisterORLogin(preregister);
                }

                @Override
                public void onFail(String errorcode, final String errormessage)
                {
                    runPreregisterORLogin(preregister);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with an ID and password. On success it stores the token, clears local member data
     * and starts the profile request chain; on failure it shows an alert; if the account has no
     * password it moves to DOB verification.
     */
    public void callLogin(final String phone_number, final String password)
    {
        showLoginProgress();
        if (Util.hasInternetConnection(_mcontext))
        {
            try
            {
                VolleyAuthenticationService volleyAuthenticationService = new VolleyAuthenticationService(_mcontext);
                volleyAuthenticationService.GetStringRequest(phone_number, password, new VolleyAuthenticationService.VolleyCallback()
                {
                    @Override
                    public void onSuccess(JSONObject jsonObject)
                    {
                        try
                        {
                            showLoginProgress();
                            // A missing key throws JSONException, which the catch below turns into
                            // a login-failed alert showing the exception text.
                            String access_token = jsonObject.getString("access_token");
                            String token_type = jsonObject.getString("token_type");
                            // Joins type and token with a space: type "Bearer" and token "abc"
                            // give "Bearer abc", which every later request sends.
                            String auth_token = token_type + " " + access_token;

                            // Saved before UpdatePushID, which reads this key back from the same
                            // file.
                            getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                                    .putString(getString(R.string.pref_login_Access_token), auth_token)
                                    .apply();

                            UpdatePushID();
                            // Pictures and local tables from any earlier user are wiped, so the
                            // downloads that follow start from empty.
                            FileUtil.deleteDirectory(new File(getFilesDir() + "/localprofilepic"));
                            // Reset so pictureSettled counts only this login's pictures.
                            ProfilelistFragment.accumlatedSavedFile = 0;
                            DBMedProfile dbMedProfile = new DBMedProfile(LoginActivity.this);
                            dbMedProfile.deleteAllMedProfile();

                            DBPayments dbPayments = new DBPayments(LoginActivity.this);
                            dbPayments.deleteAllPaymentCard();
                            // Continues the chain: member profiles, then profile pictures, then
                            // message count, then the home screen.
                            callvolleyallMemberListProfile(auth_token);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            hideLoginProgress();
                            Util.showAlertDialog(_mcontext, LoginActivity.this.getResources().getString(R.string.login_failed), e.toString());
                        }
                    }

                    @Override
                    public void onFail(String errorcode, final String errormessage)
                    {
                        hideLoginProgress();
                        Util.showAlertDialog(_mcontext, LoginActivity.this.getResources().getString(R.string.login_failed), errormessage);
                    }

                    @Override
                    public void onNoPassword(String memberID)
                    {
                        hideLoginProgress();
                        // An account without a password goes to DOB verification with its member
                        // ID, and this screen closes.
                        startActivity(new Intent(_mcontext, LoginVerifyDOBActivity.class).putExtra("memberID", memberID));
                        finish();
                    }
                });
            }

            catch (Exception e)
            {
                hideLoginProgress();
                Toast toast = Toast.makeText(getApplicationContext(), e.toString(),
                        Toast.LENGTH_LONG);
                toast.show();
            }
        }
        else
        {
            hideLoginProgress();
            Util.showInternetRequiredDialog(_mcontext,
                    getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * The member list returned is not used here; success only moves the chain on to the picture
     * request. Failure or no connection hides the progress and leaves the user on the login form.
     */
    public void callvolleyallMemberListProfile(String auth_token)
    {
        if (Util.hasInternetConnection(LoginActivity.this))
        {
            VolleyGetallMemberListingProfile volleyGetallMemberListingProfile = new VolleyGetallMemberListingProfile(this);
            volleyGetallMemberListingProfile.GetallMemberprofileRequest(auth_token, new VolleyGetallMemberListingProfile.VolleyCallback()
            {
                @Override
                public void onSuccess(final String memberlistJson)
                {
                    callvolleyProfilePicapi(auth_token);
                }

                @Override
                public void onFail(String errorcode, final String errormessage)
                {
                    hideLoginProgress();
                    Log.e("errorview", errormessage);
                }
            });
        }
        else
        {
            hideLoginProgress();
        }
    }

    /**
     * An empty token or no connection stops the chain with the progress hidden.
     */
    public void callvolleyProfilePicapi(String auth_token)
    {
        if (Util.hasInternetConnection(LoginActivity.this) && !auth_token.equals(""))
        {
            VolleyGetProfilePicture volleyGetProfilePicture = new VolleyGetProfilePicture(this);
            volleyGetProfilePicture.GetProfilePicRequest(auth_token, new VolleyGetProfilePicture.VolleyCallback()
            {
                @Override
                public void onSuccess(final String PicJson, final ArrayList<ProfilePic> mlist)
                {
                    // With no pictures the chain goes straight to the message count; otherwise one
                    // download starts per picture, each given the full total so pictureSettled
                    // knows when all are done.
                    int count = mlist.size();
                    if (count == 0)
                    {
                        volleymessagecount(false);
                    }
                    else
                    {
                        for (int i = 0; i < mlist.size(); i++)
                        {
                            DownloadOnlineImages(LoginActivity.this, mlist.get(i).getProfilePictureURL(), mlist.get(i).getNric(), mlist.size());
                        }
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage)
                {
                    hideLoginProgress();
                }
            });
        }
        else
        {
            hideLoginProgress();
        }
    }

    /**
     * Method DownloadOnlineImages: downloads a profile image and saves it to local storage
     */
    private void DownloadOnlineImages(Context cx, String imageUrl, String imageNric, int size)
    {
        final String title = imageNric; //title image download from url
        final int totalCount = size;
        // A finishing activity returns without calling pictureSettled, so the counter does not
        // move for this picture.
        if (((Activity) cx).isFinishing())
        {
            return;
        }
        // An image already stored under this ID counts as settled without a download.
        if (FileUtil.IsLocalImageExists(cx, title))
        {
            pictureSettled(totalCount);
            return;
        }

        // Disk and memory caches are skipped, so each picture is fetched fresh from its URL.
        Glide.with(cx)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new CustomTarget<Drawable>()
                {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @androidx.annotation.Nullable Transition<? super Drawable> transition)
                    {
                        // Saving downloaded image into local storage with given title
                        if (!FileUtil.IsLocalImageExists(cx, title))
                            FileUtil.SaveImageToInternalStorage(((BitmapDrawable) resource).getBitmap(), cx, title);
                        pictureSettled(totalCount);
                    }

                    @Override
                    public void onLoadFailed(@androidx.annotation.Nullable Drawable errorDrawable)
                    {
                        // A failed download still counts, so one bad URL does not stop the count.
                        pictureSettled(totalCount);
                    }

                    @Override
                    public void onLoadCleared(@androidx.annotation.Nullable Drawable placeholder)
                    {

                    }
                });
    }

    /** Once every picture is saved, was saved already or has failed, the login goes on. */
    private void pictureSettled(int totalCount)
    {
        // The counter is a static field on ProfilelistFragment. With 3 pictures it goes 1, 2, 3;
        // at 3 it is reset to 0 and the message-count step runs.
        ProfilelistFragment.accumlatedSavedFile++;
        if (ProfilelistFragment.accumlatedSavedFile == totalCount)
        {
            ProfilelistFragment.accumlatedSavedFile = 0;
            volleymessagecount(false);
        }
    }

    /**
     * Opens the home screen with the given "from" value and closes this activity. For
     * "searchClinic_fromlogin" it first requires a location permission; if none is granted it
     * returns, with a permission request or dialog already started.
     */
    public void gotoIntent(String go, Boolean preregister)
    {
        if (logingdialog != null)
        {
            logingdialog.dismiss();
        }
        if (go.equalsIgnoreCase("searchClinic_fromlogin") && !checkLocationPermission())
        {
            return;
        }
        Intent gotoSignUp = new Intent(_mcontext, HomeActivity.class);
        gotoSignUp.putExtra("from", go);
        if (preregister)
        {
            // The pre-register marker is passed as the string "1".
            gotoSignUp.putExtra("Pre_register_password", "1");
        }
        startActivity(gotoSignUp);
        finish();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Closes the auth dialog whenever the activity leaves the screen, so it does not outlive
        // the visible window.
        if (dialogauth != null && dialogauth.isShowing())
        {
            dialogauth.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        editext_finorpassport.setError(null);
        editext_pwd.setError(null);
    }

    @Override
    protected void onDestroy()
    {
        if (dialogauth != null && dialogauth.isShowing())
        {
            dialogauth.dismiss();
        }
        // Cancels any fingerprint operation tied to this signal before the activity goes away.
        if (cancellationSignal != null)
            cancellationSignal.cancel();

        super.onDestroy();

        // Drops any pending flag reset so it cannot run after destroy.
        if (mHandler != null)
            mHandler.removeCallbacks(ExitChecker);
    }

    @Override
    public void onBackPressed()
    {
        // While the auth dialog is showing, back presses do nothing here. Otherwise the first
        // press sets the flag and warns; a second press within 2000 ms exits. For example, presses
        // at 0 s and 1.5 s exit, but a press at 2.5 s counts as a first press again.
        if (dialogauth != null)
        {
            if (!dialogauth.isShowing())
            {
                if (doubleBackToExitPressedOnce)
                {
                    super.onBackPressed();
                    Util.closeThisApp(this);
                    return;
                }

                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();

                mHandler.postDelayed(ExitChecker, 2000);
            }
        }
        else
        {
            if (doubleBackToExitPressedOnce)
            {
                super.onBackPressed();
                Util.closeThisApp(this);
                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();

            mHandler.postDelayed(ExitChecker, 2000);
        }

    }

    /**
     * Static so that code without this instance can call it; the null and showing checks stop a
     * second show or a call before onCreate.
     */
    public static void showLoginProgress()
    {
        if (LoginProgress != null && !LoginProgress.isShowing())
        {
            LoginProgress.show();
        }
    }

    public static void hideLoginProgress()
    {
        if (LoginProgress != null && LoginProgress.isShowing())
        {
            LoginProgress.dismiss();
        }
    }

    /**
     * Passes results straight to the base class; none of the request codes used here get extra
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // LOCATION
    private boolean checkLocationPermission()
    {
        // Returns true if either fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {

            // On API 23 and above, if the user has not blocked fine location for good, fine
            // location is requested with code 200 and then both permissions with code 123; if
            // blocked, a dialog about the LOCATION permission is shown instead. Below API 23
            // nothing is requested. False is returned in every case here, even if the user grants
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {

                if (!PermissionUtils.neverAskAgainSelected(this,
                        Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);

                    ActivityCompat.requestPermissions(this, new String[]
                            {
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }, 123);
                }
                else
                {
                    PermissionUtils.displayNeverAskAgainDialog(this, " LOCATION ");
                }
            }
            return false;
        }
        else
            return true;
    }

    /**
     * Saved user ID read in onCreate; null means no saved login.
     */
    String userid = null;

    /**
     * Read from the saved-login file in onCreate; empty when nothing is stored.
     */
    String userLogInListstr = "";

    /// fingerPrint change handler
    public class FingerprintHandler extends FingerprintManager.AuthenticationCallback
    {

        private final String TAG = FingerprintHandler.class.getSimpleName();
        private Context context;

        // Constructor
        public FingerprintHandler(Context mContext)
        {
            context = mContext;
            dialogauth = new Dialog(LoginActivity.this);
            cancellationSignal = new CancellationSignal();
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString)
        {
            hidepDialog();
            super.onAuthenticationError(errMsgId, errString);
            Log.e("Error message ", errMsgId + ": " + errString);
            if (errMsgId == 7) // FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
            {
                dialogauth.dismiss();
                if (KEYWORD_SUCCESS == 0)
                {  // if user fails too many times, shows this confirmation page
                    // The platform returns null when no secure lock screen is set, in which case
                    // nothing is launched.
                    Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    if (intent != null)
                    {
                        startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
                    }
                }
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
        {
            super.onAuthenticationHelp(helpMsgId, helpString);
            hidepDialog();
            Log.e("help", "" + helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            super.onAuthenticationSucceeded(result);
            loginmethod = 1;
            Log.e("auth success", result.toString());
            // Proceeds only while complete is 1, its starting value.
            if (complete == 1)
            {
                showpDialog();
                editext_finorpassport.clearFocus();
                editext_pwd.clearFocus();
                try
                {
                    String memberid = null;
                    String passwordid = null;
                    // Loads the ID and password saved by savedLoginSharedPref and sends them
                    // through callLogin, the same path as the login button.
                    if (myownPref
                            .getString(getString(R.string.userID), null) != "")
                    {
                        memberid = myownPref.getString(getString(R.string.userID), null);
                        passwordid = myownPref.getString(getString(R.string.userPass), null);
                    }
                    boolean internetavailable = Util.hasInternetConnection(LoginActivity.this);
                    if (internetavailable)
                    {
                        showpDialog();
                        dialogauth.dismiss();
                        callLogin(memberid, passwordid);
                    }
                    else
                    {
                        hidepDialog();
                        // Offline, no login is tried and an info dialog with the error icon
                        // explains why.
                        callDialog("",
                                getString(R.string._login_no_internet_error_msg),
                                R.drawable.error);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onAuthenticationFailed()
        {
            super.onAuthenticationFailed();
            Log.e("Authentication failed", "auth failed");
            Toast.makeText(LoginActivity.this, "Wrong fingerprint attempt", Toast.LENGTH_SHORT).show();

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 500 milliseconds
            if (Build.VERSION.SDK_INT >= 26)
            {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            else
            {
                v.vibrate(500);
            }

        }

    }

    /**
     * Request code sent with the device-credential confirmation intent.
     */
    public int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 109;
    /**
     * Set to 1 by either biometric success callback.
     */
    int loginmethod = 0;
    /**
     * Starts at 1; the fingerprint success callback continues only while it is 1.
     */
    int complete = 1;

    public void catchEvents()
    {
        // Tapping the fingerprint icon starts the prompt only if biometrics can be used right now;
        // onCreate also clicks it in code.
        iv_loginlogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (canAuthenticateWithStrongBiometrics())
                    showBiometricPrompt();
            }
        });

    }

    private boolean canAuthenticateWithStrongBiometrics()
    {
        // Calls canAuthenticate without authenticator flags and accepts only BIOMETRIC_SUCCESS; no
        // hardware, no enrolled biometrics or an unavailable sensor return false.
        return BiometricManager.from(this)
                .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public void showpDialog()
    {
        if (pDialog != null && !pDialog.isShowing())
        {
            pDialog.show();
        }
    }

    /**
     * Builds a new prompt on each call, running callbacks on the main executor from onCreate.
     */
    private void showBiometricPrompt()
    {
        BiometricPrompt.AuthenticationCallback authenticationCallback
                = getAuthenticationCallback();

        BiometricPrompt biometricPrompt = new BiometricPrompt(LoginActivity.this,
                executor, authenticationCallback);

        // The androidx builder requires a negative button text when device credentials are not
        // allowed. Turning off confirmation lets passive methods such as face unlock succeed
        // without an extra tap.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setDescription("Log in to you account")
                .setTitle("Scan your Fingerprint / Face recognition")
                .setNegativeButtonText("Cancel")
                .setConfirmationRequired(false)
                .build();
        biometricPrompt.authenticate(promptInfo);
    }

    private Executor getMainThreadExecutor()
    {
        // Returns an executor that posts every task to the main looper, so tasks run later even
        // when submitted from the main thread.
        return new MainThreadExecutor();
    }

    private static class MainThreadExecutor implements Executor
    {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r)
        {
            handler.post(r);
        }
    }

    private BiometricPrompt.AuthenticationCallback getAuthenticationCallback()
    {
        // Errors such as user cancel are passed only to the base class, leaving the user on the
        // form. Success replays the saved credentials like the fingerprint handler but skips the
        // complete check.
        return new BiometricPrompt.AuthenticationCallback()
        {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString)
            {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
            {
                super.onAuthenticationSucceeded(result);
                loginmethod = 1;
                Log.e("auth success", result.toString());

                showpDialog();
                editext_finorpassport.clearFocus();
                editext_pwd.clearFocus();
                try
                {
                    String memberid = null;
                    String passwordid = null;
                    if (myownPref
                            .getString(getString(R.string.userID), null) != "")
                    {
                        memberid = myownPref.getString(getString(R.string.userID), null);
                        passwordid = myownPref.getString(getString(R.string.userPass), null);
                    }
                    boolean internetavailable = Util.hasInternetConnection(LoginActivity.this);
                    if (internetavailable)
                    {
                        // Offline, the same info dialog as the fingerprint path is shown instead
                        // of logging in.
                        showpDialog();
                        dialogauth.dismiss();
                        callLogin(memberid, passwordid);
                    }
                    else
                    {
                        hidepDialog();
                        callDialog("",
                                getString(R.string._login_no_internet_error_msg),
                                R.drawable.error);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAuthenticationFailed()
            {
                super.onAuthenticationFailed();

            }
        };
    }

    public void hidepDialog()
    {
        if (pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
    }

    public void savedLoginSharedPref(String memberid, String pass)
    {
        // commit writes synchronously, so the values are on disk before callLogin starts; each
        // call overwrites the earlier ID and password.
        myeditor = myownPref.edit(); // editor for the saved login preferences

        myeditor.putString(getString(R.string.userID), memberid);
        myeditor.putString(getString(R.string.userPass), pass);
        myeditor.commit();

    }

    /**
     * Shows a title-less info dialog with the given icon and text; its Done button only closes it.
     */
    private void callDialog(final String title, final String msg, int icon)
    {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        // A transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        ImageView logo = (ImageView) dialog.findViewById(R.id.iv_info);
        logo.setVisibility(View.VISIBLE);
        logo.setImageResource(icon);
        TextView talkTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView talkMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btn_Yes = (Button) dialog.findViewById(R.id.btnDone);
        talkTitle.setText(title);
        talkMsg.setText(msg);

        btn_Yes.setText(getText(R.string.done));


        btn_Yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });


        dialog.show();
    }


    /**
     * Sends the current push token with Constant.telemedPushID, authorized by the token callLogin
     * just stored. Nothing is sent when offline or when the token fetch fails, and the result is
     * only printed. Inside the lambda this refers to the activity.
     */
    private void UpdatePushID()
    {
        SharedPreferences prferences = getSharedPreferences
                (getString(R.string.preference_name), MODE_PRIVATE);
        boolean connecting = Util.hasInternetConnection(this);
        if (connecting)
        {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
            {
                if (task.isSuccessful())
                {
                    firebaseToken = task.getResult();
                    RequestUpdatePushID updateToken = new RequestUpdatePushID(firebaseToken, Constant.telemedPushID);
                    JSONObject jsonObject = updateToken.StringtoJsonObject(updateToken.ObjecttoJson());
                    VolleyUpdatePushID volleyUpdatePushID = new VolleyUpdatePushID(this);
                    volleyUpdatePushID.PostUpdatePushIDJsonData(prferences.getString(getString(R.string.pref_login_Access_token), ""), jsonObject, new VolleyUpdatePushID.VolleyCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            System.out.println("Success");
                        }

                        @Override
                        public void onFail(String errorcode, final String errormessage)
                        {
                            System.out.println("Success");
                        }
                    });
                }
            });
        }
    }
}

/*
 * Runs the last signup step: it checks a six-character one-time code, registers the member, then
 * signs in and preloads account data before opening the home screen. onCreate registers an SMS
 * receiver and starts an SMS user-consent request; the receiver opens the consent dialog, and
 * onActivityResult splits the received code across six single-character boxes. Text watchers keep
 * one character per box and enable the verify button once six characters are present. Verifying
 * fetches a Firebase token, posts a registration built from shared preferences and
 * FirstRegisterFragment's static fields, and on the user's OK chains login, push-ID update, local
 * data wipe, member listing, profile pictures and message count before starting HomeActivity. The
 * progress dialog stays up across that chain, and both buttons share one click timestamp.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Broadcast.Api.VolleyGetMessageCount;
import sg.com.zalvelor.zalvelor.Emart.delegate.OtpReceivedInterface;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Home.LoginActivity;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyGetProfilePicture;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyGetallMemberListingProfile;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ProfilePic;
import sg.com.zalvelor.zalvelor.Profiles.View.ProfilelistFragment;
import sg.com.zalvelor.zalvelor.Settings.Api.VolleyForgotPassword;
import sg.com.zalvelor.zalvelor.Settings.Api.VolleySendOTP;
import sg.com.zalvelor.zalvelor.Settings.Models.RequestSendOTP;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyAuthenticationService;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyUpdatePushID;
import sg.com.zalvelor.zalvelor.UserLogin.Models.RequestUpdatePushID;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyRegisterMember;
import sg.com.zalvelor.zalvelor.UserRegisters.Models.RequestJsonRegister;
import sg.com.zalvelor.zalvelor.Utils.FileUtil;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class FourRegisterFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, OtpReceivedInterface, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code handed to startActivityForResult for the consent dialog and matched again in
     * onActivityResult.
     */
    private static final int SMS_CONSENT_REQUEST = 2;
    /**
     * Static, so it is shared by every box's watcher and every instance; each beforeTextChanged
     * overwrites it with that box's content just before the edit, and afterTextChanged reads it
     * straight back.
     */
    private static String previouschar;
    TextView txtphoneno, txtresendotp, txtregname, txtregnric, txtregphone;
    Button button_otpverify;
    /**
     * Resend countdown; countdown() assigns a new timer to this field on each call.
     */
    CountDownTimer timer;
    EditText editText_one, editText_two, editText_three, editText_four, editText_five, editText_six;
    RelativeLayout rl_editone, rl_edittwo, rl_editthree, rl_editfour, rl_editfive, rl_editsix;
    DBMedProfile dbmedprofile;
    /**
     * Country calling code, 65 when the preference is missing. It is joined to the phone number
     * with no separator, so 65 and "91234567" display as "6591234567".
     */
    int ccode;
    /**
     * Built in onCreate and shown from verify until a failure callback or the final navigation
     * hides it.
     */
    private ProgressDialog pfourDialog;
    public SharedPreferences preferences = null;
    /**
     * Shared by the verify and resend listeners, so a tap on either within 1000 ms of a tap on the
     * other is also ignored.
     */
    private long mLastClickTime = 0;//prevent double clicks
    /**
     * Filled from the consented SMS; the verify listener declares its own local OTPstr, so the
     * code it sends is read back from the six boxes.
     */
    private String OTPstr = "";
    SharedPreferences preference = null;
    /**
     * firebaseToken starts empty and is only set inside asynchronous token callbacks.
     */
    String isocode = "", phoneno = "", memberid = "", password = "", regname = "", regnric = "", firebaseToken = "";

    public FourRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Both arguments are ignored; each call returns a fresh fragment.
     */
    public static FourRegisterFragment newInstance(int index, String title) {
        return new FourRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog is built here because it needs the host activity as its context.
        super.onCreate(savedInstanceState);

        pfourDialog = new ProgressDialog(getActivity());
        pfourDialog.setMessage(getActivity().getResources().getString(R.string.Loading));
        pfourDialog.setCancelable(false);
        // On API 33 and later registerReceiver needs an explicit export flag; passing
        // SmsRetriever.SEND_PERMISSION limits delivery to senders that hold that permission.
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
        // Started only after the receiver is registered, so the broadcast that follows has
        // somewhere to land.
        smstask();

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records which tab this fragment was under the "tab" key before the base state is saved.
        outState.putString("tab", "FourRegisterFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // fragment.
        try {
            // The catch stops an already-unregistered receiver from crashing the teardown.
            getActivity().unregisterReceiver(smsVerificationReceiver);
        } catch (Exception e) {
            Log.e("UnregisterReceiver", e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the consent request is handled; any other request code is passed to super and
        // nothing more.
        switch (requestCode) {
            case SMS_CONSENT_REQUEST:
                // RESULT_OK means the user allowed the app to read the message, and data then
                // carries the full SMS text.
                if (resultCode == Activity.RESULT_OK) {
                    String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // The 13 is the seven marker characters plus the six code characters, so the
                    // substring below cannot run past the end. Both contains and indexOf look at
                    // the first "OTP is " in the message.
                    if (message.contains("OTP is ") && message.indexOf("OTP is ") + 13 <= message.length()) {
                        Integer startendchar = message.indexOf("OTP is ", 0);
                        // The code is taken as the six characters right after "OTP is " (seven
                        // characters long). For "Your OTP is 482913." with the marker at index 5,
                        // this is substring(12, 18), giving "482913". If fewer than six characters
                        // follow the marker, nothing is filled.
                        OTPstr = message.substring(startendchar + 7, startendchar + 6 + 7);
                        // Each setText fires that box's watcher, which moves focus onward; the
                        // sixth box's watcher then hides the keyboard and enables verify. The
                        // characters are not checked to be digits.
                        editText_one.setText(OTPstr.substring(0, 1));
                        editText_two.setText(OTPstr.substring(1, 2));
                        editText_three.setText(OTPstr.substring(2, 3));
                        editText_four.setText(OTPstr.substring(3, 4));
                        editText_five.setText(OTPstr.substring(4, 5));
                        editText_six.setText(OTPstr.substring(5, 6));
                    }
                }
                break;
        }
    }


    private void smstask() {
        // A null sender asks Play services to watch for one message from any sender. A failure is
        // only printed, and the receiver then gets nothing for this request.
        com.google.android.gms.tasks.Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsUserConsent(null);
        task.addOnCompleteListener(task1 -> {
            if (!task1.isSuccessful()) {
                task.getException().printStackTrace();
            }
        });
    }

    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only the SMS-retrieved action is handled. Within it, only SUCCESS launches the
            // consent dialog; any other status code falls through the switch and is ignored.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get consent intent
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        // The consent activity reports back through onActivityResult with
                        // SMS_CONSENT_REQUEST. If no activity can handle it, the exception is
                        // swallowed and no code is filled.
                        try {
                            // Start activity to show consent dialog to user
                            startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }
            }
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_four_register, container, false);

        // The signup values are read before viewbyid because it writes them straight into the
        // summary text views.
        preference = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        dbmedprofile = new DBMedProfile(getActivity());
        // Defaults are 65 and "SG" when the earlier signup steps stored nothing.
        ccode = preference.getInt(getString(R.string.pref_signup_ccode), 65);
        isocode = preference.getString(getString(R.string.pref_signup_isocode), "SG");
        phoneno = preference.getString(getString(R.string.pref_signup_mobileno), "");
        regname = preference.getString(getString(R.string.pref_signup_name), "");
        regnric = preference.getString(getString(R.string.pref_signup_nric), "");

        // If no signup mobile number was saved, the main user's phone number is shown instead.
        if (phoneno.equals("")) {
            phoneno = preference.getString(getString(R.string.pref_main_user_data_hp), "");
        }

        memberid = preference.getString(getString(R.string.pref_login_memberId), "");
        password = preference.getString(getString(R.string.pref_singup_psrd), "");

        // setEvent wires the listeners before countdown() starts, and the countdown keeps resend
        // disabled for the first 30 seconds.
        viewbyid(v);
        setEvent();
        countdown();
        return v;
    }

    /**
     * Binds the six boxes, their tap containers and the summary fields, then fills the summary;
     * both phone views show the country code and number joined with no separator.
     */
    public void viewbyid(View rootview) {
        txtphoneno = rootview.findViewById(R.id.txtphoneno);
        txtresendotp = rootview.findViewById(R.id.txtresendotp);
        editText_one = rootview.findViewById(R.id.editText_one);
        editText_two = rootview.findViewById(R.id.editText_two);
        editText_three = rootview.findViewById(R.id.editText_three);
        editText_four = rootview.findViewById(R.id.editText_four);
        editText_five = rootview.findViewById(R.id.editText_five);
        editText_six = rootview.findViewById(R.id.editText_six);
        button_otpverify = rootview.findViewById(R.id.button_otpverify);
        rl_editone = rootview.findViewById(R.id.edit1);
        rl_edittwo = rootview.findViewById(R.id.edit2);
        rl_editthree = rootview.findViewById(R.id.edit3);
        rl_editfour = rootview.findViewById(R.id.edit4);
        rl_editfive = rootview.findViewById(R.id.edit5);
        rl_editsix = rootview.findViewById(R.id.edit6);
        txtregname = rootview.findViewById(R.id.txt_reg_name_value);
        txtregnric = rootview.findViewById(R.id.txt_reg_nric_value);
        txtregphone = rootview.findViewById(R.id.txt_reg_mobile_no_value);
        txtphoneno.setText(ccode + phoneno);
        txtregphone.setText(ccode + phoneno);
        txtregname.setText(regname);
        txtregnric.setText(regnric);

    }

    /**
     * Taps within 1000 ms of the previous tap are dropped. An empty code shows the invalid-OTP
     * alert; the button itself is enabled only when setVerifyButton counts six characters.
     */
    View.OnClickListener verifyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view1) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            String OTPstr = getOTPString();
            if (!OTPstr.equals("")) {

                // Checked before the dialog is shown, so a missing connection never leaves the
                // dialog on screen.
                if (!Util.hasInternetConnection(getActivity())) {
                    Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                    return;
                }

                // The dialog stays up through registration and is hidden only by a failure
                // callback or the final navigation.
                showpDialog();
                try {
                    registerAccount(OTPstr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Util.showAlertDialog(getActivity(), getString(R.string.reg), getString(R.string.invalid_otp));
            }

        }
    };

    /**
     * Shares the same one-second debounce and timestamp as the verify button.
     */
    View.OnClickListener resentOTPOnClickLister = view -> {
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        SendOTP();
    };

    // keeps a single digit per box and moves focus to the next box
    private void CheckTextInput(TextWatcher tw, String prevchar, EditText et, EditText nextet) {
        // Typing into a box that already holds a character leaves two characters. When exactly two
        // are present, the one equal to the box's previous content is removed. Example: box holds
        // "3", user types "7", giving "37"; "3" matches and is deleted, leaving "7". Three or more
        // characters, such as a paste, are left as they are.
        if (et.length() > 1) {
            // The watcher is detached during the deletion so that the edit does not call back into
            // this method.
            et.removeTextChangedListener(tw);
            if (et.length() == 2) {
                // If both characters equal the previous content, as in "33", the first one is
                // deleted.
                if (et.getText().subSequence(0, 1).toString().equals(prevchar)) {
                    et.getText().delete(0, 1);
                } else if (et.getText().subSequence(1, 2).toString().equals(prevchar)) {
                    et.getText().delete(1, 2);
                }
            }
            et.addTextChangedListener(tw);
        }

        // Focus moves on only when the box holds exactly one character, so clearing a box with
        // backspace keeps focus where it is.
        if (et.getText().toString().length() == 1) {
            nextet.requestFocus();
        }

        // Re-evaluated after every edit so the button follows the current state of all six boxes.
        setVerifyButton();
    }

    private void setVerifyButton() {
        // Counts characters, not boxes: six one-character boxes give length 6, and so would fewer
        // boxes if one held several characters from a paste.
        if (getOTPString().length() == 6) {
            button_otpverify.setEnabled(true);
            button_otpverify.setBackground(getResources().getDrawable(R.drawable.button_bluerounded));
        } else {
            button_otpverify.setEnabled(false);
            button_otpverify.setBackground(getResources().getDrawable(R.drawable.button_grayrounded2));
        }
    }

    private void SendOTP() {
        try {
            // Uses the static FirstRegisterFragment.mcontext for the connection check, request,
            // dialogs and alerts instead of this fragment's activity.
            if (!Util.hasInternetConnection(FirstRegisterFragment.mcontext)) {
                Util.showInternetRequiredDialog(FirstRegisterFragment.mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                return;
            }

            // The phone is sent as country code plus number, for example 65 and "91234567" as
            // "6591234567".
            RequestSendOTP otpHelper = new RequestSendOTP(FirstRegisterFragment.mcontext, "0", ccode + phoneno);
            JSONObject json = otpHelper.StringtoJsonObject(otpHelper.objecttoJson());
            VolleySendOTP volleysendotp = new VolleySendOTP(FirstRegisterFragment.mcontext);
            volleysendotp.GetSendOTPRequest(json, new VolleyForgotPassword.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    // hidepDialog only dismisses when the dialog is showing, so calling it on the
                    // resend path is harmless. Success starts a new 30-second countdown, which
                    // disables resend again.
                    hidepDialog();
                    countdown();
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    hidepDialog();
                    Util.showAlertDialog(FirstRegisterFragment.mcontext, FirstRegisterFragment.mcontext.getResources().getString(R.string.acct_setting), errormessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //clear data from preferences
    public void clearPreferences() {
        // Resets every signup key after a successful registration; the int choices go to -1, the
        // ISO code goes back to "SG" and the calling code to 0 rather than 65. apply writes in the
        // background, but the in-memory values change at once.
        preference.edit().putString(getString(R.string.pref_signup_name), "").putString(getString(R.string.pref_signup_nric), "").putString(getString(R.string.pref_signup_dob), "").putInt(getString(R.string.pref_signup_gender), -1).
                putInt(getString(R.string.pref_signup_marital), -1).
                putInt(getString(R.string.pref_signup_idtype), -1).putString(getString(R.string.pref_signup_mobileno), "").putString(getString(R.string.pref_singup_psrd), "").
                putString(getString(R.string.pref_signup_email), "").putBoolean(getString(R.string.pref_signup_cbagree), false).
                putString(getString(R.string.pref_signup_postalcode), "").putString(getString(R.string.pref_signup_block), "").
                putString(getString(R.string.pref_signup_unitno), "").putString(getString(R.string.pref_signup_street), "").
                putString(getString(R.string.pref_signup_buildname), "").putString(getString(R.string.pref_signup_nationality), "").
                putString(getString(R.string.pref_signup_address1), "").putString(getString(R.string.pref_signup_address2), "").
                putString(getString(R.string.pref_signup_address3), "").putString(getString(R.string.pref_signup_address4), "").
                putString(getString(R.string.pref_signup_isocode), "SG").putInt(getString(R.string.pref_signup_ccode), 0).
                putString(getString(R.string.pref_signup_company), "").putString(getString(R.string.pref_signup_medgroup), "").
                putString(getString(R.string.pref_signup_sector), "").apply();
    }

    //add member
    private void registerAccount(String OTPstr) {

        //get Firebase token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // The whole registration runs inside the token callback so the token can be sent with
            // it. If the fetch fails, firebaseToken keeps whatever it held before (empty at first)
            // and registration still goes ahead.
            if (task.isSuccessful()) {
                firebaseToken = task.getResult();
            }
        // Any exception while building or sending the request is only printed.
        try {

        String reg_email = preference.getString(getResources().getString(R.string.pref_signup_email), "");

        String reg_mobile = preference.getString(getResources().getString(R.string.pref_signup_mobileno), "");
        // Name, NRIC, date of birth and ID type come from FirstRegisterFragment's static fields;
        // the remaining fields come from shared preferences.
        String reg_idtype = FirstRegisterFragment.reg_idtype;
        // Gender defaults to 1 and marital status to 0 when no choice was saved.
        int reg_gender = preference.getInt(getString(R.string.pref_signup_gender), 1);
        int reg_marital = preference.getInt(getString(R.string.pref_signup_marital), 0);
        String reg_nric = FirstRegisterFragment.reg_nric;
        String registrant_id = "0";
        String reg_txtname = FirstRegisterFragment.reg_name;
        String reg_txtdob = FirstRegisterFragment.reg_dob;
        String reg_nationality = preference.getString(getString(R.string.pref_signup_nationality), "");
        String reg_block = preference.getString(getString(R.string.pref_signup_block), "");
        String regunitno = preference.getString(getString(R.string.pref_signup_unitno), "");
        String regstreet = preference.getString(getString(R.string.pref_signup_street), "");
        String regbuilding = preference.getString(getString(R.string.pref_signup_buildname), "");
        String regpostcode = preference.getString(getString(R.string.pref_signup_postalcode), "");
        String reg_add1 = preference.getString(getString(R.string.pref_signup_address1), "");
        String reg_add2 = preference.getString(getString(R.string.pref_signup_address2), "");
        String reg_add3 = preference.getString(getString(R.string.pref_signup_address3), "");
        String reg_add4 = preference.getString(getString(R.string.pref_signup_address4), "");
        String wearableID = "";
        String mem_accumulated_point = "";
        String otp = OTPstr;
        // Language defaults to "1".
        String language = preference.getString(getString(R.string.pref_signup_language), "1");
        String registration_platform = "MWAPP";
        String company = preference.getString(getString(R.string.pref_signup_company), "");
        String medgroup = preference.getString(getString(R.string.pref_signup_medgroup), "");
        String sector = preference.getString(getString(R.string.pref_signup_sector), "");
        // These reload values first read in onCreateView, overwriting them; unlike there, the
        // phone number here has no fallback to the main user's phone.
        ccode = preference.getInt(getString(R.string.pref_signup_ccode), 65);
        isocode = preference.getString(getString(R.string.pref_signup_isocode), "SG");
        phoneno = preference.getString(getString(R.string.pref_signup_mobileno), "");
        password = preference.getString(getString(R.string.pref_singup_psrd), "");

        // The calling code is prefixed only when it is not 65: 60 with "123456789" is sent as
        // "60123456789", while 65 with "91234567" is sent as "91234567". The mobile number used is
        // reg_mobile, read from the signup preference.
        RequestJsonRegister signupHelper = new RequestJsonRegister(getActivity(), otp, firebaseToken, isocode, ccode != 65 ? ccode + reg_mobile : reg_mobile, reg_txtname, "1", reg_nric, reg_idtype, password,
                reg_email, reg_txtdob, String.valueOf(reg_gender), reg_nationality, language, registrant_id, String.valueOf(reg_marital), wearableID, regpostcode, reg_block, regstreet,
                regbuilding, regunitno, reg_add1, reg_add2, reg_add3, reg_add4, mem_accumulated_point, registration_platform, company, medgroup, sector);

        // The helper serialises itself to a JSON string, which is then parsed into the JSONObject
        // that is posted.
        JSONObject json = signupHelper.StringtoJsonObject(signupHelper.ObjecttoJson(signupHelper));
        VolleyRegisterMember registerHelper = new VolleyRegisterMember(getActivity(), signupHelper);
        registerHelper.GetRegisterJson(json, new VolleyRegisterMember.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject register_response) {
                // The dialog is left showing on success because callLogin continues the chain
                // behind it.
                try {
                    Util.showAlertReturnDialog(getContext(), getContext().getResources().getString(R.string.successful), getContext().getResources().getString(R.string.registered), (status) -> {
                        // Only the OK result continues. The password field was read before
                        // clearPreferences empties the stored copy, so login still gets it; the
                        // NRIC is passed as the login identifier.
                        if (status.equalsIgnoreCase(getResources().getString(R.string.ok))) {
                            clearPreferences();
                            callLogin(reg_nric, password);
                        }
                    }, getResources().getString(R.string.ok));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorcode, String errormessage) {
                // The server's error code is used as the alert title and its message as the body.
                hidepDialog();
                Util.showAlertDialog(getActivity(), errorcode, errormessage);
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
        });
    }

    /**
     * Returns the six boxes joined in order. Empty boxes add nothing, so "1", "2" and four empty
     * boxes give "12". Each box has its error marker cleared whichever branch runs.
     */
    public String getOTPString() {
        String text1 = editText_one.getText().toString();
        String text2 = editText_two.getText().toString();
        String text3 = editText_three.getText().toString();
        String text4 = editText_four.getText().toString();
        String text5 = editText_five.getText().toString();
        String text6 = editText_six.getText().toString();
        if (text1.equals("")) {
            editText_one.setError(null);
        } else {
            editText_one.setError(null);
        }

        if (text2.equals("")) {
            editText_two.setError(null);
        } else {
            editText_two.setError(null);
        }

        if (text3.equals("")) {
            editText_three.setError(null);
        } else {
            editText_three.setError(null);
        }

        if (text4.equals("")) {
            editText_four.setError(null);
        } else {
            editText_four.setError(null);
        }

        if (text5.equals("")) {
            editText_five.setError(null);
        } else {
            editText_five.setError(null);
        }

        if (text6.equals("")) {
            editText_six.setError(null);
        } else {
            editText_six.setError(null);
        }

        return text1 + text2 + text3 + text4 + text5 + text6;

    }

    public void setEvent() {
        // Called from onCreateView after viewbyid, since every line here uses the bound views.
        button_otpverify.setOnClickListener(verifyOnClickListener);
        txtresendotp.setOnClickListener(resentOTPOnClickLister);

        // A null transformation shows typed characters as they are, with no masking.
        editText_one.setTransformationMethod(null);
        editText_two.setTransformationMethod(null);
        editText_three.setTransformationMethod(null);
        editText_four.setTransformationMethod(null);
        editText_five.setTransformationMethod(null);
        editText_six.setTransformationMethod(null);

        // On a backspace press in box six, focus moves to box five. If box six is already empty
        // and box five holds a character, that character is deleted, so one press clears the
        // previous box. Example: boxes "1".."5" filled and six empty, backspace leaves five empty
        // with focus on it. Returning false leaves the key to the box's own handling, which
        // deletes box six's own character when it has one.
        editText_six.setOnKeyListener((view, i, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DEL:
                        editText_five.requestFocus();
                        if (editText_five.getText().length() > 0 && editText_six.getText().length() == 0) {
                            editText_five.getText().delete(0, 1);

                        }
                        break;
                }
            }
            return false;
        });

        // Same backspace rule for box five, stepping back to box four.
        editText_five.setOnKeyListener((view, i, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DEL:
                        editText_four.requestFocus();
                        if (editText_four.getText().length() > 0 && editText_five.getText().length() == 0) {
                            editText_four.getText().delete(0, 1);
                        }
                        break;
                }
            }

            return false;
        });

        // Same backspace rule for box four, stepping back to box three.
        editText_four.setOnKeyListener((view, i, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DEL:
                        editText_three.requestFocus();
                        if (editText_three.getText().length() > 0 && editText_four.getText().length() == 0) {
                            editText_three.getText().delete(0, 1);

                        }
                        break;
                }
            }

            return false;
        });

        // Same backspace rule for box three, stepping back to box two.
        editText_three.setOnKeyListener((view, i, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DEL:
                        editText_two.requestFocus();
                        if (editText_two.getText().length() > 0 && editText_three.getText().length() == 0) {
                            editText_two.getText().delete(0, 1);

                        }
                        break;
                }
            }

            return false;
        });

        // Same backspace rule for box two, stepping back to box one; box one has no key listener
        // because there is no earlier box.
        editText_two.setOnKeyListener((view, i, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DEL:
                        editText_one.requestFocus();
                        if (editText_one.getText().length() > 0 && editText_two.getText().length() == 0) {
                            editText_one.getText().delete(0, 1);

                        }
                        break;
                }
            }

            return false;
        });

        // Each box's watcher stores its content before the change in the shared previouschar and,
        // after the change, passes it to CheckTextInput together with the box that should take
        // focus next.
        editText_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previouschar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckTextInput(this, previouschar, editText_one, editText_two);
            }
        });
        // Box two hands focus on to box three.
        editText_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previouschar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckTextInput(this, previouschar, editText_two, editText_three);
            }
        });
        // Box three hands focus on to box four.
        editText_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previouschar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckTextInput(this, previouschar, editText_three, editText_four);
            }
        });
        // Box four hands focus on to box five.
        editText_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previouschar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckTextInput(this, previouschar, editText_four, editText_five);
            }
        });
        // Box five hands focus on to box six.
        editText_five.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previouschar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckTextInput(this, previouschar, editText_five, editText_six);
            }
        });
        // Box six has no next box, so it repeats the two-character trimming inline instead of
        // calling CheckTextInput.
        editText_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previouschar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText_six.length() > 1) {
                    editText_six.removeTextChangedListener(this);
                    if (editText_six.length() == 2) {
                        if (editText_six.getText().subSequence(0, 1).toString().equals(previouschar)) {
                            // Replacing the first character with an empty string removes it, just
                            // like delete(0, 1).
                            editText_six.getText().replace(0, 1, "");
                        } else if (editText_six.getText().subSequence(1, 2).toString().equals(previouschar)) {
                            editText_six.getText().delete(1, 2);
                        }

                    }
                    editText_six.addTextChangedListener(this);
                }

                // Any non-empty content in the last box hides the keyboard and drops focus from
                // all six boxes.
                if (!s.toString().equalsIgnoreCase("")) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText_six.getWindowToken(), 0);
                    editText_six.clearFocus();
                    editText_one.clearFocus();
                    editText_two.clearFocus();
                    editText_three.clearFocus();
                    editText_four.clearFocus();
                    editText_five.clearFocus();
                }

                // Called for every change, so clearing the last box also disables verify.
                setVerifyButton();
            }
        });

        // Each container is raised to the top of its parent's drawing and touch order so the tap
        // listeners below receive taps in that area.
        rl_editone.bringToFront();
        rl_edittwo.bringToFront();
        rl_editthree.bringToFront();
        rl_editfour.bringToFront();
        rl_editfive.bringToFront();
        rl_editsix.bringToFront();
        // A tap on a container focuses its box. The post delays placing the cursor at the end and
        // showing the keyboard until the focus change has been handled.
        rl_editone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_one.requestFocus();
                editText_one.post(new Runnable() {
                    @Override
                    public void run() {
                        editText_one.setSelection(editText_one.getText().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_one, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        rl_edittwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_two.requestFocus();
                editText_two.post(new Runnable() {
                    @Override
                    public void run() {
                        editText_two.setSelection(editText_two.getText().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_two, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        rl_editthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_three.requestFocus();
                editText_three.post(new Runnable() {
                    @Override
                    public void run() {
                        editText_three.setSelection(editText_three.getText().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_three, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        rl_editfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_four.requestFocus();
                editText_four.post(new Runnable() {
                    @Override
                    public void run() {
                        editText_four.setSelection(editText_four.getText().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_four, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        rl_editfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_five.requestFocus();
                editText_five.post(new Runnable() {
                    @Override
                    public void run() {
                        editText_five.setSelection(editText_five.getText().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_five, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        rl_editsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_six.requestFocus();
                editText_six.post(new Runnable() {
                    @Override
                    public void run() {
                        editText_six.setSelection(editText_six.getText().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_six, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
    }

    public void countdown() {
        // Runs for 30 seconds and ticks every 1000 ms.
        timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                try {
                    // Whole seconds are shown by integer division; 29,400 ms remaining shows as
                    // "29s".
                    txtresendotp.setText(getResources().getString(R.string.resend) + "(" + millisUntilFinished / 1000 + "s)");
                    txtresendotp.setClickable(false);
                    txtresendotp.setTextColor(getResources().getColor(R.color.blue_100));
                } catch (Exception ex) {
                    timer.cancel();
                }
            }

            public void onFinish() {
                try {
                    txtresendotp.setText(getResources().getString(R.string.resend));
                    // Resend becomes tappable again only when the countdown finishes.
                    txtresendotp.setClickable(true);
                    txtresendotp.setTextColor(getResources().getColor(R.color.color_greenblue));
                } catch (Exception ex) {
                    timer.cancel();
                }
            }
        }.start();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onOtpReceived(String otp) {
        editText_five.setText(otp);
    }

    @Override
    public void onOtpTimeout() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /*show and hide progress dialog*/
    private void showpDialog() {
        // The check avoids calling show on a dialog that is already visible, since the chain calls
        // this more than once.
        if (!pfourDialog.isShowing())
            pfourDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    private void hidepDialog() {
        // Safe to call when nothing is showing, which several failure paths rely on.
        if (pfourDialog.isShowing())
            pfourDialog.dismiss();
    }

    private void gotologin() {
        // Opens the login screen with "from" set to "home" and finishes the host activity so back
        // does not return here.
        Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        i.putExtra("from", "home");
        startActivity(i);
        getActivity().finish();
    }

    //call login auth
    public void callLogin(String mobileno, String password) {
        // The first argument is sent as the login identifier; after registration it is the NRIC.
        // The dialog stays up until the chain ends or a step fails.
        showpDialog();
        if (Util.hasInternetConnection(getActivity())) {
            try {
                VolleyAuthenticationService volleycall = new VolleyAuthenticationService(getActivity());
                volleycall.GetStringRequest(mobileno, password, new VolleyAuthenticationService.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jobject) {
                        try {
                            // Already showing at this point, so this call does nothing.
                            showpDialog();
                            String access_token = jobject.getString("access_token");
                            String tokentype = jobject.getString("token_type");
                            // Stored as type and token joined by a space; token_type "Bearer" and
                            // access_token "abc" give "Bearer abc".
                            String accesstoken = tokentype + " " + access_token;
                            SharedPreferences settings = getActivity().getSharedPreferences(getActivity().getString(R.string.preference_name), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // apply updates the in-memory preferences at once, so UpdatePushID,
                            // which reads the token back from preferences, already sees it.
                            editor.putString(getActivity().getString(R.string.pref_login_Access_token), accesstoken).apply();
                            // Started without waiting; it runs alongside the rest of the chain.
                            UpdatePushID();
                            // Clears any locally saved profile pictures and resets the shared
                            // counter, so pictureSettled starts counting from zero for this
                            // account.
                            FileUtil.deleteDirectory(new File(String.valueOf(getActivity().getFilesDir() + "/localprofilepic")));//clear all localimages
                            ProfilelistFragment.accumlatedSavedFile = 0;//reset count
                            // Clear Local Data
                            DBMedProfile mDBMedProfile = new DBMedProfile(getActivity());
                            mDBMedProfile.deleteAllMedProfile();
                            DBPayments mDBPayments = new DBPayments(getActivity());
                            mDBPayments.deleteAllPaymentCard();
                            // The next step of the chain: member listing, then profile pictures,
                            // then message count, then home.
                            callvolleyallMemberListProfile(accesstoken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {

                        // On a login failure the dialog is hidden and the server message is shown
                        // under the login-failed title.
                        hidepDialog();
                        //check error during login
                        Util.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.login_failed), errormessage);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building the request are shown as a toast with their
                // text.
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            hidepDialog();
            Util.showInternetRequiredDialog(getActivity(), getActivity().getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }

    //push notification
    private void UpdatePushID() {
        // Fetches the Firebase token again and posts it with the stored access token and the
        // Constant.telemedPushID value. The outcome is only printed and does not affect the login
        // chain.
        SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        if (Util.hasInternetConnection(getActivity())) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    firebaseToken = task.getResult();
                    RequestUpdatePushID updPushIDObj = new RequestUpdatePushID(firebaseToken, Constant.telemedPushID);
                    JSONObject jsonObject = updPushIDObj.StringtoJsonObject(updPushIDObj.ObjecttoJson());
                    VolleyUpdatePushID volleyUpdatePushID = new VolleyUpdatePushID(getActivity());
                    volleyUpdatePushID.PostUpdatePushIDJsonData(pref.getString(getString(R.string.pref_login_Access_token), ""), jsonObject, new VolleyUpdatePushID.VolleyCallback() {
                        @Override
                        public void onSuccess() {
                            System.out.println("Success");
                        }

                        @Override
                        public void onFail(String errorcode, String errormessage) {
                            System.out.println("Success");
                        }
                    });
                }
            });
        }
    }

    //allmemberlistprofile
    public void callvolleyallMemberListProfile(String usertoken) {
        // Without a connection neither callback runs, and the chain goes no further.
        if (Util.hasInternetConnection(getActivity())) {
            VolleyGetallMemberListingProfile volleyMemberListProfile = new VolleyGetallMemberListingProfile(getActivity());
            volleyMemberListProfile.GetallMemberprofileRequest(usertoken, new VolleyGetallMemberListingProfile.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    callvolleyProfilePicapi(usertoken);
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    hidepDialog();
                    Log.e("errorview", errormessage);
                }
            });
        }
    }

    //get profile pictures
    public void callvolleyProfilePicapi(String usertoken) {
        // Also requires a non-empty token; otherwise neither callback runs.
        if (Util.hasInternetConnection(getActivity()) && !usertoken.equals("")) {
            VolleyGetProfilePicture volleyGetProfilePicture = new VolleyGetProfilePicture(getActivity());
            volleyGetProfilePicture.GetProfilePicRequest(usertoken, new VolleyGetProfilePicture.VolleyCallback() {
                @Override
                public void onSuccess(String result, ArrayList<ProfilePic> mlist) {
                    // With no pictures the chain skips straight to the message count; otherwise
                    // each picture's download reports to pictureSettled, which moves on once all
                    // of them have settled.
                    if (mlist.size() == 0) {
                        volleymessagecount(false);
                    } else {
                        for (int i = 0; i < mlist.size(); i++) {
                            DownloadOnlineImages(getActivity(), mlist.get(i).getProfilePictureURL(), mlist.get(i).getNric(), mlist.size());
                        }
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    hidepDialog();
                }
            });
        }
    }

    //getmessage count
    private void volleymessagecount(boolean isPreregister) {
        // The result is not used: success and failure both go on to navigation. Every shown call
        // passes false.
        try {
            if (!Util.hasInternetConnection(getActivity())) {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                return;
            }

            SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
            VolleyGetMessageCount volleyGetMessageCount = new VolleyGetMessageCount(getActivity());
            String accesstoken = pref.getString(getString(R.string.pref_login_Access_token), "");
            volleyGetMessageCount.GetMessageCount(accesstoken, new VolleyGetMessageCount.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    runPreregisterORLogin(isPreregister);
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    runPreregisterORLogin(isPreregister);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //DOWNLOAD ONLINE IMAGES
    private void DownloadOnlineImages(Context cx, String url, String title, int allmemcount) {
        // Nothing runs and nothing is counted when the host activity is finishing.
        if (!((Activity) cx).isFinishing()) {
            if (!FileUtil.IsLocalImageExists(cx, title)) {
                // Disk and memory caches are both skipped, so the image is fetched fresh from the
                // URL.
                Glide.with(cx).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Existence is checked again inside the callback because another load with
                        // the same title may have saved the file first. Saved now, saved already or
                        // failed, each picture counts once toward the list's size.
                        if (!FileUtil.IsLocalImageExists(cx, title)) {
                            FileUtil.SaveImageToInternalStorage(((BitmapDrawable) resource).getBitmap(), cx, title);
                        }
                        pictureSettled(allmemcount);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        pictureSettled(allmemcount);
                    }
                });
            } else {
                // A picture already on disk counts at once without a download.
                pictureSettled(allmemcount);
            }
        }
    }

    /**
     * When the last picture of the list has settled, the counter is reset to 0 and the flow moves
     * on to the message count step.
     */
    private void pictureSettled(int allmemcount) {
        ProfilelistFragment.accumlatedSavedFile += 1;
        // The counter is the static ProfilelistFragment.accumlatedSavedFile. With three pictures
        // it goes 1, 2, 3, and at 3 it goes back to 0 and the message count starts.
        if (ProfilelistFragment.accumlatedSavedFile == allmemcount) {
            ProfilelistFragment.accumlatedSavedFile = 0;
            volleymessagecount(false);
        }
    }

    /**
     * Both branches open the home screen; true also adds the pre-register password flag.
     */
    private void runPreregisterORLogin(boolean isPreregister) {
        hidepDialog();
        if (isPreregister)
            gotoIntent("home", true);
        else
            gotoIntent("home", false);
    }

    /**
     * The "from" extra carries the given string, and Pre_register_password is set to "1" only when
     * the flag is true. The host activity is finished so back does not return to signup.
     */
    public void gotoIntent(String str, Boolean fromHomeActivityPasswordNull) {
        hidepDialog();
        Intent i = new Intent(getActivity(), HomeActivity.class);
        i.putExtra("from", str);
        if (fromHomeActivityPasswordNull) {
            i.putExtra("Pre_register_password", "1");
        }
        startActivity(i);
        getActivity().finish();
    }

}

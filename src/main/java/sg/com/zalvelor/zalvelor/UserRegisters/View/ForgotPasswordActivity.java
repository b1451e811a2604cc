/*
 * Runs the forgot-password flow. The user enters a phone number and picks a country code from a
 * list loaded from the server. A reset request then opens an OTP dialog with a 30-second resend
 * countdown, and a verified OTP yields a key that opens a new-password dialog. A successful reset
 * clears local preferences, booking alarms and rows, and queue rows, then opens the login screen.
 * The steps share the combined phone number in mobileno, the selected countrycode and isocode, the
 * single timer2 countdown, and one mLastClickTime debounce used by the buttons of both dialogs.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Appointments.Controllers.DBBookInfo;
import sg.com.zalvelor.zalvelor.Appointments.Entities.BookInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.LoginActivity;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyCountryCode;
import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Settings.Api.VolleyForgotPassword;
import sg.com.zalvelor.zalvelor.Settings.Models.RequestForgotPwd;
import sg.com.zalvelor.zalvelor.Settings.View.AccountSettingActivity;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyOTP;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyResetPassword;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.UserRegisters.Models.RequestOTP;
import sg.com.zalvelor.zalvelor.UserRegisters.Models.RequestResetPassword;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * ForgotPasswordActivity class is used activity page for Reset Password new password details.
 *
 */
public class ForgotPasswordActivity extends BaseActivity {



    Context mcontext;
    EditText edit_phone;
    EditText editText_newpwd ;
    EditText  editText_confirmpwd;
    Button btn_dropdowncode,
            btn_forgotpwd_cancel,
            btn_forgotpwd_reset,
            button_getotp,
            button_sentotp,
            button_pwdcancel,
            button_pwdupdate;
    TextView    txtnewpwd , txtconfirmpwd;

    TextView main_toolbar_title;
    ImageButton toolbar_imgbutton_back;

    CountryCodeAdapter adpt_countrycode ;
    SharedPreferences preferences = null;
    /**
     * Starts as the phone number saved in preferences. callvolleyresetpassword overwrites it with
     * the country code plus the typed digits, and that combined value is what sentOTP later sends.
     */
    String  mobileno = "";
    String fromactivity = "";
    String phonecode = "";
    /**
     * isocode and countrycode stay SG and 65 until the picker returns an entry. isocode decides
     * whether the SG mobile format check applies, and countrycode is prefixed to the number.
     */
    String isocode = "SG";
    String countrycode =  "65";
    /**
     * Empty until the server list arrives, so a picker opened before then gets an empty list. Each
     * click reads this field afresh.
     */
    ArrayList<CountryCode> lst_countrycode = new ArrayList<>();

    /**
     * A single countdown shared by every countdown call. It is cancelled when restarted, when the
     * OTP dialog is dismissed and in onDestroy, so no tick can touch a button that is gone.
     */
    CountDownTimer timer2;
    // avoid multiple click event
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password); //custom xml
        mcontext  = this;
        // This is the same preference store that the successful reset path clears completely.
        preferences = getSharedPreferences(getString(R.string.preference_name),Context.MODE_PRIVATE);
        mobileno = preferences.getString(getString(R.string.pref_main_user_data_hp),"");

        Intent i = getIntent();
        // Holds null when no "from" extra was passed. returnback compares the literal against it,
        // so null just finishes the activity.
        fromactivity = i.getStringExtra("from");

        // Views must be bound before setEvent attaches listeners. Loading the country codes is
        // asynchronous and does not hold up the rest of setup.
        findviewbyid();
        callvolleyCountryCode();
        setEvent();

    }

    @Override
    protected void onDestroy() {
        if (timer2 != null) {
            timer2.cancel();
        }
        super.onDestroy();
    }

    /*
    It is used for find Id from custom view and set Layout styling.
    */
    public void  findviewbyid()
    {

        toolbar_imgbutton_back  = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);
        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        edit_phone = (EditText) findViewById(R.id.editext_mobileno);
        btn_dropdowncode = (Button) findViewById(R.id.button_fpwdcountryCode);
        btn_forgotpwd_cancel  =  (Button) findViewById(R.id.button_forgotcancel);
        btn_forgotpwd_reset = (Button) findViewById(R.id.button_forgotupdate);
        // Prefills the number read from preferences, which is empty when none was saved.
        edit_phone.setText(mobileno);
    }

    /*
   It is used to call required method to this class.
  */
    public void setEvent()
    {

        // Clearing the transformation shows the digits exactly as typed, even if the layout sets a
        // hiding transformation.
        edit_phone.setTransformationMethod(null);
        btn_dropdowncode.setOnClickListener(countrycodeOnclickListener);
        btn_forgotpwd_cancel.setOnClickListener(cancelOnClicklistener);
        btn_forgotpwd_reset.setOnClickListener(resetpwdOnClickListener);
        toolbar_imgbutton_back.setOnClickListener(toolbarOnClicklistener);

    }

    View.OnClickListener countrycodeOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {

            Util.cCodeDialogbox(mcontext, lst_countrycode, new AlertCallback<CountryCode>() {

                @Override
                public void alertDialogCallback(CountryCode object) {

                    // A picker entry with an empty ISO code falls back to the default label and to
                    // 65/SG.
                    if (!object.getISOCode().equals("")) {

                        btn_dropdowncode.setText(object.getISOCode()+mcontext.getString(R.string.default_combinecode)+object.getCountryCode());
                        phonecode= object.getISOCode()+" "+mcontext.getString(R.string.default_combinecode)+object.getCountryCode();
                        // Concatenating with "" turns whatever type getCountryCode returns into a
                        // String.
                        countrycode= object.getCountryCode()+"";
                        isocode= object.getISOCode();

                    }
                    else
                    {
                        btn_dropdowncode.setText(mcontext.getString(R.string.default_phcode));
                        phonecode= mcontext.getString(R.string.default_phcode);
                        countrycode= "65";
                        isocode = "SG";
                    }


                }


            });


        }
    };

    View.OnClickListener resetpwdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // valideditextfield returns true when there is an error, so the request is sent only
            // when the input passes.
            if(!valideditextfield())
            {

                // The "resetpwd" action makes a successful response open the OTP dialog. A resend
                // uses a different action and opens nothing.
                callvolleyresetpassword("resetpwd");
            }
        }
    };

    View.OnClickListener cancelOnClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            returnback();
        }
    };

    View.OnClickListener toolbarOnClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            returnback();
        }
    };


    /*
        params requestForgotPwd
        It is used for send request to the server with the mobile number prefixed by the country code.
        if (status OK) and action is "resetpwd", show a alert dialog of Reset Password with OTP page.
    */
    public void callvolleyresetpassword(final String action)
    {
        try {

            if (Util.hasInternetConnection(mcontext)) {
                // Rebuilt on every request. For example, countrycode "65" and typed "91234567"
                // give "6591234567", which is stored in the field for sentOTP.
                mobileno = countrycode + edit_phone.getText().toString();
                RequestForgotPwd pwdrequest = new RequestForgotPwd(mobileno);
                JSONObject jsonObject = pwdrequest.StringtoJsonObject(pwdrequest.objecttoJson());
                VolleyForgotPassword vf = new VolleyForgotPassword(mcontext);
                vf.GetForgotPwdRequest(jsonObject, new VolleyForgotPassword.VolleyCallback() {

                    @Override
                    public void onSuccess(String jdata) {
                        // Only "resetpwd" opens a dialog. For "getotp" from the resend button, a
                        // successful response only has the server send the code again.
                        if (action.equals("resetpwd")) {
                            DialogResetPwdOTP(mcontext);
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {

                        Util.showAlertDialog(mcontext, getString(R.string.lbl_passwrod), message);
                    }
                });

            }else {
                Util.showInternetRequiredDialog(mcontext, getString(R.string.title_internet_require),getString(R.string.msg_no_internet_connection_setup));
            }

        }catch (Exception ex)
        {
            // Failures while building the JSON body or starting the request are printed and
            // otherwise ignored.
            ex.printStackTrace();
        }
    }
    /*
   It is used for load the country codes from the server.
   If successfully load Country Code then set a member (lst_countrycode) Arraylist value.
    */
    public void callvolleyCountryCode()
    {
        // Without a connection nothing is requested and no dialog appears, so lst_countrycode
        // stays empty.
        if (Util.hasInternetConnection(mcontext)) {

            VolleyCountryCode vc = new VolleyCountryCode(mcontext);
            vc.GetCountryCodeJsonData(new VolleyCountryCode.VolleyCallback(){


                @Override
                public void onSuccess(ArrayList<CountryCode> cData) {

                    lst_countrycode = cData;

                }

                @Override
                public void onFail(String code, String message) {
                    Util.showAlertDialog(mcontext,  getString(R.string.lbl_passwrod), message);
                }
            });

        }

    }
    /*
       It is used for return back to previous activity page.
     */
    public void returnback()
    {
        // Coming from account info starts AccountSettingActivity with the same extra and leaves
        // this activity open. Any other origin, null included, just finishes.
        if ("accountinfo".equals(fromactivity))
        {

            Intent intent = new Intent(getApplicationContext(), AccountSettingActivity.class);
            intent.putExtra("from", "accountinfo");
            startActivity(intent);

        }else {
            finish();
        }
    }


    /*
         It is used for validate the mobile number field; returns true if there is an error.
       */
    public boolean valideditextfield()
    {
        // The result is inverted: true means the number is invalid.
        Boolean error = false;
        if(edit_phone.getText().toString().length() <= 0) {
            edit_phone.setError(getResources().getString(R.string.required));
            error = true;

        }

        // Returns early so that an empty field shows only the required message.
        if (error) {
            return true;
        }

        // The SG format check applies only when SG is the selected ISO code. For other countries
        // any non-empty input passes.
        if (!Util.isValidSGMobile(edit_phone.getText()) && isocode.equalsIgnoreCase("SG")) {

            edit_phone.setError(getText(R.string.err_invalid_mobile));
            error = true;

        }

        return error;

    }
    /*
    It is used for show a dialog reset password and OTP field before reset a new password.
   */
    public void DialogResetPwdOTP(final Context mcontext) {
        // A new dialog is built on each successful reset request, and button_getotp and
        // button_sentotp are rebound to it, so the countdown drives the newest dialog.
        final Dialog dialog = new Dialog(mcontext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_resetpassword);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ActivityAnmination;

        button_getotp = (Button)dialog.findViewById(R.id.button_getotp);
        button_sentotp = (Button) dialog.findViewById(R.id.button_sentotp);
        Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        final EditText edittext_optvalue = (EditText) dialog.findViewById(R.id.editText_otpresetpwd);
        final String memberid = preferences.getString(getString(R.string.pref_login_memberId), "");

        // The countdown starts at once, so the resend button stays disabled for the first 30
        // seconds.
        countdown();
        //Request a new OTP and restart the resend countdown.
        button_getotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mLastClickTime is shared with the send and password-update buttons, so a tap
                // within 1000 ms of any of them is ignored. For example, taps at 5000 ms and 5600
                // ms give 600 < 1000, and the second tap returns.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Re-posts the forgot-password request and then restarts the 30-second lockout.
                getOTP();
                countdown();
            }
        });
        //Verify the entered OTP.

        button_sentotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                String otpvalue = edittext_optvalue.getText().toString();

                // Input shorter than 6 characters, such as "12345", is rejected with the required
                // message, just like empty input.
                if(otpvalue.equals("") || otpvalue.length() < 6)
                {
                    edittext_optvalue.setError(getResources().getString(R.string.required));
                }else {

                    // Sends the combined number from the latest request, not the raw text in the
                    // phone field.
                    sentOTP(memberid,otpvalue,mobileno ,dialog);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        // The timer is cancelled on any dismissal, whether from the cancel button or after a
        // successful OTP check.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (timer2 != null) {
                    timer2.cancel();
                }
            }
        });
        dialog.show();
    }

    //countdown time to disable get verfication code button within 30 secs.
    public void countdown()
    {
        // Cancels the previous timer first so that only one timer updates the button.
        if (timer2 != null) {
            timer2.cancel();
        }
        // Runs for 30,000 ms in total with a tick every 1000 ms.
        timer2 = new CountDownTimer(30 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // If updating the button throws, the timer cancels itself instead of trying again
                // on each tick.
                try {

                    // Shows whole seconds left. For example, 12,400 ms gives 12400 / 1000 = 12 and
                    // the label "(12s)". The button stays disabled while ticking.
                    button_getotp.setText(getResources().getString(R.string.resend)+"(" + millisUntilFinished / 1000 + "s)");
                    button_getotp.setEnabled(false);

                    button_getotp.setTextColor(getResources().getColor(R.color.blue_100));
                }catch (Exception ex){timer2.cancel();}

            }

            public void onFinish() {
                try {

                    // When the countdown ends, the plain resend label and the enabled state come
                    // back.
                    button_getotp.setText(getResources().getString(R.string.resend));
                    button_getotp.setEnabled(true);
                    button_getotp.setTextColor(getResources().getColor(R.color.color_greenblue));
                }catch (Exception ex){timer2.cancel();}

            }
        }.start();
    }

    /*
    parms RequestOTP
    It is used for send request to the server with the OTP code and mobile number.
    If successfully validated, the returned key is passed on to the new password dialog.
     */
    public void sentOTP(String memberid , String otpvalue , final String hp, final Dialog dialog )
    {

        try {

            if (Util.hasInternetConnection(mcontext)) {
                RequestOTP requestOTP = new RequestOTP(mcontext, otpvalue,hp);
                JSONObject jsonObject = requestOTP.StringtoJsonObject(requestOTP.objecttoJson());
                VolleyOTP vv = new VolleyOTP(mcontext);
                vv.GetOTPJsonData(jsonObject, new VolleyOTP.VolleyCallback() {

                    @Override
                    public void onSuccess(String resetpasswrod) {

                        // Dismissing the OTP dialog first also cancels the countdown through its
                        // dismiss listener. The key the server returns is then passed to the
                        // new-password dialog.
                        dialog.dismiss();
                        ResetUserPasswordDialog(resetpasswrod);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // The server's error code is used as the alert title here.
                        Util.showAlertDialog(mcontext, code, message);
                    }
                });

            }else {
                Util.showInternetRequiredDialog(mcontext, getString(R.string.title_internet_require),getString(R.string.msg_no_internet_connection_setup));
            }

        }catch (Exception ex)
        {
            // Exceptions are printed and otherwise ignored, and the OTP dialog stays open.
            ex.printStackTrace();
        }

    }

    //GetOTP (if user click resend).
    public void getOTP()
    {
       // Uses the "getotp" action so that a successful response opens no second OTP dialog.
       callvolleyresetpassword("getotp");
    }

    //Show a dialog ResetpassWord for New password details.

    public void ResetUserPasswordDialog(final String resetplaintextkey) {

        // Reuses the edit-password layout and relabels its texts for a reset.
        final Dialog dialog = new Dialog(mcontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogeditpwdlayout);

        button_pwdcancel = (Button) dialog.findViewById(R.id.button_pwdcancel);
        button_pwdupdate = (Button) dialog.findViewById(R.id.button_pwdupdate);
        // editText_confirmpwd is bound to the editText_newpwd view and editText_newpwd to the
        // editText_oldpwd view. The labels set below name the first field new password and the
        // second confirm password.
        editText_confirmpwd = (EditText) dialog.findViewById(R.id.editText_newpwd);
        editText_newpwd = (EditText) dialog.findViewById(R.id.editText_oldpwd);

        txtnewpwd = (TextView) dialog.findViewById(R.id.txtoldpwd);
        txtconfirmpwd = (TextView) dialog.findViewById(R.id.txtnewpassword);

        txtconfirmpwd.setText(getResources().getString(R.string.confirm_password));
        txtnewpwd.setText(getResources().getString(R.string.new_password));
        button_pwdupdate.setText(getResources().getString(R.string.reset));

        button_pwdcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


        button_pwdupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // checkvalidPassword returns true on error, so the request goes out only when
                // every check passes.
                if(!checkvalidPassword()) {

                    if (Util.hasInternetConnection(mcontext)) {
                        String confirmpwd = editText_confirmpwd.getText().toString();
                        String newpss = editText_newpwd.getText().toString();

                        // Sends the key from the OTP step with both passwords, passing confirm
                        // before new.
                        RequestResetPassword requestResetPassword = new RequestResetPassword(mcontext, resetplaintextkey, confirmpwd, newpss);
                        JSONObject jsonObject = requestResetPassword.StringtoJsonObject(requestResetPassword.objecttoJson());

                        VolleyResetPassword vv = new VolleyResetPassword(mcontext);
                        vv.GetResetPwdJsonData(jsonObject, new VolleyResetPassword.VolleyCallback() {

                            @Override
                            public void onSuccess(String resetpasswrod) {

                                            // Clear all of Preference
                                            preferences.edit().clear().commit();

                                            // clear all alarm of booking
                                            DBBookInfo dbBookInfo = new DBBookInfo(getApplicationContext());

                                            // Booking ids are read before the table is cleared,
                                            // because each alarm is cancelled by its booking id.
                                            // Deleting the rows first would leave those alarms
                                            // set.
                                            ArrayList<BookInfo> bookInfo = dbBookInfo.getRequestLog();

                                            for (int i=0; i< bookInfo.size(); i++){
                                                Util.CancleAlarm(mcontext, bookInfo.get(i).getId());
                                            }

                                            //Delete all data in booking table
                                            dbBookInfo.deleteAllBooks();

                                            //Delete all data in queue table
                                            DBQueueRequest dbQueue = new DBQueueRequest(getApplicationContext());
                                            // Queue rows are matched against the current time
                                            // formatted as "dd-MMM-yyyy hh:mm a".
                                            dbQueue.deleteQueuebyCurrentDate(Util.getcurrenttime("dd-MMM-yyyy hh:mm a"));

                                            // Opens login with "from" set to "login". finish then
                                            // removes this screen from the back stack.
                                            Intent i = new Intent(mcontext, LoginActivity.class);
                                            i.putExtra("from", "login");
                                            startActivity(i);
                                            finish();
                            }

                            @Override
                            public void onFail(String code, String message) {
                                // On failure the dialog stays open so the user can try again.
                                Util.showAlertDialog(mcontext, getString(R.string.lbl_passwrod), message);
                            }
                        });

                    } else {
                        Util.showInternetRequiredDialog(mcontext, getString(R.string.title_internet_require),getString(R.string.msg_no_internet_connection_setup));
                    }
                }
            }
        });
        dialog.show();
    }

    //function to handle New password and confirm password alignment.
    public boolean checkvalidPassword()
    {
        // Every check runs, so several fields can be flagged at once. A later setError on the same
        // field replaces the earlier message: an empty confirm field ends up showing too-short,
        // and a mismatch replaces the messages on both fields.
        Boolean error = false;
        if(editText_newpwd.getText().toString().length() <= 0) {
            editText_newpwd.setError(getResources().getString(R.string.required));
            error = true;

        }
        if(editText_confirmpwd.getText().toString().length() <= 0) {
            editText_confirmpwd.setError(getResources().getString(R.string.required));
            error = true;

        }
        // For example, "abc12" has length 5 < 6 and is flagged too short.
        if(editText_confirmpwd.getText().toString().length() < 6)
        {
            editText_confirmpwd.setError(getResources().getString(R.string.pass_too_short));
            error =true;
        }

        // The comparison is exact and case-sensitive.
        if(!editText_newpwd.getText().toString().equals(editText_confirmpwd.getText().toString()))
        {
            editText_newpwd.setError(getResources().getString(R.string.pass_not_match));
            editText_confirmpwd.setError(getResources().getString(R.string.pass_not_match));
            error = true;
        }

        return error;

    }


}

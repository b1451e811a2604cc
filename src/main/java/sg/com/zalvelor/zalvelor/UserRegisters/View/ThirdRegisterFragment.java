/*
 * Runs the mobile-and-password page. It starts from SG and 65, or from the number and codes that
 * page one saved when the details came from MyInfo, and it loads the country list in the
 * background for the code picker. Continue runs validField, then asks the server whether the
 * country code plus number is registered. If it is not, sendOtp saves the number, codes and
 * password in preferences, asks for the SMS code, and on success turns the pager to index 3.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyCountryCode;
import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Settings.Api.VolleyForgotPassword;
import sg.com.zalvelor.zalvelor.Settings.Api.VolleySendOTP;
import sg.com.zalvelor.zalvelor.Settings.Models.RequestSendOTP;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyCheckMobileNoExist;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Sign-up step 3: the mobile number and the password. Continue checks that the number is not
 * registered yet, saves both, has the server send the SMS code and moves to step 4. The mobile
 * number that MyInfo gave is shown.
 */
public class ThirdRegisterFragment extends Fragment {
    /**
     * Static, so it points at the password field of the most recently created view.
     */
    public static EditText editText_password;

    private EditText editText_mobile, editText_confirmpassword;
    private Button button_countryCode;
    /**
     * Stays empty until the list loads. The picker opened before that, or after a failed load,
     * gets the empty list.
     */
    private ArrayList<CountryCode> countryCodes = new ArrayList<>();
    /**
     * The defaults hold until the MyInfo number or the picker changes them.
     */
    private String isoCode = "SG";
    private int countryCode = 65;
    private long mLastClickTime = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "ThirdRegisterFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_register, container, false);
        button_countryCode = view.findViewById(R.id.button_reg_countryCode);
        editText_mobile = view.findViewById(R.id.editText_reg_mobile);
        editText_password = view.findViewById(R.id.editText_reg_password);
        editText_confirmpassword = view.findViewById(R.id.editText_reg_confirmpassword);
        Button button_continue = view.findViewById(R.id.button_reg_sendotp);
        SharedPreferences saved = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // The saved number is used only when the details came from MyInfo and a number was saved;
        // the codes fall back to the current values if missing.
        if (FirstRegisterFragment.followMyInfo && !saved.getString(getString(R.string.pref_signup_mobileno), "").isEmpty()) {
            editText_mobile.setText(saved.getString(getString(R.string.pref_signup_mobileno), ""));
            isoCode = saved.getString(getString(R.string.pref_signup_isocode), isoCode);
            countryCode = saved.getInt(getString(R.string.pref_signup_ccode), countryCode);
        }
        // Shows the ISO code and country code joined by default_combinecode, for example "SG",
        // then that string, then "65".
        showCountryCode();

        // Without a connection the list is not loaded and no dialog is shown.
        if (Util.hasInternetConnection(getActivity())) {
            new VolleyCountryCode(getActivity()).GetCountryCodeJsonData(new VolleyCountryCode.VolleyCallback() {
                @Override
                public void onSuccess(ArrayList<CountryCode> codes) {
                    countryCodes = codes;
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    Util.showAlertDialog(getActivity(), errorCode, errorMessage);
                }
            });
        }
        // A picked country replaces both codes and the button text, and these are used by the
        // checks and the request that follow.
        button_countryCode.setOnClickListener(v -> Util.cCodeDialogbox(getActivity(), countryCodes, code -> {
            isoCode = code.getISOCode();
            countryCode = code.getCountryCode();
            showCountryCode();
        }));
        button_continue.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // validField returns true when something is wrong, so the server check runs only when
            // it returns false.
            if (!validField()) {
                checkMobile();
            }
        });
        return view;
    }

    private void showCountryCode() {
        button_countryCode.setText(isoCode + getString(R.string.default_combinecode) + countryCode);
    }

    /** True when a field is missing or wrong; each such field shows why. */
    private boolean validField() {
        boolean hasError = false;
        String mobile = editText_mobile.getText().toString().trim();
        String password = editText_password.getText().toString();
        // A Singapore number must pass isValidSGMobile; for any other country the number only
        // needs to be non-empty.
        if (mobile.isEmpty() || ("SG".equals(isoCode) && !Util.isValidSGMobile(mobile))) {
            editText_mobile.setError(getString(R.string.err_invalid_mobile));
            hasError = true;
        }
        // The password needs at least 6 characters, and the confirmation is compared only once
        // that holds.
        if (password.length() < 6) {
            editText_password.setError(getString(R.string.pass_too_short));
            hasError = true;
        } else if (!password.equals(editText_confirmpassword.getText().toString())) {
            editText_confirmpassword.setError(getString(R.string.pass_not_match));
            hasError = true;
        }
        return hasError;
    }

    private void checkMobile() {
        if (!Util.hasInternetConnection(getActivity())) {
            Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        // The country code is put in front with no separator: 65 and "91234567" give "6591234567".
        // This full number is both checked and sent the SMS code.
        String mobile = countryCode + editText_mobile.getText().toString().trim();
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new VolleyCheckMobileNoExist(getActivity()).CheckMobileNoExist(body, new VolleyCheckMobileNoExist.VolleyCallback() {
            @Override
            public void onSuccess(boolean isRegistered) {
                // A registered number shows an error on the mobile field, and no SMS is requested.
                if (isRegistered) {
                    editText_mobile.setError(getString(R.string.mobile_registered));
                } else {
                    sendOtp(mobile);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Util.showAlertDialog(getActivity(), errorCode, errorMsg);
            }
        });
    }

    private void sendOtp(String mobile) {
        // Saved before the SMS request, with the number stored without its country code. commit
        // writes before returning, so page four can read these values.
        getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(getString(R.string.pref_signup_mobileno), editText_mobile.getText().toString().trim())
                .putInt(getString(R.string.pref_signup_ccode), countryCode)
                .putString(getString(R.string.pref_signup_isocode), isoCode)
                .putString(getString(R.string.pref_singup_psrd), editText_password.getText().toString())
                .commit();
        // The body is built as text and then parsed back into the JSONObject that the request
        // takes.
        RequestSendOTP request = new RequestSendOTP(getActivity(), "0", mobile);
        new VolleySendOTP(getActivity()).GetSendOTPRequest(request.StringtoJsonObject(request.objecttoJson()), new VolleyForgotPassword.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // getView is null if the view is gone when the reply arrives, and then the page is
                // not turned.
                View view = getView();
                if (view != null) {
                    ((ViewPager) view.getParent()).setCurrentItem(3);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(getActivity(), errorCode, errorMessage);
            }
        });
    }
}

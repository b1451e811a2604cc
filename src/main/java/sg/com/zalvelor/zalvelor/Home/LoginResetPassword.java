/*
 * Checks the new password on the device, encrypts it and sends it with the member id. On success,
 * the account's NRIC and the typed password go to LoginResetPasswordSuccess, and this screen
 * closes.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleySetMigrantWorkerPassword;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * A migrant worker whose date of birth was confirmed sets a new password (extra "memberID"), then
 * goes on to log in with it.
 */
public class LoginResetPassword extends BaseActivity {
    /**
     * Time of the last accepted tap on the elapsedRealtime clock. Starting at 0 lets the first tap
     * through, because that clock counts from boot.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reset_password);
        String memberID = getIntent().getStringExtra("memberID");
        EditText newPassword = findViewById(R.id.editText_mw_newpwd);
        EditText confirmPassword = findViewById(R.id.editText_mw_confirmpwd);
        Button confirm = findViewById(R.id.btn_mw_setpwd);

        confirm.setOnClickListener(v -> {
            // Taps within one second of the last accepted one are dropped; e.g. taps at 0 ms and
            // 400 ms send one request.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            String password = newPassword.getText().toString();
            // Passwords under six characters are refused, e.g. one of five characters.
            if (password.length() < 6) {
                newPassword.setError(getString(R.string.pass_too_short));
                return;
            }
            if (!password.equals(confirmPassword.getText().toString())) {
                confirmPassword.setError(getString(R.string.pass_not_match));
                return;
            }
            JSONObject request = new JSONObject();
            try {
                request.put("memberID", memberID);
                // Only the encrypted form goes into the request; if encryption throws, the trace
                // is printed and nothing is sent.
                request.put("password", CryptoEngine._encrypt(this, password, getString(R.string.crypto_key)));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            new VolleySetMigrantWorkerPassword(this).UpdateMWPasswordJson(request, new VolleySetMigrantWorkerPassword.VolleyCallback() {
                @Override
                public void onSuccess(JSONArray data) {
                    Intent success = new Intent(LoginResetPassword.this, LoginResetPasswordSuccess.class);
                    // The NRIC is read from the first object of the reply array.
                    success.putExtra("nric", data.optJSONObject(0).optString("nric"));
                    success.putExtra("password", password);
                    startActivity(success);
                    // finish removes this screen, so back from the success screen does not return
                    // to it.
                    finish();
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    // Errors are shown in a dialog and the screen stays open, so the user can try
                    // again.
                    Util.showAlertDialog(LoginResetPassword.this, errorCode, errorMessage);
                }
            });
        });
    }
}

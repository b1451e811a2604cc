/*
 * Builds the account-settings screen, where each button starts another screen or opens a dialog.
 * Logout and account deletion both end in goHome, which returns to the home screen and closes this
 * one. Deletion first asks for confirmation, then calls the server with the stored access token.
 * Only when the server succeeds does it wipe the shared preferences, the local medical profiles
 * and the payment cards, and it goes home only after the member dismisses the result dialog.
 * Whether the account rows show is read once, in onCreate.
 */
package sg.com.zalvelor.zalvelor.Settings.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Settings.Api.VolleyDeleteUser;
import sg.com.zalvelor.zalvelor.UserLogin.View.LogoutDialog;
import sg.com.zalvelor.zalvelor.UserRegisters.View.ForgotPasswordActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The member's account settings: the PIN, the password, the terms and privacy pages, logout and
 * deleting the account.
 * The account items show only while a member is logged in.
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.acct_setting);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());

        findViewById(R.id.btn_setup_pin).setOnClickListener(v ->
                startActivity(new Intent(this, SetupPinActivity.class)));
        findViewById(R.id.btn_change_password).setOnClickListener(v -> {
            // This screen closes as soon as the password screen starts, so going back from there
            // does not return here.
            startActivity(new Intent(this, ForgotPasswordActivity.class).putExtra("from", "accountinfo"));
            finish();
        });
        findViewById(R.id.btn_terms).setOnClickListener(v ->
                startActivity(new Intent(this, Term_PrivacyActivity.class).putExtra("url", "tnc")));
        findViewById(R.id.btn_privacy).setOnClickListener(v ->
                startActivity(new Intent(this, Term_PrivacyActivity.class).putExtra("url", "privacy")));
        // Only the choice "confirm" leads home; any other choice from the logout dialog leaves
        // this screen open.
        findViewById(R.id.btn_logout).setOnClickListener(v -> LogoutDialog.Logout(this, choice -> {
            if ("confirm".equals(choice)) {
                goHome();
            }
        }));
        // The dialog hands back the label of the button pressed, and the delete label doubles as
        // the confirm button's label.
        findViewById(R.id.btn_delete_account).setOnClickListener(v -> Util.showAlertOkCancelDialog(this,
                getString(R.string.delete_account), getString(R.string.delete_account_confirm), choice -> {
                    // Only the delete label starts the deletion, so Cancel or any other choice
                    // does nothing.
                    if (choice.equals(getString(R.string.delete_account))) {
                        deleteAccount();
                    }
                }, getString(R.string.delete_account), getString(R.string.cancel)));

        // The preference defaults to false when it was never written, so a fresh install hides the
        // account rows.
        boolean loggedIn = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getBoolean(getString(R.string.pref_is_logged_in), false);
        findViewById(R.id.account_items).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    /** Deletes the account on the server; what the device kept of it goes too. */
    private void deleteAccount() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // With no token stored, an empty string is sent and the server decides the outcome.
        new VolleyDeleteUser(this).DeleteUserJson(preferences.getString(getString(R.string.pref_login_Access_token), ""),
                new VolleyDeleteUser.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // commit() writes at once, so the token and the logged-in flag are gone
                        // before the local tables are emptied and before the dialog shows.
                        preferences.edit().clear().commit();
                        new DBMedProfile(AccountSettingActivity.this).deleteAllMedProfile();
                        new DBPayments(AccountSettingActivity.this).deleteAllPaymentCard();
                        Util.showAlertReturnDialog(AccountSettingActivity.this, getString(R.string.delete_account),
                                result, selected -> goHome(), getString(R.string.ok));
                    }

                    @Override
                    public void onFail(String errorkey, String errormsg) {
                        // On failure nothing local is removed, and the member stays on this
                        // screen.
                        Util.showAlertDialog(AccountSettingActivity.this, errorkey, errormsg);
                    }
                });
    }

    private void goHome() {
        Intent home = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, any screens above an existing home screen in the task are closed, so
        // this settings screen does not stay in the back stack.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("from", "home");
        startActivity(home);
        finish();
    }
}

/*
 * Finishes a password reset by signing the user in with the ID and password from the launching
 * intent, then preparing local data and opening HomeActivity. A tap on the login button saves the
 * credentials, authenticates, stores the combined token, refreshes the push ID in the background,
 * and wipes cached profile pictures, medical profiles and payment cards. It then chains member
 * profiles, profile pictures and message count, each started only from the previous success
 * callback. A failed login or profile step hides the progress dialog and leaves the user here,
 * while the message count moves on either way. Picture downloads are counted in the static
 * ProfilelistFragment.accumlatedSavedFile, and navigation waits until that count equals the
 * picture total.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Broadcast.Api.VolleyGetMessageCount;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyGetProfilePicture;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyGetallMemberListingProfile;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ProfilePic;
import sg.com.zalvelor.zalvelor.Profiles.View.ProfilelistFragment;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyAuthenticationService;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyUpdatePushID;
import sg.com.zalvelor.zalvelor.UserLogin.Models.RequestUpdatePushID;
import sg.com.zalvelor.zalvelor.Utils.FileUtil;
import sg.com.zalvelor.zalvelor.Utils.PermissionUtils;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class LoginResetPasswordSuccess extends BaseActivity {

    Context _mcontext;
    Button btn_pwd_login;
    /**
     * Static so the static show and hide helpers can reach it; each init replaces it, so the most
     * recently created screen owns the dialog.
     */
    public static ProgressDialog LoginProgress;
    /**
     * Holds the saved login ID and password under the userID and userPass keys, separate from the
     * preference_name file where the token goes.
     */
    public static SharedPreferences myownPref;
    public static SharedPreferences.Editor myeditor;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, used for the one-second
     * debounce.
     */
    private long mLastClickTime = 0;
    String firebaseToken = "";
    /**
     * Filled from the "nric" and "password" extras; they are null when the launching intent lacks
     * them.
     */
    String loginID = "", loginPWD = "";
    /**
     * Only dismissed in gotoIntent when it is non-null.
     */
    Dialog logingdialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reset_password_success);

        init();
        findViewByID();
        setEvents();
    }

    private void init() {
        _mcontext = this;

        // Not cancelable, so the user cannot dismiss it midway through the request chain; only
        // hideLoginProgress removes it.
        LoginProgress = new ProgressDialog(_mcontext);
        LoginProgress.setMessage(_mcontext.getString(R.string.Loading));
        LoginProgress.setCancelable(false);


        Intent intent = getIntent();
        loginID = intent.getStringExtra("nric");
        loginPWD = intent.getStringExtra("password");

        myownPref = getApplicationContext().getSharedPreferences(getString(R.string.myPref), Context.MODE_PRIVATE);

    }

    private void findViewByID() {
        btn_pwd_login = findViewById(R.id.btn_pwd_login);
    }

    private void setEvents() {
        btn_pwd_login.setOnClickListener(loginOnClickListener);
    }

    View.OnClickListener loginOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Debounce example: taps at 5000 ms and 5600 ms give a gap of 600, so the second is
            // ignored; a tap at 6100 ms gives 1100 and is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Credentials are saved before the request, so they stay stored even if the login then
            // fails.
            savedLoginSharedPref(loginID, loginPWD);
            callLogin(loginID, loginPWD);


        }
    };


    public void savedLoginSharedPref(String nricORUsername, String userpass) {
        myeditor = myownPref.edit();
        myeditor.putString(getString(R.string.userID), nricORUsername);
        myeditor.putString(getString(R.string.userPass), userpass);
        // commit writes synchronously, unlike the apply used for the access token.
        myeditor.commit();
    }

    public void callLogin(String nricORUsername, String userpass) {
        // Shown first; every failure path below hides it again.
        showLoginProgress();
        if (Util.hasInternetConnection(_mcontext)) {
            try {
                new VolleyAuthenticationService(_mcontext).GetStringRequest(nricORUsername, userpass, new VolleyAuthenticationService.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject results) {
                        try {
                            // A missing field throws JSONException, which the catch below turns
                            // into a hidden dialog and a stopped chain.
                            String accessToken = results.getString("access_token");
                            String tokenType = results.getString("token_type");
                            // Example: token_type "Bearer" and access_token "abc" give "Bearer
                            // abc", which later requests send unchanged.
                            accessToken = tokenType + " " + accessToken;

                            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(getString(R.string.pref_login_Access_token), accessToken);
                            // apply updates the in-memory preferences at once, so UpdatePushID and
                            // volleymessagecount can read the token immediately.
                            editor.apply();

                            //Update PushID
                            UpdatePushID();

                            //Clear previous data in Local Storage
                            FileUtil.deleteDirectory(new File(LoginResetPasswordSuccess.this.getFilesDir() + "/" + "localprofilepic"));
                            // Reset before any downloads so onProfilePicDone counts the new
                            // pictures from zero.
                            ProfilelistFragment.accumlatedSavedFile = 0;
                            // Removes the stored medical profiles and payment cards, so data from
                            // an earlier session is not shown to this login.
                            DBMedProfile dbMedProfile = new DBMedProfile(_mcontext);
                            dbMedProfile.deleteAllMedProfile();
                            DBPayments dbPayments = new DBPayments(_mcontext);
                            dbPayments.deleteAllPaymentCard();

                            //call API
                            callvolleyallMemberListProfile(accessToken);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any failure while handling the response ends the chain here, with
                            // the user left on this screen.
                            hideLoginProgress();
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        hideLoginProgress();
                        // Shows the server's message in an alert titled login_failed.
                        Util.showAlertDialog(_mcontext, getResources().getString(R.string.login_failed), errorMessage);
                    }
                });
            } catch (Exception ex) {
                hideLoginProgress();
                // Errors thrown while building the request are shown as a toast of the exception
                // text.
                Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            hideLoginProgress();
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * The isShowing guard lets each step of the chain call this without stacking dialogs.
     */
    public static void showLoginProgress() {
        if (LoginProgress != null && !LoginProgress.isShowing()) {
            LoginProgress.show();
        }
    }

    public static void hideLoginProgress() {
        if (LoginProgress != null && LoginProgress.isShowing()) {
            LoginProgress.dismiss();
        }
    }

    /**
     * Runs alongside the login chain; its outcome never affects navigation, and both callbacks
     * only print.
     */
    private void UpdatePushID() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);

        if (Util.hasInternetConnection(this)) {
            //Get Firebase Token
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // If the token fetch fails, the push ID update is skipped.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration firebaseToken
                        firebaseToken = task.getResult();
                        String newFireBaseToken = firebaseToken;

                        //Update PushID
                        RequestUpdatePushID requestUpdatePushID = new RequestUpdatePushID(newFireBaseToken, Constant.telemedPushID);
                        String reqString = requestUpdatePushID.ObjecttoJson();
                        JSONObject jsonObject = requestUpdatePushID.StringtoJsonObject(reqString);
                        // Reads back the token stored in callLogin; if it is missing, an empty
                        // string is sent.
                        new VolleyUpdatePushID(this).PostUpdatePushIDJsonData(sharedPreferences.getString(getString(R.string.pref_login_Access_token), ""), jsonObject,
                                new VolleyUpdatePushID.VolleyCallback(){
                                    @Override
                                    public void onSuccess() {
                                        System.out.println("Success");
                                    }
                                    @Override
                                    public void onFail(String errorCode, String errorMessage) {
                                        System.out.println("Success");
                                    }
                                }
                        );

                    });
        }
    }

    /**
     * The result string is not used; success moves on to the picture request, while failure logs
     * and hides the dialog without any message to the user.
     */
    public void callvolleyallMemberListProfile(String accessToken) {

        if (Util.hasInternetConnection(this)) {
            new VolleyGetallMemberListingProfile(this).GetallMemberprofileRequest(accessToken,
                    new VolleyGetallMemberListingProfile.VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            callvolleyProfilePicapi(accessToken);
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            hideLoginProgress();
                            Log.e("errorview", errorMessage);
                        }
                    });
        } else {
            hideLoginProgress();
        }
    }

    /**
     * Returns right after starting the request so the dialog stays up; an empty token or no
     * connection falls through to hide it.
     */
    public void callvolleyProfilePicapi(String accessToken) {
        showLoginProgress();
        if (Util.hasInternetConnection(this)) {
            if (!accessToken.equals("")) {
                new VolleyGetProfilePicture(this).GetProfilePicRequest(accessToken, new VolleyGetProfilePicture.VolleyCallback() {
                    @Override
                    public void onSuccess(String result, ArrayList<ProfilePic> mfilelist) {
                        // With no pictures, no download would ever call onProfilePicDone, so the
                        // message count is started directly.
                        if (mfilelist.size() == 0) {
                            volleymessagecount(false);
                        } else {
                            // Starts one download per picture, each carrying the list size so the
                            // shared counter knows when all have finished; they run concurrently.
                            for (int i = 0; i < mfilelist.size(); i++) {
                                DownloadOnlineImages(_mcontext, mfilelist.get(i).getProfilePictureURL(), mfilelist.get(i).getNric(), mfilelist.size());
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        hideLoginProgress();
                    }
                });
                return;
            }
        }
        hideLoginProgress();
    }

    /**
     * The message count result is ignored; success and failure both continue to navigation.
     */
    private void volleymessagecount(boolean _preRegister) {
        showLoginProgress();
        try {
            if (Util.hasInternetConnection(this)) {
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
                String token = sharedPreferences.getString(getString(R.string.pref_login_Access_token), "");

                new VolleyGetMessageCount(this).GetMessageCount(token, new VolleyGetMessageCount.VolleyCallback() {
                    @Override
                    public void onSuccess(String message) {
                        runPreregisterORLogin(_preRegister);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        runPreregisterORLogin(_preRegister);
                    }
                });
            } else {
                hideLoginProgress();
                Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            }
        } catch (Exception ex) {
            // An exception here is only printed, leaving the dialog showing.
            ex.printStackTrace();
        }
    }

    /**
     * Every call in this file passes false, which leads to gotoIntent with "home" and no
     * pre-register extra.
     */
    private void runPreregisterORLogin(boolean _preRegister) {
        if (_preRegister) {
            gotoIntent("home", true);
        } else {
            gotoIntent("home", false);
        }
    }

    /**
     * The extra "Pre_register_password" is set to "1" only when isPreRegister is true; finish
     * removes this screen from the back stack.
     */
    public void gotoIntent(String ret, Boolean isPreRegister) {
        if (logingdialog != null) {
            logingdialog.dismiss();
        }

        // Only the "searchClinic_fromlogin" route needs location; without permission, navigation
        // stops and must be triggered again.
        if (ret.equalsIgnoreCase("searchClinic_fromlogin")) {
            if (!checkLocationPermission()) { // Permission is Denied
                return;
            }
        }

        Intent intent = new Intent(_mcontext, HomeActivity.class);
        intent.putExtra("from", ret);
        if (isPreRegister) {
            intent.putExtra("Pre_register_password", "1");
        }
        hideLoginProgress();
        startActivity(intent);
        finish();
    }

    private boolean checkLocationPermission() {
        // Passes when either fine or coarse location is granted; it fails only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the user chose never to be asked again, the PermissionUtils dialog is shown
                // instead of a system request.
                if (PermissionUtils.neverAskAgainSelected(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtils.displayNeverAskAgainDialog(this, " LOCATION ");
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }
            }
            // Below API 23 this returns false without requesting anything.
            return false;
        }
        return true;
    }

    /**
     * title is the member's NRIC and keys the locally saved image; totalCount is the size of the
     * whole picture list.
     */
    private void DownloadOnlineImages(final Context cx, String url, final String title, final int totalCount) {
        showLoginProgress();

        // A finishing activity returns without counting this picture.
        if (((Activity) cx).isFinishing()) {
            return;
        }
        // A picture already stored locally counts as done without downloading.
        if (FileUtil.IsLocalImageExists(cx, title)) {
            onProfilePicDone(totalCount);
            return;
        } else {
            Glide.with(cx)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Checked again because another download with the same title may have
                            // saved the file while this one was loading.
                            if (!FileUtil.IsLocalImageExists(cx, title)) {
                                FileUtil.SaveImageToInternalStorage(((BitmapDrawable) resource).getBitmap(), cx, title);
                            }
                            onProfilePicDone(totalCount);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed load still counts, so the total is reached even when some
                            // pictures fail.
                            onProfilePicDone(totalCount);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

    }

    private void onProfilePicDone(int totalCount) {
        ProfilelistFragment.accumlatedSavedFile++;
        // Example with three pictures: the counter goes 1, 2, 3, and at 3 it is reset to 0 and the
        // message count starts once, because only the exact match triggers it.
        if (ProfilelistFragment.accumlatedSavedFile == totalCount) {
            // finally completed all file download from server
            ProfilelistFragment.accumlatedSavedFile = 0;

            volleymessagecount(false);
        }
    }
}

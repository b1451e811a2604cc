/*
 * Shows a health menu whose rows read Google Fit history and the signed-in user's Google profile,
 * then pass the results to HealthDetailActivity as a list of FitbitValueEntity rows. A metric row
 * sets dataName, and dataName drives the source, output type and unit that callSpecData and
 * handleDataSuccess use to turn day buckets into date-labelled rows. The profile row runs a chain:
 * AccTask fetches gender and birth date from the People API in the background, onPostExecute then
 * starts the Fit read of height and weight, and showSingleWeight finally opens the detail screen.
 * Profile rows stay in UserItemsList, so later taps reuse them until a Fit read fails. One shared
 * tap timestamp keeps any row from firing again within 1000 ms of the last handled tap.
 */
package sg.com.zalvelor.zalvelor.Health.View;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Health.Entity.FitbitValueEntity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.appauth.AuthState;
import sg.com.zalvelor.zalvelor.appauth.ClientAuthentication;

public class HealthActivity2 extends BaseActivity {
    TextView main_toolbar_title;
    private ImageButton toolbar_imgback_button ;
    private RelativeLayout rluserprofile ;
    private RelativeLayout rlweight ;
    private RelativeLayout rlheight ;
    private RelativeLayout rlstep ;
    private RelativeLayout rldistance ;
    private RelativeLayout rlheartrate ;
    private RelativeLayout rlsleep ;
    private RelativeLayout rl_unbind;
    ImageButton toolbar_imgbutton_back;
    private ProgressDialog pDialog;

    /**
     * Rows for the metric read most recently; callSpecData clears it before each read, so it never
     * mixes two metrics.
     */
    private ArrayList<FitbitValueEntity> fitbitItemList;
    /**
     * Profile rows in display order: Name, then Gender and Date of Birth from AccTask, then Height
     * and Weight from the Fit read. It acts as a cache: a non-empty list is shown again without
     * any new read.
     */
    private ArrayList<FitbitValueEntity> UserItemsList;

    private ClientAuthentication authentication;
    private AuthState state;

    /**
     * Built once in getSignInAccountInfo and reused for every permission check and history read.
     */
    FitnessOptions fitnessOptions;
    GoogleSignInAccount googleSignInAccount;

    String usertoken = "";
    String status = "";

    SharedPreferences pref_user;

    /**
     * Chooses the metric for getDataUnit, getDataType, getDataSource and
     * isSupportCustomDataSource; it must be set before callSpecData runs. The initial "none"
     * matches no case, so those methods return "", null, null and false.
     */
    private String dataName = "none";
    public static final String DATA_NAME = "dataName";
    public static final String DATA_NAME_STEPS = "steps";
    public static final String DATA_NAME_HEART_RATE = "heartrate";
    public static final String DATA_NAME_DISTANCE = "distance";
    public static final String DATA_NAME_SLEEP = "sleep";
    public static final String DATA_NAME_WEIGHT = "weight";
    /**
     * Elapsed-realtime time of the last handled row tap, shared by all rows; zero lets the first
     * tap through.
     */
    private long mLastClickTime = 0;

    /**
     * Written by AccTask on its background thread along with dob.
     */
    private String gender = "";
    private String dob = "";

    ImageButton toolbar_refresh ;

    /**
     * setID must run before setEvents because the listeners are attached to the views it finds,
     * and pDialog must exist before any tap can start AccTask, which shows it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_info_list);
        status = getIntent().getStringExtra("status");

        fitbitItemList = new ArrayList<>();
        UserItemsList = new ArrayList<>();

        getSignInAccountInfo();
        setID();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.setCancelable(false);
        setEvents();
    }

    private void getSignInAccountInfo() {
        // Every type read later must be listed here with read access, or the history reads cannot
        // use it; the same options decide which account getAccountForExtension returns.
        fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_WEIGHT_SUMMARY, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_ACTIVITY_SUMMARY, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
                .build();
        googleSignInAccount =  GoogleSignIn.getAccountForExtension(this, fitnessOptions);

    }

    private void checkPermission(){
        // Only asks when permission is missing. The request opens the consent screen and returns
        // at once, so the caller's read is issued without waiting for the user's answer.
        if (!GoogleSignIn.hasPermissions(googleSignInAccount, fitnessOptions)) {
            // 2 is the Google Fit permission request code
            GoogleSignIn.requestPermissions(
                    this,
                    2,
                    googleSignInAccount,
                    fitnessOptions);
        }
    }

    /**
     * Reads raw weight and height points, not buckets, over the range from Util. Only the profile
     * chain calls it, from AccTask.onPostExecute.
     */
    private void getWeightAndHeight(){
        checkPermission();
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        builder.read(DataType.TYPE_WEIGHT);
        builder.read(DataType.TYPE_HEIGHT);
        builder.setTimeRange(Util.getGoogleStartDate(), Util.getGoogleEndDate(), TimeUnit.MILLISECONDS);
        builder.build();

        Fitness.getHistoryClient(this, googleSignInAccount)
                .readData(builder.build())
                .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                    @Override
                    public void onSuccess(DataReadResponse dataReadResponse) {
                        // Height then weight rows are added, and the profile screen is opened from
                        // within this chain.
                        showHeightAndWeight(dataReadResponse);
                    }
                }).addOnFailureListener(e -> {
                    // Failure ends the profile chain here; the complete listener also hides the
                    // dialog, and hidepDialog does nothing if it is already hidden.
                    hidepDialog();
                    // Cleared so the next tap on the profile row reads the profile again.
                    UserItemsList.clear();
                    Util.showAlertDialog(HealthActivity2.this, "Failed", e.getMessage());
                })
                .addOnCompleteListener(task -> hidepDialog());
    }

    /**
     * Only the first height point found across all data sets is used; the flag carries the stop
     * out through every nested loop. Fit stores height in metres, so 1.75 becomes "175.0 cm". With
     * no height point no height row is added.
     */
    private void showHeightAndWeight(DataReadResponse dataReadResponse){
        // Set only when a height value is taken; each loop level checks it and breaks out.
        boolean isCompleteDataRead = false;
        for (DataSet dataSet : dataReadResponse.getDataSets()) {
            for (com.google.android.gms.fitness.data.DataPoint dp : dataSet.getDataPoints()) {
                for (com.google.android.gms.fitness.data.Field field : dp.getDataType().getFields()) {
                    if (dp.getDataType().getName().equals(DataType.TYPE_HEIGHT.getName())) {
                        if (field.getName().toLowerCase().equals("height")) {
                            float t = dp.getValue(field).asFloat();
                            String h = t * 100 + " cm";
                            UserItemsList.add(new FitbitValueEntity("Height","",h));
                            isCompleteDataRead = true;
                            break;
                        }
                    }
                }
                if (isCompleteDataRead){
                    break;
                }
            }
            if (isCompleteDataRead){
                break;
            }
        }
        // Called whether or not a height was found, so weight lookup and opening the screen always
        // follow a successful read.
        showSingleWeight(dataReadResponse);
    }


    /**
     * Takes the first weight field found across all data sets, e.g. 72.5 becomes "72.5 kg", and
     * adds no weight row if none exists. It then opens the profile screen, which shows an
     * empty-data alert if the list is still empty.
     */
    private void showSingleWeight(DataReadResponse dataReadResponse) {
        hidepDialog();
        boolean isCompleteDataRead = false;
        for (DataSet dataSet : dataReadResponse.getDataSets()) {
            for (com.google.android.gms.fitness.data.DataPoint dp : dataSet.getDataPoints()) {
                for (com.google.android.gms.fitness.data.Field field : dp.getDataType().getFields()) {
                    if (dp.getDataType().getName().equals(DataType.TYPE_WEIGHT.getName())) {
                        if (field.getName().toLowerCase().equals("weight")) {
                            float t = dp.getValue(field).asFloat();
                            UserItemsList.add(new FitbitValueEntity("Weight", "", t + " kg"));
                            isCompleteDataRead = true;
                            break;
                        }
                    }
                }
                if (isCompleteDataRead){
                    break;
                }
            }
            if (isCompleteDataRead){
                break;
            }
        }
        showUserDataDetail(getString(R.string.health_prof));
    }

    /**
     * The read for weight, steps, distance and heart rate: it aggregates the chosen source into
     * dataName's output type over Util's range, one bucket per day. No progress dialog is shown,
     * and failures only raise an alert.
     */
    private void callSpecData(String title){
        checkPermission();
        fitbitItemList.clear();
        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        // The cast in each branch must match what getDataSource returns; a mismatch throws
        // ClassCastException, which prepareApiCall catches and shows as a toast.
        if (isSupportCustomDataSource()){
            builder.aggregate((DataSource) getDataSource(), getDataType());
        } else {
            builder.aggregate((DataType) getDataSource(), getDataType());
        }

        builder.setTimeRange(Util.getGoogleStartDate(), Util.getGoogleEndDate(), TimeUnit.MILLISECONDS);
        builder.bucketByTime(1, TimeUnit.DAYS);
        builder.build();

        Fitness.getHistoryClient(this,googleSignInAccount)
                .readData(builder.build())
                .addOnSuccessListener(response -> handleDataSuccess(response,title))
                .addOnFailureListener(e -> Util.showAlertDialog(HealthActivity2.this,
                        "Failed",e.getMessage()))
                .addOnCompleteListener(task -> {

                });
    }

    /**
     * Flattens the buckets into one row per field of each data point, dated by the point's start.
     * A summary type with several fields, such as a weight or heart-rate summary, gives several
     * rows with the same date. With no buckets at all nothing is shown, not even the empty-data
     * alert.
     */
    private void handleDataSuccess(DataReadResponse dataReadResponse, String title){
        if (dataReadResponse.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResponse.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    for (com.google.android.gms.fitness.data.DataPoint dp : dataSet.getDataPoints()) {
                        for (com.google.android.gms.fitness.data.Field field : dp.getDataType().getFields()) {
                            String dateStr = formatDate(dp.getStartTime(TimeUnit.MILLISECONDS),
                                    "yyyy-MM-dd");
                            // Steps are whole numbers, e.g. 8042 becomes "8042 steps"; continue
                            // skips the generic float row for this field.
                            if (dataName.equals(DATA_NAME_STEPS) && field.getName().toLowerCase().equals("steps")) {
                                fitbitItemList.add(new FitbitValueEntity(dateStr,"",
                                        dp.getValue(field).asInt() + " " + getDataUnit()));
                                continue;
                            }
                            // For activity summary points each field is judged in turn: an
                            // activity field that is not 72 ends the point with break, a matching
                            // activity field is skipped with continue, a duration field becomes a
                            // row, and any other field ends the point.
                            if (dataName.equals(DATA_NAME_SLEEP)
                                    && dp.getDataType().getName().equals(DataType.AGGREGATE_ACTIVITY_SUMMARY.getName())){
                                if (!field.getName().toLowerCase().equals("activity") &&
                                        !field.getName().toLowerCase().equals("duration")){
                                    break;
                                }
                                if (field.getName().toLowerCase().equals("activity")) {
                                    // 72 is the sleep activity type
                                    if (dp.getValue(field).asInt() != 72) {
                                        break;
                                    }
                                    continue;
                                }
                                fitbitItemList.add(new FitbitValueEntity(dateStr,"",
                                        dp.getValue(field).asInt() + " " + getDataUnit()));
                                continue;
                            }
                            // Generic path: two decimal places plus the unit, e.g. a distance of
                            // 1234.567 becomes "1234.57 m". The format uses the device's default
                            // locale.
                            fitbitItemList.add(new FitbitValueEntity(dateStr,"",
                                    String.format("%.2f",dp.getValue(field).asFloat()) + " " +
                                            getDataUnit()));
                        }
                    }
                }
            }
            // Reached when buckets exist; if none held data points, showDataDetail reports the
            // empty list.
            showDataDetail(title);
        }
    }

    /**
     * Uses the device's default time zone and locale, so the same instant can give a different day
     * on another device; e.g. "yyyy-MM-dd" turns a bucket start into "2021-03-05" style text.
     */
    public static String formatDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Opens HealthDetailActivity with extras "title" and "healthdetail" when there is at least one
     * row; null and empty both give the same alert. The result tells whether the screen was
     * opened.
     */
    private boolean showDataDetail(String title){
        if (fitbitItemList == null) {
            showAlertDialog(this, title, getString(R.string.data_empty));
            return false;
        } else if (fitbitItemList.size() == 0){
            showAlertDialog(this, title, getString(R.string.data_empty));
            return false;
        }
        Intent showDetailActivity = new Intent(this, HealthDetailActivity.class);
        showDetailActivity.putExtra("title",title);
        showDetailActivity.putParcelableArrayListExtra("healthdetail", fitbitItemList);
        startActivity(showDetailActivity);
        return true;
    }

    /**
     * Same as showDataDetail but for the profile list; the list is passed as the extra, not
     * cleared, so it stays cached here.
     */
    private boolean showUserDataDetail(String title){
        if (UserItemsList == null) {
            showAlertDialog(this, title, getString(R.string.data_empty));
            return false;
        } else if (UserItemsList.size() == 0){
            showAlertDialog(this, title, getString(R.string.data_empty));
            return false;
        }
        Intent showDetailActivity = new Intent(this, HealthDetailActivity.class);
        showDetailActivity.putExtra("title",title);
        showDetailActivity.putParcelableArrayListExtra("healthdetail", UserItemsList);
        startActivity(showDetailActivity);
        return true;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Finds the toolbar and the row views; the ids must exist in activity_health_info_list or the
     * later listener setup fails with a null view.
     */
    public void setID() {
        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.menu_health));

        toolbar_imgback_button = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);
        rluserprofile =(RelativeLayout) findViewById(R.id.rl_user_info1);
        rlweight = (RelativeLayout) findViewById(R.id.rl_bm1);
        rlheight = (RelativeLayout) findViewById(R.id.rl_bm2);
        rlstep = (RelativeLayout) findViewById(R.id.rl_act1);
        rldistance = (RelativeLayout) findViewById(R.id.rl_act2);
        rlheartrate = (RelativeLayout) findViewById(R.id.rl_vt1);
        rlsleep = (RelativeLayout) findViewById(R.id.rl_vt2);
        rl_unbind = (RelativeLayout) findViewById(R.id.rl_unbind);

    }

    public void setEvents() {
        toolbar_imgback_button.setOnClickListener(v -> finish());

        // Each row runs the same guard: a tap less than 1000 ms after the last handled tap on any
        // row is dropped.
        rluserprofile.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            // Each row handler records the tap time and compares against it, so a second tap on
            // any row within 1000 ms is ignored.
            mLastClickTime = SystemClock.elapsedRealtime();
            // The case numbers passed here are the ones prepareApiCall switches on: 1 profile, 2
            // weight, 3 height, 4 steps, 5 distance, 6 heart rate.
            prepareApiCall(1);
        });

        rlweight.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            prepareApiCall(2);
        });

        rlheight.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            prepareApiCall(3);
        });

        rlstep.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            prepareApiCall(4);
        });

        rldistance.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            prepareApiCall(5);
        });

        rlheartrate.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            prepareApiCall(6);
        });

        // The sleep row is hidden and gets no listener, so nothing in the shown code sets dataName
        // to sleep.
        rlsleep.setVisibility(View.GONE);

        // This handler checks the guard but does not update mLastClickTime. It disables Fit for
        // the last signed-in account and closes the screen right away without waiting for that
        // call.
        rl_unbind.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            Fitness.getConfigClient(HealthActivity2.this,
                    GoogleSignIn.getLastSignedInAccount(HealthActivity2.this)).disableFit();
            finish();
        });
    }

    /**
     * Starts the read for the tapped row. Only exceptions thrown while starting are caught here
     * and shown as a toast; failures in the async listeners are reported by those listeners.
     */
    private void prepareApiCall(int caseType){
        try {
            switch (caseType) {
                case 1:
                    // An empty list means no cached profile: the Name row comes from the Fit
                    // sign-in account, then AccTask adds People API rows and chains to the Fit
                    // height and weight read.
                    if (UserItemsList.size() == 0) {
                        UserItemsList.clear();
                        UserItemsList.add(new FitbitValueEntity("Name","",
                                googleSignInAccount.getDisplayName()));
                        // The email comes from the launching intent's "googleSignInEmail" extra
                        // and names the account used for the People API.
                        new AccTask(this, getIntent().getStringExtra("googleSignInEmail"))
                                .execute();
                    } else {
                        showUserDataDetail(getString(R.string.health_prof));
                    }
                    break;
                case 2:
                    dataName = DATA_NAME_WEIGHT;
                    callSpecData(getString(R.string.lbl_weight));
                    break;
                // The height row's case starts no read; height is shown only as part of the
                // profile.
                case 3:
                    break;
                case 4:
                    dataName = DATA_NAME_STEPS;
                    callSpecData(getString(R.string.steps));
                    break;
                case 5:
                    dataName = DATA_NAME_DISTANCE;
                    callSpecData(getString(R.string.distance));
                    break;
                case 6:
                    dataName = DATA_NAME_HEART_RATE;
                    callSpecData(getString(R.string.heart_rate));
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the app's DialogStyle; the single OK button only dismisses the dialog.
     */
    private void showAlertDialog(Context c, String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.DialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(c.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Unit suffix for handleDataSuccess rows; any other dataName gives an empty unit.
     */
    private String getDataUnit(){
        switch (dataName){
            case DATA_NAME_WEIGHT:
                return "kg";
            case DATA_NAME_SLEEP:
                return "hour";
            case DATA_NAME_STEPS:
                return "steps";
            case DATA_NAME_HEART_RATE:
                return "bpm";
            case DATA_NAME_DISTANCE:
                return "m";
        }
        return "";
    }

    /**
     * Only steps use a DataSource object; every other metric aggregates a DataType. Keep this in
     * step with getDataSource.
     */
    private boolean isSupportCustomDataSource(){
        switch (dataName){
            case DATA_NAME_STEPS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Output type for aggregate; steps keep the step delta type while the others use summary or
     * aggregate types. Unknown names give null.
     */
    private DataType getDataType(){
        switch (dataName){
            case DATA_NAME_WEIGHT:
                return DataType.AGGREGATE_WEIGHT_SUMMARY;
            case DATA_NAME_SLEEP:
                return DataType.AGGREGATE_ACTIVITY_SUMMARY;
            case DATA_NAME_STEPS:
                return DataType.TYPE_STEP_COUNT_DELTA;
            case DATA_NAME_HEART_RATE:
                return DataType.AGGREGATE_HEART_RATE_SUMMARY;
            case DATA_NAME_DISTANCE:
                return DataType.AGGREGATE_DISTANCE_DELTA;
        }
        return null;
    }

    /**
     * Input for aggregate. Steps name a derived "estimated_steps" stream from the
     * com.google.android.gms package rather than all step data; the rest return a DataType.
     * Unknown names give null.
     */
    private Object getDataSource(){
        switch (dataName){
            case DATA_NAME_WEIGHT:
                return DataType.TYPE_WEIGHT;
            case DATA_NAME_SLEEP:
                return DataType.TYPE_ACTIVITY_SEGMENT;
            case DATA_NAME_STEPS:
                return new DataSource.Builder()
                        .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .setType(DataSource.TYPE_DERIVED)
                        .setStreamName("estimated_steps")
                        .setAppPackageName("com.google.android.gms")
                        .build();
            case DATA_NAME_HEART_RATE:
                return DataType.TYPE_HEART_RATE_BPM;
            case DATA_NAME_DISTANCE:
                return DataType.TYPE_DISTANCE_DELTA;
        }
        return null;
    }

    /**
     * The isShowing checks let callers show or hide more than once without stacking or
     * re-dismissing the dialog.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Holds a gender string, empty by default, and a birthday, null by default.
     */
    private static class BirthdayGender {
        private String gender = "";
        private Birthday birthday = null;

        public String getGender() {
            return gender;
        }

        public Birthday getBirthday() {
            return birthday;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirthday(Birthday birthday) {
            this.birthday = birthday;
        }
    }

    /**
     * Fetches the signed-in user's profile in the background and appends Gender and Date of Birth
     * rows to the shared UserItemsList; its result is always null and onPostExecute ignores it.
     */
    private class AccTask extends AsyncTask<Void, Void, BirthdayGender> {
        private GoogleAccountCredential credential;
        private HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
        private JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
        private String email;

        public AccTask(Context c,String email) {
            this.email = email;
            // Requests an OAuth2 credential limited to the "profile" scope for the People API.
            credential = GoogleAccountCredential.usingOAuth2(c, Collections.singleton("profile"));
        }

        protected void onPreExecute() {
            showpDialog();
        }

        protected BirthdayGender doInBackground(Void... params) {
            // The account is built from the email with type "com.google"; this runs on the
            // background thread before the blocking People API call.
            credential.setSelectedAccount(new Account(
                    email, "com.google"));
            PeopleService mPeopleService = new PeopleService.Builder(
                    HTTP_TRANSPORT, JSON_FACTORY, credential)
                    .setApplicationName("zalvelor").build();

            try {
                Person profile = mPeopleService.people().get("people/me")
                        .setPersonFields("names,genders,birthdays").execute();

                List<Gender> genders = profile.getGenders();
                List<Birthday> birthdays = profile.getBirthdays();
                new BirthdayGender();
                // Only the first gender is used, in its formatted form; with none, no Gender row
                // is added.
                if (genders != null && genders.size() > 0){
                    gender = genders.get(0).getFormattedValue();
                    UserItemsList.add(new FitbitValueEntity("Gender","",gender));
                }

                if (birthdays != null && birthdays.size() > 0){
                    Birthday birthday = null;
                    // Picks the first birthday with day, month and year all present; a birthday
                    // lacking the year is skipped.
                    for (Birthday b:birthdays){
                        if (b.getDate() != null &&
                                b.getDate().getDay() != null &&
                                b.getDate().getMonth() != null &&
                                b.getDate().getYear() != null){
                            birthday = b;
                            break;
                        }
                    }
                    if (birthday != null) {
                        // Parts are joined without zero padding, e.g. year 1990, month 7, day 4
                        // gives "1990-7-4".
                        dob = birthday.getDate().getYear() + "-" + birthday.getDate().getMonth() +
                                "-" + birthday.getDate().getDay();
                        UserItemsList.add(new FitbitValueEntity("Date of Birth","",dob));
                    }
                }
            } catch (UserRecoverableAuthIOException e) {
                // Each failure hides the dialog and is only printed; no row is added, and the
                // chain still goes on in onPostExecute.
                hidepDialog();
                e.printStackTrace();
            } catch (GoogleJsonResponseException e) {
                hidepDialog();
                e.printStackTrace();
            } catch (IOException e){
                hidepDialog();
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(BirthdayGender s) {
            // Runs on the main thread after the background work, success or failure, so the Fit
            // height and weight read always follows and ends by showing the profile or an alert.
            getWeightAndHeight();
        }
    }

}

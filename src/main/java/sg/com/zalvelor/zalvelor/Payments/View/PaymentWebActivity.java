/*
 * Loads a payment page into a WebView and polls the server for the result of transaction transID,
 * then sends the user to the next screen. A Handler on the main thread runs three Runnables:
 * pollPayTran starts a poll request, and the poll callbacks post successPayTran on "Y",
 * failedPayTran on "N", or pollPayTran again after five seconds for anything else. IDs containing
 * "EMART" use their own poll request and clear the stored cart when paid. Other paid transactions
 * either insert a queue entry and open the queue list, or go on to the feedback screen or home.
 * Failures return to the home screen.
 */
package sg.com.zalvelor.zalvelor.Payments.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import sg.com.zalvelor.zalvelor.Emart.Views.activity.HistoryListActivity;
import sg.com.zalvelor.zalvelor.Feedback.Views.FeedBackActivity;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyPollPay;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestEMartPollPay;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestInsertMWQueue;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestPollPay;
import sg.com.zalvelor.zalvelor.Queue.Api.VolleyInsertMWQueue;
import sg.com.zalvelor.zalvelor.Queue.Views.QueueListActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class PaymentWebActivity extends BaseActivity {

    private WebView payweb;
    private TextView txtwifioff;
    private ImageView img_wifioff;
    private ProgressDialog pDialog;

    /**
     * Stays "" unless the "ID" extra is non-empty; whether it contains "EMART" picks both the poll
     * request and the path taken after success.
     */
    private String transID = "";
    private int count = 0;
    private Handler handler;
    /**
     * Created in init and always posted to handler, so they run one at a time on the main thread
     * and never overlap.
     */
    private Runnable pollPayTran, successPayTran, failedPayTran;

    private String payurl = "";
    private String usertoken = "", memberid = "", refNo = "";
    public ProgressDialog progressBar;

    /**
     * Set by onStop, so onResume restarts polling only after the activity has been stopped once;
     * the first onResume after onCreate adds no extra poll, because init has already posted one.
     */
    private boolean isStarted = false;
    /**
     * True from the moment pollPayTran starts a request until its callback arrives; every callback
     * branch and the offline branch reset it, so a repost of pollPayTran cannot start a second
     * request meanwhile.
     */
    private boolean IsInstanceRunning = false;

    //Msg box
    private boolean isMsgBoxShow = false;

    /**
     * The app's private preferences file; opened in onCreate and used again by
     * callvolleyInsertQueueapi to store the remark and read the PCP flag.
     */
    SharedPreferences preferences = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);

        // With no extra or an empty one, payurl stays "", and init loads that empty URL.
        if (!Util.isEmptyString(getIntent().getStringExtra("payurl"))) {
            payurl = getIntent().getStringExtra("payurl");
        }
        isMsgBoxShow = false;

        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = preferences.getString(getString(R.string.pref_login_Access_token), "");
        memberid = preferences.getString(getString(R.string.pref_login_memberId), "");
        // The reference number is read once here, so a value written to preferences later is not
        // seen by the queue remark.
        refNo = preferences.getString(getString(R.string.pref_payment_ref_no), "");

        // Order matters: init needs the views found by viewbyid, and loaddata needs transID and
        // handler, which init sets up.
        viewbyid();
        init();
        loaddata();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = true;
        // Only pending polls are removed; a request already in flight still posts its follow-up
        // Runnable when its callback arrives.
        handler.removeCallbacks(pollPayTran);
    }

    /**
     * The back key is ignored, so the user cannot go back while the payment result is pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler check skips the repost until init has created the handler.
        if (handler != null && isStarted) {
            handler.postDelayed(pollPayTran, 5000);
        }
    }

    private void init() {
        // Connectivity is checked only once here; when offline, the wifi-off views are shown and
        // no URL is loaded.
        if (Util.hasInternetConnection(getApplicationContext())) {
            txtwifioff.setVisibility(View.GONE);
            img_wifioff.setVisibility(View.GONE);
            payweb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link loads inside this WebView instead of being handed to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            payweb.getSettings().setJavaScriptEnabled(true);
            payweb.loadUrl(payurl);
        } else {
            txtwifioff.setVisibility(View.VISIBLE);
            img_wifioff.setVisibility(View.VISIBLE);
            payweb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (!Util.isEmptyString(getIntent().getStringExtra("ID"))) {
            transID = getIntent().getStringExtra("ID");
        }

        /****** Polling API for booking queue - to check payment status *******/
        pollPayTran = new Runnable() {
            @Override
            public void run() {
                // Skips the call while an earlier poll is still waiting for its response.
                if (IsInstanceRunning == false) {
                    IsInstanceRunning = true;
                    callPollPayTranApi();
                }
            }
        };

        successPayTran = () -> {
            // isMsgBoxShow is cleared only when the queue insert cannot be completed, so the success
            // dialog can be shown again to retry. Otherwise only the first success or failure
            // result ever shows a dialog, even if more poll results arrive later.
            if (!isMsgBoxShow) {
                isMsgBoxShow = true;
                Util.showAlertReturnDialog(this,
                        getResources().getString(R.string.payment),
                        getResources().getString(R.string.payment_success), (str) -> {
                            if (str.equalsIgnoreCase(getResources().getString(R.string.ok))) {
                                // a tele-consult's fee joins the queue; an order, a deposit or a bill goes on in gotoFeedBack
                                if (transID.contains("EMART") || getIntent().hasExtra("skipFeedBack")) {
                                    gotoFeedBack();
                                } else {
                                    callvolleyInsertQueueapi();
                                }
                            }
                        },
                        getResources().getString(R.string.ok));
            }
        };

        failedPayTran = () -> {
            if (!isMsgBoxShow) {
                isMsgBoxShow = true;
                Util.showAlertReturnDialog(this,
                        getResources().getString(R.string.payment),
                        getResources().getString(R.string.payment_failed), (str) -> {
                            if (str.equalsIgnoreCase(getResources().getString(R.string.ok))) {
                                gotoRootPayment();
                            }
                        },
                        getResources().getString(R.string.ok));
            }
        };

        handler = new Handler();
        // The first scheduled poll runs five seconds after init, while loaddata has already sent
        // one poll at once.
        handler.postDelayed(pollPayTran, 5000);

    }

    private void viewbyid() {
        payweb = (WebView) findViewById(R.id.payweb);
        txtwifioff = (TextView) findViewById(R.id.txtwifi_off);
        img_wifioff = (ImageView) findViewById(R.id.imgwifi_off);
    }

    private void loaddata() {
        // This first poll is sent directly rather than through pollPayTran, so IsInstanceRunning
        // is not set for it.
        callPollPayTranApi();
    }

    private void showpDialog() {
        // The null checks turn these helpers into no-ops while pDialog has not been assigned.
        if (pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /*******  Poll Pay Transaction API  ********/
    private void callPollPayTranApi() {
        // The token is read again from preferences on each poll instead of using the usertoken
        // field.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        String accessToken = prefs.getString(getString(R.string.pref_login_Access_token), "");

        try {
            if (Util.hasInternetConnection(this)) {
                // A substring test: for example, "EMART123" goes to GetEMartPollPay, while "TM55"
                // goes to GetPollPay.
                if (transID.contains("EMART"))
                {
                    VolleyPollPay volleyPostMessage = new VolleyPollPay(this);
                    RequestEMartPollPay RequestJsonPoll = new RequestEMartPollPay(transID);
                    JSONObject object = RequestJsonPoll.StringtoJsonObject(RequestJsonPoll.objecttoJson());
                    volleyPostMessage.GetEMartPollPay(accessToken, object, new VolleyPollPay.VolleyCallback() {
                        @Override
                        public void onSuccess(String status, String payResult, String Msg) {
                            IsInstanceRunning = false;
                            // The match ignores case, so "y" also counts as paid. Any other value,
                            // such as "P" or "", counts as pending, and another poll is posted
                            // five seconds later.
                            if (payResult.equalsIgnoreCase("Y")) {
                                // payment completed
                                /******** Remove product in cart on purchase successfully *********/
                                SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_cart), Context.MODE_PRIVATE);
                                // The cart is cleared in three steps: the count is set to 0, the
                                // entry stored under add_to_cart_product plus each id is removed
                                // (ids {"12","40"} remove two keys), and the id set is replaced
                                // with an empty set.
                                preferences.edit().putInt(getString(R.string.add_to_cart_count),0).apply();

                                Set<String> selecteditems = preferences
                                        .getStringSet(getString(R.string.add_to_cart_product_id), new HashSet<String>());

                                for (String id: selecteditems)
                                {
                                    preferences.edit().remove(getString(R.string.add_to_cart_product) + id).apply();
                                }

                                preferences.edit().putStringSet(getString(R.string.add_to_cart_product_id), new HashSet<String>()).apply();
                                /************************************************************/
                                handler.postDelayed(successPayTran, 1);
                            } else if (payResult.equalsIgnoreCase("N")) {
                                // payment failed
                                handler.postDelayed(failedPayTran, 1);
                            } else {
                                // again call Poll Pay API-no action
                                handler.postDelayed(pollPayTran, 5000);
                            }
                        }

                        @Override
                        public void onFail(String errorcode, String message) {
                            // A failed request is retried after five seconds, and there is no cap
                            // on the number of attempts.
                            IsInstanceRunning = false;
                            // again call Poll Pay API
                            handler.postDelayed(pollPayTran, 5000);
                        }
                    });
                }
                else
                {
                    VolleyPollPay volleyPostMessage = new VolleyPollPay(this);
                    RequestPollPay RequestJsonPoll = new RequestPollPay(transID);
                    JSONObject object = RequestJsonPoll.StringtoJsonObject(RequestJsonPoll.objecttoJson());
                    volleyPostMessage.GetPollPay(accessToken, object, new VolleyPollPay.VolleyCallback() {
                        @Override
                        public void onSuccess(String status, String payResult, String Msg) {
                            IsInstanceRunning = false;
                            if (payResult.equalsIgnoreCase("Y")) {
                                // payment completed
                                handler.postDelayed(successPayTran, 1);
                            } else if (payResult.equalsIgnoreCase("N")) {
                                // payment failed
                                handler.postDelayed(failedPayTran, 1);
                            } else {
                                // again call Poll Pay API-no action
                                handler.postDelayed(pollPayTran, 5000);
                            }
                        }

                        @Override
                        public void onFail(String errorcode, String message) {
                            IsInstanceRunning = false;
                            // again call Poll Pay API
                            handler.postDelayed(pollPayTran, 5000);
                        }
                    });
                }

            } else {
                // No further poll is posted here, so polling resumes only when onResume runs after
                // an onStop.
                IsInstanceRunning = false;
                Util.showInternetRequiredDialog(this, getResources().getString(R.string.title_internet_require),
                        getResources().getString(R.string.msg_no_internet_connection_setup));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void gotoFeedBack() {
        // Removing the pending Runnables before leaving stops a later poll or dialog from firing
        // on a finishing activity.
        handler.removeCallbacks(pollPayTran);
        handler.removeCallbacks(successPayTran);

        // The extra is read as a boolean here, but successPayTran tested only hasExtra. An extra
        // skipFeedBack=false on a non-EMART ID therefore still reaches this branch and opens
        // feedback, with no queue insert.
        if (!getIntent().getBooleanExtra("skipFeedBack", false)) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra("from", "payweb");
            intent.putExtra("transID", transID);
            startActivity(intent);
            finish();
        } else {
            // backToAppt takes priority over the EMART check; when neither applies, the activity
            // only finishes.
            if (getIntent().getBooleanExtra("backToAppt", false)) {
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP reuses a HomeActivity already in the task and closes the activities
                // above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "appointment");
                startActivity(intent);
            } else {
                if (transID.contains("EMART"))
                {
                    Intent intent = new Intent(this, HistoryListActivity.class);
                    intent.putExtra("fromPayment", "true");
                    startActivity(intent);
                }
            }
            finish();
        }
    }

    private void gotoRootPayment() {
        handler.removeCallbacks(pollPayTran);
        handler.removeCallbacks(failedPayTran);

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "from" value tells HomeActivity that it was reached from a failed payment.
        intent.putExtra("from", "makepayment");
        startActivity(intent);
        finish();
    }

    public void callvolleyInsertQueueapi() {
        if (Util.hasInternetConnection(this)) {
            VolleyInsertMWQueue volleyInsertMWQueue = new VolleyInsertMWQueue(this);
            // For example, refNo "123" gives "Telemed Ref.No: DC123". The remark is saved to
            // preferences before the request is sent.
            String remark = "Telemed Ref.No: DC" + refNo;

            preferences.edit().putString(getString(R.string.pref_payment_ref_no_remark), remark).apply();

            // The default is "" when the profile never stored the flag.
            String pcpactive = preferences.getString(getString(R.string.pref_profile_pcp_active), "");

            RequestInsertMWQueue RequestJson = new RequestInsertMWQueue(remark, "Y", pcpactive);
            JSONObject object = RequestJson.StringtoJsonObject(RequestJson.objecttoJson());

            volleyInsertMWQueue.InsertMWQueueRegisterJson(usertoken, object, new VolleyInsertMWQueue.VolleyCallback() {
                @Override
                public void onSuccess(String status, String clinic, String pname, String qdate, String completedConsult) {
                    // Both Runnables are removed whatever the status, so a non-"Ok" result ends
                    // polling and shows only the error dialog.
                    handler.removeCallbacks(pollPayTran);
                    handler.removeCallbacks(successPayTran);

                    // Only an "Ok" status, in any case, opens the queue list; isMsgBoxShow stays
                    // true otherwise, so the success dialog is not shown again.
                    if (status.equalsIgnoreCase("Ok")) {
                        Intent intent = new Intent(PaymentWebActivity.this, QueueListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // passing data to queue page
                        intent.putExtra("clinic", clinic);
                        intent.putExtra("pname", pname);
                        intent.putExtra("qdate", qdate);
                        intent.putExtra("completedconsult", completedConsult);
                        startActivity(intent);

                        finish();
                    } else {
                        Util.showAlertDialog(PaymentWebActivity.this, "", "Queue added failed. Please contact to clinic.");
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    // The error dialog and the re-posted success dialog can both appear, and
                    // pressing OK on the latter retries the insert.
                    Util.showAlertDialog(PaymentWebActivity.this, errorcode, errormessage);
                    hidepDialog();
                    isMsgBoxShow = false;
                    handler.postDelayed(successPayTran, 1);
                }
            });
        } else {
            // Offline, no request is sent; clearing isMsgBoxShow and reposting successPayTran lets
            // the user retry the insert from the success dialog.
            hidepDialog();
            Util.showInternetRequiredDialog(this, getResources().getString(R.string.title_internet_require),
                    getResources().getString(R.string.msg_no_internet_connection_setup));
            isMsgBoxShow = false;
            handler.postDelayed(successPayTran, 1);
        }
    }

}

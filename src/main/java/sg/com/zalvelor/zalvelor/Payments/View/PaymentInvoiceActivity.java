/*
 * Loads the member's pending transactions into a single-choice list, lets the member add a
 * tele-consult fee, and offers only the payment modes that the checked transaction allows. Pay
 * routes by the chosen mode. Card and GrabPay ask the server for a gateway URL and open
 * PaymentWebActivity, PayNow and PayAnyone fetch a QR and open PendingPaymentActivity, and paying
 * at the clinic confirms and returns home; each of these closes this screen on success. The list
 * rows and the invoices list share indexes, and the methods list ties each spinner position to a
 * mode constant, so each list must be rebuilt together with its adapter. Any failure shows the
 * server's code and message in a dialog.
 */
package sg.com.zalvelor.zalvelor.Payments.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyGetPaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyGetPendingPayment;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyInsertTranPayment;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyMakePayment;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyPayNowQR;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Models.PayNowQRv2Result;
import sg.com.zalvelor.zalvelor.Payments.Models.PayTranQRCodeByRefNo;
import sg.com.zalvelor.zalvelor.Payments.Models.PaymentUtil;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestGetPaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestGrabPay;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestInsertTranPayment;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestMakePayment;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestPayAtClinic;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestPayNow;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestPayTranQRByRefNo;
import sg.com.zalvelor.zalvelor.Payments.Models.ResponsePayment;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The payment screen: the member's bills and appointment deposits still to be paid, or a
 * tele-consult's fee made here, paid by a saved card or GrabPay on the gateway's page
 * (PaymentWebActivity), by PayNow or PayAnyone (PendingPaymentActivity), or at the clinic.
 * Extra "from": "gotopayment" (a deposit just asked for) selects the newest transaction.
 */
public class PaymentInvoiceActivity extends BaseActivity {
    /** The ways to pay, in the order of R.array.array_paymentmode. */
    private static final int CARD = 0, GRABPAY = 1, PAYNOW = 2, PAYANYONE = 3, CLINIC = 4;

    /**
     * Pending transactions from the server plus any tele-consult fee added here; index i is row i
     * of lvInvoices, which selected() relies on.
     */
    private final ArrayList<ResponsePayment> invoices = new ArrayList<>();
    /** A tele-consult's fee made on this screen: once paid, the member joins the centre's queue. */
    private ResponsePayment teleconsult;
    /**
     * Holds the mode constant for each spinner position and is rebuilt by showMethods; a spinner
     * position is never a mode by itself, because unavailable modes are skipped.
     */
    private final ArrayList<Integer> methods = new ArrayList<>();
    private ListView lvInvoices;
    private TextView txtNoInvoice, txtCard;
    private Spinner spMethod;
    private View llCard;
    private EditText etPassword;
    /**
     * Read once in onCreate, "" when none is stored, and sent with every request this screen
     * makes.
     */
    private String usertoken;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_invoice);
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = preferences.getString(getString(R.string.pref_login_Access_token), "");
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.make_payment);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());
        lvInvoices = findViewById(R.id.lv_invoices);
        txtNoInvoice = findViewById(R.id.txt_no_invoice);
        txtCard = findViewById(R.id.txt_card);
        spMethod = findViewById(R.id.sp_pay_method);
        llCard = findViewById(R.id.ll_card);
        etPassword = findViewById(R.id.et_pay_password);

        // Tapping a row changes the checked transaction, so the available modes are worked out
        // again for it.
        lvInvoices.setOnItemClickListener((parent, view, position, id) -> showMethods());
        spMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Card details and the payment password show only for card payment; every other
                // mode hides them.
                boolean card = methods.get(position) == CARD;
                llCard.setVisibility(card ? View.VISIBLE : View.GONE);
                etPassword.setVisibility(card ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_cards).setOnClickListener(v -> startActivity(new Intent(this, CardListsActivity.class)
                .putExtra("from", "card").putExtra("triggerfrom", "teleconsult")));
        findViewById(R.id.btn_teleconsult).setOnClickListener(v -> addTeleconsultFee());
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
        // Runs once per creation; a tele-consult fee added later is appended locally rather than
        // by reloading.
        loadInvoices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so returning from another screen, such as the card list,
        // shows the current default card or the no-card text.
        PaymentCard card = defaultCard();
        txtCard.setText(card == null ? getString(R.string.no_saved_card)
                : card.getCardGroup() + " " + card.getBankName() + " " + card.getExpiredMonth() + "/" + card.getExpiredYear());
    }

    private void loadInvoices() {
        new VolleyGetPendingPayment(this).GetPendingPayment(usertoken, new VolleyGetPendingPayment.VolleyCallback() {
            @Override
            public void onSuccess(ArrayList<ResponsePayment> payments) {
                // Replaces the list wholesale rather than appending, so a repeated load does not
                // duplicate rows.
                invoices.clear();
                invoices.addAll(payments);
                // With "gotopayment" the last row is checked, so three transactions check index 2;
                // otherwise the first row is checked. An empty list gives -1 or 0, and
                // showInvoices then checks nothing.
                showInvoices("gotopayment".equals(getIntent().getStringExtra("from")) ? invoices.size() - 1 : 0);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
            }
        });
    }

    private void addTeleconsultFee() {
        // The request is built from the preference stored under pref_profile_pcp_active, "" when
        // it is unset.
        RequestInsertTranPayment request = new RequestInsertTranPayment(preferences.getString(getString(R.string.pref_profile_pcp_active), ""));
        new VolleyInsertTranPayment(this).InsertTranPayment(usertoken, request.StringtoJsonObject(request.objecttoJson()),
                new VolleyInsertTranPayment.VolleyCallback() {
                    @Override
                    public void onSuccess(ResponsePayment payment) {
                        // Takes out the fee made earlier on this screen, if any, so repeated taps
                        // leave one tele-consult row, then appends the new fee and checks it.
                        invoices.remove(teleconsult);
                        teleconsult = payment;
                        invoices.add(payment);
                        showInvoices(invoices.size() - 1);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
                    }
                });
    }

    private void showInvoices(int selected) {
        ArrayList<String> rows = new ArrayList<>();
        for (ResponsePayment p : invoices) {
            // A row is labelled a tele-consult by object identity first, then a deposit when its
            // flag is "Y" in any case; anything else counts as a bill.
            int kind = p == teleconsult ? R.string.invoice_teleconsult
                    : "Y".equalsIgnoreCase(p.getIsApptDeposit()) ? R.string.invoice_deposit : R.string.invoice_bill;
            rows.add(getString(kind) + " · " + p.getRefNo() + "\nSGD " + p.getTotalamount());
        }
        // Each call builds a fresh adapter from the current list, and the row is checked only
        // after the adapter is set.
        lvInvoices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        txtNoInvoice.setVisibility(invoices.isEmpty() ? View.VISIBLE : View.GONE);
        // Guarded so an empty list never checks a position, which also covers the -1 that
        // "gotopayment" gives when there are no rows.
        if (!invoices.isEmpty()) {
            lvInvoices.setItemChecked(selected, true);
        }
        // Modes always follow the checked row, so they are worked out again after every list
        // rebuild.
        showMethods();
    }

    private ResponsePayment selected() {
        int position = lvInvoices.getCheckedItemPosition();
        // No checked row (-1) or a position past the list gives null, which pay() and showMethods
        // treat as nothing selected.
        return position < 0 || position >= invoices.size() ? null : invoices.get(position);
    }

    /** The ways the selected transaction can be paid. */
    private void showMethods() {
        ResponsePayment invoice = selected();
        String[] names = getResources().getStringArray(R.array.array_paymentmode);
        methods.clear();
        ArrayList<String> labels = new ArrayList<>();
        // Walks the mode constants in order and does not run when nothing is selected, leaving the
        // spinner empty.
        for (int m = CARD; m <= CLINIC && invoice != null; m++) {
            // Worked example: a bill with an empty Grab ID, PayNow on and PayAnyone off gives
            // methods [0, 2, 4], so spinner position 1 maps to PAYNOW.
            if ((m == GRABPAY && invoice.getGrabID().isEmpty()) || (m == PAYNOW && !invoice.isPayNowEnabled)
                    || (m == PAYANYONE && !invoice.isPayAnyoneEnabled) || (m == CLINIC && invoice == teleconsult)) {
                continue;
            }
            methods.add(m);
            // Labels are taken by mode constant, not by spinner position, so the string array must
            // keep the constants' order.
            labels.add(names[m]);
        }
        spMethod.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
    }

    private PaymentCard defaultCard() {
        // Cards come from the device's table. The card whose ID matches the stored default wins;
        // if none matches, the first card is used, and with no cards the result is null.
        ArrayList<PaymentCard> cards = new DBPayments(this).getPaymentlist();
        String id = PaymentUtil.getDefaultPaymentCardIDPreference(this);
        for (PaymentCard card : cards) {
            if (card.getID().equals(id)) {
                return card;
            }
        }
        return cards.isEmpty() ? null : cards.get(0);
    }

    private void pay() {
        ResponsePayment invoice = selected();
        // Nothing is sent without a checked transaction and a mode; the spinner is empty whenever
        // selected() is null.
        if (invoice == null || spMethod.getSelectedItemPosition() < 0) {
            return;
        }
        // a tele-consult's reference names the queue entry once it is paid (PaymentWebActivity)
        preferences.edit().putString(getString(R.string.pref_payment_ref_no), invoice == teleconsult ? invoice.getRefNo() : "").apply();
        // The spinner position is mapped through methods to a mode constant; the default branch
        // takes CLINIC, the only constant left.
        switch (methods.get(spMethod.getSelectedItemPosition())) {
            case CARD:
                payByCard(invoice);
                break;
            case GRABPAY:
                // GrabPay sends the invoice's amount, reference, clinic, personal and Grab fields,
                // and success goes through the same gateway callback as card payment.
                RequestGrabPay grab = new RequestGrabPay(invoice.getTotalamount(), invoice.getRefNo(), invoice.getClinicGroup(),
                        invoice.getClinicCode(), invoice.getName(), invoice.getNRIC(), invoice.getMobile(), "Y",
                        invoice.getTransactionID(), "", invoice.getGrabPartnerID(), invoice.getGrabPartnerSecret(),
                        invoice.getGrabID(), invoice.getGrabTerminalID());
                new VolleyMakePayment(this).GrabPay(usertoken, grab.StringtoJsonObject(grab.objecttoJson()), gateway(invoice));
                break;
            case PAYNOW:
                // The PayNow request is built from the invoice's PayNow UEN value and amount, and
                // the result's QR data and amount go to the pending screen.
                RequestPayNow payNow = new RequestPayNow(invoice.getPayNowUEN(), invoice.getTotalamount(), invoice.getRefNo(),
                        invoice.getClinicGroup(), invoice.getClinicCode(), invoice.getName(), invoice.getNRIC(),
                        invoice.getMobile(), "Y", invoice.getTransactionID(), "");
                new VolleyPayNowQR(this).PayNow(usertoken, payNow.StringtoJsonObject(payNow.objecttoJson()), new VolleyPayNowQR.PayNowCallback() {
                    @Override
                    public void onSuccess(PayNowQRv2Result result) {
                        PendingPaymentActivity.Companion.startActivity(PaymentInvoiceActivity.this, "", result.getQRCodeData(),
                                PendingPaymentActivity.PaymentType.PayNow, result.getPaymentAmount());
                        finish();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
                    }
                });
                break;
            case PAYANYONE:
                // PayAnyone needs only the reference number; the returned QR string is passed in
                // both QR arguments.
                new VolleyPayNowQR(this).PayTranQRByRefNo(usertoken, new RequestPayTranQRByRefNo(invoice.getRefNo()), new VolleyPayNowQR.PayAnyoneCallback() {
                    @Override
                    public void onSuccess(PayTranQRCodeByRefNo qrCode) {
                        PendingPaymentActivity.Companion.startActivity(PaymentInvoiceActivity.this, qrCode.getStrQRCode(), qrCode.getStrQRCode(),
                                PendingPaymentActivity.PaymentType.PayAnyone, qrCode.getStrTotalAmount());
                        finish();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
                    }
                });
                break;
            default:
                // Paying at the clinic needs only the transaction ID; the dialog's button then
                // opens HomeActivity, clearing the activities above an existing one.
                RequestPayAtClinic atClinic = new RequestPayAtClinic(invoice.getTransactionID());
                new VolleyMakePayment(this).PayAtClinic(usertoken, atClinic.StringtoJsonObject(atClinic.objecttoJson()), new VolleyMakePayment.VolleyCallback() {
                    @Override
                    public void onSuccess(String message) {
                        Util.showAlertReturnDialog(PaymentInvoiceActivity.this, getString(R.string.payment), message, s -> {
                            startActivity(new Intent(PaymentInvoiceActivity.this, HomeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", "home"));
                            finish();
                        }, getString(R.string.ok));
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
                    }
                });
                break;
        }
    }

    /** The saved card: the device keeps its first 12 digits, the payment service its last 4. */
    private void payByCard(ResponsePayment invoice) {
        // Card payment stops with an alert when the device holds no card.
        PaymentCard card = defaultCard();
        if (card == null) {
            Util.showAlertDialog(this, "", getString(R.string.no_saved_card));
            return;
        }
        RequestGetPaymentCard request = new RequestGetPaymentCard(card.getID());
        new VolleyGetPaymentCard(this).GetPaymentCard(usertoken, request.StringtoJsonObject(request.objecttoJson()), new VolleyGetPaymentCard.VolleyCallback() {
            @Override
            public void onSuccess(String cardNumber) {
                // The stored digits and the digits returned by the service are joined in that
                // order into the full number, sent with the typed payment password.
                RequestMakePayment payment = new RequestMakePayment(PaymentInvoiceActivity.this, card.getCardHolderName(), card.getCvv(),
                        card.getExpiredMonth() + "/" + card.getExpiredYear(), invoice.getTransactionID(), card.getCardNumber() + cardNumber,
                        invoice.getTotalamount(), "Card", etPassword.getText().toString());
                // Success opens the gateway page in the same way as GrabPay.
                new VolleyMakePayment(PaymentInvoiceActivity.this).MakePayment(usertoken, payment.StringtoJsonObject(payment.objecttoJson()), gateway(invoice));
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
            }
        });
    }

    /**
     * The gateway's page for the transaction. Paid, a tele-consult's fee joins the queue; a deposit
     * returns to the appointments; a bill asks for feedback.
     */
    private VolleyMakePayment.VolleyCallback gateway(ResponsePayment invoice) {
        return new VolleyMakePayment.VolleyCallback() {
            @Override
            public void onSuccess(String payurl) {
                Intent intent = new Intent(PaymentInvoiceActivity.this, PaymentWebActivity.class)
                        .putExtra("payurl", payurl).putExtra("ID", invoice.getTransactionID());
                // A tele-consult's fee sets neither extra; for the rest both extras take the
                // deposit flag, true for a deposit and false for a bill.
                if (invoice != teleconsult) {
                    boolean deposit = "Y".equalsIgnoreCase(invoice.getIsApptDeposit());
                    intent.putExtra("skipFeedBack", deposit).putExtra("backToAppt", deposit);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(PaymentInvoiceActivity.this, errorCode, errorMessage);
            }
        };
    }
}

/*
 * Lets a user add, edit or delete a saved payment card. When the "from" extra is "list", the form
 * is filled from a card passed in the Intent; otherwise it starts empty. The save button works in
 * two stages: first it validates the form, encrypts the details, posts a payment log and asks a
 * card-validation service for bank, group and type, and that success switches the button to its
 * save label; then saving sends only the last four digits to the server through an insert or
 * update call. The first twelve digits and the other fields wait in the static localObj, which is
 * written to the local DBPayments store only after the user confirms the server's success dialog.
 * One shared timestamp debounces the click listeners, and returnback leaves for either the invoice
 * screen or the card list.
 */
package sg.com.zalvelor.zalvelor.Payments.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyCardValid;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyDeleteCard;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyInsertCard;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyInsertPaymentLog;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyUpdateCard;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Models.InsertPaymentLogJson;
import sg.com.zalvelor.zalvelor.Payments.Models.PaymentUtil;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestDeleteCard;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestInsertCard;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestUpdateCard;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class CardDetailsActivity extends BaseActivity {

    /**
     * Both activity and mcontext are set to this activity in Init. They are used for dialogs,
     * hiding the keypad and building every Volley request.
     */
    Activity activity;
    Context mcontext;
    /**
     * Built in Init as this activity wrapped in the Holo light dialog theme.
     */
    Context themedContext;

    BottomNavigationView bottomNavigationView;
    ImageButton toolbar_imgback_button,btnimg_paydelete;
    TextView main_toolbar_title,txtbankname,txtcardgroup,txtcardtype,txt_acceptedtype;
    RelativeLayout rlvalidBankacc;

    RelativeLayout rlcardtype;

    Button btnsave_card;
    EditText editText_cardholder,editText_cardnumber,editText_cvv,et_exp_month,et_exp_year,editText_paidmode;

    ImageView imagecvv,imagecardholder,imagecarnum,imgvalid,imgbanklabel,imgcardtype;
    /**
     * preferences is loaded in Init. usertoken is read from it and passed as the first argument to
     * every Volley call in this class.
     */
    SharedPreferences preferences = null;
    String memberid = "";
    String from = "",usertoken = "";
    /**
     * Holds the card number loaded from the card-list entry, and stays "" for a new card. The save
     * listener uses it to skip revalidation when an edited number is unchanged, and
     * IsCardNumberExisted uses it so the card being edited is not reported as its own duplicate.
     */
    String presaveNumber = "";
    /**
     * Payment-mode labels from a string-array resource; they are copied into listpaymentmode in
     * Init.
     */
    String[] arr_paymentmode;
    public ArrayList<String> listpaymentmode = new ArrayList<String>();
    /**
     * The other saved cards, passed in the "comparelist" extra for the duplicate check. Init sets
     * an empty list, so the check finds no duplicates when that extra is absent.
     */
    private ArrayList<PaymentCard> comparePaymentCardList;
    DBPayments dbPayments;
    /**
     * Taken from the "triggerfrom" extra. returnback compares it with "teleconsult" to choose the
     * next screen.
     */
    String trigger_from = "";

    /**
     * The local copy of the card being saved (first twelve digits plus the other fields). It is
     * set in saveCardDetail before the server call and read later in the insert and update success
     * callbacks. Because it is static, it is shared by every instance of this activity.
     */
    private static PaymentCard localObj;
    /**
     * The card being edited, read from the "cardinfo" extra in list mode. It stays null in add
     * mode, where the delete button that reads it is hidden.
     */
    PaymentCard payObj;

    /**
     * Shared by every debounced listener below, so a click on any of them blocks all the others
     * for one second, not just a repeat of the same control.
     */
    private long mLastClickTime = 0;
    /**
     * Shows a small dialog that explains the CVV, with a single button that dismisses it.
     */
    View.OnClickListener imageCVVOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Util.hidekeypad(activity);
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogcvvlayout);
            // Sets the dialog's window animation before show is called.
            dialog.getWindow().getAttributes().windowAnimations = R.style.ActivityAnmination;
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_dismiss);
            btn_ok.setOnClickListener(v1 -> {
                dialog.dismiss();
            });
            dialog.show();
        }
    };

    View.OnClickListener backOnClickEvent = v -> {
        returnback();
    };

    /**
     * Handles the save button. The duplicate check runs first and blocks everything else. When an
     * edited card keeps its original number, only the local field checks run and the card is saved
     * without server validation. Otherwise the button's current label picks the step: the validate
     * label calls valid, and the save label calls saveCardDetail.
     */
    View.OnClickListener saveCardOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The label is the state of the two-stage flow. The card-number watcher sets it back
            // to the validate text, and apiValidCard's success callback sets it to the save text.
            String buttonText = btnsave_card.getText().toString();

            // A duplicate only shows an alert. The callback just compares the pressed button text
            // with OK, so nothing else happens.
            if(IsCardNumberExisted(editText_cardnumber.getText().toString())){
                Util.showAlertReturnDialog(mcontext,mcontext.getResources().getString(R.string.validate_card) ,mcontext.getResources().getString(R.string.this_card_duplicate),
                flag -> flag.equalsIgnoreCase(getResources().getString(R.string.ok)),
                getResources().getString(R.string.ok));
            }
            else  if(presaveNumber != null){
                if(!presaveNumber.equalsIgnoreCase("")){
                    // The number matches the one loaded from the list, so it was validated before.
                    // invalidCardDetails checks everything except the number, and a true result
                    // stops the save.
                    if(presaveNumber.equals(editText_cardnumber.getText().toString())){
                        if(!invalidCardDetails()){
                            saveCardDetail();
                        }
                    }else
                    {
                        // The number was changed during an edit, so it goes through the same
                        // label-driven path as a new card.
                        if(buttonText.equalsIgnoreCase(getResources().getString(R.string.button_valid))){
                            valid();
                        }
                        else if(buttonText.equalsIgnoreCase(getResources().getString(R.string.action_save))){
                            saveCardDetail();
                        }
                    }
                }else{
                    // Add mode, where presaveNumber is still "".
                    if(buttonText.equalsIgnoreCase(getResources().getString(R.string.button_valid))){
                        valid();
                    }
                    else if(buttonText.equalsIgnoreCase(getResources().getString(R.string.action_save))){
                        saveCardDetail();
                    }
                }

            }
            else{
                // Reached when the listed card's getter returned null for presaveNumber; this uses
                // the same label-driven path.
                if(buttonText.equalsIgnoreCase(getResources().getString(R.string.button_valid))){
                    valid();
                }
                else if(buttonText.equalsIgnoreCase(getResources().getString(R.string.action_save))){
                    saveCardDetail();
                }
            }
        }
    };

    /**
     * Only records the click time for the debounce. Any click on it still blocks the other
     * listeners for one second.
     */
    View.OnClickListener cardmonthexpiryOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
        }
    };

    View.OnClickListener cardyearexpiryOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Clears the card-holder field. Its icon is shown by the touch listener or in list mode.
     */
    View.OnClickListener clearCardholderOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            editText_cardholder.setText("");
        }
    };

    /**
     * Clears the card-number field. The number watcher then also resets the button to the validate
     * label.
     */
    View.OnClickListener clearCardnumOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            editText_cardnumber.setText("");
        }
    };

    /**
     * Asks for confirmation and deletes the card on OK. The delete button is visible only in list
     * mode, where payObj has been set.
     */
    View.OnClickListener deleteOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Util.showMessageCallback(mcontext, getString(R.string.delete_payment_card), getString(R.string.title_deletecard), flag -> {
                if(flag.equalsIgnoreCase(getResources().getString(R.string.ok)))
                {
                    apideletePaymentCard(payObj.getID());
                }
            });
        }
    };

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init must run first because viewbyid and setEvent read mcontext. viewbyid must run
        // before setEvent, which attaches listeners to the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
        Init();
        viewbyid();
        setEvent();


        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        trigger_from = intent.getStringExtra("triggerfrom");

        // "list" means editing an existing card. Any other value is treated as adding a new one.
        if(from.equals("list"))
        {
            payObj = intent.getParcelableExtra("cardinfo");
            editText_cardholder.setText(payObj.getCardHolderName());
            // The number watcher is already attached at this point, so this setText also sets the
            // button to the validate label.
            editText_cardnumber.setText(payObj.getCardNumber());

            // Records the original number for the unchanged-number shortcut and the duplicate
            // check.
            presaveNumber = payObj.getCardNumber();

            et_exp_month.setText(payObj.getExpiredMonth());
            et_exp_year.setText(payObj.getExpiredYear());
            editText_cvv.setText(payObj.getCvv());
            txtbankname.setText(payObj.getBankName());
            txtcardgroup.setText(payObj.getCardGroup());
            txtcardtype.setText(payObj.getCardType());

            imagecardholder.setVisibility(View.VISIBLE);
            imagecarnum.setVisibility(View.VISIBLE);
            btnimg_paydelete.setVisibility(View.VISIBLE);
        }else
        {
            imagecardholder.setVisibility(View.GONE);
            imagecarnum.setVisibility(View.GONE);
            btnimg_paydelete.setVisibility(View.GONE);
            // In add mode the bank, group and type section stays hidden until apiValidCard
            // succeeds.
            rlvalidBankacc.setVisibility(View.GONE);
        }

        // Replaces the empty list from Init only when the caller supplied one.
        if(intent.hasExtra("comparelist")){
            comparePaymentCardList = intent.getParcelableArrayListExtra("comparelist");
        }
    }

    /**
     * Sets the shared context fields, reads the stored member id and access token, and creates the
     * lists and the database helper before any view code runs.
     */
    private void Init() {
        mcontext = this;
        activity = this;
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // The preference keys come from string resources, and "" is the default when a key is
        // missing.
        memberid = preferences.getString(getResources().getString(R.string.pref_login_memberId), "");
        usertoken = preferences.getString(getResources().getString(R.string.pref_login_Access_token), "");
        themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        arr_paymentmode = mcontext.getResources().getStringArray(R.array.array_paymentmode);
        listpaymentmode = new ArrayList<>(Arrays.asList(arr_paymentmode));
        comparePaymentCardList = new ArrayList<>();
        dbPayments = new DBPayments(CardDetailsActivity.this);
    }


    /**
     * Looks up every view from activity_card_details, so it must run after setContentView. It also
     * sets the toolbar title.
     */
    public void viewbyid() {
        toolbar_imgback_button = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);
        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getResources().getString(R.string.payment_card_detail));

        btnsave_card = (Button) findViewById(R.id.btnsave_card);

        imagecvv = (ImageView) findViewById(R.id.imagecvv);
        imagecardholder = (ImageView) findViewById(R.id.imagecardholder);
        imagecarnum = (ImageView) findViewById(R.id.imagecarnum);

        editText_cardholder = (EditText) findViewById(R.id.editText_cardholder);
        editText_cardnumber = (EditText) findViewById(R.id.editText_cardnumber);
        et_exp_month = (EditText) findViewById(R.id.editText_expirydatemonth);
        et_exp_year = (EditText) findViewById(R.id.editText_expirydateyear);
        editText_cvv = (EditText) findViewById(R.id.editText_cvv);
        btnimg_paydelete = (ImageButton) findViewById(R.id.btnimg_paydelete);

        rlvalidBankacc = (RelativeLayout) findViewById(R.id.rlvalidbankacc);
        rlcardtype = (RelativeLayout) findViewById(R.id.rlcardtype);

        txt_acceptedtype = (TextView) findViewById(R.id.txt_acceptedtype);
        txtbankname = (TextView) findViewById(R.id.txtbankname);
        txtcardgroup = (TextView) findViewById(R.id.txtcardgroup);
        txtcardtype = (TextView) findViewById(R.id.txtcardtype);
        imgvalid = (ImageView) findViewById(R.id.imgvalid);
        imgbanklabel = (ImageView) findViewById(R.id.imgbanklabel);
        imgcardtype = (ImageView) findViewById(R.id.imgcardtype);
    }


    /**
     * Attaches every click, touch and text listener. Most of them only clear error markers or show
     * the matching clear or help icon.
     */
    public void setEvent(){
        imagecvv.setOnClickListener(imageCVVOnClickEvent);
        toolbar_imgback_button.setOnClickListener(backOnClickEvent);
        btnsave_card.setOnClickListener(saveCardOnClickEvent);
        imagecardholder.setOnClickListener(clearCardholderOnClickEvent);
        imagecarnum.setOnClickListener(clearCardnumOnClickEvent);
        btnimg_paydelete.setOnClickListener(deleteOnClickEvent);

        Util.AllCaps(editText_cardholder);

        // Touching the field removes its error and shows its clear icon. Returning false lets the
        // EditText still handle the touch itself, for focus and cursor placement.
        editText_cardholder.setOnTouchListener((view, motionEvent) -> {
            editText_cardholder.setError(null);
            imagecardholder.setVisibility(View.VISIBLE);
            return false;
        });

        editText_cardnumber.setOnTouchListener((view, motionEvent) -> {
            editText_cardnumber.setError(null);
            imagecarnum.setVisibility(View.VISIBLE);
            return false;
        });

        // Touching the CVV field brings back the help icon that valid hides when the CVV is wrong.
        editText_cvv.setOnTouchListener((view, motionEvent) -> {
            editText_cvv.setError(null);
            imagecvv.setVisibility(View.VISIBLE);
            return false;
        });

        editText_cardholder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes the error only once the field holds text, so clearing the field does not
                // remove an error.
                if(!editText_cardholder.getText().toString().isEmpty()){
                    editText_cardholder.setError(null);
                }
            }
        });

        editText_cardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the number, including programmatic ones, drops back to the
                // validate stage, so a changed number must pass server validation before it can be
                // saved.
                btnsave_card.setText(getResources().getString(R.string.button_valid));
                if(!editText_cardnumber.getText().toString().isEmpty()){
                    editText_cardnumber.setError(null);
                }
            }

        });

        editText_cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!editText_cvv.getText().toString().isEmpty()){
                    editText_cvv.setError(null);
                }
            }

        });

        et_exp_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Moves focus to the year after two month digits. For example, typing "1" stays in
                // the month field, and typing "12" moves to the year.
                if (et_exp_month.length() == 2) {
                    et_exp_year.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!et_exp_month.getText().toString().isEmpty()){
                    et_exp_month.setError(null);
                }
            }

        });

        et_exp_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!et_exp_year.getText().toString().isEmpty()){
                    et_exp_year.setError(null);
                }
            }

        });

    }

    /**
     * Returns true when comparedCardNumber matches, ignoring case, any card in
     * comparePaymentCardList. In edit mode, a match counts only if the number differs from the
     * card's original. Example: editing a card whose original number is X, with X in the list:
     * entering X returns false, and entering a listed Y returns true. An empty list always gives
     * false.
     */
    private boolean IsCardNumberExisted(String comparedCardNumber){
        //For Updates
        if(presaveNumber != null){
            if(presaveNumber != ""){
                // Edit branch: presaveNumber holds the listed card's number.
                for (int i = 0; i < comparePaymentCardList.size(); i++) {
                    if(comparePaymentCardList.get(i).getCardNumber().equalsIgnoreCase(comparedCardNumber)){
                        if(!comparedCardNumber.equalsIgnoreCase(presaveNumber)){
                            return true;
                        }
                    }
                }
            }
            else { //FOR ADD NEW
                // Add branch: any match is a duplicate.
                for (int i = 0; i < comparePaymentCardList.size(); i++) {

                    if(comparePaymentCardList.get(i).getCardNumber().equalsIgnoreCase(comparedCardNumber)){
                        return true;
                    }

                }
            }
        }
        else { //FOR ADD NEW
            for (int i = 0; i < comparePaymentCardList.size(); i++) {

                if(comparePaymentCardList.get(i).getCardNumber().equalsIgnoreCase(comparedCardNumber)){
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Returns true when any field other than the card number is invalid. It sets an error on each
     * bad field instead of stopping at the first, so all problems show at once. The save listener
     * uses it only when the number is unchanged.
     */
    private boolean invalidCardDetails() {
        boolean b = false;
        String month = et_exp_month.getText().toString();
        String year = et_exp_year.getText().toString();
        Calendar now = Calendar.getInstance();
        if (editText_cardholder.getText().toString().equals("")) {
            editText_cardholder.setError(getResources().getString(R.string.invalid_name));
            b = true;
        }
        // The year must have exactly four characters and not be earlier than the current year.
        // Thanks to short-circuit evaluation, parseInt runs only on four-character input.
        if (year.length() != 4 || Integer.parseInt(year) < now.get(Calendar.YEAR)) {
            et_exp_year.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }
        // Calendar.MONTH is zero-based, so in the current year this rejects months before the
        // present one. Example: in March, MONTH is 2, so months 1 and 2 are rejected and 3 is
        // accepted.
        if (month.equals("") || Integer.parseInt(month) > 12 || Integer.parseInt(month) < 1
                || (year.equals(String.valueOf(now.get(Calendar.YEAR))) && Integer.parseInt(month) <= now.get(Calendar.MONTH))) {
            et_exp_month.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }
        // The CVV must be exactly three characters.
        if (editText_cvv.getText().toString().length() != 3) {
            editText_cvv.setError(getResources().getString(R.string.invalid_cvv));
            b = true;
        }
        return b;
    }

    /**
     * Splits the sixteen-digit number between the server and the local store. For example,
     * "1234567812345678" sends "5678" (substring(12)) to the server and keeps "123456781234"
     * (substring(0,12)) in localObj. Both objects share one ID, so the server record and the local
     * record refer to the same card.
     */
    private void saveCardDetail() {
        String cardholdername = editText_cardholder.getText().toString();
        String cardnumber = editText_cardnumber.getText().toString();
        String cvv = editText_cvv.getText().toString();
        String bankaccnum = txtbankname.getText().toString();
        String cardgroup = txtcardgroup.getText().toString();
        String cardtype = txtcardtype.getText().toString();
        String cardexpirymonth = et_exp_month.getText().toString();
        String cardexpiryyear = et_exp_year.getText().toString();

        if(!from.equals("list")) {
            // A new card gets a fresh 36-character alphanumeric ID from PaymentUtil. This ID is
            // used for the server insert, the local row and the default-card preference.
            String cardID = PaymentUtil.RandomAlphaNumericGenerator(36);
            String last4digit = cardnumber.substring(12);

            PaymentCard requestObj = new PaymentCard(
                    cardID,
                    cardholdername,
                    last4digit,
                    cardexpirymonth,
                    cvv,
                    cardgroup,
                    cardtype,
                    bankaccnum.toUpperCase(),
                    cardexpiryyear,
                    "",
                    "");

            String first12digits = cardnumber.substring(0,12);
            localObj = new PaymentCard(
                    cardID,
                    cardholdername,
                    first12digits,
                    cardexpirymonth,
                    cvv,
                    cardgroup,
                    cardtype,
                    bankaccnum.toUpperCase(),
                    cardexpiryyear,
                    "",
                    "");

            // localObj must already be set here, because the insert's success callback reads it
            // after the user confirms.
            apiinsertPaymentCard(requestObj);

        }
        else {
            // Editing keeps payObj's existing ID, so the update and the local row both target the
            // same card.
            String last4digit = cardnumber.substring(12);
            PaymentCard requestobj = new PaymentCard(
                    payObj.getID(),
                    cardholdername,
                    last4digit,
                    cardexpirymonth,
                    cvv,
                    cardgroup,
                    cardtype,
                    bankaccnum.toUpperCase(),
                    cardexpiryyear,
                    "",
                    "");

            String first12digits = cardnumber.substring(0,12);
            localObj = new PaymentCard(
                    payObj.getID(),
                    cardholdername,
                    first12digits,
                    cardexpirymonth,
                    cvv,
                    cardgroup,
                    cardtype,
                    bankaccnum.toUpperCase(),
                    cardexpiryyear,
                    "",
                    "");

            apiupdatePaymentCard(requestobj);
        }
    }


   /**
    * Sets RESULT_OK, opens the next screen and finishes this one. With a "teleconsult" trigger it
    * opens the invoice screen with fromPaymentPg "Y"; in every other case it opens the card list.
    * Both receive "from" = "card".
    */
   public void returnback() {
        setResult(RESULT_OK);


        if(trigger_from.equalsIgnoreCase("teleconsult")){
            Intent intent = new Intent(mcontext, PaymentInvoiceActivity.class);
            intent.putExtra("fromPaymentPg", "Y");
            intent.putExtra("from", "card");
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(mcontext, CardListsActivity.class);
            intent.putExtra("from", "card");
            startActivity(intent);
        }
        finish();
    }



    /**
     * Returns true when validation failed. It marks each bad field and hides that field's clear or
     * help icon. Only when every check passes does it build the pipe-delimited string
     * name|number|MM/YYYY|cvv, encrypt it with CryptoEngine and the key resource, and start
     * insertPaymentLog. The card-validation request happens only after the log call succeeds, and
     * the save listener ignores the return value.
     */
    public boolean valid(){
        boolean b = false;
        String cardholdername = editText_cardholder.getText().toString();
        String cardnumber = editText_cardnumber.getText().toString();
        String cardexpirymonth = et_exp_month.getText().toString();
        String cardexpiryyear = et_exp_year.getText().toString();
        String cvv = editText_cvv.getText().toString();

        if (cardholdername.equals("")) {
            editText_cardholder.setError(getResources().getString(R.string.invalid_name));
            b = true;
            imagecardholder.setVisibility(View.GONE);
        }
        // Requiring exactly sixteen characters keeps the later split at index 12 into twelve
        // leading and four trailing digits.
        if(cardnumber.length() != 16){
            editText_cardnumber.setError(getResources().getString(R.string.invalid_card_no));
            b = true;
            imagecarnum.setVisibility(View.GONE);
        }

        if(cardexpirymonth.equals("")){
            et_exp_month.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }


        // An empty year or one not exactly four characters long fails at once. The else-if parses
        // only four-character input and rejects years before the current one.
        if(cardexpiryyear.equals("") || cardexpiryyear.length() != 4){
            et_exp_year.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }
        else if(Integer.parseInt(cardexpiryyear) < Calendar.getInstance().get(Calendar.YEAR)){
            et_exp_year.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }

        if(cardexpirymonth.equals("")){
            et_exp_month.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }
        else if(Integer.parseInt(cardexpirymonth) > 12 || Integer.parseInt(cardexpirymonth) < 1){
            et_exp_month.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }
        else if(cardexpiryyear.equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))
                && Integer.parseInt(cardexpirymonth) <= Calendar.getInstance().get(Calendar.MONTH)){
            et_exp_month.setError(getResources().getString(R.string.invalid_date));
            b = true;
        }

        if(cvv.length() != 3){
            editText_cvv.setError(getResources().getString(R.string.invalid_cvv));
            imagecvv.setVisibility(View.GONE);
            b = true;
        }

        // Runs only when every check above passed. It repeats the emptiness and length conditions
        // together with b.
        if(!cardholdername.equals("") && !cardexpiryyear.equals("") && !cardexpirymonth.equals("") && cardnumber.length() == 16 && cvv.length() == 3 && cardexpiryyear.length() == 4 && !b){
            try {
                Util.hidekeypad(activity);

                // Example: "JOHN TAN|1234567812345678|03/2027|123" is encrypted into one string
                // for the payment log.
                String cardinfo = cardholdername+"|"+cardnumber+"|"+cardexpirymonth+"/"+cardexpiryyear+"|"+cvv;
                String encryptcardinfo = CryptoEngine._encrypt(mcontext,cardinfo,mcontext.getString(R.string.crypto_key));
                String last4digit = cardnumber.substring(12);
                insertPaymentLog(cardnumber,encryptcardinfo,last4digit);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return b;
    }


    /**
     * Needs a connection, otherwise it shows the internet-required dialog. It posts the encrypted
     * card string and the last four digits with the user token. On success it moves on to
     * apiValidCard with the raw number; on failure it shows the returned status and message.
     */
    private void insertPaymentLog( String cardnumber, String cardinfo, String last4digits){
        if (Util.hasInternetConnection(mcontext)) {
            InsertPaymentLogJson requestObj = new InsertPaymentLogJson(
                    cardinfo,
                    last4digits);

            VolleyInsertPaymentLog volleyInsertPayLog = new VolleyInsertPaymentLog(mcontext);
            volleyInsertPayLog.InsertPaymentLog(
                    usertoken,
                    requestObj.StringtoJsonObject(requestObj.ObjecttoJson()),
                    new VolleyInsertPaymentLog.VolleyCallback() {
                        @Override
                        public void onSuccess(String result, String transid) {
                            apiValidCard(cardnumber);
                        }

                        @Override
                        public void onFail(String status, String message) {
                            Util.showAlertDialog(mcontext, status, message);
                        }
                    });

        } else {
            Util.showInternetRequiredDialog(mcontext, getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
        }

    }


    /**
     * Asks the validation service about the raw number, using a card token from resources. On
     * success it enters the save stage: the label becomes save, the bank, group and type text is
     * filled (saveCardDetail reads these later), matching drawables are chosen and the
     * accepted-type hints are hidden. On failure everything goes back to the validate stage.
     */
    public void apiValidCard(String cardnumberdata) {
        if (Util.hasInternetConnection(mcontext)) {


            String cardtoken = getResources().getString(R.string.cardtoken);
            VolleyCardValid volleyCardValid = new VolleyCardValid(mcontext);
            volleyCardValid.GetValidateCard(cardnumberdata,cardtoken,new VolleyCardValid.VolleyCallback() {
                @Override
                public void onSuccess(String bankAccNum, String cardgrp, String cardkey) {
                    btnsave_card.setText(getResources().getString(R.string.action_save));
                    txtbankname.setText(bankAccNum);
                    txtcardgroup.setText(cardgrp);
                    txtcardtype.setText(cardkey);
                    rlvalidBankacc.setVisibility(View.VISIBLE);
                    // An exact, case-sensitive match on one group name picks its own drawable.
                    // Every other group value shows the other drawable.
                    if(cardgrp.equals("MASTERCARD")){
                        imgcardtype.setImageResource(R.drawable.master);
                    }
                    else{
                        imgcardtype.setImageResource(R.drawable.visa);
                    }

                    // The bank logo is chosen by substring match on the upper-cased bank name, and
                    // the first matching branch wins, so order matters when a name contains more
                    // than one key. If nothing matches, imgbanklabel keeps whatever image it had
                    // before.
                    if(bankAccNum.toUpperCase().contains("UNITED OVERSEAS BANK")){
                        imgbanklabel.setImageResource(R.drawable.uob);
                    }
                    else if(bankAccNum.toUpperCase().contains("OVERSEA-CHINESE BANKING CORP., LTD")){
                        imgbanklabel.setImageResource(R.drawable.ocbc);
                    }
                    else if(bankAccNum.toUpperCase().contains("CITIBANK")){
                        imgbanklabel.setImageResource(R.drawable.citibank);
                    }
                    else if(bankAccNum.toUpperCase().contains("AMBANK")){
                        imgbanklabel.setImageResource(R.drawable.ambank);
                    }
                    else if(bankAccNum.toUpperCase().contains("POSB")){
                        imgbanklabel.setImageResource(R.drawable.posb);
                    }
                    else if(bankAccNum.toUpperCase().contains("BANK OF CHINA")){
                        imgbanklabel.setImageResource(R.drawable.boc);
                    }
                    else if(bankAccNum.toUpperCase().contains("CIMB")){
                        imgbanklabel.setImageResource(R.drawable.cimb);
                    }
                    else if(bankAccNum.toUpperCase().contains("DBS")){
                        imgbanklabel.setImageResource(R.drawable.dbs);
                    }
                    else if(bankAccNum.toUpperCase().contains("HONGLEONG")){
                        imgbanklabel.setImageResource(R.drawable.hongleong);
                    }
                    else if(bankAccNum.toUpperCase().contains("HSBC")){
                        imgbanklabel.setImageResource(R.drawable.hsbc);
                    }
                    else if(bankAccNum.toUpperCase().contains("MALAYAN BANKING BERHAD")){
                        imgbanklabel.setImageResource(R.drawable.maybank);
                    }
                    else if(bankAccNum.toUpperCase().contains("PUBLIC BANK")){
                        imgbanklabel.setImageResource(R.drawable.publicbank);
                    }
                    else if(bankAccNum.toUpperCase().contains("RHB BANK BERHAD")){
                        imgbanklabel.setImageResource(R.drawable.rhb);
                    }
                    else if(bankAccNum.toUpperCase().contains("STANDARD CHARTERED BANK")){
                        imgbanklabel.setImageResource(R.drawable.standardchartered);
                    }

                    // With a card validated, the accepted-type hints are no longer needed.
                    txt_acceptedtype.setVisibility(View.GONE);
                    rlcardtype.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String errmsg) {
                    // Undoes the save stage so the next tap on the button validates again.
                    rlvalidBankacc.setVisibility(View.GONE);
                    btnsave_card.setText(getResources().getString(R.string.button_valid));
                    txt_acceptedtype.setVisibility(View.VISIBLE);
                    rlcardtype.setVisibility(View.VISIBLE);
                    // A checksum error from the service is replaced by the localized
                    // invalid-number message; other messages are shown as received.
                    if (errmsg.equalsIgnoreCase("Invalid Checksum")) {
                        errmsg = getResources().getString(R.string.invalid_card_no);
                    }
                    Util.showAlertReturnDialog(mcontext,mcontext.getResources().getString(R.string.validate_card),errmsg,
                    flag -> flag.equalsIgnoreCase(getResources().getString(R.string.ok)),
                    getResources().getString(R.string.ok));

                }}
            );
        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
        }
    }


    /**
     * Sends only the ID and the number stored in pcard, which saveCardDetail sets to the last four
     * digits. On success a dialog shows the returned transid. After OK, the new card becomes the
     * default payment preference, localObj is added to DBPayments, and returnback closes the
     * screen. On failure only a dialog appears and nothing is stored locally.
     */
    public void apiinsertPaymentCard(PaymentCard pcard) {
        if (Util.hasInternetConnection(mcontext)) {
            RequestInsertCard requestObj = new RequestInsertCard(
                    pcard.getID(),
                    pcard.getCardNumber()
            );
            JSONObject jsonObject = requestObj.StringtoJsonObject(requestObj.objecttoJson());
            Log.e("insertparam", jsonObject.toString());

            VolleyInsertCard volleyInsertCard = new VolleyInsertCard(CardDetailsActivity.this);
            volleyInsertCard.insetPaymentCard(
                    usertoken,
                    jsonObject,
                    new VolleyInsertCard.VolleyCallback() {
                        @Override
                        public void onSuccess(String result, String transid) {
                            Util.showAlertReturnDialog(mcontext, mcontext.getResources().getString(R.string.Add_Card), transid,flag -> {
                                if(flag.equalsIgnoreCase(getResources().getString(R.string.ok)))
                                {
                                    // The order matters: the preference and the local row are
                                    // written before returnback finishes this activity.
                                    PaymentUtil.saveDefaultPaymentPreference(mcontext, localObj.getID());
                                    dbPayments.addPaymentCard(localObj);
                                    returnback();

                                }
                            },mcontext.getResources().getString(R.string.ok));
                        }

                        @Override
                        public void onFail(String errorcode, String message) {
                            Util.showAlertReturnDialog(mcontext, mcontext.getResources().getString(R.string.Add_Card), message,
                                    flag -> flag.equalsIgnoreCase(getResources().getString(R.string.ok)),
                                    mcontext.getResources().getString(R.string.ok));
                        }
                    });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
        }

    }


    /**
     * Works like the insert, but after OK it only updates the local row from localObj. The
     * default-card preference is left unchanged.
     */
    public void apiupdatePaymentCard(PaymentCard pcard) {
        if (Util.hasInternetConnection(mcontext)) {
            RequestUpdateCard requestObj = new RequestUpdateCard(
                    pcard.getID(),
                    pcard.getCardNumber()
            );
            JSONObject jsonObject = requestObj.StringtoJsonObject(requestObj.objecttoJson());
            Log.e("update", jsonObject.toString());

            VolleyUpdateCard volleyUpdateCard = new VolleyUpdateCard(this);
            volleyUpdateCard.UpadatePaymentCard(
                    usertoken,
                    jsonObject,
                    new VolleyUpdateCard.VolleyCallback() {
                        @Override
                        public void onSuccess(String result, String transid) {
                            Util.showAlertReturnDialog(mcontext, mcontext.getResources().getString(R.string.Update_Card), transid,flag -> {
                                if(flag.equalsIgnoreCase(getResources().getString(R.string.ok)))
                                {
                                        dbPayments.updatePaymentCard(localObj);
                                        returnback();

                                }

                            },mcontext.getResources().getString(R.string.ok));
                        }

                        @Override
                        public void onFail(String errorcode, String message) {
                            Util.showAlertReturnDialog(mcontext, mcontext.getResources().getString(R.string.Update_Card), message,
                                    flag -> flag.equalsIgnoreCase(getResources().getString(R.string.ok)),
                                    mcontext.getResources().getString(R.string.ok));
                        }
                    });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
        }

    }


    /**
     * Sends only the card ID. The local row is deleted, by payObj's ID, only after the user
     * presses OK on the success dialog. If the request fails, both stores keep the card.
     */
    public void apideletePaymentCard(String cardID) {
        if (Util.hasInternetConnection(mcontext)) {
            RequestDeleteCard requestObj = new RequestDeleteCard(
                    cardID

            );
            JSONObject jsonObject = requestObj.StringtoJsonObject(requestObj.objecttoJson());

            VolleyDeleteCard volleyDeleteCard = new VolleyDeleteCard(this);
            volleyDeleteCard.deletePaymentCard(
                    usertoken,
                    jsonObject,
                    new VolleyDeleteCard.VolleyCallback() {
                        @Override
                        public void onSuccess(String result, String transid) {
                            Util.showAlertReturnDialog(mcontext, mcontext.getResources().getString(R.string.del_card), transid,flag -> {
                                        if(flag.equalsIgnoreCase(getResources().getString(R.string.ok)))
                                        {
                                            dbPayments.deletePaymentCard(payObj.getID());
                                            returnback();

                                        }

                                    },mcontext.getResources().getString(R.string.ok));
                        }

                        @Override
                        public void onFail(String errorcode, String message) {
                            Util.showAlertReturnDialog(mcontext, mcontext.getResources().getString(R.string.del_card), message,
                                    flag -> flag.equalsIgnoreCase(getResources().getString(R.string.ok)),
                                    mcontext.getResources().getString(R.string.ok));
                        }
                    });

        } else {
            Util.showInternetRequiredDialog(mcontext, getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
        }

    }


    /**
     * Builds a bottom-navigation listener that always returns true, so the tapped item shows as
     * selected. Home and documents restart HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and a "from"
     * extra, then finish this screen. Settings opens the card list without finishing. The user
     * guide only shows a toast.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener botNavViewItemSelectedListener() {
        return new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        Intent intent = new Intent(mcontext, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", "home");
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.setting:
                        Intent setting = new Intent(mcontext, CardListsActivity.class);
                        setting.putExtra("from", "card");
                        startActivity(setting);
                        break;

                    case R.id.edoc:
                        Intent intent2 = new Intent(mcontext, HomeActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.putExtra("from", "edocuments");
                        startActivity(intent2);
                        finish();
                        break;

                    case R.id.user_guide:
                        Toast.makeText(mcontext, getText(R.string.coming_soon),Toast.LENGTH_SHORT).show();
                        break;
                }

                return true;
            }

        };

    }
}

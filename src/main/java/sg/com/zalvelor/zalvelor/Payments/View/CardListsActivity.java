package sg.com.zalvelor.zalvelor.Payments.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyGetPaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Models.PaymentUtil;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestGetPaymentCard;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The member's saved cards: the default card (PaymentUtil's pref) above the others, each of which
 * can be made the default. A card opens in CardDetailsActivity to edit or delete it; the add button
 * opens an empty one. The device keeps a card's first 12 digits and the payment service its last 4
 * (VolleyGetPaymentCard): the list shows them joined. Extras: "from", and "triggerfrom", which is
 * passed on to the card details.
 */
public class CardListsActivity extends BaseActivity {

    Context mcontext;
    ImageButton toolbar_imgback_button;
    TextView main_toolbar_title, txt_nocard, txt_defaultcard, txt_othercards;
    ListView lv_defaultcard, lv_othercards;
    Button btn_addcard;
    SharedPreferences preferences = null;
    String usertoken = "";
    String trigger_from = "";
    DBPayments dbPayments;
    /** The cards with their full numbers, as the payment service completed them. */
    ArrayList<PaymentCard> cardlist = new ArrayList<>();
    ArrayList<PaymentCard> defaultcard = new ArrayList<>();
    ArrayList<PaymentCard> othercards = new ArrayList<>();
    CardlistAdapter defaultAdapter, otherAdapter;

    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_lists);
        Init();
        viewbyid();
        setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadCards(dbPayments.getPaymentlist(), 0, new ArrayList<>());
    }

    private void Init() {
        mcontext = this;
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = preferences.getString(getResources().getString(R.string.pref_login_Access_token), "");
        String trigger = getIntent().getStringExtra("triggerfrom");
        trigger_from = trigger == null ? "" : trigger;
        dbPayments = new DBPayments(this);
    }

    public void viewbyid() {
        toolbar_imgback_button = findViewById(R.id.toolbar_imgbackbutton);
        main_toolbar_title = findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getResources().getString(R.string.payment_cards));
        txt_nocard = findViewById(R.id.txt_nocard);
        txt_defaultcard = findViewById(R.id.txt_defaultcard);
        txt_othercards = findViewById(R.id.txt_othercards);
        lv_defaultcard = findViewById(R.id.lv_defaultcard);
        lv_othercards = findViewById(R.id.lv_othercards);
        btn_addcard = findViewById(R.id.btn_addcard);

        defaultAdapter = new CardlistAdapter(this, defaultcard, true);
        otherAdapter = new CardlistAdapter(this, othercards, false) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View row = super.getView(i, view, viewGroup);
                row.findViewById(R.id.button_setDefault).setOnClickListener(v -> {
                    PaymentUtil.saveDefaultPaymentPreference(mcontext, othercards.get(i).getID());
                    ShowCards();
                });
                return row;
            }
        };
        lv_defaultcard.setAdapter(defaultAdapter);
        lv_othercards.setAdapter(otherAdapter);
    }

    public void setEvent() {
        toolbar_imgback_button.setOnClickListener(v -> finish());
        btn_addcard.setOnClickListener(v -> OpenCard("add", null));
        lv_defaultcard.setOnItemClickListener((parent, view, position, id) -> OpenCard("list", defaultcard.get(position)));
        lv_othercards.setOnItemClickListener((parent, view, position, id) -> OpenCard("list", othercards.get(position)));
    }

    /** Completes each card's number with the last 4 digits the payment service keeps, one card after another. */
    private void LoadCards(ArrayList<PaymentCard> local, int index, ArrayList<PaymentCard> loaded) {
        if (index == local.size()) {
            cardlist = loaded;
            ShowCards();
            return;
        }
        if (!Util.hasInternetConnection(mcontext)) {
            Util.showInternetRequiredDialog(mcontext, getString(R.string.title_internet_require),
                    getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        PaymentCard card = local.get(index);
        RequestGetPaymentCard requestObj = new RequestGetPaymentCard(card.getID());
        new VolleyGetPaymentCard(mcontext).GetPaymentCard(usertoken, requestObj.StringtoJsonObject(requestObj.objecttoJson()),
                new VolleyGetPaymentCard.VolleyCallback() {
                    @Override
                    public void onSuccess(String cardNumber) {
                        card.setCardNumber(card.getCardNumber() + cardNumber);
                        loaded.add(card);
                        LoadCards(local, index + 1, loaded);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        cardlist = loaded;
                        ShowCards();
                        Util.showAlertDialog(mcontext, errorCode, errorMessage);
                    }
                });
    }

    /** The default card in its own list, the others below it. */
    private void ShowCards() {
        String defaultID = PaymentUtil.getDefaultPaymentCardIDPreference(mcontext);
        defaultcard.clear();
        othercards.clear();
        for (PaymentCard card : cardlist) {
            if (card.getID().equals(defaultID)) {
                defaultcard.add(card);
            } else {
                othercards.add(card);
            }
        }
        defaultAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        txt_nocard.setVisibility(cardlist.isEmpty() ? View.VISIBLE : View.GONE);
        txt_defaultcard.setVisibility(defaultcard.isEmpty() ? View.GONE : View.VISIBLE);
        txt_othercards.setVisibility(othercards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The card details: "list" edits the given card, "add" adds one. */
    private void OpenCard(String from, PaymentCard card) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent(mcontext, CardDetailsActivity.class);
        intent.putExtra("from", from);
        if (card != null) {
            intent.putExtra("cardinfo", card);
        }
        intent.putExtra("triggerfrom", trigger_from);
        intent.putParcelableArrayListExtra("comparelist", cardlist);
        startActivity(intent);
    }
}

package sg.com.zalvelor.zalvelor.Payments.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.PaymentViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.PurchaseItemVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;
import sg.com.zalvelor.zalvelor.Payments.Models.PaymentUtil;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The last step of an e-mart checkout: the member picks one of the saved cards (the default one
 * preselected) and pays the order. The e-mart service makes the order and gives the gateway's page
 * (PaymentWebActivity), which polls the order by its refNo and, once paid, clears the cart and
 * shows the order history.
 */
public class EMartCardListsActivity extends BaseActivity {
    private final ArrayList<PaymentCard> cards = new ArrayList<>();
    private ListView lvCards;
    private ProgressDialog pDialog;
    private PaymentViewModel paymentViewModel;
    private List<ProductVO> products;
    private String deliveryID, deliveryOn, deliveryNote;
    private long mLastClickTime = 0;

    public static Intent newInstance(Context context, List<ProductVO> products, double totalprice, String deliveryID,
                                     String deliveryOn, String deliveryNote) {
        Intent intent = new Intent(context, EMartCardListsActivity.class);
        intent.putExtra("porductlist", (Serializable) products);
        intent.putExtra("totalprice", totalprice);
        intent.putExtra("deliveryID", deliveryID);
        intent.putExtra("deliveryOn", deliveryOn);
        intent.putExtra("deliveryNote", deliveryNote);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emart_card_lists);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.payment_cards);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());

        products = (List<ProductVO>) getIntent().getSerializableExtra("porductlist");
        deliveryID = getIntent().getStringExtra("deliveryID");
        deliveryOn = getIntent().getStringExtra("deliveryOn");
        deliveryNote = getIntent().getStringExtra("deliveryNote");
        ((TextView) findViewById(R.id.tv_total_price)).setText(getString(R.string.total) + " S$ "
                + Util.converDecimal(String.valueOf(getIntent().getDoubleExtra("totalprice", 0))));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.setCancelable(false);

        lvCards = findViewById(R.id.lv_cards);
        String defaultID = PaymentUtil.getDefaultPaymentCardIDPreference(this);
        ArrayList<String> rows = new ArrayList<>();
        for (PaymentCard card : new DBPayments(this).getPaymentlist()) {
            cards.add(card);
            rows.add(card.getCardGroup() + " " + card.getBankName() + " " + card.getExpiredMonth() + "/" + card.getExpiredYear());
        }
        lvCards.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        for (int i = 0; i < cards.size(); i++) {
            if (i == 0 || cards.get(i).getID().equals(defaultID)) {
                lvCards.setItemChecked(i, true);
            }
        }

        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        paymentViewModel.getPaymentMutableLiveData().observe(this, payment -> {
            pDialog.dismiss();
            // the gateway's page: once paid it clears the cart and goes on to the order history
            startActivity(new Intent(this, PaymentWebActivity.class).putExtra("payurl", payment.getPaymentURL())
                    .putExtra("ID", payment.getRefNo()).putExtra("skipFeedBack", true));
            finish();
        });
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
    }

    private void pay() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        int position = lvCards.getCheckedItemPosition();
        if (position < 0 || position >= cards.size()) {
            Util.showAlertDialog(this, "", getString(R.string.no_saved_card));
            return;
        }
        PaymentCard card = cards.get(position);
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        String token = preferences.getString(getString(R.string.pref_login_Access_token), "");
        // the member's own profile on the device names the buyer
        MedicalProfile self = new DBMedProfile(this).getOwnMedProfile(preferences.getString(getString(R.string.pref_login_memberId), ""));
        List<PurchaseItemVO> orderDetail = new ArrayList<>();
        for (ProductVO product : products) {
            orderDetail.add(new PurchaseItemVO(product.getProductID(), product.getQty()));
        }
        pDialog.show();
        paymentViewModel.makePayment(token, deliveryID, card.getID(), card.getCardGroup(), self.getTel1(), self.getNric(),
                self.getNric_name(), orderDetail, deliveryOn, deliveryNote);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestErrorEvent(RestApiEvents.RequestErrorEvent event) {
        pDialog.dismiss();
        Util.showAlertDialog(this, getString(R.string.payment), event.getMessage());
    }
}

/*
 * Shows the order number, payment date, contact, address, delivery day and note of one past order.
 * The values come from a TransactionHistoryVO passed as a Serializable extra, and the screen has
 * no actions besides going back.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;
import sg.com.zalvelor.zalvelor.Emart.FormatterUtil;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

public class HistoryDeliveryDetailActivity extends BaseActivity {

    /**
     * The extra key shared by newIntent and init.
     */
    private static final String IE_TRANSACTION_HISTORY = "IE_TRANSACTION_HISTORY";

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.iv_toolbar_cart)
    ImageView ivToolbarCart;

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_payment_date)
    TextView tvPaymentDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.tv_delivery_on)
    TextView tvDeliveryOn;
    @BindView(R.id.tv_delivery_note)
    TextView tvDeliveryNote;

    TransactionHistoryVO transactionHistoryVO;

    public static Intent newIntent(Context context, TransactionHistoryVO vo) {
        // Stores vo as a Serializable extra, which init casts back.
        return new Intent(context, HistoryDeliveryDetailActivity.class).putExtra(IE_TRANSACTION_HISTORY, vo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_delivery_detail);
        ButterKnife.bind(this, this);
        init();
    }

    private void init() {
        tvToolbarTitle.setText(getResources().getString(R.string.order_detail));
        // The shared toolbar's cart icon is hidden on this screen.
        ivToolbarCart.setVisibility(View.GONE);

        transactionHistoryVO = (TransactionHistoryVO) getIntent().getSerializableExtra(IE_TRANSACTION_HISTORY);
        tvOrderNo.setText(transactionHistoryVO.getRefNo());
        tvPaymentDate.setText(getResources().getString(R.string.payment_date) + " " + FormatterUtil.formatDateTime(transactionHistoryVO.getPaymentDate()));
        tvName.setText(transactionHistoryVO.getName());
        tvMobile.setText(transactionHistoryVO.getMobile());
        tvDeliveryAddress.setText(transactionHistoryVO.getDeliveryAddress());

        // "1", in any case, shows the weekday text; any other value, such as "2", shows the
        // weekend text.
        tvDeliveryOn.setText(transactionHistoryVO.getDeliveryOn().equalsIgnoreCase("1") ? getResources().getString(R.string.delivery_on_weekday) :getResources().getString(R.string.delivery_on_weekend));
        // Prefixes the note with the remark label and a space.
        tvDeliveryNote.setText(getResources().getString(R.string.remark)  + " " +  transactionHistoryVO.getDeliveryNote());

    }

    @OnClick(R.id.iv_toolbar_back)
    public void back() {
        onBackPressed();
    }


}

/*
 * Renders one product line of a transaction as quantity, name and price. A column header row and
 * its divider appear above it only at position 0. The two-argument bindData sets the header
 * visibility first and then delegates to the one-argument bindData for the values, so the header
 * state is reset on every bind through that path.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.base.BaseViewHolder;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class TransactionProductViewHolder extends BaseViewHolder<ProductVO> {
    private ProductVO mProductVO;
    @BindView(R.id.tv_title_qty)
    TextView tvTitleQty;
    @BindView(R.id.tv_title_item)
    TextView tvTitleItem;
    @BindView(R.id.tv_title_price)
    TextView tvTitlePrice;
    @BindView(R.id.ll_title)
    LinearLayout llPaymentTitle;
    @BindView(R.id.view_title)
    View viewTitle;

    @BindView(R.id.tv_qty)
    TextView tvQty;
    @BindView(R.id.tv_item_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_value)
    LinearLayout llPaymentValue;
    @BindView(R.id.view_value)
    View viewValue;

    public TransactionProductViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bindData(ProductVO productVO, int position) {
        // Both branches set visibility explicitly because a recycled holder keeps its old state. A
        // holder that showed the header at position 0 and is rebound at position 3 must hide it
        // again.
        if (position == 0) {
            llPaymentTitle.setVisibility(View.VISIBLE);
            viewTitle.setVisibility(View.VISIBLE);
        } else {
            llPaymentTitle.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
        }

        bindData(productVO);
    }

    @Override
    public void bindData(ProductVO productVO) {
        mProductVO = productVO;
        // Quantity arrives as a decimal string. Parsing it as a double and then casting truncates,
        // so "2.0" shows 2 and "2.9" also shows 2. A null string throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        int qty = (int) Double.parseDouble(productVO.getQty());
        tvQty.setText(String.valueOf(qty));
        tvName.setText(mProductVO.getProductName());
        // Price gets the same S$ prefix and Util.converDecimal formatting as the transaction
        // total.
        tvPrice.setText("S$ " + Util.converDecimal(mProductVO.getPrice()));
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows each receipt payment mode with its amount as a display-only row. getView inflates
 * row_paymenttype only when no recycled view is passed in, keeps the two TextViews in a ViewHolder
 * stored as the view's tag, and then fills them from the entry at that position in typelist.
 */
package sg.com.zalvelor.zalvelor.eDocument.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Entities.ReceiptPaymentMode;

public class PaymentTypeAdapter extends BaseAdapter {
    private Context _mcont;
    private List<ReceiptPaymentMode> typelist;

    public PaymentTypeAdapter(Context _mcont, List<ReceiptPaymentMode> lstpaymenttype) {
        this._mcont = _mcont;
        this.typelist = lstpaymenttype;
    }

    @Override
    public int getCount() {
        // The list is kept by reference from the constructor, so the row count follows whatever
        // that list holds when the view asks.
        return typelist.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder rowview;
        if (view == null) {
            rowview = new ViewHolder();
            view = LayoutInflater.from(_mcont).inflate(R.layout.row_paymenttype, null);
            // The row is disabled and has no click listener, so tapping a payment line does
            // nothing.
            view.setEnabled(false);
            view.setOnClickListener(null);
            rowview.txt_payment_type = (TextView) view.findViewById(R.id.txt_payment_type);
            rowview.txt_payment_value = (TextView) view.findViewById(R.id.txt_payment_value);
            view.setTag(rowview);
        } else {
            rowview = (ViewHolder) view.getTag();
        }

        ReceiptPaymentMode receiptPaymentMode = typelist.get(i);
        rowview.txt_payment_type.setText(receiptPaymentMode.getMode());
        // The amount is held as text and parsed first; input that is not numeric makes parseDouble
        // throw, and nothing here catches it.
        double totalamount = Double.parseDouble(receiptPaymentMode.getAmount());
        // For example, "12.5" formats to "12.50", goes through Util.converDecimal, and is shown
        // with the "S$ " prefix.
        rowview.txt_payment_value.setText("S$ " + Util.converDecimal(String.format("%.2f", totalamount)));

        return view;
    }

    class ViewHolder {
        TextView txt_payment_type;
        TextView txt_payment_value;
    }
}

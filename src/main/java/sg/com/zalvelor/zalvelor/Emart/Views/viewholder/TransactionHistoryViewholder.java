/*
 * Shows one purchase record as a labelled total and payment date, and passes taps on the whole row
 * to a TransactionHistoryDelegate. bindData keeps the record so that onClick can hand the same
 * object to the delegate. Taps that come less than one second after the last accepted tap are
 * dropped, so repeated tapping opens the record only once.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;
import sg.com.zalvelor.zalvelor.Emart.FormatterUtil;
import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.base.BaseViewHolder;
import sg.com.zalvelor.zalvelor.Emart.delegate.TransactionHistoryDelegate;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class TransactionHistoryViewholder extends BaseViewHolder<TransactionHistoryVO> {
    /**
     * Elapsed-realtime milliseconds of the last accepted tap. Because it starts at 0, the first
     * tap normally passes the one-second check.
     */
    private long mLastClickTime = 0;
    private TransactionHistoryVO mTransactionHistoryVO;
    private TransactionHistoryDelegate mDelegate;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.tv_po_date)
    TextView tvPoDate;

    public TransactionHistoryViewholder(View itemView, TransactionHistoryDelegate delegate) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mDelegate = delegate;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(TransactionHistoryVO transactionHistoryVO) {
        mTransactionHistoryVO = transactionHistoryVO;
        // The label comes from string resources, followed by a fixed S$ prefix and the amount as
        // formatted by Util.converDecimal.
        tvTotal.setText(itemView.getResources().getString(R.string.total) + " S$ " + Util.converDecimal(mTransactionHistoryVO.getTotalAmount()));
        tvPoDate.setText(itemView.getResources().getString(R.string.date_) + " " + FormatterUtil.formatDateTime(mTransactionHistoryVO.getPaymentDate()));
    }

    @Override
    public void onClick(View view) {
        // Example: taps at 5000 ms and 5600 ms are 600 ms apart, which is under 1000, so the
        // second tap returns here and mLastClickTime stays 5000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // If the row is tapped before any bindData, mTransactionHistoryVO is still null and the
        // delegate receives null.
        mDelegate.onTapTransactionHistoryItem(mTransactionHistoryVO);
    }
}

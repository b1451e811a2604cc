/*
 * Shows a growing list of orders that this adapter owns and that pages are appended to. Each row's
 * holder gets the delegate when it is created and fills itself from its order on bind.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;
import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.TransactionHistoryViewholder;
import sg.com.zalvelor.zalvelor.Emart.delegate.TransactionHistoryDelegate;
import sg.com.zalvelor.zalvelor.R;

/** The member's paid orders, page after page; a tap goes to the delegate. */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryViewholder> {
    private final Context mContext;
    private final TransactionHistoryDelegate mDelegate;
    /**
     * Starts empty and is only ever added to, so rows stay in the order their pages arrive.
     */
    private final List<TransactionHistoryVO> mOrders = new ArrayList<>();

    public TransactionHistoryAdapter(Context context, TransactionHistoryDelegate delegate) {
        this.mContext = context;
        this.mDelegate = delegate;
    }

    /**
     * Inserts just the new range after the current end: with 15 orders and a page of 5, rows 15 to
     * 19. An empty page notifies an empty range.
     */
    public void appendNewData(List<TransactionHistoryVO> orders) {
        int start = mOrders.size();
        mOrders.addAll(orders);
        notifyItemRangeInserted(start, orders.size());
    }

    @NonNull
    @Override
    public TransactionHistoryViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The delegate is handed over once per holder, not per bind, so a reused holder keeps it.
        return new TransactionHistoryViewholder(LayoutInflater.from(mContext).inflate(R.layout.row_transaction_history, parent, false), mDelegate);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHistoryViewholder holder, int position) {
        holder.bindData(mOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }
}

/*
 * Shows a copy of the cart's products as rows with name, price and quantity, and turns taps on +
 * and − into calls on the delegate. The delegate is left to change the product's quantity, and the
 * row then shows whatever quantity the product holds. Only a − at a quantity of 1 changes this
 * adapter's own list: the delegate is told first, then the row is taken out here.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.delegate.CartItemDelegate;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The cart's rows: name, unit price and quantity with + and −. The delegate keeps the cart and the
 * total; − at a quantity of 1 takes the row away.
 */
public class ItemPaymentListAdapter extends RecyclerView.Adapter<ItemPaymentListAdapter.CartItemViewHolder> {
    private Context context;
    private CartItemDelegate delegate;
    private List<ProductVO> productVOS = new ArrayList<>();

    public ItemPaymentListAdapter(Context context, CartItemDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Copies the list so that rows taken out on − never change the caller's list, then redraws
     * every row.
     */
    public void setNewData(List<ProductVO> newData) {
        productVOS = new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CartItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CartItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemViewHolder holder, int position) {
        ProductVO productVO = productVOS.get(position);
        holder.tvName.setText(productVO.getProductName());
        holder.tvPrice.setText("S$ " + Util.converDecimal(productVO.getPrice()));
        // The quantity is a string; it is shown as is and is parsed only when − is tapped.
        holder.tvQty.setText(productVO.getQty());
        holder.btnPlus.setOnClickListener(v -> {
            delegate.onTapAddItem(productVO);
            // Read again after the delegate call, so the row shows the quantity the delegate left
            // on the product.
            holder.tvQty.setText(productVO.getQty());
        });
        holder.btnMinus.setOnClickListener(v -> {
            // A non-numeric quantity makes parseInt throw. Any quantity above 1, e.g. "3", goes to
            // the delegate to lower; 1 or less removes the row.
            if (Integer.parseInt(productVO.getQty()) > 1) {
                delegate.onTapRemoveItem(productVO);
                holder.tvQty.setText(productVO.getQty());
            } else {
                // Looked up now rather than taken from position, because removing earlier rows
                // shifts indexes without rebinding. With rows A, B, C and A removed, B sits at 0
                // though it was bound at 1.
                int at = productVOS.indexOf(productVO);
                // A product no longer in the list, e.g. one tapped twice while its row is being
                // removed, is ignored.
                if (at < 0) return;
                delegate.onTapRemoveLastItem(productVO);
                productVOS.remove(at);
                notifyItemRemoved(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productVOS.size();
    }

    static class CartItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPrice;
        final TextView tvQty;
        final View btnPlus;
        final View btnMinus;

        CartItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_name);
            tvPrice = itemView.findViewById(R.id.tv_item_price);
            tvQty = itemView.findViewById(R.id.tv_qty);
            btnPlus = itemView.findViewById(R.id.btn_qty_plus);
            btnMinus = itemView.findViewById(R.id.btn_qty_minus);
        }
    }
}

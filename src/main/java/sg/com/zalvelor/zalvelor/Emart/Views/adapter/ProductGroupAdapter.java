/*
 * Shows one row per product group: the group's name, a "View all" label and a tappable name for
 * each of its products, laid out inside the row. A tap on a product passes that product to the
 * delegate, and "View all" passes the group's search query. The group list is used as given, not
 * copied.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBasedOnProductGroupVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductByGroupDelegate;
import sg.com.zalvelor.zalvelor.R;

/**
 * The product groups of the e-mart home: each group's name, its products by name and "View all".
 * A tap on a product or on "View all" (with the group's search query) goes to the delegate.
 */
public class ProductGroupAdapter extends RecyclerView.Adapter<ProductGroupAdapter.GroupViewHolder> {
    private final Context context;
    private final List<ProductBasedOnProductGroupVO> groups;
    private final ProductByGroupDelegate delegate;

    public ProductGroupAdapter(Context context, List<ProductBasedOnProductGroupVO> groups, ProductByGroupDelegate delegate) {
        this.context = context;
        this.groups = groups;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.row_product_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        ProductBasedOnProductGroupVO group = groups.get(position);
        holder.tvGroupName.setText(group.getGroupName());
        holder.tvViewAll.setOnClickListener(v -> delegate.onTapProductViewAll(group.getSearchQuery()));
        // A reused holder still carries the last group's product names; without clearing them, the
        // names of two groups would stack up in one row.
        holder.llProducts.removeAllViews();
        // One view is inflated per product on every bind. A group with no products leaves the row
        // with just its name and "View all", and a null product list throws.
        for (ProductVO productVO : group.getProducts()) {
            // The row_select_item layout's root must be a TextView for this cast to hold.
            TextView tvProduct = (TextView) LayoutInflater.from(context).inflate(R.layout.row_select_item, holder.llProducts, false);
            tvProduct.setText(productVO.getProductName());
            // Each product view gets its own listener, bound to its own product.
            tvProduct.setOnClickListener(v -> delegate.onTapProductHint(productVO));
            holder.llProducts.addView(tvProduct);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView tvGroupName;
        final TextView tvViewAll;
        final LinearLayout llProducts;

        GroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvViewAll = itemView.findViewById(R.id.tv_view_all);
            llProducts = itemView.findViewById(R.id.ll_group_products);
        }
    }
}

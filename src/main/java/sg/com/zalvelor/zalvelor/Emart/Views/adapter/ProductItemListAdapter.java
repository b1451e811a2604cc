/*
 * Shows products as rows of picture, name, price and brand / model, and passes a tap on the
 * picture to the delegate with that row's product. The list given to the constructor is the one
 * shown and grown, so pages appended here also land in the caller's list. Its ItemViewHolder and
 * bind are shared with the featured-product list.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductImageDelegate;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The product list's rows (name, price, brand and model, a picture); each page is appended to the
 * list the screen passed in. A tap on the picture goes to the delegate.
 */
public class ProductItemListAdapter extends RecyclerView.Adapter<ProductItemListAdapter.ItemViewHolder> {
    private Context context;
    private List<ProductVO> productVOS;
    private ProductImageDelegate delegate;

    public ProductItemListAdapter(Context context, List<ProductVO> productVOS, ProductImageDelegate delegate) {
        this.context = context;
        this.productVOS = productVOS;
        this.delegate = delegate;
    }

    /**
     * Adds after the last row and tells the list only about the new range. With 20 rows and a page
     * of 10, rows 20 to 29 are inserted and the first 20 are not redrawn. An empty page inserts
     * nothing.
     */
    public void appendNewData(List<ProductVO> newData) {
        int start = productVOS.size();
        productVOS.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ProductVO productVO = productVOS.get(position);
        holder.bind(productVO);
        // Set on every bind, so a reused holder reports the product it shows now.
        holder.ivImage.setOnClickListener(v -> delegate.onTapItemImage(productVO));
    }

    @Override
    public int getItemCount() {
        return productVOS.size();
    }

    /**
     * Package-visible and static, so other adapters in this package can build and bind the same
     * row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvPrice;
        final TextView tvBrandModel;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_item_image);
            tvName = itemView.findViewById(R.id.tv_item_name);
            tvPrice = itemView.findViewById(R.id.tv_item_price);
            tvBrandModel = itemView.findViewById(R.id.tv_item_brand_model);
        }

        /** The product's name, price and brand / model. */
        void bind(ProductVO productVO) {
            tvName.setText(productVO.getProductName());
            tvPrice.setText("S$ " + Util.converDecimal(productVO.getPrice()));
            // A null brand or model shows as the word null, by Java's string joining.
            tvBrandModel.setText(productVO.getBrand() + " / " + productVO.getModel());
        }
    }
}

/*
 * Shows featured products with the product list's row layout and view holder, reusing its bind for
 * name, price and brand / model. A tap on a row's picture passes the product's figure, the row's
 * position and the image view to the delegate. The list is used as given and is not copied.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductDisplayVO;
import sg.com.zalvelor.zalvelor.Emart.delegate.SliderImageDelegate;
import sg.com.zalvelor.zalvelor.R;

/**
 * The shop's featured products, one a page across the e-mart home, in the product list's rows. A
 * tap on the picture goes to the delegate with the product's figure and its page.
 */
public class ProductDisplayAdapter extends RecyclerView.Adapter<ProductItemListAdapter.ItemViewHolder> {
    private final Context context;
    private final List<ProductDisplayVO> productDisplayVOS;
    private final SliderImageDelegate delegate;

    public ProductDisplayAdapter(Context context, List<ProductDisplayVO> productDisplayVOS, SliderImageDelegate delegate) {
        this.context = context;
        this.productDisplayVOS = productDisplayVOS;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ProductItemListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder type is ProductItemListAdapter's, so both lists share one layout and one way
        // of filling it.
        return new ProductItemListAdapter.ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemListAdapter.ItemViewHolder holder, int position) {
        ProductDisplayVO productDisplayVO = productDisplayVOS.get(position);
        holder.bind(productDisplayVO.getProduct());
        // Set on every bind, which replaces the listener of whatever product this reused holder
        // showed before.
        holder.ivImage.setOnClickListener(v -> delegate.onTapSliderImage(productDisplayVO.getFigure(), position, holder.ivImage));
    }

    @Override
    public int getItemCount() {
        return productDisplayVOS.size();
    }
}

/*
 * Shows whichever filter level is passed in, as one text row per item, and picks each row's action
 * by the item's class. Sub-categories get their own holder type, which keeps its click listener.
 * Categories, brands and models share a bare holder whose listener is set on each bind.
 * getItemViewType and onBindViewHolder check the same class, so a sub-category item always lands
 * in a ProductSubCategoryViewHolder.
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

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBrandVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductModelVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductSubCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.ProductSubCategoryViewHolder;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductCategoryItemDelegate;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductSearchFilterDelegate;
import sg.com.zalvelor.zalvelor.R;

/**
 * The rows of one level of the search filter: categories, sub-categories, brands or models. A tap
 * picks the row's item: a category through the category delegate, the others through the filter
 * delegate (a sub-category from its own ProductSubCategoryViewHolder).
 */
public class ProductSearchFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every other item uses view type 0.
     */
    private static final int TYPE_SUB_CATEGORY = 1;

    private final Context context;
    private final ProductCategoryItemDelegate categoryDelegate;
    private final ProductSearchFilterDelegate delegate;
    private List<?> items = new ArrayList<>();

    public ProductSearchFilterAdapter(Context context, ProductCategoryItemDelegate categoryDelegate, ProductSearchFilterDelegate delegate) {
        this.context = context;
        this.categoryDelegate = categoryDelegate;
        this.delegate = delegate;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row. The list may mix any of the
     * four item classes.
     */
    public void setNewData(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ProductSubCategoryVO ? TYPE_SUB_CATEGORY : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_select_item, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for the plain
        // rows.
        return viewType == TYPE_SUB_CATEGORY ? new ProductSubCategoryViewHolder(view, delegate) : new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Cast for every row, sub-categories included, so the row_select_item layout's root must
        // be a TextView.
        TextView tvSelectItem = (TextView) holder.itemView;
        if (item instanceof ProductSubCategoryVO) {
            ((ProductSubCategoryViewHolder) holder).bindData((ProductSubCategoryVO) item);
        } else if (item instanceof ProductCategoryVO) {
            tvSelectItem.setText(((ProductCategoryVO) item).getDescription());
            tvSelectItem.setOnClickListener(v -> categoryDelegate.onTapItemCategory((ProductCategoryVO) item));
        } else if (item instanceof ProductBrandVO) {
            tvSelectItem.setText(((ProductBrandVO) item).getBrand());
            tvSelectItem.setOnClickListener(v -> delegate.onTapItemBrand((ProductBrandVO) item));
        } else {
            // Anything that is not a sub-category, category or brand is taken to be a model; an
            // item of another class would fail this cast.
            tvSelectItem.setText(((ProductModelVO) item).getModel());
            tvSelectItem.setOnClickListener(v -> delegate.onTapItemModel((ProductModelVO) item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

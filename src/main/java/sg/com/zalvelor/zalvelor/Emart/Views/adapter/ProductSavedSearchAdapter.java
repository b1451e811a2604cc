/*
 * Shows saved searches by name, and a tap on the name passes that name to the delegate. Every
 * row's delete icon shares the one listener the caller gives. The icon therefore carries its saved
 * search as its tag, which the listener reads back with getTag. The list is kept by reference, so
 * changes to it show once the adapter is notified.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.SavedSearchVO;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductSavedSearchDelegate;
import sg.com.zalvelor.zalvelor.R;

/**
 * The member's saved searches by name. A tap on a row goes to the delegate with its name; the
 * delete icon, tagged with its saved search, goes to the screen's listener.
 */
public class ProductSavedSearchAdapter extends RecyclerView.Adapter<ProductSavedSearchAdapter.ItemViewHolder> {
    private final Context context;
    private final List<SavedSearchVO> savedSearchVOS;
    private final ProductSavedSearchDelegate delegate;
    /**
     * One listener serves every delete icon; it tells the rows apart only by the view's tag.
     */
    private final View.OnClickListener onTapDelete;

    public ProductSavedSearchAdapter(Context context, List<SavedSearchVO> savedSearchVOS, ProductSavedSearchDelegate delegate, View.OnClickListener onTapDelete) {
        this.context = context;
        this.savedSearchVOS = savedSearchVOS;
        this.delegate = delegate;
        this.onTapDelete = onTapDelete;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_saved_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SavedSearchVO savedSearchVO = savedSearchVOS.get(position);
        holder.tvName.setText(savedSearchVO.getName());
        holder.tvName.setOnClickListener(v -> delegate.onTapItemProductSavedSearch(savedSearchVO.getName()));
        // Set on every bind, so a reused row's icon points at the search it now shows, not the one
        // it showed before.
        holder.ivDelete.setTag(savedSearchVO);
        holder.ivDelete.setOnClickListener(onTapDelete);
    }

    @Override
    public int getItemCount() {
        return savedSearchVOS.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final View ivDelete;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_saved_search_name);
            ivDelete = itemView.findViewById(R.id.iv_delete_saved_search);
        }
    }
}

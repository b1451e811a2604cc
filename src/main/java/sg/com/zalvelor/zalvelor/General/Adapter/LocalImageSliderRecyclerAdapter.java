/*
 * Feeds a RecyclerView one row per drawable id in the given list. Rows are built by
 * LocalImageSliderViewHolder, which gets the delegate and the context, so taps are reported from
 * the holder and not from this adapter.
 */
package sg.com.zalvelor.zalvelor.General.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.com.zalvelor.zalvelor.General.Delegate.SliderLocalImageDelegate;
import sg.com.zalvelor.zalvelor.General.Model.ResourceClass;
import sg.com.zalvelor.zalvelor.General.ViewHolder.LocalImageSliderViewHolder;
import sg.com.zalvelor.zalvelor.R;

/** Rows of local pictures (drawables); a tap goes to the delegate. */
public class LocalImageSliderRecyclerAdapter extends RecyclerView.Adapter<LocalImageSliderViewHolder> {
    private Context context;
    /**
     * Kept by reference, so changes to the caller's list show only after the caller notifies the
     * adapter.
     */
    private List<ResourceClass> resources;
    private SliderLocalImageDelegate delegate;

    public LocalImageSliderRecyclerAdapter(Context context, List<ResourceClass> resources, SliderLocalImageDelegate delegate) {
        this.context = context;
        this.resources = resources;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public LocalImageSliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new LocalImageSliderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_local_image_slider, parent, false),
                delegate, context);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalImageSliderViewHolder holder, int position) {
        // The holder gets the row's drawable id and its position, the same pair the delegate's
        // onTapSliderImage takes.
        holder.bindData(resources.get(position).getResource(), position);
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }
}

/*
 * Shows a drawable resource in a slider item's ImageView through Glide and passes debounced taps,
 * with the bound resource, position and ImageView, to a SliderLocalImageDelegate. bindData stores
 * the ResourceClass that onClick later reports.
 */
package sg.com.zalvelor.zalvelor.General.ViewHolder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.base.BaseViewHolder;
import sg.com.zalvelor.zalvelor.General.Delegate.SliderLocalImageDelegate;
import sg.com.zalvelor.zalvelor.General.Model.ResourceClass;
import sg.com.zalvelor.zalvelor.R;

public class LocalImageSliderViewHolder extends BaseViewHolder<ResourceClass> {

    SliderLocalImageDelegate mDelegate;
    int position;
    Context mcontext;
    /**
     * Empty until bindData runs, so an early tap still has an object to read.
     */
    ResourceClass imageUrl = new ResourceClass();
    @BindView(R.id.iv_item_slider)
    ImageView ivItemSlider;
    private long mLastClickTime = 0;


    public LocalImageSliderViewHolder(final View itemView, SliderLocalImageDelegate delegate, Context _context) {
        super(itemView);
        mDelegate = delegate;
        mcontext = _context;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void setPosition(int _position) {
        position = _position;
    }

    /**
     * Wraps the raw ID and records the position; bindData(id, 3) makes a later tap report id with
     * position 3.
     */
    public void bindData(int _resource,  final int _position) {
        ResourceClass resourceClass=new ResourceClass();
        resourceClass.setResource(_resource);
        bindData(resourceClass);
        position = _position;

    }

    @Override
    public void bindData(ResourceClass resoureceID) {
        imageUrl = resoureceID;
         // Boxing the ID as an Integer makes Glide load it as an Android resource.
         Glide.with(itemView.getContext())
                .load(Integer.valueOf(imageUrl.getResource()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivItemSlider);


    }

    @Override
    public void onClick(View v) {
        // Ignore taps arriving within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps move the stamp: after a tap at 5000 ms, one at 5600 is dropped and
        // one at 6100 handled.
        mLastClickTime = SystemClock.elapsedRealtime();
        mDelegate.onTapSliderImage(imageUrl.getResource(), position,ivItemSlider);

    }
}

/*
 * Base for RecyclerView row holders: it binds annotated views, registers the holder with the
 * default EventBus and ties that registration to whether the row is on screen. Subclasses supply
 * bindData and receive clicks, since the base implements View.OnClickListener.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set by the attach-state listener below; it starts false and is true between a detach and the
     * next attach.
     */
    protected boolean mDetechedFromWindow;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The isRegistered check matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mDetechedFromWindow = false;
                if (!EventBus.getDefault().isRegistered(BaseViewHolder.this))
                    EventBus.getDefault().register(BaseViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops off-screen rows from receiving events; the next
                // attach registers them again.
                mDetechedFromWindow = true;
                if (EventBus.getDefault().isRegistered(BaseViewHolder.this))
                    EventBus.getDefault().unregister(BaseViewHolder.this);
            }
        });
    }

    public abstract void bindData(T data);
    @Subscribe
    public void onEvent(Object response) {}
}

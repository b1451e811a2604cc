package sg.com.zalvelor.zalvelor;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.com.zalvelor.zalvelor.databinding.ActivityPendingPaymentBindingImpl;

/**
 * Build glue that the Android Gradle plugin generates for an app with data binding: the app's
 * one binding layout, activity_pending_payment, and its checked-in binding class. The layout's
 * root carries the tag the plugin gives it ("layout/activity_pending_payment_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG = "layout/activity_pending_payment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_pending_payment) {
            if (!TAG.equals(view.getTag())) {
                throw new IllegalArgumentException("The tag for activity_pending_payment is invalid. Received: " + view.getTag());
            }
            return new ActivityPendingPaymentBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG.equals(tag) ? R.layout.activity_pending_payment : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

/*
 * Connects the delivery address list activity's fields to their views by ID, and routes the Add,
 * Next and back taps to onTapAdd, onTapNext and onTapImageBack. unbind clears those fields and
 * listeners again.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import sg.com.zalvelor.zalvelor.R;

public class DeliveryAddressListActivity_ViewBinding implements Unbinder {
  private DeliveryAddressListActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view7f0a0837;

  private View view7f0a00d5;

  private View view7f0a0387;

  public DeliveryAddressListActivity_ViewBinding(DeliveryAddressListActivity target) {
    // Looks views up from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryAddressListActivity_ViewBinding(final DeliveryAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the ID is missing or the view is the wrong type, naming the field in the message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_add, "field 'tvToolbarAdd' and method 'onTapAdd'");
    target.tvToolbarAdd = Utils.castView(view, R.id.tv_toolbar_add, "field 'tvToolbarAdd'", TextView.class);
    view7f0a0837 = view;
    // The debouncing listener filters rapid repeat clicks before onTapAdd applies its own
    // one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapAdd();
      }
    });
    target.deliveryAddressList = Utils.findRequiredViewAsType(source, R.id.deliveryAddressList, "field 'deliveryAddressList'", SwipeMenuListView.class);
    target.txtNoDeliveryAdd = Utils.findRequiredViewAsType(source, R.id.txtnodeliveryadd, "field 'txtNoDeliveryAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onTapNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f0a00d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapNext();
      }
    });
    // The back icon has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onTapImageBack'");
    view7f0a0387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryAddressListActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvToolbarAdd = null;
    target.deliveryAddressList = null;
    target.txtNoDeliveryAdd = null;
    target.btnNext = null;

    // Removes the listeners so the views no longer hold the activity through them.
    view7f0a0837.setOnClickListener(null);
    view7f0a0837 = null;
    view7f0a00d5.setOnClickListener(null);
    view7f0a00d5 = null;
    view7f0a0387.setOnClickListener(null);
    view7f0a0387 = null;
  }
}

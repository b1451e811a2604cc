/*
 * Wires HistoryDeliveryDetailActivity to its layout: nine views are found by id under the given
 * root, cast, and stored in the activity's fields. Only the back icon gets a listener, which calls
 * the activity's back(). unbind() clears those fields and the listener, and refuses to run twice.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

/**
 * Binds HistoryDeliveryDetailActivity's views and its back click by id; unbind() reverses both.
 */
public class HistoryDeliveryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); null means the binding has already been released.
   */
  private HistoryDeliveryDetailActivity target;

  private View ivToolbarBackView;

  public HistoryDeliveryDetailActivity_ViewBinding(HistoryDeliveryDetailActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryDeliveryDetailActivity_ViewBinding(final HistoryDeliveryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout, and the quoted text names
    // the field in the error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // The cart icon is bound only as a field, with no click handler here.
    target.ivToolbarCart = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_cart, "field 'ivToolbarCart'", ImageView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvPaymentDate = Utils.findRequiredViewAsType(source, R.id.tv_payment_date, "field 'tvPaymentDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.tvDeliveryOn = Utils.findRequiredViewAsType(source, R.id.tv_delivery_on, "field 'tvDeliveryOn'", TextView.class);
    target.tvDeliveryNote = Utils.findRequiredViewAsType(source, R.id.tv_delivery_note, "field 'tvDeliveryNote'", TextView.class);
    // The back icon is kept in a field only so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'back'");
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryDeliveryDetailActivity target = this.target;
    // A second unbind() throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivToolbarCart = null;
    target.tvOrderNo = null;
    target.tvPaymentDate = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvDeliveryAddress = null;
    target.tvDeliveryOn = null;
    target.tvDeliveryNote = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
  }
}

/*
 * Connects CartActivity's bound fields and click methods to its views. The constructor looks up
 * each view by ID under a root view, assigns it to the activity's field, and attaches ButterKnife
 * debouncing listeners that call clickBack and clickPayment. unbind reverses this once, clearing
 * the fields and detaching the listeners.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  private View ivToolbarBackView;
  private View btnPaymentView;

  public CartActivity_ViewBinding(CartActivity target) {
    // With no root given, the search starts at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivBack' and method 'clickBack'");
    target.ivBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can detach the listener later.
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarCount = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_count, "field 'tvToolbarCount'", TextView.class);
    target.ivToolbarCart = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_cart, "field 'ivToolbarCart'", ImageView.class);
    target.rvPaymentList = Utils.findRequiredViewAsType(source, R.id.rv_payment_list, "field 'rvPaymentList'", RecyclerView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_payment, "method 'clickPayment'");
    btnPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPayment();
      }
    });
  }

  @Override
  public void unbind() {
    CartActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvToolbarCount = null;
    target.ivToolbarCart = null;
    target.rvPaymentList = null;
    target.tvTotalPrice = null;

    // Removing the listeners drops their references to the activity.
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
    btnPaymentView.setOnClickListener(null);
    btnPaymentView = null;
  }
}

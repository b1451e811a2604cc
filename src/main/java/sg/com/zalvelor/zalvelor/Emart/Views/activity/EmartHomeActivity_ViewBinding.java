/*
 * Wires EmartHomeActivity to its layout. Each view is looked up by id under the given root, cast,
 * and stored in the activity's fields, and click listeners are attached that call the activity's
 * handler methods. The cart icon and the count badge both call clickToolbarCart. Views that were
 * given listeners are held here so that unbind() can detach them and clear the activity's fields;
 * unbind() works once and throws if it is called again.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

/**
 * Binds EmartHomeActivity's views and click handlers by id; unbind() reverses both.
 */
public class EmartHomeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private EmartHomeActivity target;

  /**
   * These five views are kept only so unbind() can remove their listeners.
   */
  private View tvToolbarCountView;
  private View ivToolbarBackView;
  private View ivToolbarCartView;
  private View btnSearchView;
  private View btnSavedSearchView;

  public EmartHomeActivity_ViewBinding(EmartHomeActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public EmartHomeActivity_ViewBinding(final EmartHomeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, and the quoted text names the field or
    // method in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // tv_toolbar_count is both a bound field and a click target, so it is found once, then cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_count, "field 'tvToolbarCount' and method 'clickToolbarCart'");
    target.tvToolbarCount = Utils.castView(view, R.id.tv_toolbar_count, "field 'tvToolbarCount'", TextView.class);
    tvToolbarCountView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarCart();
      }
    });
    target.rvProductDisplay = Utils.findRequiredViewAsType(source, R.id.rv_product_display, "field 'rvProductDisplay'", RecyclerView.class);
    target.rvProductGroup = Utils.findRequiredViewAsType(source, R.id.rv_product_group, "field 'rvProductGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'clickBack'");
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_cart, "method 'clickToolbarCart'");
    ivToolbarCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'clickSearch'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saved_search, "method 'clickSavedSearch'");
    btnSavedSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSavedSearch();
      }
    });
  }

  @Override
  public void unbind() {
    EmartHomeActivity target = this.target;
    // The target is read and cleared first, so a second call fails at this check instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvToolbarCount = null;
    target.rvProductDisplay = null;
    target.rvProductGroup = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    tvToolbarCountView.setOnClickListener(null);
    tvToolbarCountView = null;
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
    ivToolbarCartView.setOnClickListener(null);
    ivToolbarCartView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnSavedSearchView.setOnClickListener(null);
    btnSavedSearchView = null;
  }
}

/*
 * Wires ProductSavedSearchActivity to its layout: the title, cart icon and list are found by id
 * and stored in the activity's fields, and the back icon calls clickBack(). unbind() clears the
 * fields and the listener once, and throws if called again.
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

/**
 * Binds ProductSavedSearchActivity's views and its back click by id; unbind() reverses both.
 */
public class ProductSavedSearchActivity_ViewBinding implements Unbinder {
  private ProductSavedSearchActivity target;

  private View ivToolbarBackView;

  public ProductSavedSearchActivity_ViewBinding(ProductSavedSearchActivity target) {
    // The window's decor view is the root, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ProductSavedSearchActivity_ViewBinding(final ProductSavedSearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the quoted text names the field in the error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.ivToolbarCart = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_cart, "field 'ivToolbarCart'", ImageView.class);
    target.rvSavedSearch = Utils.findRequiredViewAsType(source, R.id.rv_saved_search, "field 'rvSavedSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'clickBack'");
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ProductSavedSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call fail at the check above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivToolbarCart = null;
    target.rvSavedSearch = null;

    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
  }
}

/*
 * Connects ProductItemListActivity's annotated fields and click methods to the views under a root
 * view. Each required view is looked up by id and cast into its field, and the four clickable
 * views get listeners that call the matching activity methods. unbind later clears the fields,
 * detaches the listeners and drops every reference. A binding can be unbound only once; the target
 * field records whether that has already happened.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sg.com.zalvelor.zalvelor.R;

public class ProductItemListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProductItemListActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0a0839;

  private View view7f0a026a;

  private View view7f0a0387;

  private View view7f0a0388;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public ProductItemListActivity_ViewBinding(ProductItemListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductItemListActivity_ViewBinding(final ProductItemListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field or method, when the id is missing or the view has
    // another type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // The badge is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_count, "field 'tvToolbarCount' and method 'clickToolbarCount'");
    target.tvToolbarCount = Utils.castView(view, R.id.tv_toolbar_count, "field 'tvToolbarCount'", TextView.class);
    view7f0a0839 = view;
    // Each handler is wrapped in DebouncingOnClickListener, and the activity's own one-second
    // check applies on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarCount();
      }
    });
    target.rvItemList = Utils.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_save_search, "field 'fabSaveSearch' and method 'clickFab'");
    target.fabSaveSearch = Utils.castView(view, R.id.fab_save_search, "field 'fabSaveSearch'", FloatingActionButton.class);
    view7f0a026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFab();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'clickBack'");
    view7f0a0387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_cart, "method 'clickToolbarCart'");
    view7f0a0388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarCart();
      }
    });
  }

  @Override
  public void unbind() {
    ProductItemListActivity target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvToolbarCount = null;
    target.rvItemList = null;
    target.fabSaveSearch = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f0a0839.setOnClickListener(null);
    view7f0a0839 = null;
    view7f0a026a.setOnClickListener(null);
    view7f0a026a = null;
    view7f0a0387.setOnClickListener(null);
    view7f0a0387 = null;
    view7f0a0388.setOnClickListener(null);
    view7f0a0388 = null;
  }
}

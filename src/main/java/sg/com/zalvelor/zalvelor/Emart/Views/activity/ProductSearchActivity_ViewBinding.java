/*
 * Looks up the search screen's views by id and stores them in the activity's fields: the toolbar
 * title, the cart icon, the filter label and four filter lists. It then hooks the back,
 * search-by-name and filter-search views to the activity's click methods. The three clickable
 * views are kept here so unbind() can take their listeners off again. unbind() may run only once;
 * a second call throws because the target is already cleared.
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
 * Binds ProductSearchActivity's views and click handlers by id; unbind() reverses both.
 */
public class ProductSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), so a null value marks a binding that is already
   * cleared.
   */
  private ProductSearchActivity target;

  private View ivToolbarBackView;
  private View btnSearchNameView;
  private View btnFilterSearchView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set when this
   * runs or the required lookups fail.
   */
  public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductSearchActivity_ViewBinding(final ProductSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.ivToolbarCart = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_cart, "field 'ivToolbarCart'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'rvSubCategory'", RecyclerView.class);
    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", RecyclerView.class);
    target.rvModel = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'clickBack'");
    ivToolbarBackView = view;
    // The debouncing listener drops a click that comes before the main thread has run its reset,
    // so a quick double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_name, "method 'clickSearchName'");
    btnSearchNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_search, "method 'clickFilterSearch'");
    btnFilterSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterSearch();
      }
    });
  }

  @Override
  public void unbind() {
    ProductSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call finds the binding already used.
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivToolbarCart = null;
    target.tvFilter = null;
    target.rvCategory = null;
    target.rvSubCategory = null;
    target.rvBrand = null;
    target.rvModel = null;

    // The anonymous listeners each hold the activity, so taking them off stops these views from
    // keeping it reachable.
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
    btnSearchNameView.setOnClickListener(null);
    btnSearchNameView = null;
    btnFilterSearchView.setOnClickListener(null);
    btnFilterSearchView = null;
  }
}

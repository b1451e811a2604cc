/*
 * Finds the tv_select_item text view in an inflated row and assigns it to the tvSelectItem field
 * of a ProductSubCategoryViewHolder. unbind clears that field again and can run only once per
 * binding.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class ProductSubCategoryViewHolder_ViewBinding implements Unbinder {
  private ProductSubCategoryViewHolder target;

  public ProductSubCategoryViewHolder_ViewBinding(ProductSubCategoryViewHolder target, View source) {
    this.target = target;

    target.tvSelectItem = Utils.findRequiredViewAsType(source, R.id.tv_select_item, "field 'tvSelectItem'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductSubCategoryViewHolder target = this.target;
    // The first unbind sets target to null, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectItem = null;
  }
}

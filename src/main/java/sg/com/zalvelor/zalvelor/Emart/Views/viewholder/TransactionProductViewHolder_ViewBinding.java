/*
 * Connects the ten views of a transaction product row to the fields of
 * TransactionProductViewHolder by id. These are the three header labels, the header container and
 * its divider, the three value labels, and the value container and its divider. Any missing id
 * makes construction throw, and unbind releases all ten references exactly once.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class TransactionProductViewHolder_ViewBinding implements Unbinder {
  private TransactionProductViewHolder target;

  public TransactionProductViewHolder_ViewBinding(TransactionProductViewHolder target,
      View source) {
    this.target = target;

    target.tvTitleQty = Utils.findRequiredViewAsType(source, R.id.tv_title_qty, "field 'tvTitleQty'", TextView.class);
    target.tvTitleItem = Utils.findRequiredViewAsType(source, R.id.tv_title_item, "field 'tvTitleItem'", TextView.class);
    target.tvTitlePrice = Utils.findRequiredViewAsType(source, R.id.tv_title_price, "field 'tvTitlePrice'", TextView.class);
    target.llPaymentTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llPaymentTitle'", LinearLayout.class);
    // The divider fields are declared as plain View, so findRequiredView is used and no type is
    // checked.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tvQty'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llPaymentValue = Utils.findRequiredViewAsType(source, R.id.ll_value, "field 'llPaymentValue'", LinearLayout.class);
    // The value divider is looked up untyped, the same way as the header divider.
    target.viewValue = Utils.findRequiredView(source, R.id.view_value, "field 'viewValue'");
  }

  @Override
  public void unbind() {
    TransactionProductViewHolder target = this.target;
    // The first unbind clears target, so a second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleQty = null;
    target.tvTitleItem = null;
    target.tvTitlePrice = null;
    target.llPaymentTitle = null;
    target.viewTitle = null;
    target.tvQty = null;
    target.tvName = null;
    target.tvPrice = null;
    target.llPaymentValue = null;
    // Every field assigned in the constructor is nulled, leaving the holder with no view
    // references.
    target.viewValue = null;
  }
}

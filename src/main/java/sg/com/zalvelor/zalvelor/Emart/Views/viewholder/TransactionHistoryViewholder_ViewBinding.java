/*
 * Looks up the total and date text views of a transaction history row by id and stores them in the
 * holder's fields. Utils.findRequiredViewAsType throws if either id is missing or has the wrong
 * view type. unbind nulls both fields and works only once.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class TransactionHistoryViewholder_ViewBinding implements Unbinder {
  private TransactionHistoryViewholder target;

  public TransactionHistoryViewholder_ViewBinding(TransactionHistoryViewholder target,
      View source) {
    this.target = target;

    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPoDate = Utils.findRequiredViewAsType(source, R.id.tv_po_date, "field 'tvPoDate'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionHistoryViewholder target = this.target;
    // Copying target into a local before clearing the field lets a repeated unbind detect it and
    // throw, instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvPoDate = null;
  }
}

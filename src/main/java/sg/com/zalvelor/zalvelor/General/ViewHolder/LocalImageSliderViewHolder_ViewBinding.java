/*
 * Finds the required ImageView by id in the source view and assigns it to the holder's field;
 * unbind clears that field and drops the holder reference.
 */
package sg.com.zalvelor.zalvelor.General.ViewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class LocalImageSliderViewHolder_ViewBinding implements Unbinder {
  private LocalImageSliderViewHolder target;

  public LocalImageSliderViewHolder_ViewBinding(LocalImageSliderViewHolder target, View source) {
    this.target = target;

    target.ivItemSlider = Utils.findRequiredViewAsType(source, R.id.iv_item_slider, "field 'ivItemSlider'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocalImageSliderViewHolder target = this.target;
    // A second unbind call fails here because the first nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSlider = null;
  }
}

/*
 * Connects ColorPickerActivity's grid and layout fields and its two click handlers to views found
 * under a source view, and undoes all of this in unbind. The constructor looks up each view by id
 * and fails if one is missing. It keeps the two clickable views in fields so that unbind can later
 * remove their listeners.
 */
package sg.com.zalvelor.zalvelor.Forum.View.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class ColorPickerActivity_ViewBinding implements Unbinder {
  private ColorPickerActivity target;

  private View view7f0a00c1;

  private View view7f0a0387;

  public ColorPickerActivity_ViewBinding(ColorPickerActivity target) {
    // Searches from the window's decor view, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ColorPickerActivity_ViewBinding(final ColorPickerActivity target, View source) {
    this.target = target;

    View view;
    target.gvColorPicker = Utils.findRequiredViewAsType(source, R.id.gv_color_picker, "field 'gvColorPicker'", GridView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_color_select, "method 'onTapSelectBtn'");
    view7f0a00c1 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls onTapSelectBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapSelectBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onTapBackBtn'");
    view7f0a0387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapBackBtn();
      }
    });
  }

  @Override
  public void unbind() {
    ColorPickerActivity target = this.target;
    // unbind may run only once, because target is cleared below and a second call finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvColorPicker = null;
    target.rlLayout = null;

    view7f0a00c1.setOnClickListener(null);
    view7f0a00c1 = null;
    view7f0a0387.setOnClickListener(null);
    view7f0a0387 = null;
  }
}

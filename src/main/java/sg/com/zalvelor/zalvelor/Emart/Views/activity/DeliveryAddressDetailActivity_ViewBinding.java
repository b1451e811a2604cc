/*
 * Connects the activity's layout views to its fields and routes clicks on the back, toolbar icon,
 * save and postal-code search views to the matching activity methods. The constructor looks up
 * each view by id under source, failing if a required view is absent. It keeps the four clickable
 * views so that unbind can clear their listeners. unbind nulls every bound field and listener, and
 * a second call throws.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class DeliveryAddressDetailActivity_ViewBinding implements Unbinder {
  private DeliveryAddressDetailActivity target;

  private View viewToolbarBack;

  private View viewToolbarCart;

  private View viewSave;

  private View viewPostalCodeSearch;

  /**
   * With no root given, the window's decor view is searched, which holds the whole content layout.
   */
  public DeliveryAddressDetailActivity_ViewBinding(DeliveryAddressDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryAddressDetailActivity_ViewBinding(final DeliveryAddressDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or has the
    // wrong type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivToolbarBack' and method 'onTapImageBack'");
    target.ivToolbarBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivToolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapImageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_cart, "field 'ivToolbarCart' and method 'onTapImageDelete'");
    target.ivToolbarCart = Utils.castView(view, R.id.iv_toolbar_cart, "field 'ivToolbarCart'", ImageView.class);
    viewToolbarCart = view;
    // Clicks reach onTapImageDelete through doClick; the activity's own one-second check still
    // applies after this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapImageDelete();
      }
    });
    target.etBlockNo = Utils.findRequiredViewAsType(source, R.id.et_block_no, "field 'etBlockNo'", EditText.class);
    target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'etPostalCode'", EditText.class);
    target.etUnitNo = Utils.findRequiredViewAsType(source, R.id.et_unit_no, "field 'etUnitNo'", EditText.class);
    target.etStreetName = Utils.findRequiredViewAsType(source, R.id.et_street_name, "field 'etStreetName'", EditText.class);
    target.etBuildingName = Utils.findRequiredViewAsType(source, R.id.et_building_name, "field 'etBuildingName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delivery_address_save, "field 'btnSave' and method 'onTapSaveButton'");
    target.btnSave = Utils.castView(view, R.id.btn_delivery_address_save, "field 'btnSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapSaveButton();
      }
    });
    // The search icon has no field in the activity, so it is only kept here for its listener and
    // its description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_postal_code_search, "method 'onTapImageSearch'");
    viewPostalCodeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapImageSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and nulled first, so a repeated call finds null and throws instead of
    // clearing twice.
    DeliveryAddressDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivToolbarBack = null;
    target.ivToolbarCart = null;
    target.etBlockNo = null;
    target.etPostalCode = null;
    target.etUnitNo = null;
    target.etStreetName = null;
    target.etBuildingName = null;
    target.btnSave = null;

    // Removing the listeners drops the views' references to the anonymous classes that point back
    // at the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewToolbarCart.setOnClickListener(null);
    viewToolbarCart = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewPostalCodeSearch.setOnClickListener(null);
    viewPostalCodeSearch = null;
  }
}

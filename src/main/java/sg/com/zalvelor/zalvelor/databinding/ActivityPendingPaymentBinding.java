/*
 * Holds typed references to the fourteen id-bearing views of the activity_pending_payment layout,
 * such as the toolbar, payment icon, instruction and amount labels, QR image and action button.
 * Static factories either inflate that layout or attach to a view that is already inflated. Each
 * overload without a component argument forwards to the one taking
 * DataBindingUtil.getDefaultComponent(). Those overloads pass R.layout.activity_pending_payment to
 * ViewDataBinding, which uses that layout id to build the concrete binding that fills these
 * fields. Callers reach the views through the public final fields, which are set once in the
 * constructor and never reassigned.
 */
package sg.com.zalvelor.zalvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import sg.com.zalvelor.zalvelor.R;

/**
 * Abstract, so instances only come from the layout-specific subclass that ViewDataBinding creates
 * for R.layout.activity_pending_payment.
 */
public abstract class ActivityPendingPaymentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnButton;

  @NonNull
  public final ImageButton btnimgPaydelete;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivPaymentIcon;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final TextView lblPaymentInstruction;

  @NonNull
  public final TextView lblPaymentMethod;

  @NonNull
  public final TextView lblPaymentMethodTitle;

  @NonNull
  public final TextView lblTotalAmount;

  @NonNull
  public final TextView lblTotalAmountTitle;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ImageButton toolbarImgbackbutton;

  /**
   * Subclasses pass the views they located in the inflated tree in this fixed order, and each
   * argument must match its field type. _localFieldCount is the number of observable fields the
   * subclass watches, and it is passed straight to ViewDataBinding.
   */
  protected ActivityPendingPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnButton, ImageButton btnimgPaydelete, ImageView ivBackground,
      ImageView ivPaymentIcon, ImageView ivQRCode, TextView lblPaymentInstruction,
      TextView lblPaymentMethod, TextView lblPaymentMethodTitle, TextView lblTotalAmount,
      TextView lblTotalAmountTitle, TextView mainToolbarTitle, ScrollView scrollView2,
      RelativeLayout toolbar, ImageButton toolbarImgbackbutton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnButton = btnButton;
    this.btnimgPaydelete = btnimgPaydelete;
    this.ivBackground = ivBackground;
    this.ivPaymentIcon = ivPaymentIcon;
    this.ivQRCode = ivQRCode;
    this.lblPaymentInstruction = lblPaymentInstruction;
    this.lblPaymentMethod = lblPaymentMethod;
    this.lblPaymentMethodTitle = lblPaymentMethodTitle;
    this.lblTotalAmount = lblTotalAmount;
    this.lblTotalAmountTitle = lblTotalAmountTitle;
    this.mainToolbarTitle = mainToolbarTitle;
    this.scrollView2 = scrollView2;
    this.toolbar = toolbar;
    this.toolbarImgbackbutton = toolbarImgbackbutton;
  }

  /**
   * Passing root lets the layout parameters of the layout's own root be resolved against that
   * parent, and attachToRoot decides whether the inflated tree is also added to it.
   */
  @NonNull
  public static ActivityPendingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPendingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPendingPaymentBinding>inflateInternal(inflater, R.layout.activity_pending_payment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
   * window or container itself.
   */
  @NonNull
  public static ActivityPendingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPendingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPendingPaymentBinding>inflateInternal(inflater, R.layout.activity_pending_payment, null, false, component);
  }

  /**
   * Use this when the layout was already inflated elsewhere, for example by setContentView, and
   * view is the root of an activity_pending_payment tree.
   */
  public static ActivityPendingPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPendingPaymentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because bind looks up the binding class by the layout id passed here.
    return (ActivityPendingPaymentBinding)bind(component, view, R.layout.activity_pending_payment);
  }
}

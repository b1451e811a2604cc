/*
 * Shows the shopping cart kept in SharedPreferences and sends it on to checkout. onCreate binds
 * the views, opens the cart preferences and rebuilds the product list from a stored set of IDs,
 * with one Gson-serialized product per ID. It then hands the list to the adapter and sums price
 * times quantity. The CartItemDelegate callbacks change quantities, rewrite the stored product
 * JSON and shift the running total in place rather than recomputing it. The payment button passes
 * the current list and total to the delivery-address screen.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.ItemPaymentListAdapter;
import sg.com.zalvelor.zalvelor.Emart.delegate.CartItemDelegate;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class CartActivity extends BaseActivity implements CartItemDelegate {

    @BindView(R.id.iv_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_count)
    TextView tvToolbarCount;
    @BindView(R.id.iv_toolbar_cart)
    ImageView ivToolbarCart;
    @BindView(R.id.rv_payment_list)
    RecyclerView rvPaymentList;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    private ItemPaymentListAdapter itemPaymentListAdapter;
    /**
     * Holds three kinds of entries: the set of product IDs, one JSON product per ID stored under
     * the product key prefix plus that ID, and an item count.
     */
    private SharedPreferences preferences_cart;
    /**
     * The same list instance goes to the adapter and to checkout, and entries are removed from it
     * in onTapRemoveLastItem.
     */
    private List<ProductVO> productVOList;
    /**
     * Running total. loadData sets it in full once; afterwards each callback only shifts it by one
     * unit price or by a reported amount, so float rounding remainders can build up.
     */
    private float totalPrice;

    /**
     * Time of the last accepted payment click on the elapsedRealtime clock. Starting at 0 lets the
     * first click through.
     */
    private long mLastClickTime = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, CartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(CartActivity.this, CartActivity.this);
        // Must run before loading, because loadDataFromPreference reads preferences_cart and
        // appends to productVOList, and both are created in init.
        init();
        loadDataFromPreference();
        loadData();
    }

    private void init() {
        tvToolbarTitle.setText(getResources().getString(R.string.cart));
        tvToolbarCount.setVisibility(View.GONE);
        ivToolbarCart.setVisibility(View.GONE);
        preferences_cart = getSharedPreferences(getString(R.string.preference_cart), MODE_PRIVATE);
        productVOList = new ArrayList<>();
    }

    private void loadDataFromPreference() {
        Gson gson = new Gson();
        // The default is an empty set, so with nothing stored the cart simply shows no items.
        Set<String> idSet = preferences_cart.getStringSet(getString(R.string.add_to_cart_product_id), new HashSet<String>());
        String strProduct;
        Log.d("add_to_cart", idSet.size() + " = idSet");
        // The ID set has no defined iteration order, so the cart's item order need not match the
        // order in which products were added.
        for (String id : idSet) {
            // An ID whose product entry is missing reads back as the empty-string default.
            strProduct = preferences_cart.getString(getString(R.string.add_to_cart_product) + id, "");
            productVOList.add(gson.fromJson(strProduct, ProductVO.class));
            Log.d("add_to_cart", productVOList.size() + " voSize");
        }
    }

    private void loadData() {
        Log.d("add_to_cart", productVOList.size() + " voSizeAdapter");
        itemPaymentListAdapter = new ItemPaymentListAdapter(this, this);
        itemPaymentListAdapter.setNewData(productVOList);
        rvPaymentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPaymentList.setAdapter(itemPaymentListAdapter);

        // The total is reset before summing so that it depends only on the current list.
        totalPrice = 0;
        for (int i = 0; i < productVOList.size(); i++) {
            // Price and quantity are numeric strings, and a non-numeric one throws
            // NumberFormatException. Example: "2.50" × "3" plus "1.00" × "2" gives 7.5 + 2.0 =
            // 9.5.
            totalPrice += Float.parseFloat(productVOList.get(i).getPrice()) * Float.parseFloat(productVOList.get(i).getQty());
        }
        // A zero total is shown as the literal "0.00"; any other value is formatted through
        // Util.converDecimal.
        tvTotalPrice.setText(totalPrice == 0 ? "0.00" : Util.converDecimal(String.valueOf(totalPrice)));
    }

    /**
     * Shows a confirmation dialog with no title bar and a transparent window background. It
     * returns the dialog so the caller can find its views and dismiss it.
     */
    public Dialog callDialog() {
        final Dialog dialog = new Dialog(CartActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    @OnClick(R.id.iv_toolbar_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_payment)
    void clickPayment() {
        // Ignores any tap that comes within 1000 ms of the last accepted one, so a double tap
        // cannot open checkout twice. elapsedRealtime is unaffected by changes to the wall clock.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // No product left is an empty cart.
        if (productVOList.isEmpty()) {
            Util.showAlertDialog(this, getResources().getString(R.string.menu_emart), getResources().getString(R.string.empty_cart));
        } else {
            // The "cart" tag, the current list and the running total go to the address screen.
            startActivity(DeliveryAddressListActivity.newInstance(this, "cart", productVOList, totalPrice));
        }
    }

    @Override
    public void sendTotalPrice(String price) {
        // Adds the reported amount to the running total; a negative string lowers it.
        totalPrice += Float.parseFloat(price);
        tvTotalPrice.setText(totalPrice == 0 ? "0.00" : Util.converDecimal(String.valueOf(totalPrice)));
    }

    @Override
    public void onTapAddItem(ProductVO productVO) {
        // The quantity is stored as a string, so it is parsed, incremented and written back: "2"
        // becomes "3".
        productVO.setQty(String.valueOf(Integer.parseInt(productVO.getQty()) + 1));

        Gson gson = new Gson();
        String strProduct = gson.toJson(productVO);
        // Overwriting the whole product JSON keeps the new quantity when the cart is reopened,
        // because loadDataFromPreference reads quantities from these entries.
        preferences_cart.edit().putString(getString(R.string.add_to_cart_product) + productVO.getProductID(), strProduct).apply();

        // Adds only one unit price instead of re-summing: with price "4.00", a total of 8.00
        // becomes 12.00.
        totalPrice += Float.parseFloat(productVO.getPrice());
        tvTotalPrice.setText(totalPrice == 0 ? "0.00" : Util.converDecimal(String.valueOf(totalPrice)));
    }

    @Override
    public void onTapRemoveItem(ProductVO productVO) {
        // Lowers the quantity by one, so "3" becomes "2". The product stays in the list and in
        // storage.
        productVO.setQty(String.valueOf(Integer.parseInt(productVO.getQty()) - 1));

        Gson gson = new Gson();
        String strProduct = gson.toJson(productVO);
        preferences_cart.edit().putString(getString(R.string.add_to_cart_product) + productVO.getProductID(), strProduct).apply();

        // With price "4.00", a total of 12.00 drops to 8.00.
        totalPrice -= Float.parseFloat(productVO.getPrice());
        tvTotalPrice.setText(totalPrice == 0 ? "0.00" : Util.converDecimal(String.valueOf(totalPrice)));
    }

    @Override
    public void onTapRemoveLastItem(ProductVO productVO) {
        // The list goes to checkout: the product leaves it too.
        productVOList.remove(productVO);
        // Takes off the single unit still counted for this product.
        totalPrice -= Float.parseFloat(productVO.getPrice());
        tvTotalPrice.setText(totalPrice == 0 ? "0.00" : Util.converDecimal(String.valueOf(totalPrice)));
        // If no count is stored, it counts down from 0.
        int currentCount = preferences_cart.getInt(getString(R.string.add_to_cart_count), 0);
        preferences_cart.edit().putInt(getString(R.string.add_to_cart_count), currentCount - 1).apply();

        // Removes the product's JSON so it is not rebuilt on the next visit.
        preferences_cart.edit().remove(getString(R.string.add_to_cart_product) + productVO.getProductID()).apply();
        // Copy the set: the instance returned by SharedPreferences must not be modified
        Set<String> idSet = new HashSet<>(preferences_cart.getStringSet(getString(R.string.add_to_cart_product_id), new HashSet<String>()));
        // Saving the reduced copy with putStringSet replaces the stored set, so
        // loadDataFromPreference no longer iterates over this ID.
        idSet.remove(productVO.getProductID());
        preferences_cart.edit().putStringSet(getString(R.string.add_to_cart_product_id), idSet).apply();
    }
}

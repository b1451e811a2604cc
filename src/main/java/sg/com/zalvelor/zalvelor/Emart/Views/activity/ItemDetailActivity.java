/*
 * Shows one product that arrives as a serialized intent extra and lets its quantity be set,
 * starting at 1. "Add to cart" merges that quantity with any quantity already stored for the same
 * product id. It then rewrites the product's JSON, the id set and the count in one preference
 * edit, and closes the screen.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * One product (name, price, brand, model, description) with a quantity and "Add to cart". The cart
 * is kept as CartActivity reads it: the ids in add_to_cart_product_id, each product's JSON (with its
 * qty) under add_to_cart_product + id, and add_to_cart_count, the number of distinct products.
 */
public class ItemDetailActivity extends BaseActivity {
    /**
     * The extra key used both by newInstance to write the product and by onCreate to read it.
     */
    private static final String IE_PRODUCT = "IE_PRODUCT";

    private ProductVO productVO;
    /**
     * Starts at 1; minus stops at 1, and plus has no upper bound.
     */
    private int qty = 1;
    private TextView tvQty;

    /** The list starts it with the application context, hence a new task flag. */
    public static Intent newInstance(Context context, ProductVO productVO) {
        Intent intent = new Intent(context, ItemDetailActivity.class);
        intent.putExtra(IE_PRODUCT, productVO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        // Requires the extra set by newInstance, because the lines below read the product at once.
        productVO = (ProductVO) getIntent().getSerializableExtra(IE_PRODUCT);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(productVO.getProductName());
        // The cart icon is hidden on this screen.
        findViewById(R.id.iv_toolbar_cart).setVisibility(View.GONE);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_item_name)).setText(productVO.getProductName());
        ((TextView) findViewById(R.id.tv_item_price)).setText("S$ " + Util.converDecimal(productVO.getPrice()));
        ((TextView) findViewById(R.id.tv_item_brand)).setText(productVO.getBrand());
        ((TextView) findViewById(R.id.tv_item_model)).setText(productVO.getModel());
        ((TextView) findViewById(R.id.tv_item_description)).setText(productVO.getDescription());

        tvQty = findViewById(R.id.tv_qty);
        tvQty.setText(String.valueOf(qty));
        findViewById(R.id.btn_qty_plus).setOnClickListener(v -> tvQty.setText(String.valueOf(++qty)));
        findViewById(R.id.btn_qty_minus).setOnClickListener(v -> {
            // Keeps the quantity at 1 or more, so a zero quantity is never added.
            if (qty > 1) {
                tvQty.setText(String.valueOf(--qty));
            }
        });
        findViewById(R.id.btn_add_to_cart).setOnClickListener(v -> addToCart());
    }

    /** A product already in the cart gets the quantity added to its own. */
    private void addToCart() {
        Gson gson = new Gson();
        SharedPreferences cart = getSharedPreferences(getString(R.string.preference_cart), MODE_PRIVATE);
        String key = getString(R.string.add_to_cart_product) + productVO.getProductID();
        // Null when this product id is not yet in the cart.
        String inCart = cart.getString(key, null);
        // Parses the stored qty as an int and adds it; for example, choosing 2 when "3" is stored
        // gives 5.
        int total = qty + (inCart == null ? 0 : Integer.parseInt(gson.fromJson(inCart, ProductVO.class).getQty()));
        // The total is written onto the product object, so the JSON saved below carries the merged
        // quantity.
        productVO.setQty(String.valueOf(total));

        // Copies the ids into a new HashSet, because the set returned by getStringSet must not be
        // modified. Adding an id that is already there leaves the size, and so the count,
        // unchanged.
        Set<String> ids = new HashSet<>(cart.getStringSet(getString(R.string.add_to_cart_product_id), new HashSet<String>()));
        ids.add(productVO.getProductID());
        // A single editor stores the JSON, the ids and the count together, and apply() writes them
        // in the background.
        cart.edit().putString(key, gson.toJson(productVO))
                .putStringSet(getString(R.string.add_to_cart_product_id), ids)
                .putInt(getString(R.string.add_to_cart_count), ids.size())
                .apply();
        Toast.makeText(this, getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
        // Closing the screen returns to the caller, whose onResume can then refresh the cart
        // badge.
        finish();
    }
}

/*
 * Builds the e-mart home from two view-model streams, both fetched with the stored access token.
 * The featured products fill a horizontal slider and the product groups fill a vertical list, and
 * each answer replaces its list's adapter. The featured list is also kept in a field, so a slider
 * page index can be turned back into its product. Taps on a product, on "View all", on the cart,
 * on search and on saved search each start another activity. The cart badge is read again from
 * shared preferences on every resume.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.HomeEmartViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductDisplayVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.ProductDisplayAdapter;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.ProductGroupAdapter;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductByGroupDelegate;
import sg.com.zalvelor.zalvelor.Emart.delegate.SliderImageDelegate;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * The e-mart's home, opened by the E-Mart tile: the featured products (a tap opens the product),
 * each product group with its products and "View all" (the group's list), and the ways on to the
 * search and to the saved searches. The toolbar's cart shows the number of products in the cart.
 */
public class EmartHomeActivity extends BaseActivity implements SliderImageDelegate, ProductByGroupDelegate {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_count)
    TextView tvToolbarCount;
    @BindView(R.id.rv_product_display)
    RecyclerView rvProductDisplay;
    @BindView(R.id.rv_product_group)
    RecyclerView rvProductGroup;

    /**
     * Holds the last featured list delivered, and stays empty until the first answer arrives. The
     * slider is built from this same list, so a page index passed to onTapSliderImage is an index
     * into it.
     */
    private List<ProductDisplayVO> mProductDisplayVOs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emart_home);
        ButterKnife.bind(this, this);
        tvToolbarTitle.setText(R.string.menu_emart);
        rvProductDisplay.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvProductGroup.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // When no token is stored, the empty default is what gets sent with both fetches.
        String auth = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        HomeEmartViewModel viewModel = new ViewModelProvider(this).get(HomeEmartViewModel.class);
        // Each answer builds a new adapter instead of updating the old one. The field is set in
        // the same callback, so slider indexes and the stored list stay in step.
        viewModel.getProductListDisplayMutableLiveData().observe(this, productDisplayVOS -> {
            mProductDisplayVOs = productDisplayVOS;
            rvProductDisplay.setAdapter(new ProductDisplayAdapter(this, productDisplayVOS, this));
        });
        // The adapter gets this activity as its ProductByGroupDelegate, so a group's product taps
        // come back to onTapProductHint and its "View all" taps to onTapProductViewAll.
        viewModel.getProductListGroupMutableLiveData().observe(this, groups -> rvProductGroup.setAdapter(new ProductGroupAdapter(this, groups, this)));
        viewModel.getProductDisplay(auth);
        viewModel.getProductGroup(auth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed on the screens opened from here.
        int cartCount = getSharedPreferences(getString(R.string.preference_cart), MODE_PRIVATE).getInt(getString(R.string.add_to_cart_count), 0);
        // A count of 0, which is also the default when nothing is stored, hides the badge; a
        // stored 3 shows "3". The text is set even while the badge is hidden.
        tvToolbarCount.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        tvToolbarCount.setText(String.valueOf(cartCount));
    }

    @Override
    public void onTapSliderImage(String url, int pageIndex, ImageView ivImageSlider) {
        // Passes the product to onTapProductHint, so a slider page and a group's product open the
        // same detail screen.
        onTapProductHint(mProductDisplayVOs.get(pageIndex).getProduct());
    }

    @Override
    public void onTapProductHint(ProductVO productVO) {
        startActivity(ItemDetailActivity.newInstance(this, productVO));
    }

    @Override
    public void onTapProductViewAll(String productGroupCode) {
        // The group code goes to the list screen unchanged.
        startActivity(ProductItemListActivity.newIntent(this, productGroupCode));
    }

    @OnClick(R.id.iv_toolbar_back)
    void clickBack() {
        finish();
    }

    /**
     * The cart icon and the count badge both open the cart.
     */
    @OnClick({R.id.iv_toolbar_cart, R.id.tv_toolbar_count})
    void clickToolbarCart() {
        startActivity(CartActivity.newIntent(this));
    }

    @OnClick(R.id.btn_search)
    void clickSearch() {
        startActivity(new Intent(this, ProductSearchActivity.class));
    }

    @OnClick(R.id.btn_saved_search)
    void clickSavedSearch() {
        startActivity(new Intent(this, ProductSavedSearchActivity.class));
    }
}

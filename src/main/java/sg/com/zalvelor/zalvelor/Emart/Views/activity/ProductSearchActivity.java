/*
 * Runs two searches through two view models, both using the stored token. A "search by name" tap
 * fetches product names, and each answer opens a multi-choice dialog whose ticked names open the
 * product list. The filter keeps four picks in fields. Each tap stores one level, clears the
 * levels below it in both the fields and the view model's lists, and fetches the next level for
 * the picks above it; each of the four lists has its own observed adapter. Search asks whether
 * products exist for the current picks and acts only on the answer that follows a tap in this
 * screen.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProdcutSearchViewModel;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProductSearchFilterViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBrandVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductModelVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductSubCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.ProductSearchFilterAdapter;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductCategoryItemDelegate;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductSearchFilterDelegate;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The e-mart's search. By product names: the shop's names to tick, and the ticked names' list. By
 * the filter: category, then sub-category, brand and model, each level listing what the one above
 * it holds (a new pick clears the levels below); Search opens the list of the picks when products
 * exist for them, and says so when none do.
 */
public class ProductSearchActivity extends BaseActivity implements ProductCategoryItemDelegate, ProductSearchFilterDelegate {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.iv_toolbar_cart)
    ImageView ivToolbarCart;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.rv_sub_category)
    RecyclerView rvSubCategory;
    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;
    @BindView(R.id.rv_model)
    RecyclerView rvModel;

    /**
     * Supplies the product names for the name search.
     */
    private ProdcutSearchViewModel searchViewModel;
    /**
     * Supplies the four filter levels and the answer to whether products exist for the picks.
     */
    private ProductSearchFilterViewModel filterViewModel;
    private String mAuth;

    // the filter's picks, null when none
    private ProductCategoryVO mCategory;
    /**
     * The fields for the levels below the category are cleared whenever a level above them is
     * picked.
     */
    private ProductSubCategoryVO mSubCategory;
    private ProductBrandVO mBrand;
    private ProductModelVO mModel;

    // true while a Search tap in this screen awaits its answer
    private boolean mFilterSearchPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        ButterKnife.bind(this, this);
        tvToolbarTitle.setText(R.string.search);
        ivToolbarCart.setVisibility(View.GONE);
        // When no token is stored, the empty default is what gets sent.
        mAuth = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");

        searchViewModel = new ViewModelProvider(this).get(ProdcutSearchViewModel.class);
        // Every names answer opens a new dialog, one per tap of the name-search button.
        searchViewModel.getProducListMutableLiveData().observe(this, this::showProductNames);

        filterViewModel = new ViewModelProvider(this).get(ProductSearchFilterViewModel.class);
        // Each of the four lists gets its own adapter with this activity as both delegates, so a
        // row's tap reaches the onTapItem method for its level.
        showLevel(rvCategory, filterViewModel.getmProductCategoryListMutableLiveData());
        showLevel(rvSubCategory, filterViewModel.getmProductSubCategoryListMutableLiveData());
        showLevel(rvBrand, filterViewModel.getmProductBrandListMutableLiveData());
        showLevel(rvModel, filterViewModel.getmProductModelListMutableLiveData());
        filterViewModel.getmProductExistsOnSearchCriteriaMutableLiveData().observe(this, response -> {
            // LiveData hands its last value to a new observer, for example after the activity is
            // re-created. This flag drops any answer that no Search tap in this screen asked for.
            if (!mFilterSearchPending) {
                return;
            }
            mFilterSearchPending = false;
            // An empty data list means no product matches the picks, so only an alert is shown.
            if (response.getData().isEmpty()) {
                Util.showAlertDialog(this, getString(R.string.search), getString(R.string.no_product_found));
            } else {
                // Any level that was never picked reaches the list as null.
                startActivity(ProductItemListActivity.newIntent(this, categoryId(), subCategoryId(), brand(), model()));
            }
        });
        // Only the categories load at start; each lower level loads when the level above it is
        // tapped.
        filterViewModel.getProductCategory(mAuth);
    }

    /** One level of the filter in its list, each answer replacing the rows. */
    private <T> void showLevel(RecyclerView rvLevel, LiveData<List<T>> items) {
        // Each answer passes to setNewData, which replaces the rows shown for that level.
        ProductSearchFilterAdapter adapter = new ProductSearchFilterAdapter(this, this, this);
        rvLevel.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLevel.setAdapter(adapter);
        items.observe(this, adapter::setNewData);
    }

    /** The shop's product names to tick; Search lists the ticked ones. */
    private void showProductNames(List<ProductNameVO> productNameVOS) {
        // The names array keeps the list's order, so the dialog's index "which" maps straight back
        // to its ProductNameVO.
        String[] names = new String[productNameVOS.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = productNameVOS.get(i).getName();
        }
        // Ticked names are kept in tick order, and an untick removes the entry equal to that
        // name's object.
        List<ProductNameVO> chosen = new ArrayList<>();
        new AlertDialog.Builder(this)
                .setTitle(R.string.search_by_name)
                .setMultiChoiceItems(names, null, (dialog, which, isChecked) -> {
                    if (isChecked) {
                        chosen.add(productNameVOS.get(which));
                    } else {
                        chosen.remove(productNameVOS.get(which));
                    }
                })
                .setPositiveButton(R.string.search, (dialog, which) -> {
                    // Confirming with nothing ticked only closes the dialog.
                    if (!chosen.isEmpty()) {
                        startActivity(ProductItemListActivity.newIntent(this, chosen.toArray(new ProductNameVO[0])));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * These four helpers give null for a level with no pick, and that null is passed on to the
     * fetches and the list.
     */
    private String categoryId() {
        return mCategory == null ? null : mCategory.getCategoryID();
    }

    private String subCategoryId() {
        return mSubCategory == null ? null : mSubCategory.getSubCategoryID();
    }

    private String brand() {
        return mBrand == null ? null : mBrand.getBrand();
    }

    private String model() {
        return mModel == null ? null : mModel.getModel();
    }

    /** The picks so far, e.g. "Medical Devices / Thermometers". */
    private void showFilter() {
        List<String> picks = new ArrayList<>();
        // Levels that were not picked are left out, so a category alone shows just its
        // description.
        if (mCategory != null) picks.add(mCategory.getDescription());
        if (mSubCategory != null) picks.add(mSubCategory.getDescription());
        // Brand and model have no description of their own, so their value strings are shown.
        if (mBrand != null) picks.add(brand());
        if (mModel != null) picks.add(model());
        tvFilter.setText(TextUtils.join(" / ", picks));
    }

    @Override
    public void onTapItemCategory(ProductCategoryVO productCategoryVO) {
        // Picking a new category after a brand and model were chosen clears both of those and the
        // sub-category, so a stale pick never goes out with a new category.
        mCategory = productCategoryVO;
        mSubCategory = null;
        mBrand = null;
        mModel = null;
        // Resets the view model's lists for the lower levels so they match the cleared picks.
        filterViewModel.resetmProductSubCategoryListMutableLiveData();
        filterViewModel.resetmProductBrandListMutableLiveData();
        filterViewModel.resetmProductModelListMutableLiveData();
        filterViewModel.getProductSubCategory(mAuth, categoryId());
        showFilter();
    }

    @Override
    public void onTapItemSubCategory(ProductSubCategoryVO productSubCategoryVO) {
        mSubCategory = productSubCategoryVO;
        mBrand = null;
        mModel = null;
        filterViewModel.resetmProductBrandListMutableLiveData();
        filterViewModel.resetmProductModelListMutableLiveData();
        // The brands are fetched for both the category and the sub-category picked above.
        filterViewModel.getProductBrand(mAuth, categoryId(), subCategoryId());
        showFilter();
    }

    @Override
    public void onTapItemBrand(ProductBrandVO productBrandVO) {
        mBrand = productBrandVO;
        mModel = null;
        filterViewModel.resetmProductModelListMutableLiveData();
        // The models are fetched for all three picks above them.
        filterViewModel.getProductModel(mAuth, categoryId(), subCategoryId(), brand());
        showFilter();
    }

    @Override
    public void onTapItemModel(ProductModelVO productModelVO) {
        // Model is the last level, so picking one fetches nothing further.
        mModel = productModelVO;
        showFilter();
    }

    // The rows pass the item they show; no row picks by a name alone.
    @Override
    public void onTapItemCategory(String name) {
    }

    @Override
    public void onTapItemSubCategory(String name) {
    }

    @Override
    public void onTapItemBrand(String name) {
    }

    @Override
    public void onTapItemModel(String name) {
    }

    @OnClick(R.id.iv_toolbar_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_search_name)
    void clickSearchName() {
        // Each tap fetches the names again and so opens a fresh dialog.
        searchViewModel.getProductName(mAuth);
    }

    @OnClick(R.id.btn_filter_search)
    void clickFilterSearch() {
        // The flag is set before the request so that the observer knows the next answer belongs to
        // this tap.
        mFilterSearchPending = true;
        // Search can be tapped with no picks at all, in which case all four values sent are null.
        filterViewModel.isProductExistsOnSearchCriteria(mAuth, categoryId(), subCategoryId(), brand(), model(), 0);
    }
}

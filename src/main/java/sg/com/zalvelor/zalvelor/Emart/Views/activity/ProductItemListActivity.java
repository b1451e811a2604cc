/*
 * Shows a vertically scrolling, paged list of products from one of four sources: a home-screen
 * search query, an array of product names, category and brand criteria, or a saved search. The
 * static factories build launch intents that carry an origin code. init reads that code back,
 * sends the first request through the view model, observes that source's live data and adds a
 * scroll listener that asks for the next page at the bottom of the list. The observers, the scroll
 * listeners and the error event share the mLoading and mLastPage flags, which allow only one page
 * request at a time and stop requests after an empty page. A floating button opens a dialog that
 * stores the current search query under a name the user types.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProductItemListViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.ProductItemListAdapter;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductImageDelegate;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * Acts as the adapter's image delegate, so tapping a product image opens that product's detail
 * screen.
 */
public class ProductItemListActivity extends BaseActivity implements ProductImageDelegate {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_count)
    TextView tvToolbarCount;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.fab_save_search)
    FloatingActionButton fabSaveSearch;

    /**
     * Obtained through ViewModelProvider, so it survives a configuration change and may still hold
     * the last page when the screen is recreated. That is why each case in init compares against a
     * stale page.
     */
    private ProductItemListViewModel viewModel;
    private ProductItemListAdapter productItemListAdapter;
    private List<ProductVO> itemList;

    //intent extra
    private static final String IE_SEARCH_QUERY = "IE_SEARCH_QUERY";
    /**
     * Its value selects the case in init. When the extra is missing, the default of -1 matches no
     * case, so nothing is requested and no scroll listener is added.
     */
    private static final String IE_FROM_WHERE = "IE_WHERE_ARE_YOU_FROM";
    private static final String IE_PRODUCT_NAMES = "IE_PRODUCT_NAMES";
    private static final String IE_SAVED_SEARCH_ID = "IE_SAVED_SEARCH_ID";

    /**
     * Filter extras, read back only in the search-filter case.
     */
    private static final String IE_CATEGORY_ID = "IE_CATEGORY_ID";
    private static final String IE_SUB_CATEGORY_ID = "IE_SUB_CATEGORY_ID";
    private static final String IE_BRAND = "IE_BRAND";
    private static final String IE_MODEL = "IE_MODEL";

    //from where
    private static final int FROM_EMART_HOME = 1;
    private static final int FROM_PRODUCT_NAME_SEARCH = 2;
    private static final int FROM_PRODUCT_SEARCH_FILTER = 3;
    private static final int FROM_PRODUCT_SAVED_SEARCH = 4;

    //search query
    private String mSearchQuery = "";
    /**
     * Read once in init from the login preferences and sent with every page request. The save
     * action reads the token from preferences again instead.
     */
    private String mAuth; //access token


    //offset
    private int mOffset = 0;
    // A page is on its way (the first from init on); an empty page ends the list.
    private boolean mLoading = true;
    /**
     * Set by pageLoaded when a page comes back empty. Once true, no scroll listener requests
     * another page; the error event leaves it unchanged.
     */
    private boolean mLastPage = false;
    /**
     * Shown only while a saved search is being stored.
     */
    private ProgressDialog pDialog;
    //preference to get access token
    private SharedPreferences preferences;
    /**
     * Separate cart preference file, read for the toolbar badge count on each resume.
     */
    private SharedPreferences preferencesCart;

    //save dialog
    private Dialog dialog;

    /**
     * Shared by the cart, badge and save-button handlers for their one-second tap guard.
     */
    private long mLastClickTime = 0;


    // Newer instance from saved search
    public static Intent newIntentFromSavedSearch(Context packageContext, String savedSearchId) {
        // Only the saved search id travels. init hides the save button for this origin, and
        // mSearchQuery is never filled.
        Intent intent = new Intent(packageContext, ProductItemListActivity.class);
        intent.putExtra(IE_SAVED_SEARCH_ID, savedSearchId);
        intent.putExtra(IE_FROM_WHERE, FROM_PRODUCT_SAVED_SEARCH);
        return intent;
    }


    // Newer instance from home screen
    public static Intent newIntent(Context packageContext, String searchQuery) {
        // init keeps the query only in a local that the scroll listener captures, so every page
        // request repeats the same query.
        Intent intent = new Intent(packageContext, ProductItemListActivity.class);
        intent.putExtra(IE_SEARCH_QUERY, searchQuery);
        intent.putExtra(IE_FROM_WHERE, FROM_EMART_HOME);
        return intent;
    }


    // Newer instance from search screen
    public static Intent newIntent(Context packageContext, String categoryId, String subCategoryID, String brand, String model) {
        // The four values are read back as they are and forwarded unchanged with every page
        // request, including later pages.
        Intent intent = new Intent(packageContext, ProductItemListActivity.class);
        intent.putExtra(IE_CATEGORY_ID, categoryId);
        intent.putExtra(IE_SUB_CATEGORY_ID, subCategoryID);
        intent.putExtra(IE_BRAND, brand);
        intent.putExtra(IE_MODEL, model);
        intent.putExtra(IE_FROM_WHERE, FROM_PRODUCT_SEARCH_FILTER);
        return intent;
    }


    // Newer instance from product name list
    public static Intent newIntent(Context packageContext, ProductNameVO[] productNames) {
        // The array goes in as a Serializable extra and is cast back to ProductNameVO[] in init.
        Intent intent = new Intent(packageContext, ProductItemListActivity.class);
        intent.putExtra(IE_PRODUCT_NAMES, productNames);
        intent.putExtra(IE_FROM_WHERE, FROM_PRODUCT_NAME_SEARCH);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_item_list);
        // Binding must come before init, which uses the bound views straight away.
        ButterKnife.bind(this, this);
        // Both preference files must be open before init, which reads the access token from the
        // first.
        preferences = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        preferencesCart = getSharedPreferences(getString(R.string.preference_cart), MODE_PRIVATE);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a cart count stored while another screen was in front shows on
        // return.
        setCartCount();
    }

    private void setCartCount() {
        // A missing key reads as 0, which hides the badge. For example, a stored 3 makes the badge
        // visible with the text "3".
        int cartCount = preferencesCart.getInt(getString(R.string.add_to_cart_count), 0);
        Log.d("test_count", cartCount +"#");
        if (cartCount == 0) {
            Log.d("test_count", cartCount +" if");
            tvToolbarCount.setVisibility(View.GONE);

        } else {
            Log.d("test_count", cartCount + "else");
            tvToolbarCount.setVisibility(View.VISIBLE);
            String count = "" + cartCount;
            tvToolbarCount.setText(count);
        }
    }

    private void init() {
        // Order matters here: both dialogs are built before any observer can use them, and the
        // adapter is attached before the first request, so the first page has somewhere to go.
        tvToolbarTitle.setText(R.string.item_list);

        dialog = new Dialog(ProductItemListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_search);
        // The transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //progress dialog
        pDialog = new ProgressDialog(ProductItemListActivity.this);
        pDialog.setIndeterminate(true);
        // Not cancelable by the user. It closes on the save's answer or a request error.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.Loading));

        // The save answer's observer is registered here, once for all four origins.
        viewModel = new ViewModelProvider(this).get(ProductItemListViewModel.class);
        // Observed once: any answer toasts its message and closes the progress dialog.
        viewModel.getmSavedDataResponseMutableLiveData().observe(this, savedDataResponse -> {
            if(savedDataResponse != null) {
                Toast.makeText(ProductItemListActivity.this, savedDataResponse.getMessage(), Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                // Code 0 counts as success. The save dialog closes and the save button is
                // hidden, so the same search cannot be saved twice from this screen.
                if(savedDataResponse.getCode() == 0) {
                    dialog.dismiss();
                    fabSaveSearch.setVisibility(View.GONE);
                }
            }
        });

        //intent from where
        int fromWhere = getIntent().getIntExtra(IE_FROM_WHERE, -1);

        //access token
        mAuth = preferences.getString(getString(R.string.pref_login_Access_token), "");

        //initialize list and adapter
        itemList = new ArrayList<>();
        // The activity is passed twice: as the context and as the ProductImageDelegate for image
        // taps.
        productItemListAdapter = new ProductItemListAdapter(this, itemList, this);

        //recycle view
        rvItemList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvItemList.setAdapter(productItemListAdapter);

        // Each case sends its first request with offset 0, then observes its stream and adds its
        // own scroll listener. LiveData hands the latest value to a new active observer, so the
        // order of request and observe does not lose the first page.
        switch (fromWhere) {
            case FROM_EMART_HOME:
                fabSaveSearch.setVisibility(View.GONE);
                String searchQuery = getIntent().getStringExtra(IE_SEARCH_QUERY);
                viewModel.getProductBasedOnProductGroupWithQuery(mAuth, searchQuery, mOffset);
                // Results are appended rather than replacing the list, so each page adds to the
                // previous ones. A null value is ignored, and so is the page that the view model
                // still held when the screen was recreated (each case below does the same).
                final Object staleGroupPage = viewModel.getmProductBasedOnProductGroupWithQueryMutableLiveData().getValue();
                viewModel.getmProductBasedOnProductGroupWithQueryMutableLiveData().observe(this, productVOS -> {
                    if (productVOS != null && productVOS != staleGroupPage) {
                        pageLoaded(productVOS);
                        productItemListAdapter.appendNewData(productVOS);
                    }

                });
                Log.d("test_offset", "home : " + productItemListAdapter.getItemCount() );


                // canScrollVertically(1) is false only when the list cannot scroll further down.
                // The offset is the number of items already shown, so each request starts where
                // the list ends.
                rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Example: with 20 items shown and no request pending, reaching the bottom
                        // sets mLoading and requests offset 20. Later scroll events are ignored
                        // until pageLoaded or the error event clears mLoading.
                        if(!recyclerView.canScrollVertically(1) && !mLoading && !mLastPage) {
                            /* load new on list reached bottom*/
                            mLoading = true;
                            mOffset = productItemListAdapter.getItemCount();
                            Log.d("test_offset", "home : " + mOffset);
                            viewModel.getProductBasedOnProductGroupWithQuery(mAuth, searchQuery, mOffset);
                        }
                    }
                });
                break;
            case FROM_PRODUCT_NAME_SEARCH:
                //getting input
                ProductNameVO[] productNames = (ProductNameVO[]) getIntent().getSerializableExtra(IE_PRODUCT_NAMES);
                //call api to get response
                viewModel.getProductBasedOnProductName(mAuth, productNames, mOffset);
                final Object staleNamePage = viewModel.getmProductBasedOnProductNameResponseMutableLiveData().getValue();
                viewModel.getmProductBasedOnProductNameResponseMutableLiveData().observe(this, productBasedOnProductNameResponse -> {
                    // The data is passed to pageLoaded before it is appended, so the flags are
                    // updated before the list grows.
                    if (productBasedOnProductNameResponse != null && productBasedOnProductNameResponse != staleNamePage) {
                        pageLoaded(productBasedOnProductNameResponse.getData());
                        productItemListAdapter.appendNewData(productBasedOnProductNameResponse.getData());
                        // The response's query is what the save dialog sends later. When it is
                        // empty, the save button is hidden.
                        mSearchQuery = productBasedOnProductNameResponse.getSearchQuery();
                        if(TextUtils.isEmpty(mSearchQuery)) {
                            fabSaveSearch.setVisibility(View.GONE);
                        }
                    }
                });

                // Same bottom-of-list paging as the home case, with the same product names on
                // every page.
                rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if(!recyclerView.canScrollVertically(1) && !mLoading && !mLastPage) {
                            /* load new on list reached bottom*/
                            mLoading = true;
                            mOffset = productItemListAdapter.getItemCount();
                            Log.d("test_offset", "name search : " + mOffset);
                            viewModel.getProductBasedOnProductName(mAuth, productNames, mOffset);
                        }
                    }
                });
                break;
            case FROM_PRODUCT_SEARCH_FILTER:
                //getting input
                String categoryId = getIntent().getStringExtra(IE_CATEGORY_ID);
                String subCategoryID = getIntent().getStringExtra(IE_SUB_CATEGORY_ID);
                String brand = getIntent().getStringExtra(IE_BRAND);
                String model = getIntent().getStringExtra(IE_MODEL);

                //call api to get response
                viewModel.getProductBasedOnSearchCriteria(mAuth, categoryId, subCategoryID, brand, model, mOffset);
                // Captured before observe for the same stale-page check as the other cases.
                final Object staleCriteriaPage = viewModel.getmProductBaeProductBasedOnSearchCriteriaResponseMutableLiveData().getValue();
                viewModel.getmProductBaeProductBasedOnSearchCriteriaResponseMutableLiveData().observe(this, productBasedOnSearchCriteriaResponse -> {

                    if (productBasedOnSearchCriteriaResponse != null && productBasedOnSearchCriteriaResponse != staleCriteriaPage) {
                        pageLoaded(productBasedOnSearchCriteriaResponse.getData());
                        productItemListAdapter.appendNewData(productBasedOnSearchCriteriaResponse.getData());
                        // As in the name-search case, the response's query becomes the value to
                        // save, and an empty one hides the save button.
                        mSearchQuery = productBasedOnSearchCriteriaResponse.getSearchQuery();
                        if(TextUtils.isEmpty(mSearchQuery)) {
                            fabSaveSearch.setVisibility(View.GONE);
                        }
                    }

                });

                // Same paging again. The four criteria values are captured locals, so they are
                // identical on every page.
                rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if(!recyclerView.canScrollVertically(1) && !mLoading && !mLastPage) {
                            /* load new on list reached bottom*/
                            mLoading = true;
                            mOffset = productItemListAdapter.getItemCount();
                            Log.d("test_offset", "search filter : " + mOffset);
                            viewModel.getProductBasedOnSearchCriteria(mAuth, categoryId, subCategoryID, brand, model, mOffset);

                        }
                    }
                });
                break;

            case FROM_PRODUCT_SAVED_SEARCH:
                // A saved search is not offered for saving, so the button is hidden before any
                // page arrives.
                fabSaveSearch.setVisibility(View.GONE);
                String savedSearchId = getIntent().getStringExtra(IE_SAVED_SEARCH_ID);
                viewModel.getProductBasedOnSavedSearch(mAuth, savedSearchId, mOffset);
                final Object staleSavedSearchPage = viewModel.getmProductBasedOnSavedSearchMutableLiveData().getValue();
                viewModel.getmProductBasedOnSavedSearchMutableLiveData().observe(this, productVOS -> {
                    if (productVOS != null && productVOS != staleSavedSearchPage) {
                        pageLoaded(productVOS);
                        productItemListAdapter.appendNewData(productVOS);
                    }

                });
                // Same paging. This is the only listener that writes no offset log.
                rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if(!recyclerView.canScrollVertically(1) && !mLoading && !mLastPage) {
                            /* load new on list reached bottom*/
                            mLoading = true;
                            mOffset = productItemListAdapter.getItemCount();
                            viewModel.getProductBasedOnSavedSearch(mAuth, savedSearchId, mOffset);
                        }
                    }
                });
                break;
        }
    }


    @OnClick(R.id.iv_toolbar_back)
    void clickBack() {
        finish();
    }

    /**
     * The cart, badge and save handlers share mLastClickTime. Example: a cart tap at 5000 ms and a
     * badge tap at 5600 ms differ by 600, which is below 1000, so the second tap is dropped.
     */
    @OnClick(R.id.iv_toolbar_cart)
    void clickToolbarCart() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        callCartActivity();
    }

    @OnClick(R.id.tv_toolbar_count)
    void clickToolbarCount() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        callCartActivity();
    }

    @OnClick(R.id.fab_save_search)
    void clickFab() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Opens the save dialog only when the one-second guard lets the tap through.
        callSaveDialog();
    }

    @Override
    public void onTapItemImage(ProductVO productVO) {
        // The intent is built from the application context, and this activity starts it.
        startActivity(ItemDetailActivity.newInstance(getApplicationContext(), productVO));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestErrorEvent(RestApiEvents.RequestErrorEvent event) {
        // Clearing mLoading lets the next bottom-of-list scroll retry. mOffset is recomputed from
        // the unchanged item count, so the same offset is asked for again.
        mLoading = false;
        // Each dialog is closed only if it is showing, so the event also works when no save was in
        // progress.
        if(pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
        Log.d("Tag_name", "ProductItemListActivity-onRequestErrorEvent: msg = " + event.getMessage());
    }


    private void callSaveDialog() {
        // The single Dialog built in init is reused. Its views are looked up on every open, and
        // both button listeners are replaced each time.
        EditText etName = dialog.findViewById(R.id.et_save_name);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_save = dialog.findViewById(R.id.btn_save);

        etName.setText("");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etName.setText("");
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString();
                // An empty name puts an error on the field and sends nothing, so the dialog stays
                // open.
                if (TextUtils.isEmpty(name)) {
                    etName.setError(String.format(getString(R.string.required_validation_msg), getString(R.string.name)));
                } else {
                    // The progress dialog stays up until the save answer's observer or the error
                    // event closes it.
                    pDialog.show();
                    String token = preferences.getString(getString(R.string.pref_login_Access_token), "");
                    // mSearchQuery holds the query from the latest name-search or criteria
                    // response.
                    viewModel.insertSavedSearch(token, name, mSearchQuery);
                }
            }
        });

        dialog.show();
    }

    /** The page has come; an empty one is past the last. */
    private void pageLoaded(List<ProductVO> page) {
        // Clearing the flag lets the scroll listeners ask for more. Example: a page of 0 items
        // sets mLastPage and stops further requests, while a page of 5 items leaves it false.
        mLoading = false;
        mLastPage = page.isEmpty();
    }

    private void callCartActivity() {
        // Opened from both the cart icon and the count badge.
        Intent intent = new Intent(ProductItemListActivity.this, CartActivity.class);
        startActivity(intent);
    }
}

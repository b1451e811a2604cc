/*
 * Loads the member's saved searches through the view model with the stored token, rebuilds the
 * list's adapter on each answer, and keeps the list in a field. A row tap is matched back to its
 * saved search by name and opens the product list for that search's id. The delete icon hands its
 * view to confirmDelete, which asks for confirmation and then sends the delete request. It shows
 * the service's reply, and after a success it fetches the list again so the observer redraws it.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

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

import sg.com.zalvelor.zalvelor.Emart.Api.VolleyDeleteSavedSearch;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProductSavedSearchViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.SavedSearchVO;
import sg.com.zalvelor.zalvelor.Emart.Models.DeleteSavedSearchRequest;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.ProductSavedSearchAdapter;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductSavedSearchDelegate;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The member's saved searches by name: a tap opens the list of that search; the delete icon, once
 * confirmed, deletes it and the list is loaded again.
 */
public class ProductSavedSearchActivity extends BaseActivity implements ProductSavedSearchDelegate {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.iv_toolbar_cart)
    ImageView ivToolbarCart;
    @BindView(R.id.rv_saved_search)
    RecyclerView rvSavedSearch;

    private ProductSavedSearchViewModel viewModel;
    /**
     * Holds the last list delivered; it is empty until the first answer, so a tap before then
     * matches nothing.
     */
    private List<SavedSearchVO> mSavedSearchVOs = new ArrayList<>();
    private String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_saved_search);
        ButterKnife.bind(this, this);
        tvToolbarTitle.setText(R.string.saved_searches);
        ivToolbarCart.setVisibility(View.GONE);
        // When no token is stored, the empty default is sent with every request from this screen.
        mAuth = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");

        rvSavedSearch.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        viewModel = new ViewModelProvider(this).get(ProductSavedSearchViewModel.class);
        viewModel.getmSavedSearchVOs().observe(this, savedSearchVOS -> {
            mSavedSearchVOs = savedSearchVOS;
            // The adapter gets this activity as both context and delegate, with confirmDelete as
            // the delete icon's click handler.
            rvSavedSearch.setAdapter(new ProductSavedSearchAdapter(this, savedSearchVOS, this, this::confirmDelete));
        });
        viewModel.getSavedSearch(mAuth);
    }

    /** A member's saved searches have names of their own, so the name finds the one tapped. */
    @Override
    public void onTapItemProductSavedSearch(String name) {
        // The first saved search with an equal name wins; a name with no match does nothing.
        for (SavedSearchVO savedSearchVO : mSavedSearchVOs) {
            if (savedSearchVO.getName().equals(name)) {
                startActivity(ProductItemListActivity.newIntentFromSavedSearch(this, savedSearchVO.getSavedSearchID()));
                return;
            }
        }
    }

    /** The delete icon's tag is its saved search. */
    private void confirmDelete(View ivDelete) {
        // Reads the saved search back from the icon's tag, so the adapter must tag each delete
        // icon with its SavedSearchVO.
        SavedSearchVO savedSearchVO = (SavedSearchVO) ivDelete.getTag();
        Util.showConfirmDelete(this, getString(R.string.saved_searches), getString(R.string.delete_saved_search), ret -> {
            // Goes on only when the dialog returns the OK label, compared without regard to case;
            // any other answer deletes nothing.
            if (ret.equalsIgnoreCase(getString(R.string.ok))) {
                DeleteSavedSearchRequest request = new DeleteSavedSearchRequest(savedSearchVO.getSavedSearchID());
                // The request is turned into JSON text and then into a JSON object to form the
                // body sent with the token.
                new VolleyDeleteSavedSearch(this).DeleteSavedSearchRequest(request.StringtoJsonObject(request.objecttoJson()), mAuth,
                        new VolleyDeleteSavedSearch.VolleyCallback() {
                            @Override
                            public void onSuccess(String results) {
                                Util.showAlertDialog(ProductSavedSearchActivity.this, getString(R.string.saved_searches), results);
                                // Fetching the list again makes the observer rebuild the adapter
                                // without the deleted entry.
                                viewModel.getSavedSearch(mAuth);
                            }

                            @Override
                            public void onFail(String statuscode, String message) {
                                // On failure the service's message is shown and the list is left
                                // as it is.
                                Util.showAlertDialog(ProductSavedSearchActivity.this, getString(R.string.saved_searches), message);
                            }
                        });
            }
        });
    }

    @OnClick(R.id.iv_toolbar_back)
    void clickBack() {
        finish();
    }
}

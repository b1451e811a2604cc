package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.HistorySearchViewModel;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.TransactionHistoryAdapter;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * The member's paid e-mart orders, newest first, a page at a time (the next page when the list is
 * scrolled to its end); a tap shows the order's delivery details. The payment page sends a paid
 * order here with "fromPayment" = "true": back then goes home instead of to the finished checkout.
 */
public class HistoryListActivity extends BaseActivity {
    private HistorySearchViewModel viewModel;
    private TransactionHistoryAdapter adapter;
    private RecyclerView rvHistory;
    private TextView txtNoHistory;
    private String auth;
    private boolean isLoading, isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.order_history);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> onBackPressed());
        txtNoHistory = findViewById(R.id.txt_no_history);
        rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransactionHistoryAdapter(this, vo -> startActivity(HistoryDeliveryDetailActivity.newIntent(this, vo)));
        rvHistory.setAdapter(adapter);
        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });

        auth = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        viewModel = new ViewModelProvider(this).get(HistorySearchViewModel.class);
        final Object stalePage = viewModel.getmTransactionListMutableLiveData().getValue();
        viewModel.getmTransactionListMutableLiveData().observe(this, orders -> {
            if (orders == stalePage) {
                return;
            }
            isLoading = false;
            isLastPage = orders.isEmpty();
            adapter.appendNewData(orders);
            txtNoHistory.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        });
        loadPage();
    }

    /** The next page, from the number of orders shown; once at a time, until a page comes back empty. */
    private void loadPage() {
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        viewModel.getTransactionHistory(auth, String.valueOf(adapter.getItemCount()));
    }

    @Override
    public void onBackPressed() {
        if ("true".equals(getIntent().getStringExtra("fromPayment"))) {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", "home"));
        }
        finish();
    }
}

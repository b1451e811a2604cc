/*
 * Lists the user's delivery addresses and lets them add, open or swipe-delete one, or, when
 * reached from the cart, pick one and go on to the delivery details step. onCreate binds views,
 * sets up the swipe delete menu, wires the listeners and starts observing the address LiveData.
 * onResume then reads the access token and asks the view model to reload, so each return to this
 * screen fetches the list again. Each emission replaces deliveryAddressVO, rebuilds the adapter
 * and flags the first address as selected. Selection lives on the address objects as "Y"/"N"
 * flags. Deletion goes through the detail view model, and the list reloads when a
 * DeleteDeliveryAddressEvent arrives with a non-empty message.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.DeliveryAddressDetailViewModel;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.DeliveryAddressViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Views.adapter.DeliveryAddressListAdapter;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class DeliveryAddressListActivity extends BaseActivity {

    @BindView(R.id.deliveryAddressList)
    SwipeMenuListView deliveryAddressList;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_toolbar_add)
    TextView tvToolbarAdd;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.txtnodeliveryadd)
    TextView txtNoDeliveryAdd;

    /**
     * Supplies the address list LiveData that loadAddressListData observes, and the reload request
     * made in onResume and after a delete.
     */
    private DeliveryAddressViewModel deliveryAddressViewModel;
    /**
     * Used here only to send delete requests; their result comes back as a
     * DeleteDeliveryAddressEvent, not through this view model.
     */
    private DeliveryAddressDetailViewModel addressDetailViewModel;
    /**
     * Shown in init and again when a delete is confirmed; only the list observer dismisses it.
     */
    private ProgressDialog pDialog;

    /**
     * Holds the time of the last accepted tap from SystemClock.elapsedRealtime. The delete menu,
     * Add and Next all share it, so a tap on any of them blocks all three for one second.
     */
    private long mLastClickTime = 0;
    SharedPreferences preferences = null;
    /**
     * Set from the "from" extra in init. The value "cart", in any case, turns row taps into
     * selection and shows Next.
     */
    String from = "";
    /**
     * Filled in onResume and used for both the reload and the delete requests.
     */
    String auth = "";

    double totalprice = 0.0;
    List<ProductVO> listproductvo = new ArrayList<>();
    /**
     * Replaced by each LiveData emission. Its indexes match the adapter rows, so click positions
     * index straight into it.
     */
    List<DeliveryAddressVO> deliveryAddressVO = new ArrayList<>();
    private DeliveryAddressListAdapter addressListAdapter;
    /**
     * Set by onTapNext to the first address flagged "Y".
     */
    DeliveryAddressVO selectedDeliveryAddressVO;

    /**
     * Builds an intent that carries only "from", for entry points that do not need the checkout
     * data.
     */
    public static Intent newInstance(Context context, String from) {
        Intent intent = new Intent(context, DeliveryAddressListActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Builds the cart-mode intent. The list is cast to Serializable, so the caller must pass a
     * serializable List such as ArrayList, or the cast throws ClassCastException.
     */
    public static Intent newInstance(Context context, String from, List<ProductVO> lstproductvo, double totalprice) {
        Intent intent = new Intent(context, DeliveryAddressListActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("porductlist", (Serializable) lstproductvo);
        intent.putExtra("totalprice", totalprice);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_list);

        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);

        ButterKnife.bind(this, this);

        // The order matters: init creates the view models and the progress dialog that the
        // observer uses, and the menu creator is set before any rows exist.
        init();
        intiUi();
        setEvent();
        loadAddressListData();
    }

    /**
     * Runs after onCreate has attached the observer, so the reply to this request reaches the
     * list. Reading the token here picks up any change made while the screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();

        auth = preferences.getString(getString(R.string.pref_login_Access_token), "");
        deliveryAddressViewModel.getDeliveryAddress(auth);
    }

    private void init() {

        tvToolbarTitle.setText(getString(R.string.delivery_address));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.Loading));
        // Stays visible until the first list emission arrives.
        pDialog.show();

        from = getIntent().getStringExtra("from");

        // With the one-argument newInstance the product key is absent, so this is null and
        // totalprice is 0. Both values are only passed on from the cart path.
        listproductvo = (List<ProductVO>) getIntent().getExtras().getSerializable("porductlist");
        totalprice = getIntent().getDoubleExtra("totalprice", 0);
        // Next leads on to the checkout, which only the cart's products make.
        btnNext.setVisibility("cart".equalsIgnoreCase(from) ? View.VISIBLE : View.GONE);

        // Scoped to this activity, so the same instances survive configuration changes.
        deliveryAddressViewModel = new ViewModelProvider(this).get(DeliveryAddressViewModel.class);
        addressDetailViewModel = new ViewModelProvider(this).get(DeliveryAddressDetailViewModel.class);
    }

    private void loadAddressListData() {
        // Runs on every emission while the activity is at least started, including every reload
        // from onResume or after a delete.
        deliveryAddressViewModel.getDeliveryAddressListMutableLiveData().observe(this, deliveryAddressVO -> {

            pDialog.dismiss();
            this.deliveryAddressVO = deliveryAddressVO;

            // An empty list shows the "no address" text. Otherwise row 0 is flagged "Y" on every
            // emission, so Next has a selection without the user tapping a row.
            if (deliveryAddressVO.size()==0) {
                txtNoDeliveryAdd.setVisibility(View.VISIBLE);
            } else {
                txtNoDeliveryAdd.setVisibility(View.GONE);
                deliveryAddressVO.get(0).setIsSelected("Y");
            }

            // A new adapter is built for each emission rather than updating the old one with the
            // new list.
            addressListAdapter = new DeliveryAddressListAdapter(this,deliveryAddressVO);
            deliveryAddressList.setAdapter(addressListAdapter);
            addressListAdapter.notifyDataSetChanged();
        });
    }

    public void setEvent() {
        deliveryAddressList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Opens the menu as soon as a swipe begins instead of waiting for the drag to
                // finish.
                deliveryAddressList.smoothOpenMenu(position);
            }
            @Override
            public void onSwipeEnd(int position) {
            }
        });

        deliveryAddressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // A menu tap within one second of the last accepted tap is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Util.showConfirmDelete(menu.getContext(), getResources().getString(R.string.delivery_address), getResources().getString(R.string.delete_confirm), new AlertCallback<String>() {
                    @Override
                    public void alertDialogCallback(String ret) {
                        // The delete goes ahead only when the dialog returns the OK label,
                        // compared without case.
                        if (ret.equalsIgnoreCase(getResources().getString(R.string.ok))) {
                            pDialog.show();
                            // The position is captured when the menu item is tapped. The ID is
                            // looked up in the list as it stands when the user confirms.
                            addressDetailViewModel.deleteDeliveryAddress(auth,deliveryAddressVO.get(position).getDeliveryAddressID());
                        }
                    }
                });

                return false;
            }
        });

        deliveryAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // In cart mode, selection is single-choice. The loop clears the first "Y" it
                // finds, then the tapped row is flagged. Example: rows 0–2 with row 0 flagged;
                // tapping row 2 leaves row 0 "N" and row 2 "Y".
                if (from.equalsIgnoreCase("cart")) {
                    for (int j = 0; j < deliveryAddressVO.size(); j++) {
                        if (deliveryAddressVO.get(j).getIsSelected() != null && deliveryAddressVO.get(j).getIsSelected().equalsIgnoreCase("Y")) {
                            deliveryAddressVO.get(j).setIsSelected("N");
                            addressListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    deliveryAddressVO.get(position).setIsSelected("Y");
                    addressListAdapter.notifyDataSetChanged();

                } else {
                    // Outside cart mode, a tap opens the address for viewing or editing.
                    startActivity(DeliveryAddressDetailActivity.newInstance(view.getContext(), deliveryAddressVO.get(position)));
                }
            }
        });
    }

    private void intiUi() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single red Delete item, so the menu index is always 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setWidth(200);
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };
        deliveryAddressList.setMenuCreator(creator);

    }

    @OnClick(R.id.iv_toolbar_back)
    void onTapImageBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_toolbar_add)
    void onTapAdd() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Opens an empty detail screen. The new address appears when onResume reloads the list on
        // return.
        startActivity(DeliveryAddressDetailActivity.newInstance(this));

    }

    @OnClick(R.id.btn_next)
    void onTapNext() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // With no addresses the user gets an alert and stays on this screen.
        if (deliveryAddressVO.size()==0) {
            Util.showAlertDialog(this, getResources().getString(R.string.delivery_address), getResources().getString(R.string.add_delivery_add));
            return;
        }

        // Takes the first address flagged "Y"; the loop stops at the first match.
        for (int i = 0; i < deliveryAddressVO.size(); i++) {
            if (deliveryAddressVO.get(i).getIsSelected() != null && deliveryAddressVO.get(i).getIsSelected().equalsIgnoreCase("Y")) {
                selectedDeliveryAddressVO = deliveryAddressVO.get(i);
                break;
            }
        }
        // Passes the products, the total and only the chosen address's ID on to the delivery
        // details step.
        startActivity(DeliveryDetailActivity.newInstance(this, listproductvo, totalprice, selectedDeliveryAddressVO.getDeliveryAddressID()));
    }

    /**
     * Delivered on the main thread. Only a non-empty message shows the alert and triggers the
     * reload, and that reload's emission is what dismisses the progress dialog shown on confirm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeliveryAddressLoaded(RestApiEvents.DeleteDeliveryAddressEvent event) {
        String message = event.getDeleteDeliveryAddressDataResponse().getMessage();
        if (message.length()>0) {
            Util.showAlertDialog(this, getResources().getString(R.string.delivery_address), message);
            deliveryAddressViewModel.getDeliveryAddress(auth);
        }
    }
}

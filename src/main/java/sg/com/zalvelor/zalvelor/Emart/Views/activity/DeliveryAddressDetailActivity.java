/*
 * Screen for entering, editing or deleting one delivery address. The launch intent's "from" extra
 * picks the mode. Edit mode prefills the fields from a passed DeliveryAddressVO, labels the button
 * for editing and turns the toolbar icon into delete; any other value starts a new, empty address.
 * Save, delete and postal-code search taps share one one-second debounce, then call
 * DeliveryAddressDetailViewModel with the access token read from shared preferences. Replies
 * arrive as EventBus events on the main thread; each handler dismisses the progress dialog and
 * closes the screen when the reply message is non-empty. Back presses compare the fields with
 * their starting state and ask before discarding changes.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.DeliveryAddressDetailViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.AddressSearchVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * The view fields below are filled by ButterKnife.bind in onCreate through
 * DeliveryAddressDetailActivity_ViewBinding and are null before that call.
 */
public class DeliveryAddressDetailActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_back)
    ImageView ivToolbarBack;
    @BindView(R.id.iv_toolbar_cart)
    ImageView ivToolbarCart;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.et_block_no)
    EditText etBlockNo;
    @BindView(R.id.et_postal_code)
    EditText etPostalCode;
    @BindView(R.id.et_unit_no)
    EditText etUnitNo;
    @BindView(R.id.et_street_name)
    EditText etStreetName;
    @BindView(R.id.et_building_name)
    EditText etBuildingName;
    @BindView(R.id.btn_delivery_address_save)
    Button btnSave;

    /**
     * Set only in "list" mode and null otherwise; delete, update and checkUpdateDataChanges all
     * read it.
     */
    private DeliveryAddressVO addressVO;
    private ProgressDialog pDialog;
    /**
     * The mode string from the intent, read in init and read again in onBackPressed to choose
     * which change check runs.
     */
    private String from;
    /**
     * Access token from shared preferences, "" when none is stored; it is passed to every insert,
     * update and delete call.
     */
    private String auth;
    private DeliveryAddressDetailViewModel addressDetailViewModel;

    /**
     * One timestamp is shared by delete, search and save, so a tap on any of them also blocks the
     * other two. For example, save at 5000 ms and then search at 5600 ms gives 600 < 1000, so the
     * search is ignored.
     */
    private long mLastClickTime = 0;
    SharedPreferences preferences = null;

    /**
     * Edit mode: the address travels as a Serializable extra and is read back with
     * getSerializableExtra in init.
     */
    public static Intent newInstance(Context context, DeliveryAddressVO vo) {
        Intent intent = new Intent(context, DeliveryAddressDetailActivity.class);
        intent.putExtra("delivery_address", vo);
        intent.putExtra("from", "list");
        return intent;
    }

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, DeliveryAddressDetailActivity.class);
        intent.putExtra("from", "add");
        return intent;
    }

    /**
     * The caller picks the mode; any value other than "list" (case-insensitive) gives new-address
     * mode. It must be non-null because init calls equalsIgnoreCase on it.
     */
    public static Intent newInstance(Context context, String from) {
        Intent intent = new Intent(context, DeliveryAddressDetailActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_detail);
        // Binding must come before init, since init writes to the bound views.
        ButterKnife.bind(this, this);

        init();
    }

    private void init() {

        // One dialog is created here, shown by save and delete, and dismissed by the event
        // handlers.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.Loading));

        preferences = getSharedPreferences(
                getString(R.string.preference_name),
                Context.MODE_PRIVATE);

        tvToolbarTitle.setText(getString(R.string.delivery_address_detail));

        from = getIntent().getStringExtra("from");
        // Modes: "list" edits the passed address and shows the delete icon, and any other value
        // (e.g. "add", "cart") is treated as a new address.
        if (from.equalsIgnoreCase("list")) {

            // Must be read before loadDeliveryAddressData, which dereferences addressVO.
            addressVO = (DeliveryAddressVO) getIntent().getSerializableExtra("delivery_address");
            // onTapSaveButton later compares this label with save_address to choose insert or
            // update, so the label doubles as the mode flag.
            btnSave.setText(getString(R.string.edit_address));
            loadDeliveryAddressData();
            ivToolbarCart.setVisibility(View.VISIBLE);
            ivToolbarCart.setImageResource(R.drawable.ic_delete_black_24dp);

        } else {
            btnSave.setText(getString(R.string.save_address));
            ivToolbarCart.setVisibility(View.GONE);
        }

        // ViewModelProvider scopes the view model to this activity, so it outlives configuration
        // changes of the same screen.
        addressDetailViewModel = new ViewModelProvider(this).get(DeliveryAddressDetailViewModel.class);
        auth = preferences.getString(getString(R.string.pref_login_Access_token),
                "");

    }

    private void loadDeliveryAddressData() {

        etPostalCode.setText(addressVO.getPostalCode());
        // setSelection with the text length puts the cursor after the last character.
        etPostalCode.setSelection(etPostalCode.getText().length());

        etBlockNo.setText(addressVO.getBlockNo());
        etBlockNo.setSelection(etBlockNo.getText().length());

        etUnitNo.setText(addressVO.getUnitNo());
        etUnitNo.setSelection(etUnitNo.getText().length());

        etStreetName.setText(addressVO.getStreetName());
        etStreetName.setSelection(etStreetName.getText().length());

        // An empty building name hides its field. The text is still set below, so the back-press
        // comparison sees "" on both sides and reports no change.
        if (addressVO.getBuildingName().equalsIgnoreCase("")) {
            etBuildingName.setVisibility(View.GONE);
        }

        etBuildingName.setText(addressVO.getBuildingName());
        etBuildingName.setSelection(etBuildingName.getText().length());

    }

    @OnClick(R.id.iv_toolbar_back)
    void onTapImageBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_toolbar_cart)
    void onTapImageDelete() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // "delete" just takes the non-discard branch of callConfirmDialog.
        callConfirmDialog("delete");

    }

    @OnClick(R.id.iv_postal_code_search)
    void onTapImageSearch() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        getAddress();

    }

    /**
     * Only a postal code of exactly 6 characters starts a lookup; any other length does nothing
     * and shows no error. A non-null result fills block, street and building, but leaves unit
     * number and postal code as typed.
     */
    private void getAddress() {

        if (etPostalCode.getText().toString().length() == 6) {
            Log.d("test_search","length");
            addressDetailViewModel.getAddressSearch(etPostalCode.getText().toString());
            // The observer is tied to this activity's lifecycle, so results only reach the fields
            // while the screen is active.
            addressDetailViewModel.getAddressSearchMutableLiveData().observe(this, new Observer<AddressSearchVO>() {
                @Override
                public void onChanged(AddressSearchVO vo) {

                    if (vo != null) {
                        Log.d("test_search","not null "+vo.getBlockNo());
                        etBlockNo.setText(vo.getBlockNo());
                        etBlockNo.setSelection(etBlockNo.getText().length());

                        etStreetName.setText(vo.getStreet());
                        etStreetName.setSelection(etStreetName.getText().length());

                        etBuildingName.setText(vo.getBuilding());
                        etBuildingName.setSelection(etBuildingName.getText().length());
                    }
                }
            });
        }

    }

    /**
     * The parameter shadows the field of the same name. "discard" closes the screen; any other
     * value deletes the address.
     */
    private void callConfirmDialog(final String from) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        // A transparent window background leaves only the dialog_confirm layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        if (from.equalsIgnoreCase("discard")) {
            tv_title.setText(getString(R.string.discard_confirm));
        } else {
            tv_title.setText(getString(R.string.delete_confirm));
        }

        btn_no.setOnClickListener(v -> dialog.dismiss());
        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            if (from.equalsIgnoreCase("discard")) {
                finish();
            } else {
                // Delete is reachable only in "list" mode, where the icon is visible and addressVO
                // holds the ID to delete.
                pDialog.show();
                addressDetailViewModel.deleteDeliveryAddress(auth, addressVO.getDeliveryAddressID());
            }


        });
        dialog.show();
    }


    @OnClick(R.id.btn_delivery_address_save)
    void onTapSaveButton() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String postal_code = etPostalCode.getText().toString();
        String block_no = etBlockNo.getText().toString();
        String unit_no = etUnitNo.getText().toString();
        String street_name = etStreetName.getText().toString();
        String building_name = etBuildingName.getText().toString();

        // Case-insensitive comparison against the label set in init decides between insert and
        // update.
        if (btnSave.getText().toString().equalsIgnoreCase(getString(R.string.save_address))) {

            checkValidate("save", postal_code, block_no, unit_no, street_name, building_name);

        } else {

            checkValidate("edit", postal_code, block_no, unit_no, street_name, building_name);

        }

    }

    /**
     * Checks stop at the first failure, so only one field shows an error. A postal code of "12345"
     * flags the postal field even if block is also empty. Street and building name may be empty.
     */
    private void checkValidate(String from, String postal_code, String block_no, String unit_no, String street_name, String building_name) {
        if (postal_code.length() != 6) {
            etPostalCode.setError(getResources().getString(R.string.required));
        } else if (block_no.length() < 1) {
            etBlockNo.setError(getResources().getString(R.string.required));
        } else if (unit_no.length() < 1) {
            etUnitNo.setError(getResources().getString(R.string.required));
        } else {
            // The dialog stays up until one of the @Subscribe handlers below dismisses it.
            pDialog.show();
            if (from.equalsIgnoreCase("save")) {
                Log.d("test_insert","name"+building_name+"name");
                addressDetailViewModel.insertDeliveryAddress(auth, block_no, unit_no, street_name, building_name,postal_code);
            } else {
                // Only edit mode reaches here, so addressVO is non-null and supplies the record
                // ID.
                addressDetailViewModel.updateDeliveryAddress(auth, addressVO.getDeliveryAddressID(), block_no, unit_no, street_name, building_name,postal_code);
            }
        }
    }

    /**
     * A non-empty reply message counts as success and closes the screen; an empty one keeps the
     * form open with a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertDeliveryAddressLoaded(final RestApiEvents.InsertDeliveryAddressEvent event) {
        String msg = event.getInsertDeliveryAddressDataResponse().getMessage();
        Log.d("test_msg", msg);
        if (msg.length() > 0) {
            pDialog.dismiss();
            Toast.makeText(this, "Insert Successful", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            pDialog.dismiss();
            Toast.makeText(this, "Insert Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty message only dismisses the dialog, with no toast, and the form stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeliveryAddressLoaded(final RestApiEvents.UpdateDeliveryAddressEvent event) {
        String msg = event.getUpdateDeliveryAddressDataResponse().getMessage();
        if (msg.length() > 0) {
            pDialog.dismiss();
            Toast.makeText(this, "Update Successful", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            pDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeliveryAddressLoaded(final RestApiEvents.DeleteDeliveryAddressEvent event) {
        String msg = event.getDeleteDeliveryAddressDataResponse().getMessage();
        if (msg.length() > 0) {
            Toast.makeText(this, "Delete Successful", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
            finish();
        } else {
            pDialog.dismiss();
        }
    }

    /**
     * Error messages containing "Not Found" are not shown, but the dialog is dismissed in every
     * case so the screen never stays blocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestErrorEvent(final RestApiEvents.RequestErrorEvent event) {
        String msg = event.getMessage();
        if (msg != null && !msg.contains("Not Found")) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        pDialog.dismiss();
    }

    /**
     * super is not called, so the screen closes only through finish in the checks below or in the
     * discard dialog.
     */
    @Override
    public void onBackPressed() {

        String postal_code = etPostalCode.getText().toString();
        String block_no = etBlockNo.getText().toString();
        String unit_no = etUnitNo.getText().toString();
        String street_name = etStreetName.getText().toString();
        String building_name = etBuildingName.getText().toString();

        if (from.equalsIgnoreCase("list")) {
            checkUpdateDataChanges(postal_code, block_no, unit_no, street_name, building_name);
        } else {
            checkSaveDataChanges(postal_code, block_no, unit_no, street_name, building_name);
        }

    }

    /**
     * New-address mode: any non-empty field asks before discarding, and all-empty fields close the
     * screen directly.
     */
    private void checkSaveDataChanges(String postal_code, String block_no, String unit_no, String street_name, String building_name) {
        if (postal_code.length() > 0) {
            callConfirmDialog("discard");
        } else if (block_no.length() > 0) {
            callConfirmDialog("discard");

        } else if (unit_no.length() > 0) {
            callConfirmDialog("discard");

        } else if (street_name.length() > 0) {
            callConfirmDialog("discard");

        } else if (building_name.length() > 0) {
            callConfirmDialog("discard");

        } else {
            finish();
        }
    }

    /**
     * Edit mode compares each field with the loaded address ignoring case, so changing "ab" to
     * "AB" counts as unchanged and closes the screen without asking.
     */
    private void checkUpdateDataChanges(String postal_code, String block_no, String unit_no, String street_name, String building_name) {
        if (!(postal_code.equalsIgnoreCase(addressVO.getPostalCode()))) {
            callConfirmDialog("discard");
        } else if (!(block_no.equalsIgnoreCase(addressVO.getBlockNo()))) {
            callConfirmDialog("discard");

        } else if (!(unit_no.equalsIgnoreCase(addressVO.getUnitNo()))) {
            callConfirmDialog("discard");

        } else if (!(street_name.equalsIgnoreCase(addressVO.getStreetName()))) {
            callConfirmDialog("discard");

        } else if (!(building_name.equalsIgnoreCase(addressVO.getBuildingName()))) {
            callConfirmDialog("discard");

        } else {
            finish();
        }
    }

}

package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.zalvelor.standin.StandInServer;
import sg.com.zalvelor.zalvelor.Emart.Api.VolleyDeleteSavedSearch;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.HomeEmartViewModel;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProdcutSearchViewModel;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProductSavedSearchViewModel;
import sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel.ProductSearchFilterViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.SavedSearchVO;
import sg.com.zalvelor.zalvelor.Emart.Models.DeleteSavedSearchRequest;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends OnStandIn {
    private final Context app = RuntimeEnvironment.getApplication();

    private String token() {
        return app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_login_Access_token), "");
    }

    /** The list screen started with the intent, its first page come. */
    private static ActivityController<ProductItemListActivity> open(Intent intent) {
        ActivityController<ProductItemListActivity> list = Robolectric.buildActivity(ProductItemListActivity.class, intent).setup();
        waitFor(() -> rv(list.get()).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rv(ProductItemListActivity list) {
        return list.findViewById(R.id.rv_item_list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The product names of every row of the list (bound as the list binds them). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> names(ProductItemListActivity list) {
        RecyclerView.Adapter adapter = rv(list).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv(list), 0);
            adapter.bindViewHolder(row, i);
            names.add(text(row.itemView, R.id.tv_item_name));
        }
        return names;
    }

    /** The value the call posts to the LiveData, mapped. */
    private static <T> List<String> answer(LiveData<List<T>> data, Runnable call, Function<T, String> field) {
        call.run();
        waitFor(() -> data.getValue() != null);
        return data.getValue().stream().map(field).collect(Collectors.toList());
    }

    @Test
    public void eMartTileListsEveryProductThenACategoryOrNamedProducts() {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 8, 0);
        ProductItemListActivity all = open(shadowOf(home).getNextStartedActivity()).get();
        List<String> names = names(all);
        assertEquals(10, names.size());
        assertEquals("Vitamin C 1000mg", names.get(0));
        assertEquals("Cod Liver Oil", names.get(9));
        View first = rv(all).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("S$ 12.50", text(first, R.id.tv_item_price));
        assertEquals("Vitalis / VC-1000", text(first, R.id.tv_item_brand_model));
        // no criterion: nothing to save
        assertEquals(View.GONE, all.findViewById(R.id.fab_save_search).getVisibility());

        ProductItemListActivity devices = open(ProductItemListActivity.newIntent(app, "2", null, null, null)).get();
        assertEquals(List.of("Upper Arm BP Monitor", "Wrist BP Monitor", "Smart BP Monitor", "Large Cuff BP Monitor",
                "Digital Thermometer", "Infrared Forehead Thermometer", "Ear Thermometer"), names(devices));

        ProductItemListActivity named = open(ProductItemListActivity.newIntent(app,
                new ProductNameVO[]{new ProductNameVO("ear thermometer"), new ProductNameVO("Krill Oil")})).get();
        assertEquals(List.of("Krill Oil", "Ear Thermometer"), names(named));
        assertEquals(View.VISIBLE, named.findViewById(R.id.fab_save_search).getVisibility());
    }

    @Test
    public void filterListsCascadeAndABrandListsOnlyItsProducts() {
        logInAsMember();
        String token = token();
        ProductSearchFilterViewModel filter = new ProductSearchFilterViewModel();
        assertEquals(List.of("Health Supplements", "Medical Devices", "Personal Care"), answer(filter.getmProductCategoryListMutableLiveData(),
                () -> filter.getProductCategory(token), c -> c.getDescription()));
        assertEquals(List.of("Vitamins", "Fish Oil & Omega"), answer(filter.getmProductSubCategoryListMutableLiveData(),
                () -> filter.getProductSubCategory(token, "1"), s -> s.getDescription()));
        assertEquals(List.of("GreenLeaf", "NutriPure", "Vitalis"), answer(filter.getmProductBrandListMutableLiveData(),
                () -> filter.getProductBrand(token, "1", "11"), b -> b.getBrand()));
        assertEquals(List.of("MV-30", "VC-1000", "VD-1000"), answer(filter.getmProductModelListMutableLiveData(),
                () -> filter.getProductModel(token, "1", "11", "Vitalis"), m -> m.getModel()));
        filter.isProductExistsOnSearchCriteria(token, "2", "22", "Medisense", null, 0);
        waitFor(() -> filter.getmProductExistsOnSearchCriteriaMutableLiveData().getValue() != null);
        assertEquals("Infrared Forehead Thermometer", filter.getmProductExistsOnSearchCriteriaMutableLiveData().getValue().getData().get(0).getProductName());

        // the calls of the shop's front page and name search
        HomeEmartViewModel front = new HomeEmartViewModel();
        assertEquals(List.of("P001", "P008", "P013", "P020"), answer(front.getProductListDisplayMutableLiveData(),
                () -> front.getProductDisplay(token), d -> d.getProduct().getProductID()));
        assertEquals(List.of("New Arrivals", "Best Sellers"), answer(front.getProductListGroupMutableLiveData(),
                () -> front.getProductGroup(token), g -> g.getGroupName()));
        ProdcutSearchViewModel search = new ProdcutSearchViewModel();
        assertEquals(25, answer(search.getProducListMutableLiveData(), () -> search.getProductName(token), n -> n.getName()).size());

        ProductItemListActivity careTech = open(ProductItemListActivity.newIntent(app, null, null, "CareTech", null)).get();
        assertEquals(List.of("Upper Arm BP Monitor", "Wrist BP Monitor", "Digital Thermometer"), names(careTech));
    }

    @Test
    public void searchIsSavedOnceListedAndDeleted() {
        logInAsMember();
        ProductItemListActivity list = open(ProductItemListActivity.newIntent(app, "1", null, null, null)).get();
        View fab = list.findViewById(R.id.fab_save_search);
        tap(fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_save_name);
        tap(dialog.findViewById(R.id.btn_save));
        assertEquals("Name is required", name.getError().toString());
        name.setText("Supplements");
        tap(dialog.findViewById(R.id.btn_save));
        waitFor(() -> fab.getVisibility() == View.GONE);
        assertEquals("Search saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // the same name again: the service's message, the dialog stays for another name
        ProductItemListActivity again = open(ProductItemListActivity.newIntent(app, "1", null, null, null)).get();
        tap(again.findViewById(R.id.fab_save_search));
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.et_save_name)).setText("supplements");
        tap(second.findViewById(R.id.btn_save));
        waitFor(() -> "A search named supplements is already saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        ProductSavedSearchViewModel saved = new ProductSavedSearchViewModel();
        assertEquals(List.of("Supplements"), answer(saved.getmSavedSearchVOs(), () -> saved.getSavedSearch(token()), SavedSearchVO::getName));
        String id = saved.getmSavedSearchVOs().getValue().get(0).getSavedSearchID();
        ProductItemListActivity fromSaved = open(ProductItemListActivity.newIntentFromSavedSearch(app, id)).get();
        assertEquals(names(list).subList(0, 10), names(fromSaved));
        assertEquals(View.GONE, fromSaved.findViewById(R.id.fab_save_search).getVisibility());

        AtomicReference<String> deleted = new AtomicReference<>();
        DeleteSavedSearchRequest request = new DeleteSavedSearchRequest(id);
        new VolleyDeleteSavedSearch(app).DeleteSavedSearchRequest(request.StringtoJsonObject(request.objecttoJson()), token(),
                new VolleyDeleteSavedSearch.VolleyCallback() {
                    public void onSuccess(String message) { deleted.set(message); }
                    public void onFail(String code, String message) { deleted.set(code + " " + message); }
                });
        waitFor(() -> deleted.get() != null);
        assertEquals("Saved search deleted.", deleted.get());
        saved.getSavedSearch(token());
        waitFor(() -> saved.getmSavedSearchVOs().getValue().isEmpty());
    }

    /** Drags the list at its bottom: the scroll state goes to dragging, then back to idle. */
    private static void dragAtBottom(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** Half a second for the stand-in and the app. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void scrollingToTheBottomLoadsEachNextPageOnceUntilTheLast() {
        logInAsMember();
        ProductItemListActivity list = open(ProductItemListActivity.newIntent(app, null, null, null, null)).get();
        RecyclerView rv = rv(list);
        dragAtBottom(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        dragAtBottom(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        // past the last page: an empty one (counted), and then no more asking
        AtomicInteger asked = new AtomicInteger();
        server.route("/EMartServices/api/emart/getProductBasedOnSearchCriteria", call -> {
            asked.incrementAndGet();
            JsonObject empty = new JsonObject();
            empty.add("Data", new JsonArray());
            empty.addProperty("SearchQuery", "");
            return StandInServer.Reply.json(200, empty);
        });
        dragAtBottom(rv);
        waitFor(() -> asked.get() == 1);
        settle();
        dragAtBottom(rv);
        settle();
        assertEquals(1, asked.get());
        List<String> names = names(list);
        assertEquals(25, names.size());
        assertEquals(25, Set.copyOf(names).size());
    }

    /** The cart's row of the product. */
    private static View row(CartActivity cart, String name) {
        RecyclerView rv = cart.findViewById(R.id.rv_payment_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.tv_item_name))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** The page of the product at the list's position, opened by a tap on its picture. */
    private static ItemDetailActivity detail(ProductItemListActivity list, int position) {
        rv(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_image).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(ItemDetailActivity.class, parceled(intent)).setup().get();
    }

    /** Taps + until the quantity is qty, then "Add to cart". */
    private static void add(ItemDetailActivity detail, int qty) {
        for (int i = 1; i < qty; i++) {
            tap(detail.findViewById(R.id.btn_qty_plus));
        }
        assertEquals(String.valueOf(qty), text(detail.getWindow().getDecorView(), R.id.tv_qty));
        tap(detail.findViewById(R.id.btn_add_to_cart));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void productAddedFromItsPageIsInTheCartWherePlusAndMinusChangeTheTotal() {
        logInAsMember();
        ActivityController<ProductItemListActivity> controller = open(ProductItemListActivity.newIntent(app, null, null, null, null));
        ProductItemListActivity list = controller.get();
        ItemDetailActivity detail = detail(list, 0);
        View page = detail.getWindow().getDecorView();
        assertEquals("Vitamin C 1000mg S$ 12.50 Vitalis VC-1000 60 tablets of vitamin C.", String.join(" ", text(page, R.id.tv_item_name),
                text(page, R.id.tv_item_price), text(page, R.id.tv_item_brand), text(page, R.id.tv_item_model), text(page, R.id.tv_item_description)));

        add(detail, 2);
        controller.pause().resume();
        TextView badge = list.findViewById(R.id.tv_toolbar_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        add(detail(list, 0), 1); // the same product again: its quantity grows
        add(detail(list, 1), 1);
        controller.pause().resume();
        assertEquals("2", badge.getText().toString());

        tap(badge);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView total = cart.findViewById(R.id.tv_total_price);
        assertEquals("3", text(row(cart, "Vitamin C 1000mg"), R.id.tv_qty));
        assertEquals("53.40", total.getText().toString());
        tap(row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_plus));
        assertEquals("2", text(row(cart, "Vitamin D3 1000IU"), R.id.tv_qty));
        assertEquals("69.30", total.getText().toString());
        tap(row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_minus));
        tap(row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_minus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, row(cart, "Vitamin D3 1000IU"));
        assertEquals("37.50", total.getText().toString());

        // checkout gets only what is left in the cart
        tap(cart.findViewById(R.id.btn_payment));
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(DeliveryAddressListActivity.class.getName(), checkout.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ProductVO> products = (List<ProductVO>) checkout.getSerializableExtra("porductlist");
        assertEquals(1, products.size());
        assertEquals("3", products.get(0).getQty());

        // emptied: Pay says so
        for (int i = 0; i < 3; i++) {
            tap(row(cart, "Vitamin C 1000mg").findViewById(R.id.btn_qty_minus));
        }
        assertEquals("0.00", total.getText().toString());
        assertEquals(0, cart.getSharedPreferences(cart.getString(R.string.preference_cart), Context.MODE_PRIVATE)
                .getInt(cart.getString(R.string.add_to_cart_count), -1));
        tap(cart.findViewById(R.id.btn_payment));
        assertEquals(cart.getString(R.string.empty_cart), message(waitForAlert()));
    }
}

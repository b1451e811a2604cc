/*
 * Drives the e-mart screens end to end under Robolectric, against the server that the superclass
 * starts fresh for each test. The tests cover member login, the e-mart home with its featured
 * products and groups, name and category searches, saved searches, paged product lists and the
 * cart with checkout. Each next screen is built by hand from the intent its predecessor recorded,
 * taken through started, so a test walks the same path a user taps. Waiting goes through waitFor,
 * which runs the main looper until a condition holds. Row helpers either bind every adapter
 * position (names) or scan only the laid-out children (rows, row).
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.zalvelor.standin.StandInServer;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends OnStandIn {
    /**
     * Application context, used only to build the list intents that the paging, rotation and cart
     * tests open directly instead of going through the home screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The list screen started with the intent, its first page come. */
    private static ActivityController<ProductItemListActivity> open(Intent intent) {
        // setup() runs the activity through create, start and resume with the given intent. The
        // wait then spins the looper until the adapter holds at least one item, so callers never
        // see the empty list that comes before the first reply.
        ActivityController<ProductItemListActivity> list = Robolectric.buildActivity(ProductItemListActivity.class, intent).setup();
        waitFor(() -> rv(list.get()).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rv(ProductItemListActivity list) {
        return list.findViewById(R.id.rv_item_list);
    }

    private static String text(View parent, int id) {
        // Casts the found view to TextView, so the id must name a TextView inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The product names of every row of the list (bound as the list binds them). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> names(ProductItemListActivity list) {
        // Binding each position into a fresh holder reads every item the adapter has, including
        // rows that are off screen and never laid out. Every holder is created with view type 0.
        RecyclerView.Adapter adapter = rv(list).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv(list), 0);
            adapter.bindViewHolder(row, i);
            names.add(text(row.itemView, R.id.tv_item_name));
        }
        return names;
    }

    /** The texts of the list's rows (the view of the id in each). */
    private static List<String> rows(RecyclerView rv, int id) {
        // Reads only the children currently laid out in the RecyclerView, so a long list gives
        // just its visible rows; names() is the helper that reaches every item.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(text(rv.getChildAt(i), id));
        }
        return texts;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView rv, int id, String text) {
        // Matches the exact text of the view with the given id in each attached child and returns
        // the first match. With no match it fails the test and lists the texts it did find.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text.equals(text(rv.getChildAt(i), id))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text + " in " + rows(rv, id));
    }

    /** From the app's start: the E-Mart tile opens the e-mart home, its groups come. */
    private static ActivityController<EmartHomeActivity> emartHome() {
        // Login comes first so the home screen opens for a member. The tile click must record a
        // start of EmartHomeActivity, and that recorded intent builds the e-mart screen.
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 8, 0);
        ActivityController<EmartHomeActivity> emart = Robolectric.buildActivity(EmartHomeActivity.class, started(home, EmartHomeActivity.class)).setup();
        // Waiting for at least one group row means the group reply has arrived and been laid out
        // before a test reads rv_product_group.
        waitFor(() -> ((RecyclerView) emart.get().findViewById(R.id.rv_product_group)).getChildCount() > 0);
        return emart;
    }

    /** The screen the activity started last, once it is one of these. */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // Peek leaves the record in place while waiting. Once it names the wanted class,
        // getNextStartedActivity takes that record off, so a later call on the same activity does
        // not find it again.
        waitFor(() -> shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(screen.getName()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The search screen, opened from the e-mart home, with its categories. */
    private static ProductSearchActivity search(EmartHomeActivity home) {
        // The search button on the e-mart home records the start that builds the search screen.
        // The wait for exactly three category rows matches the three categories the filter test
        // lists.
        tap(home.findViewById(R.id.btn_search));
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class, started(home, ProductSearchActivity.class)).setup().get();
        waitFor(() -> filter(search, R.id.rv_category).size() == 3);
        return search;
    }

    private static List<String> filter(ProductSearchActivity search, int level) {
        // level is the id of one of the filter's RecyclerViews (rv_category, rv_sub_category,
        // rv_brand or rv_model); each row's label sits in tv_select_item.
        return rows(search.findViewById(level), R.id.tv_select_item);
    }

    /** Taps the row of the filter's level, and waits for the level below to list these. */
    private static void pick(ProductSearchActivity search, int level, String text, int next, String... below) {
        tap(row(search.findViewById(level), R.id.tv_select_item, text));
        // The wait compares against List.of(below), so the lower level must show exactly those
        // labels in that order.
        waitFor(() -> filter(search, next).equals(List.of(below)));
    }

    /** The product page the screen opened. */
    private static ItemDetailActivity productOpened(Activity screen) {
        // The intent goes through a parcel before the page is built, so its extras arrive as a
        // copy rather than as the objects the opening screen put in.
        return Robolectric.buildActivity(ItemDetailActivity.class, parceled(started(screen, ItemDetailActivity.class))).setup().get();
    }

    @Test
    public void eMartHomeOpensItsProductsAndTheCartAndAGroupsViewAllListsTheGroup() {
        ActivityController<EmartHomeActivity> controller = emartHome();
        EmartHomeActivity home = controller.get();
        RecyclerView featured = home.findViewById(R.id.rv_product_display);
        // The featured strip holds four products. Its first child is read directly, which needs
        // that child to be laid out.
        assertEquals(4, featured.getAdapter().getItemCount());
        View first = featured.getChildAt(0);
        assertEquals("Vitamin C 1000mg", text(first, R.id.tv_item_name));
        first.findViewById(R.id.iv_item_image).performClick();
        ItemDetailActivity detail = productOpened(home);
        assertEquals("Vitamin C 1000mg", text(detail.getWindow().getDecorView(), R.id.tv_item_name));
        add(detail, 1);
        // The badge is read only after a pause and resume cycle; one unit of one product gives 1.
        controller.pause().resume();
        TextView badge = home.findViewById(R.id.tv_toolbar_count);
        assertEquals("1", badge.getText().toString());
        tap(badge);
        // Only checks that tapping the badge records a start of CartActivity; the cart screen
        // itself is not built here.
        started(home, CartActivity.class);

        RecyclerView groups = home.findViewById(R.id.rv_product_group);
        assertEquals(List.of("New Arrivals", "Best Sellers"), rows(groups, R.id.tv_group_name));
        // ll_group_products is a plain ViewGroup with one child per product of the group: four for
        // New Arrivals.
        ViewGroup newArrivals = groups.getChildAt(0).findViewById(R.id.ll_group_products);
        assertEquals(4, newArrivals.getChildCount());
        tap(newArrivals.getChildAt(1));
        assertEquals("Multivitamin Daily", text(productOpened(home).getWindow().getDecorView(), R.id.tv_item_name));

        tap(groups.getChildAt(0).findViewById(R.id.tv_view_all));
        ProductItemListActivity all = open(started(home, ProductItemListActivity.class)).get();
        assertEquals(List.of("Vitamin C 1000mg", "Multivitamin Daily", "Vitamin E 400IU", "Kids Multivitamin Gummies", "Krill Oil",
                "Flaxseed Oil", "Upper Arm BP Monitor", "Smart BP Monitor", "Digital Thermometer", "Ear Thermometer"), names(all));
        // findViewHolderForAdapterPosition gives the laid-out row at position 0. The price carries
        // an "S$ " prefix and two decimals, and brand and model are joined with " / ".
        View row = rv(all).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("S$ 12.50", text(row, R.id.tv_item_price));
        assertEquals("Vitalis / VC-1000", text(row, R.id.tv_item_brand_model));
        // A group's list shows no save button, unlike the list from a name search.
        assertEquals(View.GONE, all.findViewById(R.id.fab_save_search).getVisibility());
    }

    @Test
    public void nameSearchListsTheTickedProducts() {
        ProductSearchActivity search = search(emartHome().get());
        tap(search.findViewById(R.id.btn_search_name));
        // waitForAlert returns the latest dialog once it is a showing AlertDialog, so a loading
        // dialog still in front is skipped.
        AlertDialog dialog = waitForAlert();
        ListView names = dialog.getListView();
        assertEquals(25, names.getCount());
        // a second tap unticks
        for (String name : List.of("Ear Thermometer", "Krill Oil", "Sonic Toothbrush", "Sonic Toothbrush")) {
            // Each name is found by scanning every position. Sonic Toothbrush is clicked twice and
            // ends unticked, which leaves Ear Thermometer and Krill Oil ticked.
            for (int i = 0; i < names.getCount(); i++) {
                if (name.equals(names.getItemAtPosition(i))) {
                    names.performItemClick(null, i, i);
                }
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProductItemListActivity named = open(started(search, ProductItemListActivity.class)).get();
        // Krill Oil comes before Ear Thermometer although Ear Thermometer was ticked first, so the
        // result order does not follow tick order.
        assertEquals(List.of("Krill Oil", "Ear Thermometer"), names(named));
        assertEquals(View.VISIBLE, named.findViewById(R.id.fab_save_search).getVisibility());
    }

    @Test
    public void filterSearchIsSavedOpenedAgainFromTheSavedSearchesAndDeleted() {
        EmartHomeActivity home = emartHome().get();
        ProductSearchActivity search = search(home);
        assertEquals(List.of("Health Supplements", "Medical Devices", "Personal Care"), filter(search, R.id.rv_category));
        // Medical Devices gives two sub-categories, Thermometers gives three brands, and Medisense
        // under Thermometers gives the single model IR-30.
        pick(search, R.id.rv_category, "Medical Devices", R.id.rv_sub_category, "Blood Pressure Monitors", "Thermometers");
        pick(search, R.id.rv_sub_category, "Thermometers", R.id.rv_brand, "CareTech", "Medisense", "ThermoOne");
        pick(search, R.id.rv_brand, "Medisense", R.id.rv_model, "IR-30");
        // another sub-category: its brands, and no models until a brand is picked
        pick(search, R.id.rv_sub_category, "Blood Pressure Monitors", R.id.rv_brand, "CareTech", "Medisense");
        assertEquals(List.of(), filter(search, R.id.rv_model));
        // Medisense under Blood Pressure Monitors lists BP-L2 and BP-X1, so the model level
        // depends on both the sub-category and the brand.
        pick(search, R.id.rv_brand, "Medisense", R.id.rv_model, "BP-L2", "BP-X1");
        tap(row(search.findViewById(R.id.rv_model), R.id.tv_select_item, "BP-X1"));
        // tv_filter joins the picked category, sub-category, brand and model with " / ", in that
        // order.
        assertEquals("Medical Devices / Blood Pressure Monitors / Medisense / BP-X1", text(search.getWindow().getDecorView(), R.id.tv_filter));
        tap(search.findViewById(R.id.btn_filter_search));
        ProductItemListActivity list = open(started(search, ProductItemListActivity.class)).get();
        assertEquals(List.of("Smart BP Monitor"), names(list));

        View fab = list.findViewById(R.id.fab_save_search);
        tap(fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_save_name);
        // Saving with an empty name sets an error on the field instead of closing the dialog.
        tap(dialog.findViewById(R.id.btn_save));
        assertEquals("Name is required", name.getError().toString());
        name.setText("Smart monitors");
        tap(dialog.findViewById(R.id.btn_save));
        // The save button hiding is the sign that the save reply came back; the toast and the
        // dismissed dialog are checked only after it.
        waitFor(() -> fab.getVisibility() == View.GONE);
        assertEquals("Search saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // the same name again: the service's message, the dialog stays for another name
        tap(search.findViewById(R.id.btn_filter_search));
        ProductItemListActivity again = open(started(search, ProductItemListActivity.class)).get();
        tap(again.findViewById(R.id.fab_save_search));
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.et_save_name)).setText("smart monitors");
        // The new name differs from the saved one only in letter case, and the test expects a
        // refusal. The toast echoes the name as typed.
        tap(second.findViewById(R.id.btn_save));
        waitFor(() -> "A search named smart monitors is already saved.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog stays open for another name, and no loading dialog is left
        // showing.
        assertTrue(second.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // Saved searches open from the e-mart home kept since the start of the test.
        tap(home.findViewById(R.id.btn_saved_search));
        ProductSavedSearchActivity saved = Robolectric.buildActivity(ProductSavedSearchActivity.class, started(home, ProductSavedSearchActivity.class)).setup().get();
        RecyclerView savedList = saved.findViewById(R.id.rv_saved_search);
        // Exactly one saved name must appear, which also shows that the refused save added
        // nothing.
        waitFor(() -> rows(savedList, R.id.tv_saved_search_name).equals(List.of("Smart monitors")));
        // The tap goes to the name text inside the row and reopens the saved filter as a list.
        tap(row(savedList, R.id.tv_saved_search_name, "Smart monitors").findViewById(R.id.tv_saved_search_name));
        ProductItemListActivity fromSaved = open(started(saved, ProductItemListActivity.class)).get();
        assertEquals(List.of("Smart BP Monitor"), names(fromSaved));
        assertEquals(View.GONE, fromSaved.findViewById(R.id.fab_save_search).getVisibility());

        // deleted once confirmed
        tap(savedList.getChildAt(0).findViewById(R.id.iv_delete_saved_search));
        AlertDialog confirm = waitForAlert();
        assertEquals(saved.getString(R.string.delete_saved_search), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming brings up a second dialog with the result. Waiting for a showing dialog other
        // than confirm avoids reading the confirmation's own message.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Saved search deleted.", alertMessage());
        waitFor(() -> savedList.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aFilterWithNoProductsSaysSoAndOpensNoList() {
        ProductSearchActivity search = search(emartHome().get());
        // Eye Care has no products, and the search runs at the sub-category level with no brand or
        // model picked.
        pick(search, R.id.rv_category, "Personal Care", R.id.rv_sub_category, "Oral Care", "Skin Care", "Eye Care");
        tap(row(search.findViewById(R.id.rv_sub_category), R.id.tv_select_item, "Eye Care"));
        tap(search.findViewById(R.id.btn_filter_search));
        assertEquals(search.getString(R.string.no_product_found), message(waitForAlert()));
        // peekNextStartedActivity gives null when nothing was started. Either that, or a start of
        // some other screen, passes.
        Intent last = shadowOf(search).peekNextStartedActivity();
        assertTrue(last == null || !last.getComponent().getClassName().equals(ProductItemListActivity.class.getName()));
    }

    /** Drags the list at its bottom: the scroll state goes to dragging, then back to idle. */
    private static void dragAtBottom(RecyclerView rv) {
        // The list jumps to its last item and idles 100 ms so it is laid out at its end before the
        // drag.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f;
        // The drag moves 200 pixels upward from the list's centre, spread over one second of event
        // time.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** Half a second for the stand-in and the app. */
    private static void settle() {
        // waitFor serves here as a timed pump. Its condition turns true only after 500 ms of wall
        // time, and meanwhile the looper keeps running and server replies are delivered.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void scrollingToTheBottomLoadsEachNextPageOnceUntilTheLast() {
        logInAsMember();
        ProductItemListActivity list = open(ProductItemListActivity.newIntent(app, null, null, null, null)).get();
        RecyclerView rv = rv(list);
        // Each drag at the bottom adds one page: the count goes from the first page to 20, then to
        // 25.
        dragAtBottom(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        dragAtBottom(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        // past the last page: an empty one (counted), and then no more asking
        AtomicInteger asked = new AtomicInteger();
        // From here on, the product search endpoint is answered by a handler that counts calls and
        // returns status 200 with an empty Data array.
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
        // A further drag after the empty reply, given time to settle, must send no request, so
        // asked stays at 1.
        dragAtBottom(rv);
        settle();
        assertEquals(1, asked.get());
        List<String> names = names(list);
        assertEquals(25, names.size());
        // Copying into a Set checks that the 25 names have no repeats, so no page was appended
        // twice.
        assertEquals(25, Set.copyOf(names).size());
    }

    @Test
    public void aTurnedListShowsItsFirstPageOnce() {
        logInAsMember();
        ActivityController<ProductItemListActivity> controller = open(ProductItemListActivity.newIntent(app, null, null, null, null));
        List<String> shown = names(controller.get());
        // recreate() destroys and rebuilds the activity as a rotation would. The rebuilt list must
        // show the same names in the same order, not the first page twice.
        controller.recreate();
        waitFor(() -> rv(controller.get()).getAdapter().getItemCount() > 0);
        settle();
        assertEquals(shown, names(controller.get()));
    }

    /** The cart's row of the product. */
    private static View row(CartActivity cart, String name) {
        // Unlike the filter's row helper, this one returns null when the product has no row, so a
        // test can assert that a row is gone.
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
        // The row at that position must be laid out. The intent is taken without waiting, so the
        // click must start the page at once.
        rv(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_image).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(ItemDetailActivity.class, parceled(intent)).setup().get();
    }

    /** Taps + until the quantity is qty, then "Add to cart". */
    private static void add(ItemDetailActivity detail, int qty) {
        // Quantity starts at 1 on the page, so qty - 1 taps of plus reach qty. For example, qty 2
        // takes one tap and then tv_qty reads 2; qty 1 takes none.
        for (int i = 1; i < qty; i++) {
            tap(detail.findViewById(R.id.btn_qty_plus));
        }
        assertEquals(String.valueOf(qty), text(detail.getWindow().getDecorView(), R.id.tv_qty));
        tap(detail.findViewById(R.id.btn_add_to_cart));
        // Adding finishes the page, so each add needs a fresh page from detail().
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
        // The badge counts distinct products, not units: two units of one product give 1.
        assertEquals("1", badge.getText().toString());
        add(detail(list, 0), 1); // the same product again: its quantity grows
        add(detail(list, 1), 1);
        controller.pause().resume();
        // Adding the first product again plus a second product gives two distinct products, so the
        // badge reads 2, and Vitamin C's quantity becomes 3.
        assertEquals("2", badge.getText().toString());

        tap(badge);
        // The intent is taken directly with no wait, so the badge tap must have started the cart
        // at once.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView total = cart.findViewById(R.id.tv_total_price);
        assertEquals("3", text(row(cart, "Vitamin C 1000mg"), R.id.tv_qty));
        // 3 × 12.50 = 37.50 for Vitamin C, plus one Vitamin D3 at 15.90, gives 53.40.
        assertEquals("53.40", total.getText().toString());
        tap(row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_plus));
        assertEquals("2", text(row(cart, "Vitamin D3 1000IU"), R.id.tv_qty));
        // One more Vitamin D3 adds 15.90: 53.40 + 15.90 = 69.30.
        assertEquals("69.30", total.getText().toString());
        tap(row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_minus));
        tap(row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_minus));
        // Two minuses take Vitamin D3 from 2 to 0. Idling a second lets the row's removal finish
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, row(cart, "Vitamin D3 1000IU"));
        // Only Vitamin C is left: 3 × 12.50 = 37.50.
        assertEquals("37.50", total.getText().toString());

        // checkout gets only what is left in the cart
        tap(cart.findViewById(R.id.btn_payment));
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(DeliveryAddressListActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent carries the remaining cart products as a serializable list under the
        // key porductlist, and ProductVO keeps its quantity as a string.
        @SuppressWarnings("unchecked")
        List<ProductVO> products = (List<ProductVO>) checkout.getSerializableExtra("porductlist");
        assertEquals(1, products.size());
        assertEquals("3", products.get(0).getQty());

        // emptied: Pay says so
        for (int i = 0; i < 3; i++) {
            // Three minuses empty Vitamin C, the last product in the cart.
            tap(row(cart, "Vitamin C 1000mg").findViewById(R.id.btn_qty_minus));
        }
        assertEquals("0.00", total.getText().toString());
        // The stored count in the cart preferences drops to 0; -1 is only the default that would
        // show the key missing.
        assertEquals(0, cart.getSharedPreferences(cart.getString(R.string.preference_cart), Context.MODE_PRIVATE)
                .getInt(cart.getString(R.string.add_to_cart_count), -1));
        tap(cart.findViewById(R.id.btn_payment));
        assertEquals(cart.getString(R.string.empty_cart), message(waitForAlert()));
    }

    @Test
    public void aQuickSecondMinusOnTheLastOfAProductTakesItOutOnce() {
        logInAsMember();
        ActivityController<ProductItemListActivity> controller = open(ProductItemListActivity.newIntent(app, null, null, null, null));
        ProductItemListActivity list = controller.get();
        add(detail(list, 0), 1);
        add(detail(list, 1), 1);
        controller.pause().resume();
        tap(list.findViewById(R.id.tv_toolbar_count));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View minus = row(cart, "Vitamin D3 1000IU").findViewById(R.id.btn_qty_minus);
        // The first minus goes through tap, which idles first. The second is an immediate
        // performClick while the row is still being removed.
        tap(minus);
        minus.performClick(); // a double tap: the row is still going
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After idling, Vitamin D3 has been removed exactly once: only Vitamin C remains at 12.50,
        // and the stored count is 1, not 0.
        assertEquals(null, row(cart, "Vitamin D3 1000IU"));
        assertEquals("12.50", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals(1, cart.getSharedPreferences(cart.getString(R.string.preference_cart), Context.MODE_PRIVATE)
                .getInt(cart.getString(R.string.add_to_cart_count), -1));
    }
}

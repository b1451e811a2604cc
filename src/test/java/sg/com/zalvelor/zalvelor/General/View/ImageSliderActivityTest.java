/*
 * Checks the tutorial image slider opened from the home screen's user guide, and the adapter that
 * shows local pictures in a list. The first test opens the first tutorial and waits for its
 * pictures to load. It then swipes forward and back past both ends. The pager holds two extra
 * pages for the wrap-around, so landing on page 0 or page 7 moves to the real last or first
 * picture. The second test puts the adapter in a plain RecyclerView and checks that its tap
 * callback is limited to one per second.
 */
package sg.com.zalvelor.zalvelor.General.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.com.zalvelor.zalvelor.OnStandIn.tap;
import static sg.com.zalvelor.zalvelor.OnStandIn.waitFor;
import static sg.com.zalvelor.zalvelor.OnStandIn.waitForAlert;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.General.Adapter.LocalImageSliderRecyclerAdapter;
import sg.com.zalvelor.zalvelor.General.Model.ResourceClass;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ImageSliderActivityTest {

    @Test
    public void theUserGuidesFirstTutorialPagesLoopBothWaysAndBackCloses() {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        tap(home.findViewById(R.id.user_guide));
        ListView tutorials = waitForAlert().getListView();
        // Eight tutorials are offered. Item 0 is the add-clinic guide, whose title the slider's
        // toolbar must show.
        assertEquals(8, tutorials.getCount());
        String title = app.getString(R.string.add_clinic);
        assertEquals(title, tutorials.getItemAtPosition(0));
        tutorials.performItemClick(null, 0, 0);
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        TextView label = slider.findViewById(R.id.Indicator_txt);
        TabLayout tabs = slider.findViewById(R.id.indicator);
        // the six pictures and their two loop copies are decoded in the background
        waitFor(() -> slider.findViewById(R.id.iv_preloadImg).getVisibility() == View.GONE);
        assertEquals(title, ((TextView) slider.findViewById(R.id.main_toolbar_title)).getText().toString());
        // There are 8 pages for 6 pictures: a copy of the last at 0, the real pictures at 1 to 6,
        // and a copy of the first at 7. Tabs count only the 6 real pictures.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(6, tabs.getTabCount());
        assertShows(pager, label, tabs, 1, "1 of 6");

        for (int page = 2; page <= 6; page++) {
            swipeTo(pager, page);
            assertShows(pager, label, tabs, page, page + " of 6");
        }
        // past the last picture: its copy of the first, and back to the real first
        swipeTo(pager, 7);
        // Landing on page 7 moves the pager to page 1, so the item, label and tab all read as the
        // first picture.
        assertShows(pager, label, tabs, 1, "1 of 6");
        // before the first: the copy of the last, and on to the real last
        swipeTo(pager, 0);
        // Landing on page 0 moves the pager to page 6, the real last picture.
        assertShows(pager, label, tabs, 6, "6 of 6");

        slider.findViewById(R.id.toolbar_imgbackbutton).performClick();
        assertTrue(slider.isFinishing());
    }

    @Test
    public void rowShowsItsPictureAndTakesOneTapASecond() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<ResourceClass> pictures = new ArrayList<>();
        for (int res : Arrays.asList(R.drawable.fav_1, R.drawable.fav_2)) {
            ResourceClass picture = new ResourceClass();
            picture.setResource(res);
            pictures.add(picture);
        }
        List<String> taps = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The listener records each tap as "resource@position", so a tap on the second row gives
        // fav_2 followed by "@1".
        list.setAdapter(new LocalImageSliderRecyclerAdapter(host, pictures,
                (imageId, position, iv) -> taps.add(imageId + "@" + position)));
        host.setContentView(list);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        ImageView picture = row.findViewById(R.id.iv_item_slider);
        waitFor(() -> picture.getDrawable() != null);

        // A tap followed at once by performClick counts only once, because the second click falls
        // within the same second.
        tap(row);
        row.performClick();
        assertEquals(Arrays.asList(R.drawable.fav_2 + "@1"), taps);
        tap(row);
        // A later tap is counted again, bringing the total to two.
        assertEquals(2, taps.size());
    }

    private static void assertShows(ViewPager pager, TextView label, TabLayout tabs, int item, String text) {
        assertEquals(item, pager.getCurrentItem());
        assertEquals(text, label.getText().toString());
        // Tabs are 0-based over the real pictures while pager items start at 1, hence item - 1:
        // page 6 selects tab 5.
        assertEquals(item - 1, tabs.getSelectedTabPosition());
    }

    /**
     * Scrolls the pager to the page and lets it settle frame by frame. On a device each frame's
     * draw calls computeScroll; Robolectric draws nothing, so the test calls it.
     */
    private static void swipeTo(ViewPager pager, int item) {
        pager.setCurrentItem(item, true);
        // 60 frames of 16 ms, about one second, give the smooth scroll time to reach and settle on
        // the target page.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }
}

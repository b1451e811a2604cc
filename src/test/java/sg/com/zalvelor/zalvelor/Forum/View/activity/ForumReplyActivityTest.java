/*
 * Tests posting a forum reply end to end. From the logged-in home screen, the Forum tile lists
 * threads and a row opens the reply screen. A picture picked from a registered gallery is uploaded
 * before the reply is sent. Robolectric runs no JavaScript, so the tests drive the rich editor by
 * calling its WebViewClient directly: onPageFinished marks the page loaded, and a callback URL
 * reports the page's HTML. The second test also covers the empty-reply toast, a refused picture
 * from another host, and the text colour picker round trip.
 */
package sg.com.zalvelor.zalvelor.Forum.View.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.zalvelor.standin.ForumApi;
import sg.com.zalvelor.zalvelor.Forum.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ForumReplyActivityTest extends OnStandIn {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The picture URLs the upload hands the screen (and the screen to its editor). */
    public static class Uploads {
        /**
         * Holds one URL per upload event in arrival order. insertFromGallery registers a fresh
         * instance for each picture, so index 0 is the picture just picked.
         */
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onUpload(RestApiEvents.UploadForumImageLoadedEvent event) {
            urls.add(event.getForumImageVO().getImageUrl());
        }
    }

    /** From the app's start: the member's Forum tile, the thread's row, its reply screen with the editor page loaded. */
    private ForumReplyActivity open(int row) {
        logInAsMember();
        // Home is built from the launcher intent so it starts as the app would. Tile position 10
        // is the Forum tile.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 10, 10);
        // The thread list appears asynchronously, so the wait covers both the list view and its
        // adapter before rows are counted.
        waitFor(() -> home.findViewById(android.R.id.list) != null
                && ((ListView) home.findViewById(android.R.id.list)).getAdapter() != null);
        ListView threads = home.findViewById(android.R.id.list);
        assertEquals(2, threads.getAdapter().getCount());
        assertEquals("Sleeping after night shifts", threads.getAdapter().getItem(0));
        assertEquals("Walking groups near the clinics", threads.getAdapter().getItem(1));
        shadowOf(threads).performItemClick(row);
        // The reply screen is built from the intent the thread tap started, so it opens on the
        // chosen thread.
        ForumReplyActivity screen = Robolectric.buildActivity(ForumReplyActivity.class,
                parceled(shadowOf(home).getNextStartedActivity())).setup().get();
        RichEditor editor = screen.findViewById(R.id.editor);
        // Robolectric loads no page, so the test reports the editor page as loaded before anything
        // else touches the editor.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        return screen;
    }

    /** The page reports its HTML, as it does after each edit. */
    private static void pageHolds(ForumReplyActivity screen, String html) {
        RichEditor editor = screen.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    /** Insert image, "photo library", the gallery answering with a small picture; gives the URL the editor gets. */
    private String insertFromGallery(ForumReplyActivity screen, String fileName, String format) throws Exception {
        File picture = new File(app.getFilesDir(), fileName);
        // Writes an 8x8 blank image in the requested format, so the upload receives a real JPEG or
        // PNG file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, picture);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        // Registers an activity for ACTION_PICK on images, so the screen's pick intent resolves to
        // something.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);

        tap(screen.findViewById(R.id.insert_img));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Position 1 is the photo library option. Choosing it must leave the pick as the next
        // activity started for a result.
        choice.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uploads uploads = new Uploads();
        // The listener is registered only after the pick, so earlier uploads are not counted. It
        // is unregistered once a URL arrives, so listeners do not pile up on the default bus
        // across calls.
        EventBus.getDefault().register(uploads);
        // Returning the file URI as the gallery's result starts the upload. The URL the event
        // carries is the one this helper returns.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !uploads.urls.isEmpty());
        EventBus.getDefault().unregister(uploads);
        return uploads.urls.get(0);
    }

    private static Dialog waitForSuccess() {
        // Other dialogs can be the latest one first; the second test reads a progress dialog. The
        // wait therefore lasts until the latest dialog carries tv_msg.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReplyWithAGalleryPictureIsPostedToTheThread() throws Exception {
        ForumReplyActivity screen = open(0);
        String url = insertFromGallery(screen, "garden.jpg", "jpg");
        // The uploaded URL must sit under the server's ForumServices images path and keep the .jpg
        // extension.
        assertTrue(url, url.matches(server.url() + "/ForumServices/images/.+\\.jpg"));

        pageHolds(screen, "<p>Thanks, the curtains work \u2013 see:</p><img src=\"" + url + "\" alt=\"\">");
        tap(screen.findViewById(R.id.reply_btn));
        Dialog success = waitForSuccess();
        assertEquals("Your reply to \"Sleeping after night shifts\" has been posted.",
                ((TextView) success.findViewById(R.id.tv_msg)).getText().toString());

        // Thread "1" already holds one reply, so the new one is at index 1.
        List<ForumApi.ForumReply> replies = server.forum.replies("1");
        assertEquals(2, replies.size());
        ForumApi.ForumReply reply = replies.get(1);
        // the break before the picture: the screen put the upload into its editor (insertImage marks the next edit)
        assertEquals("<p>Thanks, the curtains work \u2013 see:</p><br/><img height=\"100\" width=\"100\" src=\"" + url
                + "\" alt=\"\">", reply.description);
        // Each uploaded URL is listed once in images. The 100x100 size attributes appear only in
        // what was sent, not in the HTML the page reported.
        assertEquals(List.of(url), reply.images);

        tap(success.findViewById(R.id.btn_done));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyRepliesStayAPngIsSentOnceOnARetryAndTheTextTakesThePickedColour() throws Exception {
        ForumReplyActivity screen = open(1);
        // Nothing has been entered yet, so submitting shows a toast.
        tap(screen.findViewById(R.id.reply_btn));
        assertEquals("Please fill in the reply", ShadowToast.getTextOfLatestToast());

        // a picture copied from elsewhere is refused; the member takes it out and replies again
        String url = insertFromGallery(screen, "route.png", "png");
        // The second img points at another host. This reply must be turned down, leaving thread 2
        // with no replies once the progress dialog closes.
        pageHolds(screen, "<p>Our route</p><img src=\"" + url + "\" alt=\"\"><img src=\"https://elsewhere.example/map.png\">");
        tap(screen.findViewById(R.id.reply_btn));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(0, server.forum.replies("2").size());
        // a JPEG after a PNG is sized too
        String jpg = insertFromGallery(screen, "hall.jpg", "jpg");
        pageHolds(screen, "<p>Our route</p><img src=\"" + url + "\" alt=\"\"><img src=\"" + jpg + "\" alt=\"\">");
        tap(screen.findViewById(R.id.reply_btn));
        waitForSuccess();
        ForumApi.ForumReply reply = server.forum.replies("2").get(0);
        // The PNG from the refused attempt appears only once, ahead of the JPEG added afterwards.
        assertEquals(List.of(url, jpg), reply.images);
        // Splitting on the sized-img prefix gives 3 parts when exactly two images were sized: the
        // text before, between and after them.
        assertEquals(3, reply.description.split("<img height=\"100\" width=\"100\" src=").length);

        // J17: text colour → the picker → a swatch → Select
        tap(screen.findViewById(R.id.action_txt_color));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ColorPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick.intent).setup().get();
        ((GridView) picker.findViewById(R.id.gv_color_picker)).performItemClick(null, 5, 5);
        tap(picker.findViewById(R.id.btn_color_select));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets taps through again (a static flag)
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        int colour = shadowOf(picker).getResultIntent().getIntExtra("IE_COLOR_CODE", 0);
        assertEquals((int) ColorPickerActivity.HSVColors().get(5), colour);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The editor receives the colour as six hex digits. Masking with 0xFFFFFF drops the alpha
        // byte, so 0xFF3366CC becomes "#3366CC".
        assertEquals(String.format("javascript:RE.setTextColor('#%06X');", 0xFFFFFF & colour),
                shadowOf((RichEditor) screen.findViewById(R.id.editor)).getLastEvaluatedJavascript());
    }
}

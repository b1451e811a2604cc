package sg.com.zalvelor.zalvelor.Chat.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.com.zalvelor.standin.ChatApi;
import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatMessages;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ClinicChatTest extends OnStandIn {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by messageTab(), so a test can inspect the home shell's own views afterwards.
     */
    private HomeActivity home;

    /** The seed member's chat with clinic 101, as the stand-in keeps it. */
    private ChatApi.Thread thread() {
        // Returns the server's copy of the thread, so assertions see what the app actually sent,
        // read or deleted.
        return server.chats.thread(server.members.byNric(Seed.MEMBER_NRIC), server.clinics.byId(101));
    }

    private String memberId() {
        return server.members.byNric(Seed.MEMBER_NRIC).memberId;
    }

    /** The Messages tile: the home shell's message tab, once its thread list came. */
    private ListView messageTab() {
        // The "from" extra set to "message" opens the home shell on the message tab; the toolbar
        // title check below confirms it.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("from", "message");
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.message), HomeActivity.toolbar_title.getText().toString());
        ListView list = home.findViewById(R.id.lvmessagelist);
        waitFor(() -> list.getCount() == 1);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the thread row and builds the chat room the tap starts, once its first page came. */
    private ActivityController<PrivateChatRoomActivity> openThread(ListView list) {
        // Each getNextStartedActivity call removes one queued intent. Draining the queue first
        // means the intent read after the tap is the one the tap started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own screens
        }
        // The click is given a freshly built row for position 0, because the ListView may not have
        // laid out any child views of its own.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateChatRoomActivity.class.getName(), open.getComponent().getClassName());
        // The thread travels as a ChatMessages parcelable whose id must match the server's thread
        // id.
        assertEquals(thread().id, ((ChatMessages) open.getParcelableExtra("clinicMessage")).getClinicMessageID());
        // Robolectric does not start activities from intents, so the room is built by hand from
        // the captured intent.
        ActivityController<PrivateChatRoomActivity> room = Robolectric.buildActivity(PrivateChatRoomActivity.class, open).setup();
        // A room's first page holds 20 rows.
        waitFor(() -> rows(room.get()).getAdapter() != null && rows(room.get()).getAdapter().getItemCount() == 20);
        return room;
    }

    private ActivityController<PrivateChatRoomActivity> openThread() {
        logInAsMember();
        return openThread(messageTab());
    }

    private static RecyclerView rows(PrivateChatRoomActivity room) {
        return room.findViewById(R.id.lv_chat_content);
    }

    private static int count(PrivateChatRoomActivity room) {
        return rows(room).getAdapter().getItemCount();
    }

    /** The row at a position as the list draws it. */
    @SuppressWarnings("unchecked")
    private static View row(PrivateChatRoomActivity room, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows(room).getAdapter();
        // A new holder of view type 0 is created and bound, so this works for positions that are
        // scrolled out of view; it never touches the list's own children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows(room), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row at a position laid out as wide as the list: the time beside its bubble is on the row, whole. */
    private static void timeShowsWhole(PrivateChatRoomActivity room, int position) {
        View row = row(room, position);
        // The width is fixed to the list's width. A height spec of 0 means UNSPECIFIED, so the row
        // takes whatever height its content needs.
        row.measure(View.MeasureSpec.makeMeasureSpec(rows(room).getWidth(), View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        View status = row.findViewById(R.id.rl_update_status);
        TextView time = row.findViewById(R.id.tv_update_datetime);
        // The status block must lie inside the row and be at least as wide as the time text's
        // measured width, so the time is not clipped.
        assertTrue(status.getLeft() >= 0 && status.getRight() <= row.getWidth()
                && status.getWidth() >= time.getPaint().measureText(time.getText().toString()));
    }

    /** The text of the bubble the row shows. */
    private static String bubble(PrivateChatRoomActivity room, int position) {
        View row = row(room, position);
        // The four bubble kinds are tried in this order, and the first visible one is used.
        for (int id : new int[]{R.id.editreplymessage, R.id.repliedreplymessage, R.id.editsendmessage, R.id.repliedsendmessage}) {
            View bubble = row.findViewById(id);
            if (bubble.getVisibility() == View.VISIBLE) {
                // Plain bubbles are TextViews. Quoting bubbles are containers whose own text is in
                // repliedtxt4 for a received reply and repliedtxt2 for a sent one.
                return bubble instanceof TextView ? ((TextView) bubble).getText().toString()
                        : text(bubble, id == R.id.repliedreplymessage ? R.id.repliedtxt4 : R.id.repliedtxt2);
            }
        }
        // Null when none of the four bubbles is visible.
        return null;
    }

    private static String last(PrivateChatRoomActivity room) {
        return bubble(room, count(room) - 1);
    }

    /** The list's swipe handling (its ItemTouchHelper's callback), with the row at a position laid out. */
    private static ItemTouchHelper.Callback swiping(RecyclerView list, int position) throws Exception {
        // Scrolling and waiting make sure a real holder exists, because the swipe callback's
        // methods need one.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // ItemTouchHelper attaches itself as an item decoration, so the decorations are searched
        // until it turns up. The loop has no end check, so if the helper is missing,
        // getItemDecorationAt throws.
        for (int i = 0; ; i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
    }

    /** A finger's swipe on a row, dx pixels, let go: the list's ItemTouchHelper sees it as it draws. */
    private static void swipe(PrivateChatRoomActivity room, int position, float dx) throws Exception {
        RecyclerView list = rows(room);
        // Calling onChildDraw with isCurrentlyActive true acts as a finger held at dx pixels
        // mid-swipe. The ACTION_UP event that follows is the release.
        swiping(list, position).onChildDraw(new Canvas(), list, list.findViewHolderForAdapterPosition(position), dx, 0,
                ItemTouchHelper.ACTION_STATE_SWIPE, true);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The directions a row can be swiped in. */
    private static int swipeDirections(PrivateChatRoomActivity room, int position) throws Exception {
        RecyclerView list = rows(room);
        // getMovementFlags packs one byte per action state, and the swipe byte is bits 8–15. For
        // example, START|END is 16|32 = 48, packed as 12288; shifting right by 8 and masking gives
        // back 48.
        return swiping(list, position).getMovementFlags(list, list.findViewHolderForAdapterPosition(position)) >> 8 & 0xFF;
    }

    @Test
    public void messageTabListsTheThreadWithItsUnreadCountAndOpensIt() {
        logInAsMember();
        ListView list = messageTab();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ZALVELOR MEDICAL CENTRE (ANG MO KIO)", text(row, R.id.txt_chat_name));
        // The row shows the clinic's 3 unread messages.
        assertEquals("3", text(row, R.id.txt_chat_unread));
        // This notice stays hidden while there is a thread to list; the last test shows it when
        // there is no token.
        assertEquals(View.GONE, home.findViewById(R.id.txt_msgevent).getVisibility());

        PrivateChatRoomActivity room = openThread(list).get();
        // the newest 20, oldest first; the first of the 3 unread is marked as new
        assertEquals("Message 11 from the clinic", bubble(room, 0));
        assertEquals("Message 30 from the clinic", last(room));
        // Holders only exist for laid-out rows. Position 17 of the 20-row page (messages 11–30) is
        // message 28, the first of the three unread.
        RecyclerView.ViewHolder marked = rows(room).findViewHolderForAdapterPosition(17);
        assertEquals(View.VISIBLE, marked.itemView.findViewById(R.id.tv_NewMessages).getVisibility());
        assertEquals("Message 28 from the clinic", text(marked.itemView, R.id.editreplymessage));
        // Opening the room marks every clinic message as read on the server.
        assertEquals(0, thread().messages.stream().filter(m -> m.fromClinic && m.readByMember.isEmpty()).count());
    }

    @Test
    public void sendAndReplyShowInTheThreadAndReachTheClinic() throws Exception {
        PrivateChatRoomActivity room = openThread().get();
        EditText input = room.findViewById(R.id.edit_reply_text);
        input.setText("Can I come at 3pm?");
        room.findViewById(R.id.Rl_txt_Send).performClick();
        waitFor(() -> "Can I come at 3pm?".equals(last(room)));
        // The input is cleared once the message has been sent.
        assertEquals("", input.getText().toString());
        ChatApi.Message sent = thread().messages.get(thread().messages.size() - 1);
        assertEquals("Can I come at 3pm?", sent.text);
        assertFalse(sent.fromClinic);

        // swiped right, the clinic's last message is quoted in the reply
        swipe(room, count(room) - 2, 300);
        assertEquals(View.VISIBLE, room.findViewById(R.id.Rl_AboveTextBox).getVisibility());
        // The quote shows the sender label and the quoted text on separate lines. It is looked up
        // from the window's content root because it sits outside the list.
        assertEquals("Clinic\nMessage 30 from the clinic", text(room.findViewById(android.R.id.content), R.id.tv_RepliedTxt));
        // a long one: Robolectric measures a character as a pixel
        String thanks = "Thanks," + " see you at 3pm.".repeat(20);
        // 7 characters plus 20 × 16 gives 327, so the bubble is wide enough to test whether the
        // time beside it still fits.
        input.setText(thanks);
        room.findViewById(R.id.Rl_txt_Send).performClick();
        waitFor(() -> thanks.equals(last(room)));
        // The quote bar above the input closes once the reply has been sent.
        assertEquals(View.GONE, room.findViewById(R.id.Rl_AboveTextBox).getVisibility());
        View reply = row(room, count(room) - 1);
        assertEquals("Clinic\nMessage 30 from the clinic", text(reply, R.id.repliedtxt1));
        timeShowsWhole(room, count(room) - 1);
        // The server records which message the reply quoted.
        assertEquals("Message 30 from the clinic", thread().messages.get(thread().messages.size() - 1).replyTo.text);

        // the clinic's answer quoting it
        server.chats.clinicSays(memberId(), 101, "Noted.", thread().messages.get(thread().messages.size() - 1).id);
        push("type", "message");
        waitFor(() -> "Noted.".equals(last(room)));
        timeShowsWhole(room, count(room) - 1);
    }

    @Test
    public void pullingDownLoadsTheOlderPageAboveTheRows() throws Exception {
        PrivateChatRoomActivity room = openThread().get();
        SwipeRefreshLayout pull = room.findViewById(R.id.pullToRefresh);
        // The refresh listener is private, so reflection lets the test trigger a pull without a
        // touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Ten older messages are added, so the list holds messages 1 to 30 in order.
        waitFor(() -> count(room) == 30);
        assertEquals("Message 1 from the clinic", bubble(room, 0));
        assertEquals("Message 10 from you", bubble(room, 9));
        assertEquals("Message 11 from the clinic", bubble(room, 10));
        assertEquals("Message 30 from the clinic", last(room));
        // the rows seen before stay in view: the first of them is laid out, not the top of the list
        assertNull(rows(room).findViewHolderForAdapterPosition(0));
    }

    @Test
    public void ownMessageSwipedLeftIsDeletedAfterOkAndOnlyOwnMessagesCanBe() throws Exception {
        PrivateChatRoomActivity room = openThread().get();
        // row 15 is the member's "Message 26", row 16 the clinic's "Message 27"
        assertEquals("Message 26 from you", bubble(room, 15));
        // The member's own message can be swiped both ways (left to delete, right to quote). The
        // clinic's can only be swiped right.
        assertEquals(ItemTouchHelper.START | ItemTouchHelper.END, swipeDirections(room, 15));
        assertEquals(ItemTouchHelper.END, swipeDirections(room, 16));

        // A negative dx swipes left, which asks for confirmation before deleting.
        swipe(room, 15, -300);
        AlertDialog confirm = waitForAlert();
        assertEquals(app.getString(R.string.msgbox_delete_message), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once OK is pressed, the row shows the deleted-message text straight away.
        assertEquals(app.getString(R.string.you_deleted_msg), bubble(room, 15));
        // Row 15 is message 26, which is index 25 in the server's 30-message thread. Its deleted
        // flag is set asynchronously, so the test polls for it.
        waitFor(() -> !thread().messages.get(25).deleted.isEmpty());
        // A deleted message can no longer be swiped either way.
        assertEquals(0, swipeDirections(room, 15));
    }

    @Test
    public void messageTheClinicReadGetsTheSeenTickAtTheNextPoll() {
        PrivateChatRoomActivity room = openThread().get();
        EditText input = room.findViewById(R.id.edit_reply_text);
        input.setText("Is the doctor in today?");
        room.findViewById(R.id.Rl_txt_Send).performClick();
        waitFor(() -> "Is the doctor in today?".equals(last(room)));
        // The read-status image for row 19 starts with no drawable.
        assertNull(((ImageView) row(room, 19).findViewById(R.id.iv_read_status)).getDrawable());

        server.chats.markReadByClinic(memberId(), 101);
        // Advancing the main looper's clock by 15 seconds lets the room's poll timer fire and pick
        // up the clinic's read mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> ((ImageView) row(room, 19).findViewById(R.id.iv_read_status)).getDrawable() != null);
        // The drawable's source resource shows that the tick is the "seen" image.
        assertEquals(R.drawable.seen, shadowOf(((ImageView) row(room, 19).findViewById(R.id.iv_read_status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chatPushReloadsTheThreadListAndTheOpenThread() {
        logInAsMember();
        ListView list = messageTab();
        server.chats.clinicSays(memberId(), 101, "Please bring your NRIC.");
        // The gcm.n.* keys make this push carry a notification title and body as well as the type.
        push("type", "message", "gcm.n.e", "1", "gcm.n.title", "Clinic chat", "gcm.n.body", "Please bring your NRIC.");
        // The clinic's new message brings the unread count from 3 to 4.
        waitFor(() -> "4".equals(text(list.getAdapter().getView(0, null, list), R.id.txt_chat_unread)));
        // the notification's OK opens the message tab
        assertEquals("message", shadowOf((android.app.Application) app).getNextStartedActivity().getStringExtra("from"));
        // the list still polls after the push restarted its timer
        server.chats.clinicSays(memberId(), 101, "See you at 3pm.");
        // Fifteen seconds of main-looper time lets the list's poll pick up the fifth message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> "5".equals(text(list.getAdapter().getView(0, null, list), R.id.txt_chat_unread)));

        // the thread, once it was in the background, still takes the push
        ActivityController<PrivateChatRoomActivity> room = openThread(list);
        // Pausing through to resuming mimics sending the room to the background and bringing it
        // back.
        room.pause().stop().restart().start().resume();
        server.chats.clinicSays(memberId(), 101, "Your results are ready.");
        push("type", "message");
        waitFor(() -> "Your results are ready.".equals(last(room.get())));
        // The badge counts the one message that arrived while the room was open.
        assertEquals("1", text(room.get().findViewById(android.R.id.content), R.id.scroll_chat_badge));
    }

    @Test
    public void withoutTokenTheTabSaysSoAndARefusedCallShowsTheChatAlert() {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("from", "message");
        // Built without logging in, so there is no token.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_msgevent).getVisibility());
        assertEquals(0, ((ListView) home.findViewById(R.id.lvmessagelist)).getCount());

        PrivateChatRoomActivity room = openThread().get();
        // The stored token has the form "bearer abc". indexOf(' ') returns 6, so the substring
        // from 7 is "abc", the raw token the server logs out. With no space the index is -1 and
        // the whole string is kept.
        String token = app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_login_Access_token), "");
        server.members.logout(token.substring(token.indexOf(' ') + 1));
        ((EditText) room.findViewById(R.id.edit_reply_text)).setText("Hello?");
        room.findViewById(R.id.Rl_txt_Send).performClick();
        AlertDialog alert = waitForAlert();
        // The refused send shows the default error alert.
        assertEquals(app.getString(R.string.default_errormessage), message(alert));
        // The text stays in the input after the refusal.
        assertEquals("Hello?", ((EditText) room.findViewById(R.id.edit_reply_text)).getText().toString());
    }
}

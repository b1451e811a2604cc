/*
 * Shows one private chat thread as a RecyclerView of messages and keeps it in step with the server
 * through five token-authenticated Volley requests. onCreate binds the views, swipe gestures and
 * scroll handling, then fetches the newest page. Pull-to-refresh prepends older pages, while a
 * repeating 15-second CountDownTimer and the local "ReloadChatMessageList" broadcast append unseen
 * messages; the timer also checks read receipts, and a successful send reloads or appends the
 * newest message. These paths share lstcontentmessage, listoffset, UnreadList and the scroll flags
 * BlockedScroll and isStartup. Swiping a row left past a threshold deletes it after confirmation,
 * and swiping right makes it the reply target shown above the input box.
 */
package sg.com.zalvelor.zalvelor.Chat.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Chat.Adapter.ChatContentAdapter;
import sg.com.zalvelor.zalvelor.Chat.Api.VolleyAddChatContentMessages;
import sg.com.zalvelor.zalvelor.Chat.Api.VolleyDeleteChatContentMessages;
import sg.com.zalvelor.zalvelor.Chat.Api.VolleyGetChatContentBeforeReadMessages;
import sg.com.zalvelor.zalvelor.Chat.Api.VolleyGetChatContentMessages;
import sg.com.zalvelor.zalvelor.Chat.Api.VolleyGetChatContentMessagesIsRead;
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatContentMessages;
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatContentMessagesIsRead;
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatMessages;
import sg.com.zalvelor.zalvelor.Chat.Entities.UnreadMessage;
import sg.com.zalvelor.zalvelor.Chat.Model.RequestJsonAddChatContent;
import sg.com.zalvelor.zalvelor.Chat.Model.RequestJsonDeleteChatContent;
import sg.com.zalvelor.zalvelor.Chat.Model.RequestJsonGetChatContentBeforeRead;
import sg.com.zalvelor.zalvelor.Chat.Model.RequestJsonGetChatContentByID;
import sg.com.zalvelor.zalvelor.Chat.Model.RequestJsonGetChatContentIsRead;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.General.Layout.PositionLayoutManager;
import sg.com.zalvelor.zalvelor.General.Listener.ClickListener;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Its fields hold UI state shared by the click, swipe, scroll and network callbacks below, so a
 * change to one flag affects several handlers.
 */
public class PrivateChatRoomActivity extends BaseActivity {
    ImageButton toolbar_imgbutton_back;
    RecyclerView LvChatContent;
    RelativeLayout Rl_AboveTextBox, RlRoot, Rl_txt_Send, Rl_close_clickable;
    ImageView ScrollBottom, CloseReply;
    TextView tv_RepliedTxt;
    SwipeRefreshLayout pullToRefresh;
    EditText edit_reply_text;
    TextView tv_chat_badge;
    TextView main_toolbar_title;

    ChatContentAdapter contentAdapter;
    Context _mcontext;
    /**
     * Rows the clinic has not yet marked read (empty read-by-CAS time), each stored with its index
     * in lstcontentmessage; rebuilt after every content load and shrunk by the read-receipt check.
     */
    List<UnreadMessage> UnreadList;
    /**
     * Every row shown, oldest first; each load builds a new adapter on this list, and FIRST_LOAD
     * replaces the list object itself with the fetched page.
     */
    List<ChatContentMessages> lstcontentmessage;
    /**
     * Thread description taken from the "clinicMessage" extra; its clinic message ID addresses
     * every request.
     */
    ChatMessages MessageObj;
    SharedPreferences preferences = null;
    /**
     * Runs the delayed highlight clear and the BlockedScroll reset; onStop drops everything still
     * queued on it.
     */
    Handler handler;
    View SeperatorReplyLine;

    //SetPosition
    PositionLayoutManager setPositionLM;
    /**
     * Modes for callvolleyContentMessageapi: FIRST_LOAD replaces the list with the newest page,
     * REFRESH_LOAD prepends an older page, and ADD_LOAD appends only the newest message after a
     * send.
     */
    final int FIRST_LOAD = 0;
    final int REFRESH_LOAD = 1;
    final int ADD_LOAD = 2;

    /**
     * Read once in Init; when false, every network method returns without a request or a dialog.
     */
    boolean account_verified;

    /**
     * Second argument to the layout manager's target start position after a refresh; only ever set
     * to 0 here.
     */
    private int OFFSET = 0;
    /**
     * Server offset of the page the next pull-to-refresh fetches. It grows by 20 per pull, by each
     * batch the poll appends and by one per ADD_LOAD. After the first load (0), a poll that brings
     * 3 messages makes it 3, and the next pull then asks for offset 23.
     */
    private int listoffset = 0;
    /**
     * Count of polled messages shown on the scroll-to-bottom badge; reset when the user sends or
     * the list reaches its last row.
     */
    private int badgecount = 0;
    private int oldsize = 0;
    private int loadContentOffset = 0;
    /**
     * Stays empty when the activity starts without the "clinicMessage" extra, and is sent as the
     * thread ID by the fetch requests.
     */
    private String getClinicId = "";
    /**
     * Message ID being replied to, or empty when the reply bar is closed; sent as the reply ID
     * with each new message.
     */
    private String getRepliedID = "";

    /**
     * Set by the touch listener on finger up or cancel; convertToAbsoluteDirection consumes it
     * once so the swipe springs back instead of completing.
     */
    private boolean swipeBack = false;
    /**
     * True for 500 ms after each content load, so the focus, click and scroll handlers neither
     * scroll nor show the scroll button while the new adapter lays out.
     */
    private boolean BlockedScroll = false;
    private boolean isRefresh = false;
    /**
     * Lets the scroll listener clear the first-load MARK only once per activity.
     */
    private boolean isStartup = true;
    private boolean isKeyBoardShow = false;
    /**
     * Makes the touch listener ignore events. It is set after a delete or reply has been
     * triggered, or when a non-swipe state is drawn, and cleared on each swipe frame.
     */
    private boolean DontSwipe = false;

    /**
     * Raw finger travel in pixels that a swipe must pass to trigger an action; the drawn row moves
     * only a quarter of it.
     */
    private static final float buttonWidth = 200;
    /**
     * Created in repeatReload from onStart and the broadcast, so it stays null until the activity
     * first starts.
     */
    CountDownTimer ChatRoomRptCDT;
    /**
     * Static, so these highlight fields and the token are shared by every instance of this
     * activity in the process.
     */
    private static boolean isHighlighted = false;
    private static int index_highlighted;
    static String usertoken;

    /**
     * The order matters: Init creates the state and handler, viewbyid finds the views that
     * setEvent binds, and loadAdapter attaches the layout manager before loadData's first request
     * fills the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_room);
        Init();
        viewbyid();
        setEvent();
        loadAdapter();
        loadData();
    }

    private void Init() {
        _mcontext = this;
        handler = new Handler();
        // Records this screen in a shared static field of Constant.
        Constant.CURRENT_PAGE = "ChatAct";
        setPositionLM = new PositionLayoutManager(getApplicationContext());
        MessageObj = new ChatMessages();
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        lstcontentmessage = new ArrayList<>();
        UnreadList = new ArrayList<>();
        // An empty token makes every network method return early without a dialog.
        usertoken = preferences.getString(getString(R.string.pref_login_Access_token), "");
        account_verified = preferences.getBoolean(getString(R.string.pref_is_account_verified), false);

        // Resizes the window for the keyboard so the input box and the bottom of the list stay
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Without this extra, MessageObj stays a fresh ChatMessages and getClinicId stays empty.
        if (getIntent().hasExtra("clinicMessage")) {
            MessageObj = getIntent().getParcelableExtra("clinicMessage");
            getClinicId = MessageObj.getClinicMessageID();
        }
    }

    public void viewbyid() {
        toolbar_imgbutton_back = findViewById(R.id.toolbar_imgbackbutton);
        LvChatContent = findViewById(R.id.lv_chat_content);
        ScrollBottom = findViewById(R.id.ScrollToBtm);
        CloseReply = findViewById(R.id.close_reply);
        tv_RepliedTxt = findViewById(R.id.tv_RepliedTxt);
        Rl_AboveTextBox = findViewById(R.id.Rl_AboveTextBox);
        Rl_txt_Send = findViewById(R.id.Rl_txt_Send);
        RlRoot = findViewById(R.id.rootLayout);
        Rl_close_clickable = findViewById(R.id.Rl_close_clickable);
        SeperatorReplyLine = findViewById(R.id.SeperatorReplyLine);
        tv_chat_badge = findViewById(R.id.scroll_chat_badge);
        edit_reply_text = findViewById(R.id.edit_reply_text);
        pullToRefresh = findViewById(R.id.pullToRefresh);

        main_toolbar_title = findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.title_private_chat_room));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setEvent() {
        Rl_txt_Send.setOnClickListener(view -> {
            //ServerCall Here
            if(!edit_reply_text.getText().toString().equals("")){
                badgecount = 0;
                callvolleyaddContentMessageapi(MessageObj.getClinicMessageID(), edit_reply_text.getText().toString(),getRepliedID);
            }
        });

        edit_reply_text.setOnClickListener(view -> {
            // Marks the keyboard open. If the list already shows its last row, it scrolls there
            // again after 100 ms, once the resize has shrunk the list.
            isKeyBoardShow = true;
            if(!BlockedScroll) {
                if (!LvChatContent.canScrollVertically(1)) {
                    LvChatContent.postDelayed(() -> LvChatContent.scrollToPosition(lstcontentmessage.size() - 1), 100);
                }
            }
        });

        edit_reply_text.setOnFocusChangeListener((view, hasfocus) -> {
            // When focus arrives and the scroll button is hidden (the list was at the bottom), the
            // list scrolls to the last row after 100 ms. This is skipped during the BlockedScroll
            // window after a load.
            if(!BlockedScroll) {
                if (hasfocus) {
                    showKeyboard();
                    if (ScrollBottom.getVisibility() == View.GONE) {
                        LvChatContent.postDelayed(() -> {
                            ScrollBottom.setVisibility(View.GONE);
                            LvChatContent.scrollToPosition(lstcontentmessage.size() - 1);
                        }, 100);
                    }
                }
            }
        });


        Rl_close_clickable.setOnClickListener(view -> {
            // Closes the reply bar and clears the reply target, so the next send is a plain
            // message.
            Rl_AboveTextBox.setVisibility(View.GONE);
            getRepliedID = "";
            SeperatorReplyLine.setVisibility(View.VISIBLE);
        });

        toolbar_imgbutton_back.setOnClickListener(view -> finish());

        ScrollBottom.setOnClickListener(view -> {
            // Jumps straight to the last row without smooth scrolling and hides both the button
            // and its badge.
            LvChatContent.scrollToPosition(lstcontentmessage.size() - 1);
            ScrollBottom.setVisibility(View.GONE);
            tv_chat_badge.setVisibility(View.GONE);
        });

        pullToRefresh.setOnRefreshListener(() -> {
            // Each pull asks for the page 20 further back: from listoffset 0 it requests offset 20
            // and stores it. REFRESH_LOAD prepends the result, and isRefresh makes that load
            // reposition the list. The spinner stops at once rather than on the response.
            loadContentOffset++;
            int offset = listoffset + 20;
                        listoffset = offset;
            OFFSET = 0;
            isRefresh = true;
            callvolleyContentMessageapi(offset, false, REFRESH_LOAD);
            pullToRefresh.setRefreshing(false);
        });

        // Swipes never complete: convertToAbsoluteDirection cancels them on release and onSwiped
        // is empty, so the row springs back and setTouchListener chooses the action.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.DOWN) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Per-row rules: clinic messages (non-empty from-CAS text) may only swipe to the
                // end, to reply. Deleted messages can't be swiped. The user's own messages may
                // swipe either way: start to delete, end to reply.
                if(!lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageFromCAS().equals(""))
                    return makeMovementFlags(0, ItemTouchHelper.END);
                else if(!lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageDeletedDateTime().equalsIgnoreCase(""))
                    return makeMovementFlags(0, 0 );
                else
                    return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                // Returning 0 once after a release tells ItemTouchHelper that no direction is
                // allowed, so it animates the row back.
                if (swipeBack) {
                    swipeBack = false;
                    return 0;
                }
                return super.convertToAbsoluteDirection(flags, layoutDirection);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Draws the row at a quarter of the finger's travel; the full dX goes to
                // setTouchListener for the threshold test.
                super.onChildDraw(c, recyclerView, viewHolder, dX/4, dY, actionState, isCurrentlyActive);
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Installs a fresh touch listener on every swipe frame, so the listener holds
                    // the latest dX and holder; DontSwipe is cleared so that listener acts on
                    // release.
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    DontSwipe = false;
                } else {
                    DontSwipe = true;
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Returning false rejects every drag move, so rows can only be swiped.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(LvChatContent);

        LvChatContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is visible when the first visible index plus the visible child
                // count reaches the item count, for example 15 + 5 >= 20 for 20 rows.
                int shownapp = setPositionLM.findFirstVisibleItemPosition() + setPositionLM.getChildCount();
                if (shownapp >= setPositionLM.getItemCount()) {
                    badgecount = 0;
                    tv_chat_badge.setVisibility(View.GONE);
                    ScrollBottom.setVisibility(View.GONE);

                    // On the first arrival at the bottom after opening with ShouldBelowShown, this
                    // clears the MARK that FIRST_LOAD put on one row and resets the shared flag.
                    if (ChatMessageFragment.ShouldBelowShown) {
                        if (isStartup) {
                            ChatMessageFragment.ShouldBelowShown = false;
                            for (int i = 0; i < lstcontentmessage.size(); i++) {
                                if (lstcontentmessage.get(i).getMessageReadByEHADateTime().equalsIgnoreCase("MARK")) {
                                    lstcontentmessage.get(i).setMessageReadByEHADateTime("");
                                    contentAdapter.notifyItemRangeChanged(i, 1);
                                    break;
                                }
                            }
                            isStartup = false;
                        }
                    }
                } else if (!BlockedScroll) {
                    ScrollBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces the RecyclerView's touch listener with one bound to this frame's dX, dY and holder.
     * On finger up or cancel it sets swipeBack and picks an action: left past buttonWidth asks to
     * delete, right past it opens a reply. It always returns false, so the RecyclerView and
     * ItemTouchHelper still receive every event.
     */
    private void setTouchListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!DontSwipe) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        swipeBack = true;
                    } else {
                        swipeBack = false;
                    }

                    if (swipeBack) {
                        // dY == 0 limits actions to a purely horizontal swipe.
                        if (dX < -buttonWidth && dY == 0) {
                            String title = getString(R.string.delete_msg);
                            String content = getString(R.string.msgbox_delete_message);
                            Util.showAlertOkCancelDialog(PrivateChatRoomActivity.this, title, content, choice -> {
                                if (choice.equalsIgnoreCase(getResources().getString(R.string.ok))) {
                                    // DontSwipe stops later touch events from repeating the
                                    // action. The row is marked deleted locally with a non-empty
                                    // time without waiting for the server, and that value also
                                    // stops it being swiped again.
                                    DontSwipe = true;
                                    callvolleydeleteContentMessageapi(lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageID());
                                    lstcontentmessage.get(viewHolder.getAdapterPosition()).setMessageDeletedDateTime("Y");
                                    // If the deleted row was the reply target, the reply bar
                                    // closes and the target is cleared, so the next send doesn't
                                    // refer to it.
                                    if (getRepliedID.equalsIgnoreCase(lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageID())) {
                                        Rl_AboveTextBox.setVisibility(View.GONE);
                                        getRepliedID = "";
                                    }
                                    hideKeyboard();
                                    contentAdapter.notifyDataSetChanged();
                                }
                                if (choice.equalsIgnoreCase(getResources().getString(R.string.cancel))) {

                                }
                            }, getResources().getString(R.string.ok), getResources().getString(R.string.cancel));

                        } else if (dX > buttonWidth && dY == 0) {

                            // -1 is RecyclerView's no-position value, returned when the holder no
                            // longer has a row.
                            if (viewHolder.getAdapterPosition() > -1) {
                                edit_reply_text.requestFocus();
                                showKeyboard();

                                // Keeps the bottom in view while the keyboard opens, but only if
                                // the list was already at the bottom.
                                if (!recyclerView.canScrollVertically(1)) {
                                    LvChatContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ScrollBottom.setVisibility(View.GONE);
                                            LvChatContent.scrollToPosition(lstcontentmessage.size() - 1);
                                        }
                                    }, 100);
                                }

                                getRepliedID = lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageID();
                                Rl_AboveTextBox.setVisibility(View.VISIBLE);
                                Rl_close_clickable.bringToFront();
                                SeperatorReplyLine.setVisibility(View.GONE);

                                // When a row has both texts, the clinic's text wins because it is
                                // set last. The preview is a bold title from the you or clinic
                                // string over the message.
                                if (lstcontentmessage.size() > viewHolder.getAdapterPosition()) {
                                    if (!lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageFromEHA().equals("")) {
                                        tv_RepliedTxt.setText(BoldTitleMessage(getString(R.string.you) + "\n", lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageFromEHA()));
                                    }
                                    if (!lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageFromCAS().equals("")) {
                                        tv_RepliedTxt.setText(BoldTitleMessage(getString(R.string.clinic) + "\n", lstcontentmessage.get(viewHolder.getAdapterPosition()).getMessageFromCAS()));
                                    }
                                }
                            }
                            DontSwipe = true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the thread ID and UnreadList to the server. For each returned message marked "Y", the
     * matching entry's row is flagged read by the clinic, the adapter is refreshed and the entry
     * is removed. Rows appended by the poll join UnreadList only at the next content load.
     */
    public void callvolleyContentMessageIsRead() {
        if (Util.hasInternetConnection(this)) {
            // A missing token or an unverified account skips the request without a dialog; only a
            // missing connection shows one, here and in the four other network methods.
            if (usertoken.equals(""))
                return;

            if (!account_verified)
                return;

            RequestJsonGetChatContentIsRead requestJsonGetContentReadMessages = new RequestJsonGetChatContentIsRead(getClinicId, (ArrayList<UnreadMessage>) UnreadList);
            VolleyGetChatContentMessagesIsRead volleyListaddRequest = new VolleyGetChatContentMessagesIsRead(_mcontext);
            JSONObject params = requestJsonGetContentReadMessages.StringtoJsonObject(requestJsonGetContentReadMessages.objecttoJson());

            volleyListaddRequest.GetMessageIsReadRequest(usertoken, params, new VolleyGetChatContentMessagesIsRead.VolleyCallback() {
                @Override
                public void onSuccess(String message, ArrayList<ChatContentMessagesIsRead> gets) {
                    if (gets.size() > 0) {
                        for (int j = 0; j < gets.size(); j++) {

                            for (int i = 0; i < UnreadList.size(); i++) {
                                // Compares the entry's clinic message ID with the returned message
                                // ID. The break ends the scan right after the removal, so no index
                                // shift is seen.
                                if (UnreadList.get(i).getClinicMessageID().equalsIgnoreCase(gets.get(j).getMessageID())) {

                                    if (gets.get(j).getIsRead().equalsIgnoreCase("Y")) {
                                        // The stored position is the row index recorded at the
                                        // last content load.
                                        lstcontentmessage.get(UnreadList.get(i).getPosition()).setMessageReadByCASDateTime("Y");
                                        contentAdapter.notifyItemRangeChanged(0, lstcontentmessage.size());
                                        UnreadList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    String default_error_message = getString(R.string.default_errormessage);
                    Util.showAlertDialog(PrivateChatRoomActivity.this, getString(R.string.chatroom), default_error_message);
                }
            });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * Fetches the messages the server reports as not yet read in this thread and appends them at
     * the bottom. listoffset grows by the same count, so later pull-to-refresh offsets move past
     * them.
     */
    public void callvolleyContentMessageBeforeReadapi() {
        if (Util.hasInternetConnection(this)) {
            if (usertoken.equals(""))
                return;

            if (!account_verified)
                return;

            RequestJsonGetChatContentBeforeRead requestJsonGetContentMessageBeforeRead = new RequestJsonGetChatContentBeforeRead(getClinicId);
            VolleyGetChatContentBeforeReadMessages volleyListaddRequest = new VolleyGetChatContentBeforeReadMessages(_mcontext);
            JSONObject params = requestJsonGetContentMessageBeforeRead.StringtoJsonObject(requestJsonGetContentMessageBeforeRead.objecttoJson());

            volleyListaddRequest.GetMessageBeforeReadRequest(usertoken, params, new VolleyGetChatContentBeforeReadMessages.VolleyCallback() {
                @Override
                public void onSuccess(String message, ArrayList<ChatContentMessages> gets) {
                    if (gets.size() > 0) {
                        // Inserting at the old size notifies only the new rows: 10 rows plus 3
                        // fetched gives an insert of 3 at index 10.
                        oldsize = lstcontentmessage.size();
                        lstcontentmessage.addAll(gets);
                        contentAdapter.notifyItemRangeInserted(oldsize, gets.size());
                        badgecount = badgecount + gets.size();
                        listoffset += gets.size();
                        // The scroll button and badge are made visible with the running count even
                        // when the list is at the bottom; the scroll listener hides them on the
                        // next scroll that reaches the last row.
                        ScrollBottom.setVisibility(View.VISIBLE);
                        tv_chat_badge.setText(String.valueOf(badgecount));
                        if (ScrollBottom.getVisibility() == View.VISIBLE) {
                            tv_chat_badge.setVisibility(View.VISIBLE);
                        }
                        tv_chat_badge.bringToFront();
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    String default_error_message = getString(R.string.default_errormessage);
                    Util.showAlertDialog(PrivateChatRoomActivity.this, getString(R.string.chatroom), default_error_message);
                }
            });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }


    /**
     * Fetches the page at the given offset and merges it by CALL_STATUS. It then builds a new
     * adapter on the list, rebuilds UnreadList, starts a 500 ms BlockedScroll window and
     * optionally scrolls to the last row. isScrollBottom is true for the first load and for loads
     * after a send.
     */
    public void callvolleyContentMessageapi(int offset, boolean isScrollBottom, int CALL_STATUS) {
        if (Util.hasInternetConnection(this)) {
            if (usertoken.equals(""))
                return;

            if (!account_verified)
                return;

            RequestJsonGetChatContentByID requestJsonGetContentMessages = new RequestJsonGetChatContentByID(getClinicId, String.valueOf((offset)));
            VolleyGetChatContentMessages volleyListaddRequest = new VolleyGetChatContentMessages(_mcontext);
            JSONObject params = requestJsonGetContentMessages.StringtoJsonObject(requestJsonGetContentMessages.objecttoJson());

            volleyListaddRequest.GetMessageRequest(usertoken, params, new VolleyGetChatContentMessages.VolleyCallback() {
                @Override
                public void onSuccess(String message, ArrayList<ChatContentMessages> latestgets) {
                    // The older page arrives newest first; reversing it and inserting at 0 keeps
                    // the whole list oldest first.
                    if (CALL_STATUS == REFRESH_LOAD) {
                        Collections.reverse(latestgets);
                        lstcontentmessage.addAll(0, latestgets);
                    } else if (CALL_STATUS == ADD_LOAD) {
                        // After a send only the newest message of page 0 is appended, so older
                        // pages already pulled stay in place; listoffset moves by one to cover it.
                        lstcontentmessage.add(latestgets.get(0));
                        listoffset++;
                    } else if (CALL_STATUS == FIRST_LOAD) {
                        // The page comes newest first, as for the other loads; the list runs
                        // oldest first.
                        Collections.reverse(latestgets);
                        if(ChatMessageFragment.ShouldBelowShown){
                            // Marks the oldest clinic message that has no read-by-EHA time.
                            for (int i = 0; i < latestgets.size(); i++) {
                                if (latestgets.get(i).getMessageReadByEHADateTime().equalsIgnoreCase("")) {
                                    if (!latestgets.get(i).getMessageFromCAS().equalsIgnoreCase("")) {
                                        latestgets.get(i).setMessageReadByEHADateTime("MARK");
                                        break;
                                    }
                                }
                            }
                        }
                        // The page itself becomes the list, so no earlier rows survive a first
                        // load.
                        lstcontentmessage = latestgets;
                    }

                    if (isRefresh){
                        // Passes the number of rows just prepended, together with OFFSET, to the
                        // layout manager's target start position.
                        setChatMessagePosition(latestgets.size());
                    }

                    // A new adapter is created after every load, so its callbacks always read the
                    // current list reference.
                    contentAdapter = new ChatContentAdapter(_mcontext, lstcontentmessage, new ClickListener() {
                        @Override
                        public void onItemViewClicked(int pos) {
                            // Finds the row whose ID equals this row's reply ID, scrolls to it and
                            // highlights it for one second. isHighlighted blocks another jump
                            // until the highlight clears.
                            if (!isHighlighted) {
                                for (int j = 0; j < lstcontentmessage.size(); j++) {
                                    if (lstcontentmessage.get(pos).getReplyMessageID().equalsIgnoreCase(lstcontentmessage.get(j).getMessageID())) {
                                        LvChatContent.scrollToPosition(j);
                                        lstcontentmessage.get(j).setShouldHighlight(true);
                                        index_highlighted = j;
                                        isHighlighted = true;
                                        contentAdapter.notifyDataSetChanged();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lstcontentmessage.get(index_highlighted).setShouldHighlight(false);
                                                contentAdapter.notifyDataSetChanged();
                                                isHighlighted = false;
                                            }
                                        }, 1000);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onWholeViewClicked(int pos) {
                            // A tap anywhere on a row closes the keyboard, but only if it was
                            // marked open.
                            if (isKeyBoardShow) {
                                hideKeyboard();
                                isKeyBoardShow = false;
                            }
                        }
                    });

                    LvChatContent.setAdapter(contentAdapter);

                    // Rows with an empty read-by-CAS time are the ones whose read state the check
                    // must ask about; their indices match the list just built.
                    UnreadList.clear();
                    for (int i = 0; i < lstcontentmessage.size(); i++) {
                        if (lstcontentmessage.get(i).getMessageReadByCASDateTime().equals("")) {
                            UnreadList.add(new UnreadMessage(lstcontentmessage.get(i).getMessageID(), i));
                        }
                    }

                    isRefresh = false;
                    BlockedScroll = true;
                    // Ends the BlockedScroll window 500 ms after the new adapter is set.
                    handler.postDelayed(() -> BlockedScroll = false, 500);

                    if (isScrollBottom) {
                        ScrollBottom.setVisibility(View.GONE);
                        tv_chat_badge.setVisibility(View.GONE);
                        LvChatContent.scrollToPosition(lstcontentmessage.size() - 1);
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    String default_error_message = getString(R.string.default_errormessage);
                    Util.showAlertDialog(PrivateChatRoomActivity.this, getString(R.string.chatroom), default_error_message);
                }
            });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * Posts the message with the reply ID, which is empty for a plain message. On success it
     * resets the input and reply bar, then reloads. With listoffset 0 nothing older has been
     * pulled, so the first page is fetched whole; otherwise only the newest message is appended.
     */
    public void callvolleyaddContentMessageapi(String clinicMessageID, String Message, String replyMessageID) {
        if (Util.hasInternetConnection(this)) {
            if (usertoken.equals(""))
                return;

            if (!account_verified)
                return;

            RequestJsonAddChatContent requestJsonAddChatContent = new RequestJsonAddChatContent(clinicMessageID, Message, replyMessageID);
            VolleyAddChatContentMessages volleyListaddRequest = new VolleyAddChatContentMessages(_mcontext);
            JSONObject params = requestJsonAddChatContent.StringtoJsonObject(requestJsonAddChatContent.objecttoJson());

            volleyListaddRequest.AddMessageRequest(usertoken, params, new VolleyAddChatContentMessages.VolleyCallback() {
                @Override
                public void onSuccess(String message, String ResponseMessage) {
                    Rl_AboveTextBox.setVisibility(View.GONE);
                    getRepliedID = "";
                    hideKeyboard();
                    edit_reply_text.setText("");
                    edit_reply_text.clearFocus();
                    ScrollBottom.setVisibility(View.GONE);
                    isRefresh = false;
                    if (listoffset == 0) {
                        callvolleyContentMessageapi(0, true, FIRST_LOAD);
                    } else {
                        callvolleyContentMessageapi(0, true, ADD_LOAD);
                    }
                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    String default_error_message = getString(R.string.default_errormessage);
                    Util.showAlertDialog(PrivateChatRoomActivity.this, getString(R.string.chatroom), default_error_message);
                }
            });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * Sends the delete request. The row was already marked deleted locally, so success needs no UI
     * work and a failure only shows the error dialog.
     */
    public void callvolleydeleteContentMessageapi(String clinicMessageID) {
        if (Util.hasInternetConnection(this)) {
            if (usertoken.equals(""))
                return;

            if (!account_verified)
                return;

            RequestJsonDeleteChatContent requestJsonDeleteChatContent = new RequestJsonDeleteChatContent(clinicMessageID);
            VolleyDeleteChatContentMessages volleyListaddRequest = new VolleyDeleteChatContentMessages(_mcontext);
            JSONObject params = requestJsonDeleteChatContent.StringtoJsonObject(requestJsonDeleteChatContent.objecttoJson());

            volleyListaddRequest.DeleteMessageRequest(usertoken, params, new VolleyDeleteChatContentMessages.VolleyCallback() {
                @Override
                public void onSuccess(String message, String ResponseMessage) {

                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    String default_error_message = getString(R.string.default_errormessage);
                    Util.showAlertDialog(PrivateChatRoomActivity.this, getString(R.string.chatroom), default_error_message);
                }
            });

        } else {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * Turns off change animations and then removes the item animator, so notify calls redraw rows
     * without animation. The cast needs the default animator, so it must run before
     * setItemAnimator(null). The layout manager starts with target position -1 and offset 0.
     */
    public void loadAdapter() {
        ((SimpleItemAnimator) LvChatContent.getItemAnimator()).setSupportsChangeAnimations(false);
        setPositionLM.setTargetStartPos(-1,0);
        LvChatContent.setItemAnimator(null);
        LvChatContent.setLayoutManager(setPositionLM);
    }

    private void loadData() {
        // Decodes the background once. Gravity TOP anchors the bitmap at the top of the root
        // layout rather than filling it.
        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.chatroom_bg);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bit);
        bitmapDrawable.setGravity(Gravity.TOP);
        RlRoot.setBackground(bitmapDrawable);
        // isRefresh false keeps the first load from repositioning the list; the literal mode 0
        // below is FIRST_LOAD.
        isRefresh = false;
        // Scrolls to the bottom on first load. The page holds the unread messages, so the
        // before-read call waits for the first poll (run at once, it raced the page: rows doubled).
        callvolleyContentMessageapi(0,true,0);
    }

    /**
     * Hands the row count and OFFSET to the layout manager's target start position and sets it on
     * the list again.
     */
    private void setChatMessagePosition(int len){
        setPositionLM.setTargetStartPos(len,OFFSET);
        LvChatContent.setLayoutManager(setPositionLM);
    }

    // Polls for new and read messages every 15 seconds
    private void repeatReload() {
        // onTick does nothing. Each finish runs the unread fetch and the read-receipt check, then
        // start() restarts the same 15-second timer, so it repeats until onStop or the broadcast
        // cancels it.
        ChatRoomRptCDT = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                callvolleyContentMessageBeforeReadapi();
                callvolleyContentMessageIsRead();
                start();
            }
        }.start();
    }

    /**
     * Returns the title in bold followed by the message in normal weight. A title of the you
     * string plus "\n" and a message of "Hi" gives a bold first line with "Hi" below.
     */
    private SpannableStringBuilder BoldTitleMessage(String title, String message) {
        SpannableStringBuilder String_Title = new SpannableStringBuilder(title);
        String_Title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder List_finaltext = new SpannableStringBuilder();
        List_finaltext.append(String_Title);
        List_finaltext.append(message);
        return List_finaltext;
    }

    /**
     * SHOW_IMPLICIT is a request the system may decline; isKeyBoardShow is set either way.
     */
    private void showKeyboard(){
        isKeyBoardShow = true;
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit_reply_text, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard through the input box's window token and clears the flag that
     * onWholeViewClicked checks.
     */
    private void hideKeyboard() {
        isKeyBoardShow = false;
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_reply_text.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Undone in onStop: the thread polls and takes push reloads whenever it is on screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("ReloadChatMessageList"));
        repeatReload();
    }

    /**
     * Stops the broadcast and the poll, so no network callback refreshes the list while the
     * activity is stopped; onStart restarts both.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if(ChatRoomRptCDT!= null){
            ChatRoomRptCDT.cancel();
        }
        // Also drops pending highlight-clear and BlockedScroll-reset tasks, so their resets run here.
        handler.removeCallbacksAndMessages(null);
        // The pending clear was removed above, so the highlight is cleared here directly. Left
        // set, the static isHighlighted would block every later jump.
        if (isHighlighted) {
            lstcontentmessage.get(index_highlighted).setShouldHighlight(false);
            contentAdapter.notifyDataSetChanged();
            isHighlighted = false;
        }
        BlockedScroll = false;
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        if(isKeyBoardShow){
            isKeyBoardShow = false;
        }
        returnback();
    }

    public void returnback() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * On a reload broadcast this fetches unread messages at once and restarts the 15-second timer,
     * so the next poll comes a full period after the push. Only the unread fetch runs here; read
     * receipts wait for the timer.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callvolleyContentMessageBeforeReadapi();
            if(ChatRoomRptCDT != null) {
                ChatRoomRptCDT.cancel();
            }
            repeatReload();
        }
    };

}

/*
 * Shows the user's chat conversations in a ListView and loads them through VolleyGetChatMessages
 * on view creation, on pull-to-refresh, on a "ReloadChatList" local broadcast and every 15 seconds
 * from a self-restarting CountDownTimer. onResume registers the receiver and restarts the timer,
 * and onStop unregisters it and cancels the timer. Tapping a row opens PrivateChatRoomActivity for
 * a result; a result of -1 rebuilds this fragment's view, so the list is fetched again. The static
 * ShouldBelowShown flag is set here and read and cleared by ChatViewHolder.
 */
package sg.com.zalvelor.zalvelor.Chat.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Chat.Adapter.ChatMessageAdapter;
import sg.com.zalvelor.zalvelor.Chat.Api.VolleyGetChatMessages;
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatMessages;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class ChatMessageFragment extends Fragment {

    /**
     * Request code for the chat room activity, checked again in onActivityResult.
     */
    final private int RequestMsg = 201;
    CountDownTimer ChatListRptCDT;
    List<ChatMessages> lstmessage;
    ChatMessageAdapter mesaAdpt;
    ListView lvmessagelist;
    Context _context;
    TextView txt_msgevent;
    /**
     * Static, so it is shared by every instance; Init refills it from preferences each time a view
     * is created.
     */
    static String usertoken;
    /**
     * Keeps repeatReload from starting a second timer while one is looping.
     */
    private boolean isTimerRunning = false;
    SharedPreferences preferences = null;
    private boolean account_verified;
    /**
     * Set when a conversation with unread messages is opened. ChatViewHolder shows its
     * new-messages label once, then sets this back to false.
     */
    public static boolean ShouldBelowShown;

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(clBR, new IntentFilter("ReloadChatList"));

        // When the page marker is "ChatAct", the list is fetched at once on resume; otherwise it
        // waits for the next timer finish.
        if(Constant.CURRENT_PAGE.equals("ChatAct")){
            callvolleyMessageapi();
            repeatReload();
        }
        // onStop cancels the timer, so it is restarted on every resume; repeatReload ignores the
        // call if it is already running.
        repeatReload();
        // onStop clears this marker only if it still reads "ChatFrag", so a page that set its own
        // marker in the meantime is not overwritten.
        Constant.CURRENT_PAGE = "ChatFrag";
    }
    @Override
    public void onStop() {
        super.onStop();
        String currfrag =  getClass().getSimpleName();

        if (Constant.CURRENT_PAGE.equals("ChatFrag") && currfrag.equals("ChatMessageFragment")) {
            Constant.CURRENT_PAGE = "";
        }
        // Matches the registration in onResume, so broadcasts are received only while the fragment
        // is between those two callbacks.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(clBR);
        if(ChatListRptCDT!=null)
        {ChatListRptCDT.cancel();}
        // Reset so the next onResume can create a fresh timer.
        isTimerRunning = false;
    }
    /**
     * A reload broadcast fetches now and restarts the 15-second countdown from zero. The flag is
     * cleared first, because otherwise repeatReload would do nothing.
     */
    private BroadcastReceiver clBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callvolleyMessageapi();
            if(ChatListRptCDT!=null)
            { ChatListRptCDT.cancel(); }
            isTimerRunning = false;
            repeatReload();

        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // See which child activity is calling us back.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestMsg:
                // -1 is Activity.RESULT_OK. Detaching and reattaching destroys and recreates the
                // view, so onCreateView runs again and refetches the list.
                if(resultCode==-1){
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Keeps the detach and the attach as two ordered steps, so the pair is not
                        // collapsed.
                        ft.setReorderingAllowed(false);
                    }
                    ft.detach(this).attach(this).commit();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "MessageFragment");
        super.onSaveInstanceState(outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // The order matters: Init sets _context and lstmessage, viewbyid finds the views, setEvent
        // and loadAdapter need lvmessagelist, and the fetch needs txt_msgevent and mesaAdpt.
        Init();
        viewbyid(view);
        setEvent();
        loadAdapter();
        callvolleyMessageapi();
        repeatReload();
        return view;
    }

    public ChatMessageFragment() {
        // Required empty public constructor
    }

    private void Init() {
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // An empty token means the user is not logged in, and callvolleyMessageapi then shows
        // txt_msgevent instead of sending a request.
        usertoken = preferences.getString(getString(R.string.pref_login_Access_token), "");
        account_verified = preferences.getBoolean(getString(R.string.pref_is_account_verified), false);
        _context = getActivity();
        lstmessage =new ArrayList<>();
    }

    public void viewbyid(View view) {
        this.lvmessagelist =view.findViewById(R.id.lvmessagelist);
        this.txt_msgevent= view.findViewById(R.id.txt_msgevent);
        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callvolleyMessageapi();
                // The spinner stops as soon as the request is sent, not when the response arrives.
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    public void loadAdapter() {
        // The adapter keeps this same list instance, and the success callback clears and refills
        // it in place before notifying.
        mesaAdpt= new ChatMessageAdapter(_context, lstmessage);
        lvmessagelist.setAdapter(mesaAdpt);
    }

    public void setEvent()
    {
        lvmessagelist.setOnItemClickListener(lvMessageOnItemClickListener);
    }

    AdapterView.OnItemClickListener lvMessageOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChatMessages mes = lstmessage.get(position);
            // An empty count is checked first so that parseInt never receives "".
            if(!mes.getUnReadMessageCount().isEmpty() && Integer.parseInt(mes.getUnReadMessageCount())>0)
            {
                ShouldBelowShown = true;
            }
            Intent goToMessages = new Intent(getActivity(),PrivateChatRoomActivity.class);
            goToMessages.putExtra("clinicMessage", mes);
            startActivityForResult(goToMessages,RequestMsg);
        }
    };

    private void repeatReload() {
        if (!isTimerRunning) {
            isTimerRunning = true;
            // Runs for 15000 ms and ticks every 1000 ms, but the ticks are ignored. onFinish
            // fetches and calls start(), so the timer loops every 15 seconds until it is
            // cancelled.
            ChatListRptCDT = new CountDownTimer(15000, 1000) {

                public void onTick(long millisUntilFinished) {}

                public void onFinish() {
                    callvolleyMessageapi();
                    start();
                }
            }.start();
        }
    }

    public void callvolleyMessageapi() {
        if (Util.hasInternetConnection(getActivity())) {
            // A user who has no token or is unverified sees txt_msgevent, and no request is made.
            if(usertoken.equals("")||!account_verified){
                txt_msgevent.setVisibility(View.VISIBLE);
            }
            else
            {
                txt_msgevent.setVisibility(View.GONE);
                new VolleyGetChatMessages(_context).GetMessageRequest(usertoken, new VolleyGetChatMessages.VolleyCallback() {
                    @Override
                    public void onSuccess(String result, ArrayList<ChatMessages> resultlist) {
                        txt_msgevent.setVisibility(View.GONE);
                        lstmessage.clear();
                        lstmessage.addAll(resultlist);
                        // An empty result keeps txt_msgevent visible as the empty-list notice.
                        if (resultlist.size() == 0)
                        {
                            txt_msgevent.setVisibility(View.VISIBLE);
                        }
                        mesaAdpt.notifyDataSetChanged();
                    }
                    @Override
                    public void onFail(String err, String msg) {
                        txt_msgevent.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else{
            // Each call made without a connection shows this dialog, including calls from the
            // timer.
            Util.showInternetRequiredDialog(getActivity(),getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }
}

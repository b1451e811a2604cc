/*
 * Binds one chat message to a reused row that can show a message from either the EHA side or the
 * CAS side, each plain or with a quoted message. The row also shows its time, a read-status icon,
 * a deleted state and a one-time "new messages" label. Because rows are reused, the constructor
 * saves the original text colors, status drawable and quoted-text layout params so that bindData
 * can restore them. The Show helpers switch which bubble is visible and anchor rl_status beside it
 * through RelativeLayout rules. Clicks on quoted text report onItemViewClicked and clicks on the
 * row report onWholeViewClicked, each with the adapter position.
 */
package sg.com.zalvelor.zalvelor.Chat.View;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sg.com.zalvelor.zalvelor.Chat.Entities.ChatContentMessages;
import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.base.BaseViewHolder;
import sg.com.zalvelor.zalvelor.General.Listener.ClickListener;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class ChatViewHolder extends BaseViewHolder<ChatContentMessages> {

    @BindView(R.id.repliedtxt1)
    TextView repliedTxtSend;
    @BindView(R.id.repliedtxt3)
    TextView repliedTxtReply;
    @BindView(R.id.repliedtxt2)
    TextView SendTxt;
    @BindView(R.id.repliedtxt4)
    TextView ReplyTxt;
    @BindView(R.id.RlContainer)
    RelativeLayout RlContainer;
    @BindView(R.id.repliedsendmessage)
    LinearLayout LlRepliedSend;
    @BindView(R.id.repliedreplymessage)
    LinearLayout LlRepliedReply;
    @BindView(R.id.tv_update_datetime)
    TextView update_date_value;
    @BindView(R.id.rl_update_status)
    RelativeLayout rl_status;
    @BindView(R.id.editsendmessage)
    TextView sendmessage_value;
    @BindView(R.id.editreplymessage)
    TextView replymessage_value;
    @BindView(R.id.iv_read_status)
    ImageView read_status_value;
    @BindView(R.id.tv_NewMessages)
    TextView tv_NewMessages;
    private boolean isBelowShown = false;
    /**
     * The adapter's message list. Its size decides whether the new-messages label may appear.
     */
    private List<ChatContentMessages> list_message;
    private Context _mcont;
    private ColorStateList sendTextColors;
    private Drawable defaultStatusImage;
    private ViewGroup.LayoutParams repliedSendParams;
    private ViewGroup.LayoutParams repliedReplyParams;


    public ChatViewHolder(View itemView, Context context, ViewGroup parent, ViewGroup.LayoutParams lp, List<ChatContentMessages> _list_message, ClickListener listenerItem) {
        super(itemView);
        _mcont = context;
        list_message = _list_message;
        ButterKnife.bind(this, itemView);
        // These defaults are captured before any bind changes them. The deleted branch grays the
        // text and swaps the icon, and later binds of the same row put them back.
        sendTextColors = sendmessage_value.getTextColors();
        defaultStatusImage = read_status_value.getDrawable();
        repliedSendParams = repliedTxtSend.getLayoutParams();
        repliedReplyParams = repliedTxtReply.getLayoutParams();
        // The position is read when the click happens, so it matches the row's current place in
        // the adapter.
        repliedTxtSend.setOnClickListener(view -> {
            listenerItem.onItemViewClicked(getAdapterPosition());
        });
        repliedTxtReply.setOnClickListener(view -> {
            listenerItem.onItemViewClicked(getAdapterPosition());
        });
        RlContainer.setOnClickListener(view -> {
            listenerItem.onWholeViewClicked(getAdapterPosition());
        });
    }

    @Override
    public void bindData(ChatContentMessages data) {
        String UpdateDateTime = "";
        // An empty date is left blank rather than passed to the formatter. The input is 12-hour
        // with AM/PM. The output uses HH, which runs 0 to 23, so midnight shows as 00.
        if(!data.getMessageDateTime().equals("")) {
            UpdateDateTime = Util.DateFormattoString(data.getMessageDateTime(), "MM/dd/yyyy hh:mm:ss a", "dd-MMM-yyyy HH:mm"); }
        update_date_value.setText(UpdateDateTime);
        // The same params object that rl_status holds. The Show helpers add rules to it, and
        // setLayoutParams below reapplies it so the new anchoring takes effect.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl_status.getLayoutParams();
        // Both branches set a color, because a reused row may still carry the highlight from an
        // earlier message.
        if(data.getShouldHighlight()){
            RlContainer.setBackgroundColor(_mcont.getResources().getColor(R.color.transparent30blue));
        }
        else {
            RlContainer.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // A CAS message with a quote uses the quoted reply layout; without a quote it uses the
        // plain reply bubble.
        if (!data.getMessageFromCAS().equals("")) {
            if (!data.getReplyMessage().equals("")) {
                ShowReply2Only(rlp);
                repliedTxtReply.setText(BoldTitleMessage(data.getReplyFrom(), data.getReplyMessage()));
                AlignRepliedPosition(data.getMessageFromCAS(), data.getReplyMessage(), repliedTxtReply);
                ReplyTxt.setText(data.getMessageFromCAS());
            } else {
                replymessage_value.setText(data.getMessageFromCAS());
                ShowReply1Only(rlp);
            }
        }
        // When both the CAS and EHA texts are non-empty, this branch runs second and its
        // visibility and anchoring win.
        if (!data.getMessageFromEHA().equals("")) {
            if (!data.getReplyMessage().equals("")) {
                ShowSend2Only(rlp);
                repliedTxtSend.setText(BoldTitleMessage(data.getReplyFrom(), data.getReplyMessage()));
                AlignRepliedPosition(data.getMessageFromEHA(), data.getReplyMessage(), repliedTxtSend);
                SendTxt.setText(data.getMessageFromEHA(), TextView.BufferType.SPANNABLE);
            } else {
                // Restores the original color, since the deleted branch may have set this view to
                // gray on an earlier bind.
                sendmessage_value.setTextColor(sendTextColors);
                sendmessage_value.setText(data.getMessageFromEHA());
                ShowSend1Only(rlp);
            }
        }
        if(!ChatMessageFragment.ShouldBelowShown)
        {
            tv_NewMessages.setVisibility(View.GONE);
        }
        // The label appears only when the list holds 20 or more messages, this row's read-by-EHA
        // value is "MARK" and the flag is set. Clearing the flag limits it to the first such row
        // bound.
        if(list_message.size()>=20&&data.getMessageReadByEHADateTime().equalsIgnoreCase("MARK")&&ChatMessageFragment.ShouldBelowShown)
        {       tv_NewMessages.setVisibility(View.VISIBLE);
                ChatMessageFragment.ShouldBelowShown = false;
        }

        rl_status.setLayoutParams(rlp);
        // This branch sets only the drawable, not visibility; the Show helpers called above have
        // already decided visibility.
        if (!data.getMessageReadByCASDateTime().equals("")) {
            read_status_value.setVisibility(View.VISIBLE);
            read_status_value.setImageResource(R.drawable.seen);
        } else {
            read_status_value.setImageDrawable(defaultStatusImage);
        }
        // A deleted message overrides everything above: it forces the plain send layout, grays a
        // fixed text, blanks the date and shows the deleted icon.
        if (!data.getMessageDeletedDateTime().equalsIgnoreCase("")) {
            ShowSend1Only(rlp);
            rlp.addRule(RelativeLayout.LEFT_OF, R.id.editsendmessage);

            sendmessage_value.setText(_mcont.getString(R.string.you_deleted_msg));
            sendmessage_value.setTextColor(Color.GRAY);
            update_date_value.setText("");
            read_status_value.setImageResource(R.drawable.message_deleted);
        }
    }

    /**
     * Gives the quoted text margins of 15, 10, 15 and 0 pixels only when the message is longer
     * than the quote. Otherwise its params are restored to those it had when the row was created.
     */
    private void AlignRepliedPosition(String msg1, String msg2, TextView rptxt) {
        // A new params object is built on each call, so the saved original params are never
        // changed.
        LinearLayout.LayoutParams rlps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        if (msg1.length() > msg2.length()) {
            rlps.setMargins(15, 10, 15, 0);
            rptxt.setLayoutParams(rlps);
        } else {
            // Only repliedTxtSend and repliedTxtReply are passed in, so any view other than the
            // send one gets the reply-side originals.
            rptxt.setLayoutParams(rptxt == repliedTxtSend ? repliedSendParams : repliedReplyParams);
        }
    }

    /**
     * The title is bold and the message follows it with no separator. For example, title "Me" and
     * message "ok" give "Meok" with its first 2 characters bold.
     */
    private SpannableStringBuilder BoldTitleMessage(String title, String msg) {
        SpannableStringBuilder str = new SpannableStringBuilder(title);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder strValue = new SpannableStringBuilder();
        strValue.append(str);
        strValue.append(msg);
        return strValue;
    }

    /**
     * Setting RIGHT_OF to 0 removes the anchor a reused row may carry from the reply layouts. The
     * status then sits left of the plain sent bubble, with the read icon visible.
     */
    private void ShowSend1Only(RelativeLayout.LayoutParams RlStatusparams) {
        LlRepliedReply.setVisibility(View.GONE);
        LlRepliedSend.setVisibility(View.GONE);
        replymessage_value.setVisibility(View.GONE);
        sendmessage_value.setVisibility(View.VISIBLE);
        read_status_value.setVisibility(View.VISIBLE);
        RlStatusparams.addRule(RelativeLayout.RIGHT_OF, 0);
        RlStatusparams.addRule(RelativeLayout.LEFT_OF, R.id.editsendmessage);
    }

    /**
     * Like ShowSend1Only, but the status is anchored left of the quoted-send container.
     */
    private void ShowSend2Only(RelativeLayout.LayoutParams RlStatusparams) {
        sendmessage_value.setVisibility(View.GONE);
        replymessage_value.setVisibility(View.GONE);
        LlRepliedReply.setVisibility(View.GONE);
        LlRepliedSend.setVisibility(View.VISIBLE);
        read_status_value.setVisibility(View.VISIBLE);
        RlStatusparams.addRule(RelativeLayout.RIGHT_OF, 0);
        RlStatusparams.addRule(RelativeLayout.LEFT_OF, R.id.repliedsendmessage);
    }

    /**
     * The read icon is hidden for received messages. LEFT_OF is cleared, and the status sits right
     * of the plain reply bubble.
     */
    private void ShowReply1Only(RelativeLayout.LayoutParams RlStatusparams) {
        replymessage_value.setVisibility(View.VISIBLE);
        sendmessage_value.setVisibility(View.GONE);
        LlRepliedReply.setVisibility(View.GONE);
        read_status_value.setVisibility(View.GONE);
        LlRepliedReply.setVisibility(View.GONE);
        LlRepliedSend.setVisibility(View.GONE);
        RlStatusparams.addRule(RelativeLayout.LEFT_OF, 0);
        RlStatusparams.addRule(RelativeLayout.RIGHT_OF, R.id.editreplymessage);
    }

    /**
     * The status is anchored right of the quoted-reply container, and the read icon is hidden.
     */
    private void ShowReply2Only(RelativeLayout.LayoutParams RlStatusparams) {
        replymessage_value.setVisibility(View.GONE);
        sendmessage_value.setVisibility(View.GONE);
        read_status_value.setVisibility(View.GONE);
        LlRepliedReply.setVisibility(View.VISIBLE);
        LlRepliedSend.setVisibility(View.GONE);
        RlStatusparams.addRule(RelativeLayout.LEFT_OF, 0);
        RlStatusparams.addRule(RelativeLayout.RIGHT_OF, R.id.repliedreplymessage);
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * The row position is used as its ID, so IDs follow positions rather than messages.
     */
    public long getItemId(int position) {
        return position;
    }
}

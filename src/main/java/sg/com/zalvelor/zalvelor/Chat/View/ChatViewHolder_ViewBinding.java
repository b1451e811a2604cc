/*
 * Connects a ChatViewHolder's view fields to its row: the constructor looks up thirteen ids in the
 * source view and assigns each to the matching field of the target, and unbind sets those same
 * fields back to null. The target is held between the two calls, so unbind only works after the
 * constructor has run.
 */
package sg.com.zalvelor.zalvelor.Chat.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.com.zalvelor.zalvelor.R;

public class ChatViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; while it is set, the holder's fields point at
   * this row's views.
   */
  private ChatViewHolder target;

  public ChatViewHolder_ViewBinding(ChatViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a different view class there.
    target.repliedTxtSend = Utils.findRequiredViewAsType(source, R.id.repliedtxt1, "field 'repliedTxtSend'", TextView.class);
    // Field names do not follow the id numbers: repliedTxtReply takes repliedtxt3 and SendTxt
    // takes repliedtxt2, so check this mapping before renaming ids in the layout.
    target.repliedTxtReply = Utils.findRequiredViewAsType(source, R.id.repliedtxt3, "field 'repliedTxtReply'", TextView.class);
    target.SendTxt = Utils.findRequiredViewAsType(source, R.id.repliedtxt2, "field 'SendTxt'", TextView.class);
    target.ReplyTxt = Utils.findRequiredViewAsType(source, R.id.repliedtxt4, "field 'ReplyTxt'", TextView.class);
    target.RlContainer = Utils.findRequiredViewAsType(source, R.id.RlContainer, "field 'RlContainer'", RelativeLayout.class);
    target.LlRepliedSend = Utils.findRequiredViewAsType(source, R.id.repliedsendmessage, "field 'LlRepliedSend'", LinearLayout.class);
    target.LlRepliedReply = Utils.findRequiredViewAsType(source, R.id.repliedreplymessage, "field 'LlRepliedReply'", LinearLayout.class);
    target.update_date_value = Utils.findRequiredViewAsType(source, R.id.tv_update_datetime, "field 'update_date_value'", TextView.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_update_status, "field 'rl_status'", RelativeLayout.class);
    // Bound as TextView although the ids begin with edit; the cast accepts any TextView subclass
    // at these ids.
    target.sendmessage_value = Utils.findRequiredViewAsType(source, R.id.editsendmessage, "field 'sendmessage_value'", TextView.class);
    target.replymessage_value = Utils.findRequiredViewAsType(source, R.id.editreplymessage, "field 'replymessage_value'", TextView.class);
    target.read_status_value = Utils.findRequiredViewAsType(source, R.id.iv_read_status, "field 'read_status_value'", ImageView.class);
    target.tv_NewMessages = Utils.findRequiredViewAsType(source, R.id.tv_NewMessages, "field 'tv_NewMessages'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    ChatViewHolder target = this.target;
    // The target is cleared before its fields, so a repeated unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer reaches the row's views after unbind.
    target.repliedTxtSend = null;
    target.repliedTxtReply = null;
    target.SendTxt = null;
    target.ReplyTxt = null;
    target.RlContainer = null;
    target.LlRepliedSend = null;
    target.LlRepliedReply = null;
    target.update_date_value = null;
    target.rl_status = null;
    target.sendmessage_value = null;
    target.replymessage_value = null;
    target.read_status_value = null;
    target.tv_NewMessages = null;
  }
}

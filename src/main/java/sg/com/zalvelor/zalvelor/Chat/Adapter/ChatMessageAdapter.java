/*
 * Backs a ListView of chat threads: getView inflates row_chat_message only for a new row, caches
 * its three text views in a ViewHolder kept as the row's tag, and fills them from the thread at
 * that position. Item ids are positions, so they change whenever the list order changes.
 */
package sg.com.zalvelor.zalvelor.Chat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Chat.Entities.ChatMessages;
import sg.com.zalvelor.zalvelor.R;

/**
 * Rows of the chat threads: the thread's name, when it last changed and, when there are any, the
 * count of messages the member has not read yet.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMessages> chatMessages;

    class ViewHolder {
        TextView txtName;
        TextView txtDate;
        TextView txtUnread;
    }

    public ChatMessageAdapter(Context context, List<ChatMessages> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_message, parent, false);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.txt_chat_name);
            holder.txtDate = convertView.findViewById(R.id.txt_chat_date);
            holder.txtUnread = convertView.findViewById(R.id.txt_chat_unread);
            // Keeping the holder as the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessages thread = chatMessages.get(position);
        holder.txtName.setText(thread.getName());
        holder.txtDate.setText(thread.getLastUpdatedDateTime());
        // The unread count arrives as text and is shown exactly as given.
        holder.txtUnread.setText(thread.getUnReadMessageCount());
        // Only an empty count or the exact text "0" hides the badge; "3" shows it. Visibility is
        // set both ways on every bind because a recycled row may still show the previous thread's
        // badge.
        boolean unread = !thread.getUnReadMessageCount().isEmpty() && !thread.getUnReadMessageCount().equals("0");
        holder.txtUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

/*
 * Feeds a RecyclerView from a list of chat messages: each row is inflated from row_chat_content
 * into a ChatViewHolder, and binding hands that position's message to the holder's bindData. The
 * list is the caller's, held by reference, so the count follows it and the caller must notify the
 * adapter after changing it.
 */
package sg.com.zalvelor.zalvelor.Chat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Chat.Entities.ChatContentMessages;
import sg.com.zalvelor.zalvelor.Chat.View.ChatViewHolder;
import sg.com.zalvelor.zalvelor.General.Listener.ClickListener;
import sg.com.zalvelor.zalvelor.R;

/**
 * The messages of one chat thread, oldest first; ChatViewHolder draws each one as the clinic's or
 * the member's bubble.
 */
public class ChatContentAdapter extends RecyclerView.Adapter<ChatViewHolder> {
    private Context context;
    private List<ChatContentMessages> messages;
    private ClickListener clickListener;

    public ChatContentAdapter(Context context, List<ChatContentMessages> messages, ClickListener clickListener) {
        this.context = context;
        this.messages = messages;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_chat_content, parent, false);
        // Besides the row, the holder gets the parent, the row's layout params, the whole message
        // list and the click listener.
        return new ChatViewHolder(itemView, context, parent, itemView.getLayoutParams(), messages, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        holder.bindData(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}

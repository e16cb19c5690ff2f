/*
 * Binds MessageEntity conversation summaries into item_messages rows, one per conversation. Taps
 * and long presses go to the OnItemClickListener set by the caller, with the row's adapter
 * position. setItems only swaps the list reference, so the caller triggers the redraw.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.alnahdah.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.ui.OnItemClickListener;
import chat.MessageEntity;

/**
 * Rows of the messages tab: one conversation each, with the sender, the last message and its time,
 * and the count of unread messages (hidden when there are none).
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ConversationViewHolder> {
    private List<MessageEntity> items;
    private OnItemClickListener onItemClickListener;

    public MessagesAdapter(List<MessageEntity> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItems(List<MessageEntity> items) {
        this.items = items;
    }

    public MessageEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflating; attachToRoot is false because RecyclerView
        // attaches the row itself, and the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        MessageEntity item = items.get(position);
        holder.senderName.setText(item.senderName);
        holder.lastMessage.setText(item.lastMessage);
        // A null time gives an empty string, so a recycled row does not show an old time.
        holder.time.setText(item.lastMessageTime == null ? ""
                : new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(item.lastMessageTime));
        // The count text is set every time and visibility decides whether it shows: 0 is hidden, 3
        // shows "3", and a negative count is hidden too.
        holder.unreadCount.setText(String.valueOf(item.countOfUnread));
        holder.unreadCount.setVisibility(item.countOfUnread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {
        final TextView senderName;
        final TextView lastMessage;
        final TextView time;
        final TextView unreadCount;

        ConversationViewHolder(View itemView) {
            super(itemView);
            senderName = itemView.findViewById(R.id.txt_sender_name);
            lastMessage = itemView.findViewById(R.id.txt_last_message);
            time = itemView.findViewById(R.id.txt_time);
            unreadCount = itemView.findViewById(R.id.txt_unread_count);
            itemView.setOnClickListener(v -> {
                // The position may be NO_POSITION (-1) during removal; it is forwarded unchanged.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getAdapterPosition());
            });
            itemView.setOnLongClickListener(v -> {
                if (onItemClickListener != null)
                    onItemClickListener.onItemLongClick(v, getAdapterPosition());
                // True consumes the long press so no click follows it.
                return true;
            });
        }
    }
}

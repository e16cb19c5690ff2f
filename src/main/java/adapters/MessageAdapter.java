/*
 * Binds a list of Message objects into item_message rows and keeps a set of selected adapter
 * positions beside it. Callers toggle, count, read and clear selections, usually from the click
 * and long-click callbacks the holders forward. Each selection change notifies the RecyclerView,
 * so onBindViewHolder re-applies the activated state. updateData only swaps the list reference, so
 * redrawing is left to the caller's notify call.
 */
package adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.alnahdah.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.OnItemClickListener;
import data.Message;

/**
 * Rows of the chat screen: text and time of each message. When the list is one student's (from
 * several senders), each row shows its sender too. Rows can be selected (shown activated); the
 * selected positions come back in ascending order.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private List<Message> data;
    private final Context context;
    private final boolean showSender;
    /**
     * SparseBooleanArray keeps its keys sorted, which is why keyAt order is ascending; only true
     * entries are kept, so size() is the number selected.
     */
    private final SparseBooleanArray selected = new SparseBooleanArray();
    private OnItemClickListener itemClickListener;

    public MessageAdapter(List<Message> data, Context context, boolean showSender) {
        this.data = data;
        this.context = context;
        this.showSender = showSender;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateData(List<Message> data) {
        this.data = data;
    }

    public Message getItem(int position) {
        return data.get(position);
    }

    public void toggleSelection(int position) {
        // Deleting instead of storing false keeps size() equal to the selected count: select 3,
        // toggle 3 again, and the count goes from 1 back to 0.
        if (selected.get(position, false))
            selected.delete(position);
        else
            selected.put(position, true);
        // Rebinds just this row so its activated state follows the new value.
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selected.clear();
        // Every row is refreshed, because any visible row may have been activated.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selected.size());
        // With positions 5 and 2 selected, keyAt yields 2 then 5, so the list is [2, 5].
        for (int i = 0; i < selected.size(); i++)
            positions.add(selected.keyAt(i));
        return positions;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = data.get(position);
        holder.sender.setText(message.senderName);
        // GONE rather than INVISIBLE, so the sender line takes no space in single-sender lists.
        holder.sender.setVisibility(showSender ? View.VISIBLE : View.GONE);
        holder.content.setText(message.content);
        // An empty string on a null time stops a recycled row from keeping the previous message's
        // time; Locale.ENGLISH keeps ASCII digits whatever the device locale.
        holder.time.setText(message.messageTime == null ? ""
                : new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(message.messageTime));
        // Set on every bind, so a recycled holder never carries another position's selection.
        holder.itemView.setActivated(selected.get(position, false));
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return data == null ? 0 : data.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView content;
        final TextView time;

        MessageViewHolder(View itemView) {
            super(itemView);
            sender = itemView.findViewById(R.id.txt_sender_name);
            content = itemView.findViewById(R.id.txt_content);
            time = itemView.findViewById(R.id.txt_time);
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed; it is passed to the listener as is.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, getAdapterPosition());
            });
            itemView.setOnLongClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no listener is set.
                return true;
            });
        }
    }
}

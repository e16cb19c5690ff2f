/*
 * Lists the signed-in user's message summaries from the local database and lets the user delete
 * all messages from one sender. onCreate loads the preferences. onCreateView reads REF_USER_ID
 * (default "-1"), builds the delete dialog and the bottom sheet, and observes getSummaries with
 * the view lifecycle. Each emission goes to onMessagesLoaded, which builds or refreshes the
 * adapter, toggles the no-data card and recounts the app badge on a new thread. A long press
 * stores selectedMessage and opens the sheet; its delete option asks for confirmation, and a yes
 * runs both deletes in one transaction on another new thread.
 */
package app.student.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.DB_ROOM.App_DB;

import java.util.List;

import adapters.MessagesAdapter;

import helpers.SpacingItemDecoration;

import dao.MessageDao;
import dao.MessageSummaryDao;
import chat.MessageEntity;

import badge.BadgeUtils;

import app.util.UiUtils;
import app.ui.OnItemClickListener;

public class MessagesFragment extends Fragment {
    private RecyclerView messagesList;
    private MessagesAdapter messagesAdapter;
    private AlertDialog.Builder deleteDialogBuilder;
    private BottomSheetDialog bottomSheet;
    private View bottomSheetView;
    /**
     * Set on long press; the confirmation text and the background delete both read it.
     */
    private MessageEntity selectedMessage = null;
    private SharedPreferences prefs;

    /**
     * The database work runs on a fresh thread rather than on the thread that confirmed the
     * dialog.
     */
    private void startDeleteTask() {
        App_DB db = App_DB.getInstance(getActivity().getApplicationContext());
        MessageDao messageDao = db.messageDao();
        MessageSummaryDao summaryDao = db.messageDao2();
        new Thread(() -> runDeleteTransaction(db, messageDao, summaryDao)).start();
    }

    private void setupAdapterListeners() {
        messagesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception while reading the item or starting the chat is caught, and the tap
                // then does nothing.
                try {
                    Intent i = new Intent(getContext(), AC_CHAT.class);
                    MessageEntity message = messagesAdapter.getItem(position);
                    i.putExtra("message_type", message.messageType);
                    i.putExtra("sender_id", message.senderId);
                    i.putExtra("sender_name", message.senderName);
                    getContext().startActivity(i);
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                selectedMessage = messagesAdapter.getItem(position);
                bottomSheet.show();
            }
        });
    }

    private void updateBadgeAsync(MessageSummaryDao summaryDao, String userId) {
        Context appContext = getActivity().getApplicationContext();
        new Thread(() -> updateBadgeCount(appContext, summaryDao, userId)).start();
    }

    private void deleteSenderMessages(MessageDao messageDao, MessageSummaryDao summaryDao) {
        // Removes every stored message matching the selected message type and sender id, then
        // removes the summary row itself.
        messageDao.deleteBySender(selectedMessage.messageType, selectedMessage.senderId);
        summaryDao.delete(selectedMessage);

    }

    private void runDeleteTransaction(App_DB db, MessageDao messageDao, MessageSummaryDao summaryDao) {
        // Both deletes run inside one db.runInTransaction call, so they are applied as a unit.
        db.runInTransaction(() -> deleteSenderMessages(messageDao, summaryDao));
    }

    private void updateBadgeCount(Context appContext, MessageSummaryDao summaryDao, String userId) {
        int newCount;
        newCount = summaryDao.getUnreadCount(userId);
        // A negative count is sent as zero, so -1 becomes 0 while 3 stays 3.
        if (newCount >= 0) {
            BadgeUtils.setBadgeCount(appContext, newCount);
        } else {
            BadgeUtils.setBadgeCount(appContext, 0);
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        startDeleteTask();
    }

    /**
     * Builds the confirmation text around the selected sender's name, shows the dialog and closes
     * the sheet. The delete itself waits for the positive button.
     */
    private void showDeleteConfirmation(View view) {
        deleteDialogBuilder.setMessage("هل تريد بالتأكيد حذف كل الرسائل الواردة من\n" + selectedMessage.senderName + " ؟");
        deleteDialogBuilder.create().show();
        bottomSheet.dismiss();
    }

    /**
     * The first emission for each view creates the adapter and wires the listeners and delete button
     * once. Later emissions only swap the items, then the no-data card and badge are updated.
     */
    private void onMessagesLoaded(View view, MessageSummaryDao summaryDao, String userId, List<MessageEntity> messages) {
        if (messagesAdapter == null) {
            messagesAdapter = new MessagesAdapter(messages);
            messagesList.setAdapter(messagesAdapter);
            setupAdapterListeners();
            LinearLayout deleteOptionButton = bottomSheetView.findViewById(R.id.bs_delete_student);
            deleteOptionButton.setOnClickListener(this::showDeleteConfirmation);
        } else {
            messagesAdapter.setItems(messages);
            messagesAdapter.notifyDataSetChanged();
        }
        int messagesCount = messagesAdapter.getItemCount();
        view.findViewById(R.id.card_no_data).setVisibility(messagesCount == 0 ? View.VISIBLE : View.GONE);
        // The badge is recounted on every emission, off the calling thread.
        updateBadgeAsync(summaryDao, userId);
    }

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_messages_list, container, false);
        // prefs is already set here, because onCreate runs before onCreateView.
        String userId = prefs.getString("REF_USER_ID", "-1");
        deleteDialogBuilder = new AlertDialog.Builder(getContext());
        deleteDialogBuilder.setPositiveButton("نعم", this::onDeleteConfirmed);
        deleteDialogBuilder.setNegativeButton("لا", null);
        messagesList = v.findViewById(R.id.RV);
        messagesList.setLayoutManager(new LinearLayoutManager(getContext()));
        SpacingItemDecoration decoration = new SpacingItemDecoration(UiUtils.dpToPx(getContext(), 5.0F), UiUtils.dpToPx(getContext(), 40.0F));
        messagesList.addItemDecoration(decoration);

        bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.bs_messages_main, null);
        bottomSheet.setContentView(bottomSheetView);
        // Cleared so that the first emission for this new view builds an adapter for the new
        // RecyclerView and wires the new sheet's delete button.
        messagesAdapter = null;
        MessageSummaryDao summaryDao = App_DB.getInstance(getActivity().getApplicationContext()).messageDao2();
        // The observer is bound to the view lifecycle, so it stops when this view is destroyed and
        // each onCreateView registers a fresh one.
        summaryDao.getSummaries(userId, (byte) 2).observe(getViewLifecycleOwner(), (messages) -> {
            onMessagesLoaded(v, summaryDao, userId, messages);
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

}

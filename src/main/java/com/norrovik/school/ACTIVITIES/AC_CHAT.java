/*
 * Lists the stored messages or notifications of one sender, or of one student, from the local
 * database, and lets the user select and delete them. onCreate reads the intent extras, picks a
 * DAO query and observes its LiveData. The first delivery builds the adapter and scrolls to the
 * first unread item; later deliveries replace the adapter's data. A long press starts an action
 * mode whose delete item asks for confirmation, and confirming deletes the selection on a
 * background task and ends the mode. onResume and onPause keep IS_CHAT_STARTED true only while the
 * screen is in front.
 */
package com.norrovik.school.ACTIVITIES;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;

import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;

import adapters.MessageAdapter;

import androidx.appcompat.view.ActionMode;

import helpers.SpacingItemDecoration;
import app.ui.OnItemClickListener;

import java.util.List;

import data.Message;
import dao.MessageDao;

public class AC_CHAT extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;
    private SharedPreferences prefs;
    private AlertDialog.Builder dialogBuilder;
    private ActionMode actionMode;
    /**
     * Set to true when a nonzero stu_id extra arrives. It is passed to the adapter and makes the
     * observer call updateFilteredMessages.
     */
    private Boolean isStudentFiltered = false;
    private ActionModeCallback actionModeCallback;

    /**
     * One callback is created per activity and reused each time an action mode starts.
     */
    public AC_CHAT() {
        actionModeCallback = new ActionModeCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chat);

        Intent intent=getIntent();
        // A missing message_type defaults to 1, which selects the notification wording below. A
        // stu_id of 0 means no student filter.
        byte messageType=intent.getByteExtra("message_type",(byte) 1);
        String senderId=intent.getStringExtra("sender_id");
        String senderName=intent.getStringExtra("sender_name");
        long stuId=intent.getLongExtra("stu_id",0);
        String stuName=intent.getStringExtra("stu_name");

        prefs.edit().putString("CHAT_SENDER_ID", senderId).apply();
        UiUtils.setupActionBar(this, senderName, true);
        UiUtils.tintNavigationIcon(this, getResources().getColor(R.color.TB_NavigationIconColor));
        getSupportActionBar().setSubtitle(stuName);

        dialogBuilder = new AlertDialog.Builder(this);
        // Type 1 gets the notification wording for the delete prompt and the empty card; any other
        // value gets the message wording.
        if (messageType==1) {
            dialogBuilder.setMessage("هل تريد بالتأكيد حذف الإشعارات المحددة ؟");
            ((TextView) findViewById(R.id.txt_no_data)).setText("لا توجد إشعارات");
        }
        else {
            dialogBuilder.setMessage("هل تريد بالتأكيد حذف الرسائل المحددة ؟");
            ((TextView) findViewById(R.id.txt_no_data)).setText("لا توجد رسائل");
        }
        // Only the positive button has a handler; the negative button just dismisses. Each delete
        // action creates a new dialog from this one builder.
        dialogBuilder.setPositiveButton("نعم", this::onDeleteConfirmed);
        dialogBuilder.setNegativeButton("لا", null);

        try {
            recyclerView=findViewById(R.id.reyclerview_message_list);
            layoutManager=new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);

            LiveData<List<Message>> messageList;
            // "-1" is the default when no user id is stored, the same value AC_LOGIN writes when
            // it opens.
            String refUserId=prefs.getString("REF_USER_ID", "-1");
            MessageDao messageDao=App_DB.getInstance(getApplicationContext()).messageDao();
            // isStudentFiltered is set before observe is called, so the observer already sees its
            // final value on the first delivery.
            if (stuId==0)
                messageList=messageDao.getMessagesBySender(refUserId,messageType,senderId);
            else {
                isStudentFiltered=true;
                messageList=messageDao.getMessagesByStudent(refUserId,messageType,stuId);
            }
            // The observer is bound to this activity's lifecycle, so LiveData stops delivering
            // once the activity is destroyed.
            messageList.observe(AC_CHAT.this, (List<Message> data) -> {
                if (isStudentFiltered)
                    updateFilteredMessages(data);
                else
                    updateMessages(data);
            });

        } catch (Exception ex) {
            Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed on to super afterwards.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs.edit().putBoolean("IS_CHAT_STARTED",false).apply();
    }
    @Override
    protected void onResume() {
        super.onResume();
        prefs.edit().putBoolean("IS_CHAT_STARTED",true).apply();
    }

    /**
     * Runs only while adapter is null, so the spacing decoration is added once. A plain click
     * toggles an item only when a selection already exists; a long click always starts or extends
     * the selection.
     */
    private void setupAdapter(List<Message> data){
        adapter=new MessageAdapter(data,this, isStudentFiltered);
        SpacingItemDecoration itemDecoration=new SpacingItemDecoration(UiUtils.dpToPx(this,5), UiUtils.dpToPx(this,5));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(adapter.getSelectedCount()>0)
                    selectItem(position);
            }
            @Override
            public void onItemLongClick(View view, int position) {
                selectItem(position);
            }
        });
    }
    // Scrolls to the message after the last one whose status is 'y'
    private void scrollToUnread(List<Message> messages) {
        // With no 'y' message this stays -1, so the target is index 0, the first unread one.
        // Example: statuses n,y,n give last read 1 and scroll to 2. Statuses n,n,y give last read
        // 2; 3 equals the size, so it scrolls to 2.
        int lastReadMessagePosition =-1;
        for (int i=messages.size()-1;i>=0;i--) {
            if (messages.get(i).status=='y') {
                lastReadMessagePosition =i;
                break;
            }
        }
        int firstUnreadMessagePosition = lastReadMessagePosition +1;
        if (firstUnreadMessagePosition ==messages.size())
            layoutManager.scrollToPosition(lastReadMessagePosition);
        else
            layoutManager.scrollToPosition(firstUnreadMessagePosition);
    }
    private void selectItem(int position) {
        // The action mode is started once. The callback's onDestroyActionMode sets the field back
        // to null.
        if (actionMode == null)
            actionMode =startSupportActionMode(actionModeCallback);
        // The close button drawable is mutated before tinting so the colour filter does not change
        // a drawable shared with other views. It is looked up and tinted on every selection.
        Drawable closeButton=((AppCompatImageView)findViewById(R.id.action_mode_close_button)).getDrawable();
        if (closeButton != null) {
            closeButton = closeButton.mutate();
            closeButton.setColorFilter(getResources().getColor(R.color.ActionModeCloseButtonColor), PorterDuff.Mode.SRC_ATOP);
        }
        toggleItemSelection(position);
    }

    /**
     * Positive-button handler of the delete dialog.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteSelectedMessages();
    }
    private void deleteSelectedMessages(){
        // The positions are read once, and each one is mapped back to its Message through the
        // adapter during the background work.
        final List<Integer> positions=adapter.getSelectedPositions();
        final MessageDao dao = App_DB.getInstance(getApplicationContext()).messageDao();
        @SuppressLint("StaticFieldLeak") class DeleteMessagesTask extends AsyncTask {
            @Override
            protected Object doInBackground(Object[] objects){
                // Messages are deleted one at a time, from the last selected position down to the
                // first.
                for (int i=positions.size()-1;i>=0;i--){
                    Message message=adapter.getItem(positions.get(i));
                    dao.delete(message);
                }
                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                // Finishing the mode runs onDestroyActionMode, which clears the selection and sets
                // actionMode back to null.
                actionMode.finish();
                Toast.makeText(AC_CHAT.this,"تمت عملية الحذف بنجاح",Toast.LENGTH_LONG).show();
            }
        }
        new DeleteMessagesTask().execute();
    }

    /**
     * The first delivery builds the adapter and scrolls; later deliveries swap the data and redraw
     * every row. The no-data card is visible exactly when the adapter holds zero items.
     */
    private void updateMessages(List<Message> data) {
        if (adapter == null) {
            setupAdapter(data);
            scrollToUnread(data);
        }
        else{
            adapter.updateData(data);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getItemCount() == 0)
            findViewById(R.id.card_no_data).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.card_no_data).setVisibility(View.GONE);
    }
    /**
     * Same steps as updateMessages; this one is used when the list is filtered by student.
     */
    private void updateFilteredMessages(List<Message> data) {
        if (adapter == null) {
            setupAdapter(data);
            scrollToUnread(data);
        }
        else{
            adapter.updateData(data);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getItemCount() == 0)
            findViewById(R.id.card_no_data).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.card_no_data).setVisibility(View.GONE);
    }
    /**
     * Toggling off the last selected item ends the mode. Otherwise the mode title shows the count,
     * for example "3" for three selected items, and the menu is invalidated.
     */
    private void toggleItemSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();
        if (count == 0)
            actionMode.finish();
        else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Its menu offers delete, which first asks for confirmation. onDestroyActionMode clears the
     * selection and the stored mode.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                dialogBuilder.create().show();
                return true;
            }
            return false;
        }

        /**
         * Returning true lets the mode start, and the delete menu is inflated and tinted each
         * time.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            UiUtils.tintMenu(menu,getResources().getColor(R.color.ActionModeMenuIconColor));
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelection();
            actionMode = null;
        }

        /**
         * Returning false leaves the menu as it was created.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

}

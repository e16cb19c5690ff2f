package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import chat.MessageEntity;

/**
 * Access to the Messages_Summery table, one row per conversation. Implemented by
 * com.norrovik.school.DB_ROOM.MessageSummaryDao_Impl.
 */
public interface MessageSummaryDao {
    void insert(MessageEntity summary);

    void delete(MessageEntity summary);

    /** One row per sender for the receiver and type, with its last message, newest first. */
    LiveData<List<MessageEntity>> getSummaries(String receiverId, byte type);

    /** Lowers the conversation's unread count by one, never below 0. */
    void decrement(byte msgType, String senderId, String receiverId);

    void update(MessageEntity summary);

    /** The receiver's unread messages over all conversations. */
    Integer getUnreadCount(String receiverId);

    /** The number of the receiver's conversations of this type with unread messages. */
    LiveData<Integer> getUnreadCountLiveData(String receiverId, byte type);

    MessageEntity getSummary(byte msgType, String senderId, String receiverId);
}

package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import data.Message;

/**
 * Access to the Messages table. Implemented by com.norrovik.school.DB_ROOM.MessageDaoImpl.
 */
public interface MessageDao {
    void insert(Message message);

    /** Deletes the row with the message's id. */
    void delete(Message message);

    /** Deletes every message of this type from this sender. */
    void deleteBySender(byte messageType, String senderId);

    /** The receiver's messages of this type from one sender, oldest first. */
    LiveData<List<Message>> getMessagesBySender(String receiverId, byte messageType, String senderId);

    /** The receiver's messages of this type about one student, oldest first. */
    LiveData<List<Message>> getMessagesByStudent(String receiverId, byte messageType, long stuId);
}

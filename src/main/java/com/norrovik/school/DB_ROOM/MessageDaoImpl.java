/*
 * Implements MessageDao over the Messages table of the Room database given to the constructor. The
 * constructor prepares three statements once: an insert bound from every Message field, a delete
 * by id, and a reusable delete by message type and sender. Each write runs in its own transaction,
 * which commits only if the statement returns without throwing. The two reads return LiveData
 * whose query runs again whenever Room reports a change to Messages. Both reads build Message
 * objects through one shared cursor converter, and DateConverter maps the two time columns to and
 * from epoch milliseconds.
 */
package com.norrovik.school.DB_ROOM;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import dao.MessageDao;
import data.Message;

public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

  /**
   * Shared by every deleteBySender call: each call acquires it, binds both parameters and releases
   * it, so the compiled SQL is reused instead of rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySender;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash throw, which skips setTransactionSuccessful in
        // insert and rolls the transaction back. nullif(?, 0) turns an id of 0 into NULL, so a
        // Message whose id is 0 is not stored with the key 0.
        return "INSERT OR ABORT INTO `Messages` (`id`,`message_id`,`message_type`,`message_direction`,`sender_id`,`sender_aid`,`sender_token`,`sender_name`,`receiver_id`,`stu_id`,`is_topic`,`content`,`content_type`,`message_time`,`receiving_time`,`is_seen`,`is_sent`,`is_deliverd`,`is_remote_see`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameters are numbered from 1 in the column order of the INSERT above, so adding a column
      // shifts every later index in this method.
      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.id);
        if (value.messageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.messageId);
        }
        // The byte and char fields are widened to long, so a char flag is stored as its character
        // code; for example, '1' is stored as 49.
        stmt.bindLong(3, value.messageType);
        stmt.bindLong(4, value.messageDirection);
        if (value.senderId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderId);
        }
        if (value.senderAid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.senderAid);
        }
        if (value.senderToken == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.senderToken);
        }
        if (value.senderName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.senderName);
        }
        if (value.receiverId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.receiverId);
        }
        if (value.stuId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.stuId);
        }
        stmt.bindLong(11, value.isTopic);
        if (value.content == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.content);
        }
        if (value.contentType == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contentType);
        }
        // A null Date binds SQL NULL rather than 0; otherwise the value stored is DateConverter's
        // epoch milliseconds.
        final Long _tmp = DateConverter.toTimestamp(value.messageTime);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        final Long _tmp_1 = DateConverter.toTimestamp(value.receivingTime);
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        // The status field is written to the is_seen column, and the cursor converter reads
        // is_seen back into status.
        stmt.bindLong(16, value.status);
        stmt.bindLong(17, value.isSent);
        stmt.bindLong(18, value.isDeliverd);
        stmt.bindLong(19, value.isRemoteSee);
      }
    };
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so only a Message's id matters here; an id with no row deletes
        // nothing.
        return "DELETE FROM `Messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteBySender = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null senderId binds NULL, and sender_id=NULL is never true in SQL, so such a call
        // deletes no rows.
        final String _query = "DELETE FROM Messages WHERE message_type=? AND sender_id=?";
        return _query;
      }
    };
  }

  /**
   * No converter classes are listed; DateConverter's static methods are called directly in bind
   * and in the cursor converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Message message) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySender(final byte messageType, final String senderId) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction starts, and release in the finally block returns
    // the statement even if the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySender.acquire();
    _stmt.bindLong(1, messageType);
    if (senderId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, senderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySender.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Message>> getMessagesBySender(final String receiverId,
      final byte messageType, final String senderId) {
    // Rows come back in ascending id order; a null receiverId or senderId binds NULL and so
    // matches no row.
    final String _sql = "SELECT * FROM Messages WHERE receiver_id=? AND message_type=? AND sender_id=? ORDER BY id";
    // The pooled statement holds 3 arguments and stays bound for the LiveData's whole life,
    // because every rerun queries with the same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (receiverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, receiverId);
    }
    _statement.bindLong(2, messageType);
    if (senderId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, senderId);
    }
    // Only the Messages table is observed, and with inTransaction false each rerun queries without
    // a surrounding transaction. The callable runs while the LiveData is active and again after
    // each change to Messages.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Messages"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        // The cursor is closed after each run but the statement is not, because later reruns still
        // need it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __entityCursorConverter_dataMessage(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement goes back to Room's pool only when this callable is garbage-collected, that
      // is, once the LiveData no longer references it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Message>> getMessagesByStudent(final String receiverId,
      final byte messageType, final long stuId) {
    // Same flow as getMessagesBySender but filtered by stu_id, which is bound as the long stuId.
    final String _sql = "SELECT * FROM Messages WHERE receiver_id=? AND message_type=? AND stu_id=? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (receiverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, receiverId);
    }
    _statement.bindLong(2, messageType);
    _statement.bindLong(3, stuId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Messages"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __entityCursorConverter_dataMessage(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
   * IllegalArgumentException if any listed column is absent from the result.
   */
  private List<Message> __entityCursorConverter_dataMessage(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
    final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "message_direction");
    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
    final int _cursorIndexOfSenderAid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_aid");
    final int _cursorIndexOfSenderToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_token");
    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
    final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
    final int _cursorIndexOfStuId = CursorUtil.getColumnIndexOrThrow(_cursor, "stu_id");
    final int _cursorIndexOfIsTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
    final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_time");
    final int _cursorIndexOfReceivingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiving_time");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
    final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
    final int _cursorIndexOfIsDeliverd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliverd");
    final int _cursorIndexOfIsRemoteSee = CursorUtil.getColumnIndexOrThrow(_cursor, "is_remote_see");
    // Presized with the row count so adding rows never resizes the list.
    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Message _item;
      final String _tmpMessageId;
      if (_cursor.isNull(_cursorIndexOfMessageId)) {
        _tmpMessageId = null;
      } else {
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
      }
      final byte _tmpMessageType;
      // Read as a short and narrowed to byte, so a stored value outside -128..127 wraps; for
      // example, 200 would come back as -56. Values written by insert came from a byte and fit.
      _tmpMessageType = (byte) _cursor.getShort(_cursorIndexOfMessageType);
      final byte _tmpMessageDirection;
      _tmpMessageDirection = (byte) _cursor.getShort(_cursorIndexOfMessageDirection);
      final String _tmpSenderId;
      if (_cursor.isNull(_cursorIndexOfSenderId)) {
        _tmpSenderId = null;
      } else {
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
      }
      final String _tmpSenderAid;
      if (_cursor.isNull(_cursorIndexOfSenderAid)) {
        _tmpSenderAid = null;
      } else {
        _tmpSenderAid = _cursor.getString(_cursorIndexOfSenderAid);
      }
      final String _tmpSenderToken;
      if (_cursor.isNull(_cursorIndexOfSenderToken)) {
        _tmpSenderToken = null;
      } else {
        _tmpSenderToken = _cursor.getString(_cursorIndexOfSenderToken);
      }
      final String _tmpSenderName;
      if (_cursor.isNull(_cursorIndexOfSenderName)) {
        _tmpSenderName = null;
      } else {
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
      }
      final String _tmpReceiverId;
      if (_cursor.isNull(_cursorIndexOfReceiverId)) {
        _tmpReceiverId = null;
      } else {
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
      }
      final String _tmpStuId;
      if (_cursor.isNull(_cursorIndexOfStuId)) {
        _tmpStuId = null;
      } else {
        _tmpStuId = _cursor.getString(_cursorIndexOfStuId);
      }
      final char _tmpIsTopic;
      // Char flags are read as ints and cast back, so the 49 written for '1' returns as '1'.
      _tmpIsTopic = (char) _cursor.getInt(_cursorIndexOfIsTopic);
      final String _tmpContent;
      if (_cursor.isNull(_cursorIndexOfContent)) {
        _tmpContent = null;
      } else {
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
      }
      final String _tmpContentType;
      if (_cursor.isNull(_cursorIndexOfContentType)) {
        _tmpContentType = null;
      } else {
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
      }
      final Date _tmpMessageTime;
      final Long _tmp;
      // A NULL time stays null through DateConverter instead of becoming the epoch start.
      if (_cursor.isNull(_cursorIndexOfMessageTime)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfMessageTime);
      }
      _tmpMessageTime = DateConverter.fromTimestamp(_tmp);
      final Date _tmpReceivingTime;
      final Long _tmp_1;
      if (_cursor.isNull(_cursorIndexOfReceivingTime)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getLong(_cursorIndexOfReceivingTime);
      }
      _tmpReceivingTime = DateConverter.fromTimestamp(_tmp_1);
      final char _tmpStatus;
      _tmpStatus = (char) _cursor.getInt(_cursorIndexOfStatus);
      final char _tmpIsSent;
      _tmpIsSent = (char) _cursor.getInt(_cursorIndexOfIsSent);
      final char _tmpIsDeliverd;
      _tmpIsDeliverd = (char) _cursor.getInt(_cursorIndexOfIsDeliverd);
      final char _tmpIsRemoteSee;
      _tmpIsRemoteSee = (char) _cursor.getInt(_cursorIndexOfIsRemoteSee);
      // The constructor takes every column except id, so id is set on the next line.
      _item = new Message(_tmpMessageId,_tmpMessageType,_tmpMessageDirection,_tmpSenderId,_tmpSenderAid,_tmpSenderToken,_tmpSenderName,_tmpReceiverId,_tmpStuId,_tmpIsTopic,_tmpContent,_tmpContentType,_tmpMessageTime,_tmpReceivingTime,_tmpStatus,_tmpIsSent,_tmpIsDeliverd,_tmpIsRemoteSee);
      _item.id = _cursor.getLong(_cursorIndexOfId);
      _result.add(_item);
    }
    return _result;
  }
}

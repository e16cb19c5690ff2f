package com.norrovik.school.DB_ROOM;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import dao.MessageSummaryDao;
import chat.MessageEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class MessageSummaryDao_Impl implements MessageSummaryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  private final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  private final SharedSQLiteStatement __preparedStmtOfDecrement;

  public MessageSummaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Messages_Summery` (`message_type`,`sender_id`,`receiver_id`,`sender_name`,`sender_img_url`,`last_message`,`last_message_time`,`count_of_unread`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.messageType);
        if (value.senderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.receiverId);
        }
        if (value.senderName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.senderName);
        }
        if (value.senderImgUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderImgUrl);
        }
        if (value.lastMessage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastMessage);
        }
        final Long _tmp = DateConverter.toTimestamp(value.lastMessageTime);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        stmt.bindLong(8, value.countOfUnread);
      }
    };
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Messages_Summery` WHERE `message_type` = ? AND `sender_id` = ? AND `receiver_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.messageType);
        if (value.senderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.receiverId);
        }
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Messages_Summery` SET `message_type` = ?,`sender_id` = ?,`receiver_id` = ?,`sender_name` = ?,`sender_img_url` = ?,`last_message` = ?,`last_message_time` = ?,`count_of_unread` = ? WHERE `message_type` = ? AND `sender_id` = ? AND `receiver_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.messageType);
        if (value.senderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.receiverId);
        }
        if (value.senderName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.senderName);
        }
        if (value.senderImgUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderImgUrl);
        }
        if (value.lastMessage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastMessage);
        }
        final Long _tmp = DateConverter.toTimestamp(value.lastMessageTime);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        stmt.bindLong(8, value.countOfUnread);
        stmt.bindLong(9, value.messageType);
        if (value.senderId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.receiverId);
        }
      }
    };
    this.__preparedStmtOfDecrement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Messages_Summery set count_of_unread=(CASE WHEN count_of_unread>0 THEN count_of_unread-1 ELSE 0 END) where message_type=? and sender_id=? and receiver_id=?;";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final MessageEntity summary) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageEntity summary) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageEntity.handle(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MessageEntity>> getSummaries(final String receiverId, final byte type) {
    final String _sql = "SELECT * FROM(SELECT message_type,sender_id,sender_name,sender_img_url,receiver_id,(SELECT content from Messages where message_type=AA.message_type and sender_id=AA.sender_id and receiver_id=AA.receiver_id order by id desc limit 1) as 'last_message',(SELECT message_time from Messages where message_type=AA.message_type and sender_id=AA.sender_id and receiver_id=AA.receiver_id order by id desc limit 1) as 'last_message_time' ,SUM(AA.count_of_unread) as count_of_unread  FROM Messages_Summery AA where receiver_id=? and message_type=? group by message_type,sender_id) CC WHERE last_message_time is not null ORDER BY last_message_time DESC;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (receiverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, receiverId);
    }
    _statement.bindLong(2, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Messages",
         "Messages_Summery"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfSenderImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_img_url");
          final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
          final int _cursorIndexOfCountOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "count_of_unread");
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final byte _tmpType;
            _tmpType = (byte) _cursor.getShort(_cursorIndexOfType);
            final String _tmpSenderId;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null;
            } else {
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            }
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImgUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImgUrl)) {
              _tmpSenderImgUrl = null;
            } else {
              _tmpSenderImgUrl = _cursor.getString(_cursorIndexOfSenderImgUrl);
            }
            final String _tmpReceiverId;
            if (_cursor.isNull(_cursorIndexOfReceiverId)) {
              _tmpReceiverId = null;
            } else {
              _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
            }
            final String _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            }
            final Date _tmpLastMessageTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
            }
            _tmpLastMessageTime = DateConverter.fromTimestamp(_tmp);
            final int _tmpCountOfUnread;
            _tmpCountOfUnread = _cursor.getInt(_cursorIndexOfCountOfUnread);
            _result.add(new MessageEntity(_tmpType,_tmpSenderId,_tmpReceiverId,_tmpSenderName,_tmpSenderImgUrl,_tmpCountOfUnread,_tmpLastMessage,_tmpLastMessageTime));
          }
          return _result;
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

  @Override
  public void decrement(final byte msgType, final String senderId, final String receiverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrement.acquire();
    _stmt.bindLong(1, msgType);
    if (senderId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, senderId);
    }
    if (receiverId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, receiverId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrement.release(_stmt);
    }
  }

  @Override
  public void update(final MessageEntity summary) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageEntity.handle(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer getUnreadCount(final String receiverId) {
    final String _sql = "SELECT CASE WHEN sum(count_of_unread)>0 THEN SUM(count_of_unread) else 0 end  FROM Messages_Summery where receiver_id=? and count_of_unread>0;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (receiverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, receiverId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getUnreadCountLiveData(final String receiverId, final byte type) {
    final String _sql = "SELECT count(1) FROM Messages_Summery where receiver_id=? and message_type=? and count_of_unread>0;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (receiverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, receiverId);
    }
    _statement.bindLong(2, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Messages_Summery"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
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

  @Override
  public MessageEntity getSummary(final byte msgType, final String senderId,
      final String receiverId) {
    final String _sql = "select * from Messages_Summery where message_type=? and sender_id=? and receiver_id=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, msgType);
    if (senderId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, senderId);
    }
    if (receiverId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, receiverId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_img_url");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
      final int _cursorIndexOfCountOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "count_of_unread");
      final MessageEntity _result;
      if (_cursor.moveToFirst()) {
        final byte _tmpType;
        _tmpType = (byte) _cursor.getShort(_cursorIndexOfType);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        final String _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        }
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        final String _tmpSenderImgUrl;
        if (_cursor.isNull(_cursorIndexOfSenderImgUrl)) {
          _tmpSenderImgUrl = null;
        } else {
          _tmpSenderImgUrl = _cursor.getString(_cursorIndexOfSenderImgUrl);
        }
        final String _tmpLastMessage;
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _tmpLastMessage = null;
        } else {
          _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        }
        final Date _tmpLastMessageTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
        }
        _tmpLastMessageTime = DateConverter.fromTimestamp(_tmp);
        final int _tmpCountOfUnread;
        _tmpCountOfUnread = _cursor.getInt(_cursorIndexOfCountOfUnread);
        _result = new MessageEntity(_tmpType,_tmpSenderId,_tmpReceiverId,_tmpSenderName,_tmpSenderImgUrl,_tmpCountOfUnread,_tmpLastMessage,_tmpLastMessageTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

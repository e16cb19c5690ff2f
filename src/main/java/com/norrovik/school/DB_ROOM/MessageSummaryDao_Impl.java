package com.norrovik.school.DB_ROOM;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import chat.MessageDao2;
import chat.MessageEntity;

import z0.f_2;
import z0.g_2;
import z0.k_2;
import z0.l_2;

public final class MessageSummaryDao_Impl implements MessageDao2 {
  private final RoomDatabase __db;

  private final g_2<MessageEntity> __insertionAdapterOfMessageEntity;

  private final f_2<MessageEntity> __deletionAdapterOfMessageEntity;

  private final f_2<MessageEntity> __updateAdapterOfMessageEntity;

  private final l_2 __preparedStmtOfDecrement;

  public MessageSummaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new g_2<MessageEntity>(__db) {
      @Override
      public String d() {
        return "INSERT OR ABORT INTO `Messages_Summery` (`message_type`,`sender_id`,`receiver_id`,`sender_name`,`sender_img_url`,`last_message`,`last_message_time`,`count_of_unread`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(c1.f_2 stmt, MessageEntity value) {
        stmt.X(1, value.messageType);
        if (value.senderId == null) {
          stmt.E(2);
        } else {
          stmt.s(2, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.receiverId);
        }
        if (value.senderName == null) {
          stmt.E(4);
        } else {
          stmt.s(4, value.senderName);
        }
        if (value.senderImgUrl == null) {
          stmt.E(5);
        } else {
          stmt.s(5, value.senderImgUrl);
        }
        if (value.lastMessage == null) {
          stmt.E(6);
        } else {
          stmt.s(6, value.lastMessage);
        }
        final Long _tmp = DateConverter.toTimestamp(value.lastMessageTime);
        if (_tmp == null) {
          stmt.E(7);
        } else {
          stmt.X(7, _tmp);
        }
        stmt.X(8, value.countOfUnread);
      }
    };
    this.__deletionAdapterOfMessageEntity = new f_2<MessageEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `Messages_Summery` WHERE `message_type` = ? AND `sender_id` = ? AND `receiver_id` = ?";
      }

      @Override
      public void g(c1.f_2 stmt, MessageEntity value) {
        stmt.X(1, value.messageType);
        if (value.senderId == null) {
          stmt.E(2);
        } else {
          stmt.s(2, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.receiverId);
        }
      }
    };
    this.__updateAdapterOfMessageEntity = new f_2<MessageEntity>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `Messages_Summery` SET `message_type` = ?,`sender_id` = ?,`receiver_id` = ?,`sender_name` = ?,`sender_img_url` = ?,`last_message` = ?,`last_message_time` = ?,`count_of_unread` = ? WHERE `message_type` = ? AND `sender_id` = ? AND `receiver_id` = ?";
      }

      @Override
      public void g(c1.f_2 stmt, MessageEntity value) {
        stmt.X(1, value.messageType);
        if (value.senderId == null) {
          stmt.E(2);
        } else {
          stmt.s(2, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.receiverId);
        }
        if (value.senderName == null) {
          stmt.E(4);
        } else {
          stmt.s(4, value.senderName);
        }
        if (value.senderImgUrl == null) {
          stmt.E(5);
        } else {
          stmt.s(5, value.senderImgUrl);
        }
        if (value.lastMessage == null) {
          stmt.E(6);
        } else {
          stmt.s(6, value.lastMessage);
        }
        final Long _tmp = DateConverter.toTimestamp(value.lastMessageTime);
        if (_tmp == null) {
          stmt.E(7);
        } else {
          stmt.X(7, _tmp);
        }
        stmt.X(8, value.countOfUnread);
        stmt.X(9, value.messageType);
        if (value.senderId == null) {
          stmt.E(10);
        } else {
          stmt.s(10, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.E(11);
        } else {
          stmt.s(11, value.receiverId);
        }
      }
    };
    this.__preparedStmtOfDecrement = new l_2(__db) {
      @Override
      public String d() {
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
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfMessageEntity.i(summary);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public void delete(final MessageEntity summary) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfMessageEntity.h(summary);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public LiveData<List<MessageEntity>> getSummaries(final String receiverId, final byte type) {
    final String _sql = "SELECT * FROM(SELECT message_type,sender_id,sender_name,sender_img_url,receiver_id,(SELECT content from Messages where message_type=AA.message_type and sender_id=AA.sender_id and receiver_id=AA.receiver_id order by id desc limit 1) as 'last_message',(SELECT message_time from Messages where message_type=AA.message_type and sender_id=AA.sender_id and receiver_id=AA.receiver_id order by id desc limit 1) as 'last_message_time' ,SUM(AA.count_of_unread) as count_of_unread  FROM Messages_Summery AA where receiver_id=? and message_type=? group by message_type,sender_id) CC WHERE last_message_time is not null ORDER BY last_message_time DESC;";
    final k_2 _statement = k_2.c(_sql, 2);
    if (receiverId == null) {
      _statement.E(1);
    } else {
      _statement.s(1, receiverId);
    }
    _statement.X(2, type);
    return __db.k().e(new String[]{"Messages",
         "Messages_Summery"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = b1.b_2.e(_cursor, "message_type");
          final int _cursorIndexOfSenderId = b1.b_2.e(_cursor, "sender_id");
          final int _cursorIndexOfSenderName = b1.b_2.e(_cursor, "sender_name");
          final int _cursorIndexOfSenderImgUrl = b1.b_2.e(_cursor, "sender_img_url");
          final int _cursorIndexOfReceiverId = b1.b_2.e(_cursor, "receiver_id");
          final int _cursorIndexOfLastMessage = b1.b_2.e(_cursor, "last_message");
          final int _cursorIndexOfLastMessageTime = b1.b_2.e(_cursor, "last_message_time");
          final int _cursorIndexOfCountOfUnread = b1.b_2.e(_cursor, "count_of_unread");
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
        _statement.f();
      }
    });
  }

  @Override
  public void decrement(final byte msgType, final String senderId, final String receiverId) {
    __db.d();
    final c1.f_2 _stmt = __preparedStmtOfDecrement.a();
    _stmt.X(1, msgType);
    if (senderId == null) {
      _stmt.E(2);
    } else {
      _stmt.s(2, senderId);
    }
    if (receiverId == null) {
      _stmt.E(3);
    } else {
      _stmt.s(3, receiverId);
    }
    __db.e();
    try {
      _stmt.A();
      __db.B();
    } finally {
      __db.i();
      __preparedStmtOfDecrement.f(_stmt);
    }
  }

  @Override
  public void update(final MessageEntity summary) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfMessageEntity.h(summary);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public Integer getUnreadCount(final String receiverId) {
    final String _sql = "SELECT CASE WHEN sum(count_of_unread)>0 THEN SUM(count_of_unread) else 0 end  FROM Messages_Summery where receiver_id=? and count_of_unread>0;";
    final k_2 _statement = k_2.c(_sql, 1);
    if (receiverId == null) {
      _statement.E(1);
    } else {
      _statement.s(1, receiverId);
    }
    __db.d();
    final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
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
      _statement.f();
    }
  }

  @Override
  public LiveData<Integer> getUnreadCountLiveData(final String receiverId, final byte type) {
    final String _sql = "SELECT count(1) FROM Messages_Summery where receiver_id=? and message_type=? and count_of_unread>0;";
    final k_2 _statement = k_2.c(_sql, 2);
    if (receiverId == null) {
      _statement.E(1);
    } else {
      _statement.s(1, receiverId);
    }
    _statement.X(2, type);
    return __db.k().e(new String[]{"Messages_Summery"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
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
        _statement.f();
      }
    });
  }

  @Override
  public MessageEntity getSummary(final byte msgType, final String senderId,
      final String receiverId) {
    final String _sql = "select * from Messages_Summery where message_type=? and sender_id=? and receiver_id=?;";
    final k_2 _statement = k_2.c(_sql, 3);
    _statement.X(1, msgType);
    if (senderId == null) {
      _statement.E(2);
    } else {
      _statement.s(2, senderId);
    }
    if (receiverId == null) {
      _statement.E(3);
    } else {
      _statement.s(3, receiverId);
    }
    __db.d();
    final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = b1.b_2.e(_cursor, "message_type");
      final int _cursorIndexOfSenderId = b1.b_2.e(_cursor, "sender_id");
      final int _cursorIndexOfReceiverId = b1.b_2.e(_cursor, "receiver_id");
      final int _cursorIndexOfSenderName = b1.b_2.e(_cursor, "sender_name");
      final int _cursorIndexOfSenderImgUrl = b1.b_2.e(_cursor, "sender_img_url");
      final int _cursorIndexOfLastMessage = b1.b_2.e(_cursor, "last_message");
      final int _cursorIndexOfLastMessageTime = b1.b_2.e(_cursor, "last_message_time");
      final int _cursorIndexOfCountOfUnread = b1.b_2.e(_cursor, "count_of_unread");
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
      _statement.f();
    }
  }
}

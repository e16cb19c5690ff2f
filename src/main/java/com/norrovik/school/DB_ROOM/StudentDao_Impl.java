/*
 * Implements StudentDao over the Students table of the given Room database. The constructor
 * prepares two statements: an insert that replaces conflicting rows, and a delete that must match
 * USER_ID, BRAN_ID and STU_ID together. The single and list forms of each write share these
 * statements, and each call runs in one transaction. getAll and getStudents query at once on the
 * calling thread and return plain lists built by one cursor converter. Those lists reflect the
 * table at call time and do not update afterwards.
 */
package com.norrovik.school.DB_ROOM;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.student.data.Student;
import dao.StudentDao;

public final class StudentDao_Impl implements StudentDao {
  /**
   * Every statement and transaction in this class runs on this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Student> __insertionAdapterOfStudent;

  private final EntityDeletionOrUpdateAdapter<Student> __deletionAdapterOfStudent;

  public StudentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudent = new EntityInsertionAdapter<Student>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that clashes on a unique or primary key constraint and then
        // inserts the new one, so inserting a Student again with the same key overwrites it
        // instead of throwing.
        return "INSERT OR REPLACE INTO `Students` (`USER_ID`,`BRAN_ID`,`STU_ID`,`STU_NAME`,`BRAN_NAME`,`DEP_ID`,`DEP_NAME`,`LEVEL_ID`,`LEVEL_NAME`,`CLASS_ID`,`CLASS_NAME`,`DIV_ID`,`DIV_NAME`,`GENDER`,`BRAN_DEP`,`CLASS_DIV`,`IMG_URL`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameters follow the INSERT's column order from 1 to 17. Nullable strings bind NULL when
      // absent, while the byte and long ids are always bound as numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, Student value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        stmt.bindLong(2, value.branId);
        stmt.bindLong(3, value.stuId);
        if (value.stuName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.stuName);
        }
        if (value.branName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.branName);
        }
        stmt.bindLong(6, value.depId);
        if (value.depName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.depName);
        }
        stmt.bindLong(8, value.levelId);
        if (value.levelName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.levelName);
        }
        stmt.bindLong(10, value.classId);
        if (value.className == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.className);
        }
        stmt.bindLong(12, value.divId);
        if (value.divName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.divName);
        }
        // gender is a nullable Character: null binds NULL, and otherwise its character code is
        // stored, so 'F' is stored as 70.
        if (value.gender == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.gender);
        }
        if (value.branDep == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.branDep);
        }
        if (value.classDiv == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.classDiv);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.imgUrl);
        }
      }
    };
    this.__deletionAdapterOfStudent = new EntityDeletionOrUpdateAdapter<Student>(__db) {
      @Override
      public String createQuery() {
        // All three columns must match, so a Student differing in any of them from the stored row
        // deletes nothing; a null userId binds NULL and matches no row.
        return "DELETE FROM `Students` WHERE `USER_ID` = ? AND `BRAN_ID` = ? AND `STU_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Student value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        stmt.bindLong(2, value.branId);
        stmt.bindLong(3, value.stuId);
      }
    };
  }

  /**
   * An empty list: no separate converter classes are needed for Student's columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertStudent(final Student student) {
    // Throws if called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudent.insert(student);
      // Commits only if the insert returned; an exception skips this line, and endTransaction
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStudents(final List<Student> students) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row rolls back every row of
      // this call; an empty list commits with no change.
      __insertionAdapterOfStudent.insert(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStudent(final Student student) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStudent.handle(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStudents(final List<Student> students) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each Student is deleted by its three key columns inside the same transaction, so the batch
      // is applied all or nothing.
      __deletionAdapterOfStudent.handleMultiple(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Student> getAll() {
    // With no WHERE, this returns the students of every user; with no ORDER BY, the row order is
    // not guaranteed.
    final String _sql = "SELECT * FROM Students";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs at once on the calling thread, and the converter copies every row into the
    // list before the cursor closes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __entityCursorConverter_appStudentDataStudent(_cursor);
    } finally {
      // The cursor closes first and the statement then returns to Room's pool; both happen even
      // when the converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Student> getStudents(final String userId) {
    final String _sql = "SELECT * FROM Students WHERE USER_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null userId binds NULL, and since USER_ID=NULL is never true, the result is an empty list.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __entityCursorConverter_appStudentDataStudent(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<Student> __entityCursorConverter_appStudentDataStudent(Cursor _cursor) {
    // Indexes are resolved by name once per query, so a missing column throws
    // IllegalArgumentException before any row is read.
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
    final int _cursorIndexOfBranId = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_ID");
    final int _cursorIndexOfStuId = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_ID");
    final int _cursorIndexOfStuName = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_NAME");
    final int _cursorIndexOfBranName = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_NAME");
    final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_ID");
    final int _cursorIndexOfDepName = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_NAME");
    final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_ID");
    final int _cursorIndexOfLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_NAME");
    final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_ID");
    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_NAME");
    final int _cursorIndexOfDivId = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_ID");
    final int _cursorIndexOfDivName = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_NAME");
    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
    final int _cursorIndexOfBranDep = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_DEP");
    final int _cursorIndexOfClassDiv = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_DIV");
    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMG_URL");
    final List<Student> _result = new ArrayList<Student>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Student _item;
      final String _tmpUserId;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmpUserId = null;
      } else {
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
      }
      final byte _tmpBranId;
      // Narrowed from a short to byte, so a stored value above 127 wraps; for example, 130 would
      // read as -126.
      _tmpBranId = (byte) _cursor.getShort(_cursorIndexOfBranId);
      final long _tmpStuId;
      // STU_ID is read as a full long and needs no narrowing.
      _tmpStuId = _cursor.getLong(_cursorIndexOfStuId);
      final String _tmpStuName;
      if (_cursor.isNull(_cursorIndexOfStuName)) {
        _tmpStuName = null;
      } else {
        _tmpStuName = _cursor.getString(_cursorIndexOfStuName);
      }
      final String _tmpBranName;
      if (_cursor.isNull(_cursorIndexOfBranName)) {
        _tmpBranName = null;
      } else {
        _tmpBranName = _cursor.getString(_cursorIndexOfBranName);
      }
      final byte _tmpDepId;
      _tmpDepId = (byte) _cursor.getShort(_cursorIndexOfDepId);
      final String _tmpDepName;
      if (_cursor.isNull(_cursorIndexOfDepName)) {
        _tmpDepName = null;
      } else {
        _tmpDepName = _cursor.getString(_cursorIndexOfDepName);
      }
      final byte _tmpLevelId;
      _tmpLevelId = (byte) _cursor.getShort(_cursorIndexOfLevelId);
      final String _tmpLevelName;
      if (_cursor.isNull(_cursorIndexOfLevelName)) {
        _tmpLevelName = null;
      } else {
        _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
      }
      final byte _tmpClassId;
      _tmpClassId = (byte) _cursor.getShort(_cursorIndexOfClassId);
      final String _tmpClassName;
      if (_cursor.isNull(_cursorIndexOfClassName)) {
        _tmpClassName = null;
      } else {
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
      }
      final byte _tmpDivId;
      _tmpDivId = (byte) _cursor.getShort(_cursorIndexOfDivId);
      final String _tmpDivName;
      if (_cursor.isNull(_cursorIndexOfDivName)) {
        _tmpDivName = null;
      } else {
        _tmpDivName = _cursor.getString(_cursorIndexOfDivName);
      }
      final Character _tmpGender;
      // Only GENDER keeps a NULL as null. The numeric id columns have no null check, so a NULL in
      // one of them would read as 0.
      if (_cursor.isNull(_cursorIndexOfGender)) {
        _tmpGender = null;
      } else {
        // The stored character code is cast back, so 70 becomes 'F'.
        _tmpGender = (char) _cursor.getInt(_cursorIndexOfGender);
      }
      final String _tmpBranDep;
      if (_cursor.isNull(_cursorIndexOfBranDep)) {
        _tmpBranDep = null;
      } else {
        _tmpBranDep = _cursor.getString(_cursorIndexOfBranDep);
      }
      final String _tmpClassDiv;
      if (_cursor.isNull(_cursorIndexOfClassDiv)) {
        _tmpClassDiv = null;
      } else {
        _tmpClassDiv = _cursor.getString(_cursorIndexOfClassDiv);
      }
      final String _tmpImgUrl;
      if (_cursor.isNull(_cursorIndexOfImgUrl)) {
        _tmpImgUrl = null;
      } else {
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
      }
      _item = new Student(_tmpUserId,_tmpBranId,_tmpStuId,_tmpBranName,_tmpStuName,_tmpDepId,_tmpDepName,_tmpLevelId,_tmpLevelName,_tmpClassId,_tmpClassName,_tmpDivId,_tmpDivName,_tmpGender,_tmpBranDep,_tmpClassDiv,_tmpImgUrl);
      _result.add(_item);
    }
    return _result;
  }
}

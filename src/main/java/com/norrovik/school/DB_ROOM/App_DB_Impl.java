/*
 * Room database implementation for three tables: Messages, Students and Messages_Summery. Each DAO
 * accessor builds its implementation lazily, once, using double-checked locking on this instance
 * over a volatile field. createOpenHelper builds the SQLite open helper. Its delegate creates the
 * tables at schema version 1, checks existing tables against the expected columns on open, and
 * forwards create, open and destructive-migration events to the registered callbacks.
 * createInvalidationTracker watches the same three tables, and clearAllTables empties them in one
 * transaction.
 */
package com.norrovik.school.DB_ROOM;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class App_DB_Impl extends App_DB {
    /**
     * Each DAO field is written only inside synchronized(this) and is first read without the lock;
     * volatile makes that unlocked read see a fully built object.
     */
    private volatile dao.MessageDao messageDao;

    /**
     * messageDao2 and messageSummaryDao are separate caches, so their two accessors return two
     * distinct MessageSummaryDao_Impl instances.
     */
    private volatile dao.MessageSummaryDao messageDao2;

    private volatile dao.MessageSummaryDao messageSummaryDao;

    private volatile dao.StudentDao studentDao;

    @Override
    public dao.MessageDao messageDao() {
        // Fast path without locking; the null check is repeated under the lock, so two threads
        // racing here still build only one instance.
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public dao.MessageSummaryDao messageDao2() {
        if (messageDao2 != null) {
            return messageDao2;
        } else {
            synchronized (this) {
                if (messageDao2 == null) {
                    // messageDao2 is backed by MessageSummaryDao_Impl. The converter map in
                    // getRequiredTypeConverters pairs the two classes the same way.
                    messageDao2 = new MessageSummaryDao_Impl(this);
                }
                return messageDao2;
            }
        }
    }

    @Override
    public dao.MessageSummaryDao messageSummaryDao() {
        if (messageSummaryDao != null) {
            return messageSummaryDao;
        } else {
            synchronized (this) {
                if (messageSummaryDao == null) {
                    // Same locking pattern as messageDao2, but cached in its own field.
                    messageSummaryDao = new MessageSummaryDao_Impl(this);
                }
                return messageSummaryDao;
            }
        }
    }

    @Override
    public dao.StudentDao studentDao() {
        if (studentDao != null) {
            return studentDao;
        } else {
            synchronized (this) {
                if (studentDao == null) {
                    // Same double-checked pattern; the instance is built on the first call and
                    // reused after that.
                    studentDao = new StudentDao_Impl(this);
                }
                return studentDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty; the listed names
        // are the tables whose writes notify observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Messages","Students","Messages_Summery");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _cacheParams) {
        // The 1 passed to the delegate is the schema version that RoomOpenHelper compares with the
        // version stored in the database file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_cacheParams, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Messages rows get an auto-increment id; message_time and receiving_time are the
                // only nullable INTEGER columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `message_type` INTEGER NOT NULL, `message_direction` INTEGER NOT NULL, `sender_id` TEXT, `sender_aid` TEXT, `sender_token` TEXT, `sender_name` TEXT, `receiver_id` TEXT, `stu_id` TEXT, `is_topic` INTEGER NOT NULL, `content` TEXT, `content_type` TEXT, `message_time` INTEGER, `receiving_time` INTEGER, `is_seen` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL, `is_deliverd` INTEGER NOT NULL, `is_remote_see` INTEGER NOT NULL)");
                // Students is keyed on USER_ID, BRAN_ID and STU_ID together, so one STU_ID can
                // appear once per user and branch pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Students` (`USER_ID` TEXT NOT NULL, `BRAN_ID` INTEGER NOT NULL, `STU_ID` INTEGER NOT NULL, `STU_NAME` TEXT, `BRAN_NAME` TEXT, `DEP_ID` INTEGER NOT NULL, `DEP_NAME` TEXT, `LEVEL_ID` INTEGER NOT NULL, `LEVEL_NAME` TEXT, `CLASS_ID` INTEGER NOT NULL, `CLASS_NAME` TEXT, `DIV_ID` INTEGER NOT NULL, `DIV_NAME` TEXT, `GENDER` INTEGER, `BRAN_DEP` TEXT, `CLASS_DIV` TEXT, `IMG_URL` TEXT, PRIMARY KEY(`USER_ID`, `BRAN_ID`, `STU_ID`))");
                // Holds one summary row per message_type, sender_id and receiver_id combination;
                // those three and count_of_unread are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Messages_Summery` (`message_type` INTEGER NOT NULL, `sender_id` TEXT NOT NULL, `receiver_id` TEXT NOT NULL, `sender_name` TEXT, `sender_img_url` TEXT, `last_message` TEXT, `last_message_time` INTEGER, `count_of_unread` INTEGER NOT NULL, PRIMARY KEY(`message_type`, `sender_id`, `receiver_id`))");
                // room_master_table keeps the schema identity hash in a single row with id 42,
                // which the open helper checks on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c7fbe92e28b74eefc3a17f48f4446f2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped; each registered callback is then told
                // about the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `Messages`");
                _db.execSQL("DROP TABLE IF EXISTS `Students`");
                _db.execSQL("DROP TABLE IF EXISTS `Messages_Summery`");
                if (App_DB_Impl.this.mCallbacks != null) {
                    int _size = App_DB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        App_DB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (App_DB_Impl.this.mCallbacks != null) {
                    int _size = App_DB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        App_DB_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored and the invalidation tracker initialised before the
                // registered callbacks run, so those callbacks can already use this database.
                App_DB_Impl.this.mDatabase = _db;
                App_DB_Impl.this.internalInitInvalidationTracker(_db);
                if (App_DB_Impl.this.mCallbacks != null) {
                    int _size = App_DB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        App_DB_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers after a migration; none of these tables declares FTS.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected Messages columns; each Column gives name, type, not-null flag,
                // primary-key position (0 = not in the key), default value (none) and where it was
                // created from.
                final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(19);
                // id is primary-key position 1; the nullable TEXT columns pass false as their
                // not-null flag.
                _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMessages.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("message_direction", new TableInfo.Column("message_direction", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("sender_aid", new TableInfo.Column("sender_aid", "TEXT", false, 0, null, 1));
                _columnsMessages.put("sender_token", new TableInfo.Column("sender_token", "TEXT", false, 0, null, 1));
                _columnsMessages.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, 1));
                _columnsMessages.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("stu_id", new TableInfo.Column("stu_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("is_topic", new TableInfo.Column("is_topic", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsMessages.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
                _columnsMessages.put("message_time", new TableInfo.Column("message_time", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("receiving_time", new TableInfo.Column("receiving_time", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("is_seen", new TableInfo.Column("is_seen", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("is_sent", new TableInfo.Column("is_sent", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("is_deliverd", new TableInfo.Column("is_deliverd", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("is_remote_see", new TableInfo.Column("is_remote_see", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessages = new TableInfo("Messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                // Reads the real table from the file; any difference in columns, types, null flags
                // or key positions fails validation, with both descriptions in the message.
                final TableInfo _existingMessages = TableInfo.read(_db, "Messages");
                if (! _infoMessages.equals(_existingMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "Messages(com.norrovik.school.DB_ROOM.Message_ENTITY).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                final HashMap<String, TableInfo.Column> _columnsStudents = new HashMap<String, TableInfo.Column>(17);
                // Key positions 1, 2 and 3 must follow the PRIMARY KEY(USER_ID, BRAN_ID, STU_ID)
                // order in createAllTables, or validation fails.
                _columnsStudents.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 1, null, 1));
                _columnsStudents.put("BRAN_ID", new TableInfo.Column("BRAN_ID", "INTEGER", true, 2, null, 1));
                _columnsStudents.put("STU_ID", new TableInfo.Column("STU_ID", "INTEGER", true, 3, null, 1));
                _columnsStudents.put("STU_NAME", new TableInfo.Column("STU_NAME", "TEXT", false, 0, null, 1));
                _columnsStudents.put("BRAN_NAME", new TableInfo.Column("BRAN_NAME", "TEXT", false, 0, null, 1));
                _columnsStudents.put("DEP_ID", new TableInfo.Column("DEP_ID", "INTEGER", true, 0, null, 1));
                _columnsStudents.put("DEP_NAME", new TableInfo.Column("DEP_NAME", "TEXT", false, 0, null, 1));
                _columnsStudents.put("LEVEL_ID", new TableInfo.Column("LEVEL_ID", "INTEGER", true, 0, null, 1));
                _columnsStudents.put("LEVEL_NAME", new TableInfo.Column("LEVEL_NAME", "TEXT", false, 0, null, 1));
                _columnsStudents.put("CLASS_ID", new TableInfo.Column("CLASS_ID", "INTEGER", true, 0, null, 1));
                _columnsStudents.put("CLASS_NAME", new TableInfo.Column("CLASS_NAME", "TEXT", false, 0, null, 1));
                _columnsStudents.put("DIV_ID", new TableInfo.Column("DIV_ID", "INTEGER", true, 0, null, 1));
                _columnsStudents.put("DIV_NAME", new TableInfo.Column("DIV_NAME", "TEXT", false, 0, null, 1));
                // GENDER is the only nullable INTEGER column in Students.
                _columnsStudents.put("GENDER", new TableInfo.Column("GENDER", "INTEGER", false, 0, null, 1));
                _columnsStudents.put("BRAN_DEP", new TableInfo.Column("BRAN_DEP", "TEXT", false, 0, null, 1));
                _columnsStudents.put("CLASS_DIV", new TableInfo.Column("CLASS_DIV", "TEXT", false, 0, null, 1));
                _columnsStudents.put("IMG_URL", new TableInfo.Column("IMG_URL", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStudents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStudents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStudents = new TableInfo("Students", _columnsStudents, _foreignKeysStudents, _indicesStudents);
                final TableInfo _existingStudents = TableInfo.read(_db, "Students");
                if (! _infoStudents.equals(_existingStudents)) {
                    return new RoomOpenHelper.ValidationResult(false, "Students(com.norrovik.school.DB_ROOM.Students_ENTITY).\n"
                            + " Expected:\n" + _infoStudents + "\n"
                            + " Found:\n" + _existingStudents);
                }
                final HashMap<String, TableInfo.Column> _columnsMessagesSummery = new HashMap<String, TableInfo.Column>(8);
                // The composite key order message_type, sender_id, receiver_id matches positions 1
                // to 3.
                _columnsMessagesSummery.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 1, null, 1));
                _columnsMessagesSummery.put("sender_id", new TableInfo.Column("sender_id", "TEXT", true, 2, null, 1));
                _columnsMessagesSummery.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", true, 3, null, 1));
                _columnsMessagesSummery.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, 1));
                _columnsMessagesSummery.put("sender_img_url", new TableInfo.Column("sender_img_url", "TEXT", false, 0, null, 1));
                _columnsMessagesSummery.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, 1));
                _columnsMessagesSummery.put("last_message_time", new TableInfo.Column("last_message_time", "INTEGER", false, 0, null, 1));
                _columnsMessagesSummery.put("count_of_unread", new TableInfo.Column("count_of_unread", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessagesSummery = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessagesSummery = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessagesSummery = new TableInfo("Messages_Summery", _columnsMessagesSummery, _foreignKeysMessagesSummery, _indicesMessagesSummery);
                final TableInfo _existingMessagesSummery = TableInfo.read(_db, "Messages_Summery");
                if (! _infoMessagesSummery.equals(_existingMessagesSummery)) {
                    return new RoomOpenHelper.ValidationResult(false, "Messages_Summery(com.norrovik.school.DB_ROOM.Message_Summery_ENTITY).\n"
                            + " Expected:\n" + _infoMessagesSummery + "\n"
                            + " Found:\n" + _existingMessagesSummery);
                }
                // Reached only after all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1c7fbe92e28b74eefc3a17f48f4446f2", "152d97df5fffb8da4c534ccf4c39695a");
        // The helper uses the configured name and factory, with RoomOpenHelper as its callback, so
        // create, open and upgrade go through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_cacheParams.context).name(_cacheParams.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = _cacheParams.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Deleting rows blocks, so a call from the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Messages`");
            _db.execSQL("DELETE FROM `Students`");
            _db.execSQL("DELETE FROM `Messages_Summery`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs; VACUUM follows only outside
            // any enclosing transaction, since SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares; both
        // summary accessors share one entry because they use the same interface and class.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(dao.MessageDao.class, MessageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(dao.MessageSummaryDao.class, MessageSummaryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(dao.StudentDao.class, StudentDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}

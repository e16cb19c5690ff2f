package com.norrovik.school.DB_ROOM;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database over Messages, Students and Messages_Summery. Room.databaseBuilder finds
 * the hand-kept App_DB_Impl by name. Queries run off the main thread (background tasks and
 * LiveData), so main-thread queries stay refused.
 */
public abstract class App_DB extends RoomDatabase {
    private static final String DATABASE_NAME = "app_db";

    private static volatile App_DB instance;

    public abstract dao.MessageDao messageDao();

    public abstract dao.MessageSummaryDao messageDao2();

    public abstract dao.MessageSummaryDao messageSummaryDao();

    public abstract dao.StudentDao studentDao();

    /**
     * One database per process, opened on first use with the application context.
     */
    public static App_DB getInstance(Context context) {
        if (instance == null) {
            synchronized (App_DB.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), App_DB.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }
}

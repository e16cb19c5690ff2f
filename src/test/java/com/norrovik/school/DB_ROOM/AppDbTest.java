/*
 * Exercises the Room database App_DB through its DAOs on Robolectric. It covers opening a
 * pre-existing file, unread counts per receiver and conversation, listing and deleting messages,
 * and students per user. Plain queries go through bg. LiveData results are read with the local
 * await, which observes the LiveData and returns the first non-null value that satisfies a
 * predicate, because Room emits updates asynchronously after each write. Every test ends with
 * resetDatabase.
 */
package com.norrovik.school.DB_ROOM;

import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.resetDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import app.student.data.Student;
import app.student.list.StudentTestSupport;
import chat.MessageEntity;
import data.Message;

@RunWith(RobolectricTestRunner.class)
public class AppDbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The observer stores each emitted value in an AtomicReference, because LiveData calls it on
     * the main thread while the await condition reads it. A null value, meaning no emission yet,
     * is never passed to until.
     */
    private static <T> T await(LiveData<T> live, Predicate<T> until) throws Exception {
        AtomicReference<T> last = new AtomicReference<>();
        live.observeForever(last::set);
        StudentTestSupport.await(() -> last.get() != null && until.test(last.get()));
        return last.get();
    }

    /**
     * Only sender, receiver, student id and content vary between messages. Every other argument is
     * fixed, and both dates are the same current time.
     */
    private static Message message(String sender, String receiver, String stuId, String content) {
        Date now = new Date();
        return new Message("m", (byte) 2, (byte) 1, sender, "0", "0", "name " + sender, receiver, stuId,
                'f', content, "text", now, now, 'f', 'f', 'f', 'f');
    }

    /**
     * Only user id, student id and gender vary. The name is derived from the student id, so stuId
     * 2 gives "طالب 2".
     */
    private static Student student(String userId, long stuId, char gender) {
        return new Student(userId, (byte) 1, stuId, "فرع", "طالب " + stuId, (byte) 0, "", (byte) 0, "",
                (byte) 0, "", (byte) 0, "", gender, "", "", "");
    }

    @After
    public void closeDatabase() throws Exception {
        resetDatabase();
    }

    @Test
    public void opensOnePerProcessAndItsSchemaValidatesAgainstAnExistingFile() throws Exception {
        // A file that already holds a table makes Room validate App_DB_Impl's tables after
        // creating them, instead of trusting a fresh file.
        context.deleteDatabase("app_db");
        // The file is created with the plain SQLite API rather than Room, so it holds one
        // unrelated table and nothing Room wrote.
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_db"), null);
        raw.execSQL("CREATE TABLE other (a INTEGER)");
        raw.close();

        App_DB db = App_DB.getInstance(context);
        // assertSame shows that getInstance returns one shared instance, whichever of the two
        // contexts is passed.
        assertSame(db, App_DB.getInstance(context.getApplicationContext()));
        assertTrue(bg(() -> db.studentDao().getAll()).isEmpty());
        // Version 1 is the schema version Room set on the file it took over.
        assertEquals(1, bg(() -> db.getOpenHelper().getWritableDatabase().getVersion()).intValue());
        assertEquals("app_db", db.getOpenHelper().getDatabaseName());
    }

    @Test
    public void unreadCountsAreKeptPerReceiverAndConversation() throws Exception {
        App_DB db = App_DB.getInstance(context);
        dao.MessageSummaryDao summaries = db.messageSummaryDao();
        LiveData<Integer> unreadConversations = summaries.getUnreadCountLiveData("7", (byte) 2);
        // The predicate n -> true accepts the first value emitted, which is 0 while no summary
        // rows exist.
        assertEquals(0, await(unreadConversations, n -> true).intValue());

        // A received message: stored, and its conversation's summary raised, as the FCM service does.
        bg(() -> {
            // The message and its summary are written in one transaction, so the LiveData sees
            // both changes together.
            db.runInTransaction(() -> {
                db.messageDao().insert(message("S1", "7", "11", "a"));
                summaries.insert(new MessageEntity((byte) 2, "S1", "7", "name S1", "", 1, "", new Date()));
            });
            return null;
        });
        // The count is of receiver 7's conversations that have unread messages, not of messages.
        // Here S1 has 1 unread, so the value is 1.
        assertEquals(1, await(unreadConversations, n -> n == 1).intValue());
        bg(() -> {
            MessageEntity s1 = summaries.getSummary((byte) 2, "S1", "7");
            s1.countOfUnread += 1;
            summaries.update(s1);
            summaries.insert(new MessageEntity((byte) 2, "S2", "7", "name S2", "", 3, "", new Date()));
            summaries.insert(new MessageEntity((byte) 2, "S1", "8", "name S1", "", 5, "", new Date()));
            return null;
        });
        // S1 now has 2 unread and S2 has 3, so two conversations are unread. S1's row for receiver
        // 8, with 5 unread, is not counted.
        assertEquals(2, await(unreadConversations, n -> n == 2).intValue());
        // Only the receiver's rows are summed: 2 + 3, not user 8's 5.
        assertEquals(5, bg(() -> summaries.getUnreadCount("7")).intValue());
        assertEquals(0, bg(() -> summaries.getUnreadCount("9")).intValue());

        // decrement lowers one conversation of one receiver and stops at 0.
        bg(() -> {
            // Three decrements from 2 would reach -1 without the floor at zero. The assertion
            // below expects 0.
            for (int i = 0; i < 3; i++) summaries.decrement((byte) 2, "S1", "7");
            return null;
        });
        assertEquals(0, bg(() -> summaries.getSummary((byte) 2, "S1", "7")).countOfUnread);
        assertEquals(5, bg(() -> summaries.getSummary((byte) 2, "S1", "8")).countOfUnread);
        // With S1 at 0, only S2 still counts, so the observed number falls back to 1.
        assertEquals(1, await(unreadConversations, n -> n == 1).intValue());
    }

    @Test
    public void summariesShowEachSendersLastMessageAndDeleteBySenderKeepsTheOthers() throws Exception {
        App_DB db = App_DB.getInstance(context);
        dao.MessageDao messages = db.messageDao();
        // messageDao2 hands out the summary DAO used for this test's summary rows.
        dao.MessageSummaryDao summaries = db.messageDao2();
        bg(() -> {
            messages.insert(message("S1", "7", "11", "first"));
            messages.insert(message("S2", "7", "12", "other sender"));
            // This message is inserted after "first", and the checks below expect it to be the
            // summary's lastMessage and the second item of S1's chat.
            messages.insert(message("S1", "7", "11", "last"));
            // This message to receiver 8 is stored but must not show up in any of receiver 7's
            // lists.
            messages.insert(message("S1", "8", "11", "to user 8"));
            summaries.insert(new MessageEntity((byte) 2, "S1", "7", "name S1", "", 2, "", null));
            summaries.insert(new MessageEntity((byte) 2, "S2", "7", "name S2", "", 1, "", null));
            // A conversation without any stored message is not listed.
            summaries.insert(new MessageEntity((byte) 2, "S3", "7", "name S3", "", 0, "", null));
            return null;
        });

        List<MessageEntity> list = await(summaries.getSummaries("7", (byte) 2), l -> l.size() == 2);
        // The order of the summary list is not asserted, so S1's row is picked by senderId.
        MessageEntity s1 = list.get(0).senderId.equals("S1") ? list.get(0) : list.get(1);
        assertEquals("last", s1.lastMessage);
        assertEquals(2, s1.countOfUnread);

        List<Message> chat = await(messages.getMessagesBySender("7", (byte) 2, "S1"), l -> l.size() == 2);
        assertEquals(Arrays.asList("first", "last"), Arrays.asList(chat.get(0).content, chat.get(1).content));
        assertEquals('f', chat.get(0).status);
        // Filtering by student 11 within receiver 7 keeps both of S1's messages and leaves out
        // S2's message for student 12 and the message to receiver 8.
        assertEquals(2, await(messages.getMessagesByStudent("7", (byte) 2, 11L), l -> l.size() == 2).size());

        // Deleting one message by its id, then all of S1's messages, leaves S2's.
        bg(() -> {
            messages.delete(chat.get(0));
            return null;
        });
        assertEquals("last", await(messages.getMessagesBySender("7", (byte) 2, "S1"), l -> l.size() == 1).get(0).content);
        bg(() -> {
            messages.deleteBySender((byte) 2, "S1");
            return null;
        });
        assertTrue(await(messages.getMessagesBySender("7", (byte) 2, "S1"), List::isEmpty).isEmpty());
        assertEquals(1, await(messages.getMessagesBySender("7", (byte) 2, "S2"), l -> true).size());
        // The summary list follows the stored messages: once S1 has no messages left for receiver
        // 7, only S2 is listed.
        assertEquals("S2", await(summaries.getSummaries("7", (byte) 2), l -> l.size() == 1).get(0).senderId);
    }

    @Test
    public void studentsAreKeptPerUser() throws Exception {
        dao.StudentDao students = App_DB.getInstance(context).studentDao();
        bg(() -> {
            students.insertStudents(new ArrayList<>(Arrays.asList(student("7", 1, 'M'), student("7", 2, 'F'))));
            students.insertStudent(student("8", 1, 'F'));
            // The same key again replaces the stored row.
            students.insertStudent(student("7", 2, 'M'));
            return null;
        });
        List<Student> mine = bg(() -> students.getStudents("7"));
        assertEquals(2, mine.size());
        Student second = mine.get(0).stuId == 2 ? mine.get(0) : mine.get(1);
        assertEquals(Character.valueOf('M'), second.gender);
        assertEquals("طالب 2", second.stuName);
        // Four inserts leave three rows: (7,1), (7,2) after replacement, and (8,1). Rows are kept
        // apart by user as well as by student id.
        assertEquals(3, bg(students::getAll).size());

        bg(() -> {
            // Deleting user 7's two rows leaves user 8's row, even though it shares stuId 1 with
            // one of them.
            students.deleteStudents(mine);
            return null;
        });
        List<Student> left = bg(students::getAll);
        assertEquals(1, left.size());
        assertEquals("8", left.get(0).userId);
        bg(() -> {
            students.deleteStudent(left.get(0));
            return null;
        });
        assertTrue(bg(() -> students.getStudents("8")).isEmpty());
    }
}

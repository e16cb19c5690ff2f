package schoolserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.student.list.StudentTestSupport;

/** The rules the stand-in answers by. */
@RunWith(RobolectricTestRunner.class)
public class SchoolServerTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = StudentTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8765/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void loginNeedsTheUsersOwnPassword() throws Exception {
        JSONObject bad = post("json/login_check.php", "{\"user_id\":\"101\",\"user_pwd\":\"5678\",\"token_id\":\"tok-101\"}");
        assertNotEquals("OK", bad.getString("result"));
        assertTrue(bad.getString("message").length() > 0);
        assertEquals(0, server.data().getJSONArray("tokens").length());

        JSONObject good = post("json/login_check.php", "{\"user_id\":\"101\",\"user_pwd\":\"1234\",\"token_id\":\"tok-101\"}");
        assertEquals("OK", good.getString("result"));
        assertEquals("token_updated", good.getString("message"));
        assertEquals("101", server.data().getJSONArray("tokens").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void studentListHoldsOnlyTheUsersStudents() throws Exception {
        JSONArray one = post("json/stu_list.php", "{\"user_id\":\"101\"}").getJSONArray("result");
        assertEquals(1, one.length());
        assertEquals("5001", one.getJSONObject(0).getString("STU_ID"));

        JSONArray three = post("json/stu_list.php", "{\"user_id\":\"102\"}").getJSONArray("result");
        assertEquals(3, three.length());
        for (int i = 0; i < three.length(); i++) {
            assertNotEquals("5001", three.getJSONObject(i).getString("STU_ID"));
        }
    }

    @Test
    public void reportRowsMatchEveryParameter() throws Exception {
        assertEquals(2, post("json/par_grade_month.php?user_id=101&sem_id=1&month_id=1", "{}").getJSONArray("data").length());
        assertEquals(1, post("json/par_grade_month.php?user_id=101&sem_id=2&month_id=1", "{}").getJSONArray("data").length());
        assertEquals(0, post("json/par_grade_month.php?user_id=102&sem_id=2&month_id=1", "{}").getJSONArray("data").length());
        // The app sends dates unpadded.
        JSONObject homework = post("json/homework.php?bran_id=1&dep_id=1&level_id=2&class_id=3&div_id=1&date=2025-3-10", "{}");
        assertEquals("اللغة العربية", homework.getJSONArray("data").getJSONArray(0).getString(0));
        assertEquals(1, homework.getJSONArray("data").length());
        // A missing parameter is refused, not answered with every row.
        assertNotEquals("OK", post("json/stu_violations.php?bran_id=1", "{}").getString("result"));
    }

    @Test
    public void deleteNeedsAnExistingLink() throws Exception {
        // 6001 is user 102's student, not 101's.
        assertNotEquals("OK", post("stm/stu_delete.php", "{\"user_id\":\"101\",\"bran_id\":2,\"stu_id\":6001}").getString("result"));
        assertEquals(4, server.data().getJSONArray("links").length());

        assertEquals("OK", post("stm/stu_delete.php", "{\"user_id\":\"102\",\"bran_id\":2,\"stu_id\":6001}").getString("result"));
        assertEquals(2, post("json/stu_list.php", "{\"user_id\":\"102\"}").getJSONArray("result").length());
        assertNotEquals("OK", post("stm/stu_delete.php", "{\"user_id\":\"102\",\"bran_id\":2,\"stu_id\":6001}").getString("result"));
    }
}

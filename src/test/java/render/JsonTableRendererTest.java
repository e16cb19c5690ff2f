/*
 * Checks JsonTableRenderer.render on a bare LinearLayout. A reply whose result is "OK" becomes one
 * TableLayout tagged "TBL", with the header as its first row and one row per data array after it.
 * Any other result becomes a single TextView showing the reply's message. Rendering again replaces
 * what the container held.
 */
package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTableRendererTest {

    @Test
    public void drawsHeaderAndOneRowPerDataRowReplacingTheEarlierTable() throws Exception {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());

        JsonTableRenderer.render(new JSONObject("{\"result\":\"OK\",\"header\":[\"المادة\",\"الدرجة\"],"
                + "\"data\":[[\"الرياضيات\",\"88\"],[\"العلوم\",\"92\"]]}"), container);
        TableLayout table = (TableLayout) container.findViewWithTag("TBL");
        // One header row plus two data rows gives 3 children.
        assertEquals(3, table.getChildCount());
        TableRow last = (TableRow) table.getChildAt(2);
        assertEquals("العلوم", ((TextView) last.getChildAt(0)).getText().toString());
        assertEquals("92", ((TextView) last.getChildAt(1)).getText().toString());

        JsonTableRenderer.render(new JSONObject("{\"result\":\"OK\",\"header\":[\"المادة\"],\"data\":[[\"عربي\"]]}"), container);
        // The container has one child after the second render: the earlier table was removed, not
        // kept next to the new one.
        assertEquals(1, container.getChildCount());
        TableLayout second = (TableLayout) container.findViewWithTag("TBL");
        // One header row plus the single data row.
        assertEquals(2, second.getChildCount());
        assertEquals("عربي", ((TextView) ((TableRow) second.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void refusalDrawsItsMessageAndNoTable() throws Exception {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        JsonTableRenderer.render(new JSONObject("{\"result\":\"ERROR\",\"message\":\"بيانات ناقصة\"}"), container);
        assertNull(container.findViewWithTag("TBL"));
        // The message view sits directly in the container as its first child.
        View only = container.getChildAt(0);
        assertTrue(only instanceof TextView);
        assertEquals("بيانات ناقصة", ((TextView) only).getText().toString());
    }
}

package render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.util.UiUtils;

import com.norrovik.alnahdah.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draws a report reply of the school server as a table: "header" is the array of column titles
 * and "data" the array of rows, each an array of cells. The TableLayout is tagged "TBL" and
 * replaces the one an earlier render left in the container. A reply without those arrays (the
 * server's refusal) draws its "message" instead of a table.
 */
public class JsonTableRenderer {

    public static void render(JSONObject response, ViewGroup container) {
        Context context = container.getContext();
        View old = container.findViewWithTag("TBL");
        if (old != null) {
            ((ViewGroup) old.getParent()).removeView(old);
        }

        JSONArray header = response.optJSONArray("header");
        JSONArray data = response.optJSONArray("data");
        if (header == null || data == null) {
            if (response.has("message")) {
                container.addView(cell(context, response.optString("message"), false));
            }
            return;
        }

        TableLayout table = new TableLayout(context);
        table.setTag("TBL");
        table.setStretchAllColumns(true);

        TableRow headerRow = new TableRow(context);
        headerRow.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        for (int i = 0; i < header.length(); i++) {
            headerRow.addView(cell(context, header.optString(i), true));
        }
        table.addView(headerRow);

        for (int r = 0; r < data.length(); r++) {
            JSONArray cells = data.optJSONArray(r);
            TableRow row = new TableRow(context);
            for (int i = 0; cells != null && i < cells.length(); i++) {
                row.addView(cell(context, cells.optString(i), false));
            }
            table.addView(row);
        }

        container.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView cell(Context context, String text, boolean isHeader) {
        TextView tv = new TextView(context);
        int padding = UiUtils.dpToPx(context, 8);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        if (isHeader) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(Color.WHITE);
        }
        return tv;
    }
}

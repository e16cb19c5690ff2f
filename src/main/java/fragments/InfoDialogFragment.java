/*
 * newInstance stores the four values in the argument Bundle, and onCreateView reads them back to
 * fill the icon, title and text and to wire the close button.
 */
package fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovik.alnahdah.R;

/**
 * A dialog with an icon, a title and a text. Type "about" (the app's about box) centres its
 * text; "content" (home cards) keeps it at the start. An empty title is hidden.
 */
public class InfoDialogFragment extends DialogFragment {

    public static InfoDialogFragment newInstance(String type, int icon, String title, String text) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        // Arguments are used rather than fields because the fragment manager restores them when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("icon", icon);
        args.putString("title", title);
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_info_dialog, container, false);
        Bundle args = getArguments();

        ImageView icon = v.findViewById(R.id.IMG);
        TextView title = v.findViewById(R.id.TXT_TITLE);
        TextView text = v.findViewById(R.id.TXT_CONTENT);

        icon.setImageResource(args.getInt("icon"));

        String titleText = args.getString("title");
        // The title must not be null. An empty string hides the title view.
        if (titleText.length() > 0) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        text.setText(args.getString("text"));
        // Any type other than "about" keeps the layout's own gravity for the text.
        if (args.getString("type").equals("about")) {
            text.setGravity(Gravity.CENTER);
        }

        v.findViewById(R.id.BTN_CLOSE).setOnClickListener(view -> dismiss());
        return v;
    }
}

package adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrovik.alnahdah.R;

import java.util.ArrayList;
import java.util.List;

import app.util.TokenSendState;

/**
 * The main screen's pages: one fragment, title and icon per tab. Each tab shows a custom view
 * (icon, label and a badge counter that starts hidden).
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment, String title, int iconRes) {
        fragments.add(fragment);
        titles.add(title);
        icons.add(iconRes);
    }

    /**
     * Only the adapter's record changes; the caller swaps the fragment on screen itself.
     */
    public void replaceFragment(Fragment fragment, int position) {
        fragments.set(position, fragment);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Tabs start in the not-selected colour; the tab listener colours the selected one.
     */
    public View getTabView(int position, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView label = view.findViewById(R.id.tab_label);
        ImageView icon = view.findViewById(R.id.tab_icon);
        TextView badge = view.findViewById(R.id.badge_counter);

        label.setText(titles.get(position));
        icon.setImageResource(icons.get(position));
        label.setTextColor(TokenSendState.tabNotSelectedColor);
        icon.setColorFilter(TokenSendState.tabNotSelectedColor, PorterDuff.Mode.SRC_IN);
        badge.setVisibility(View.GONE);
        return view;
    }
}

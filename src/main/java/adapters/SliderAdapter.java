/*
 * Supplies ViewPager pages, each a new full-size centre-cropped ImageView per position. The type
 * string, fixed at construction, decides which list is counted and read. The setters swap in the
 * caller's list as given.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pages for the home slider. Type "str" shows the images at the URLs given with setUrls;
 * type "int" shows the drawables given with setResIds.
 */
public class SliderAdapter extends PagerAdapter {
    private final Context context;
    private final String type;
    private List<String> urls = new ArrayList<>();
    private List<Integer> resIds = new ArrayList<>();

    public SliderAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setResIds(List<Integer> resIds) {
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        // Any type other than "str" counts the resource list.
        return type.equals("str") ? urls.size() : resIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the match
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (type.equals("str")) {
            Glide.with(context).load(urls.get(position)).into(imageView);
        } else {
            imageView.setImageResource(resIds.get(position));
        }
        // MATCH_PARENT in both directions makes the image fill the page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((View) object);
    }
}

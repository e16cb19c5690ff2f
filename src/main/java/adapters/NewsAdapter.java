/*
 * Draws a list of NewsItem into one of two row layouts, chosen once for the whole adapter by the
 * type byte. Images load through the RequestManager handed in by the caller. Each bind attaches a
 * tap handler that starts the detail screen with the item's id. setItems only replaces the
 * reference, so the caller has to notify.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_NEWS_DETAIL;

import java.util.List;

import models.NewsItem;

/**
 * News rows. Type 1 is the home screen's horizontal strip (image and title), type 2 the news
 * list (image, title and intro). A tap opens the item in AC_NEWS_DETAIL under "n_id".
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {
    private final RequestManager glide;
    private List<NewsItem> items;
    private final byte type;
    private final Context context;

    public NewsAdapter(RequestManager glide, List<NewsItem> items, byte type, Context context) {
        this.glide = glide;
        this.items = items;
        this.type = type;
        this.context = context;
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, such as 2 or 0, gets the list layout.
        int layout = type == 1 ? R.layout.item_news_strip : R.layout.item_news;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        NewsItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // In a layout without TXT_INTRO, findViewById returned null, so the intro is skipped
        // there.
        if (holder.intro != null) {
            holder.intro.setText(item.getIntro());
        }
        // Glide's into() clears any earlier request on this ImageView, so a recycled row does not
        // end up with an old image.
        glide.load(item.getSmallImage()).into(holder.image);
        // The listener is set again on every bind so it captures this position's item; a recycled
        // row opens its current item.
        holder.itemView.setOnClickListener(v -> openDetail(item));
    }

    private void openDetail(NewsItem item) {
        Intent intent = new Intent(context, AC_NEWS_DETAIL.class);
        // The detail screen reads the id back under the key "n_id".
        intent.putExtra("n_id", item.getId());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView intro;
        final ImageView image;

        NewsHolder(View view) {
            super(view);
            title = view.findViewById(R.id.TXT_TITLE);
            intro = view.findViewById(R.id.TXT_INTRO);
            image = view.findViewById(R.id.IMG);
        }
    }
}

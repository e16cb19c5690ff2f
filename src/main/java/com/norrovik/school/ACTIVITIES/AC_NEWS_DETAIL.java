/*
 * Shows one news entry whose id arrives in the launching intent under "n_id", fetching it from the
 * site's news_detail endpoint with a POST through the shared RequestManager queue. loadNews
 * chooses which placeholders to show, cancels any request still pending for this id and calls
 * requestNews. The response goes to showNews and failures go to onNewsError. Every request and
 * cancel uses the tag "GET_NEWS_" plus newsId, so a pull-to-refresh, a retry tap and onDestroy
 * each drop the earlier pending request for the same entry. Whether contentView is visible is how
 * the code tells whether anything has been shown yet.
 */
package com.norrovik.school.ACTIVITIES;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.alnahdah.R;

import app.util.UiUtils;

import helpers.RequestManager;

import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class AC_NEWS_DETAIL extends BaseActivity {

    /**
     * Stays 0 when the intent has no "n_id" extra, and that 0 then goes into both the request URL
     * and the request tag.
     */
    private long newsId = 0;
    private SwipeRefreshLayout swipeRefresh;
    private TextView titleView;
    private TextView bodyView;
    private ContentLoadingProgressBar loadingBar;
    private ImageView imageView;
    private View retryLayout;
    private View contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        title = "الأنشطة والفعاليات المدرسية";

        super.onCreate(savedInstanceState);

        newsId = getIntent().getLongExtra("n_id", 0);


        loadingBar = findViewById(R.id.PB);
        titleView = findViewById(R.id.TXT_TITLE);
        bodyView = findViewById(R.id.TXT_CONTENT);
        imageView = findViewById(R.id.IMG1);
        swipeRefresh = findViewById(R.id.SRL);
        retryLayout = findViewById(R.id.L_RELOAD);
        contentView = findViewById(R.id.GC);

        // A retry tap and a pull-to-refresh both go through loadNews, so they share its
        // cancel-then-request sequence.
        retryLayout.setOnClickListener(this::onReloadClicked);
        swipeRefresh.setOnRefreshListener(this::loadNews);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Mirrors the progress bar horizontally when the layout runs right-to-left.
        if (UiUtils.isRtlLayout(this))
            loadingBar.setRotationY(180f);

        loadNews();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancels by the same tag requestNews sets, so Volley does not deliver a late reply to
        // this destroyed activity.
        RequestManager.getInstance(getApplicationContext())
                .cancelPendingRequests("GET_NEWS_" + newsId);
    }

    private void loadNews() {
        // If swipeRefresh.isRefreshing() is true, the content view is left on screen during the
        // reload. Otherwise it is hidden until a response or error arrives.
        if (swipeRefresh.isRefreshing()) {
            retryLayout.setVisibility(View.GONE);
            loadingBar.hide();
        } else {
            retryLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingBar.show();
        }
        // Example: with newsId 42 the URL ends in "json/news_detail.php?id=42", while the body is
        // still sent as a POST.
        String requestUrl = getString(R.string.website_base) + "json/news_detail.php?id=" + newsId;
        // Drops a request still pending for this id, so two replies cannot both arrive to fill the
        // views.
        RequestManager.getInstance(getApplicationContext()).cancelPendingRequests("GET_NEWS_" + newsId);
        requestNews(requestUrl);
    }

    private void onNewsError(VolleyError error) {
        // Both indicators are reset first. The choice of message then rests on whether content is
        // on screen: a failed refresh over shown news keeps it and adds a snackbar, while a
        // failure with nothing shown reveals the retry layout.
        loadingBar.hide();

        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        boolean hasContent;

        if (error instanceof NetworkError) {
            hasContent = contentView.getVisibility() == View.VISIBLE;
        } else if (error instanceof TimeoutError) {
            hasContent = contentView.getVisibility() == View.VISIBLE;
        } else {
            hasContent = contentView.getVisibility() == View.VISIBLE;
        }

        if (hasContent) {
            Snackbar.make(contentView, "لا يمكن الاتصال بالسيرفر", Snackbar.LENGTH_LONG).show();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestNews(String url) {
        try {
            JSONObject params = new JSONObject();
            params.put("na", "YOUR_APP_KEY");
            params.put("app_version", 5);

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    params,
                    this::showNews,
                    this::onNewsError
            );

            // Same tag that loadNews and onDestroy cancel by.
            request.setTag("GET_NEWS_" + newsId);
            // Caching is off, so every load, including a refresh, goes to the server.
            request.setShouldCache(false);

            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
        } catch (Exception ignored) {
        }
    }

    /**
     * Makes the content view visible before reading any field, so a later error shows a snackbar
     * instead of the retry layout. Title, body and image are each set only when their key is
     * present, and a missing key leaves that view's earlier value.
     */
    private void showNews(JSONObject root) {
        try {
            contentView.setVisibility(View.VISIBLE);

            if (root.has("TITLE")) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(root.getString("TITLE"));
            }

            if (root.has("CONTENT"))
                bodyView.setText(root.getString("CONTENT"));

            // An image URL of three characters or fewer counts as absent, and the image view keeps
            // whatever it had.
            if(root.has("B_IMG") && root.getString("B_IMG").length() > 3){
                // Decodes at full ARGB_8888 quality and lets Glide keep both the source and the
                // transformed image on disk.
                RequestOptions options = new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .encodeFormat(Bitmap.CompressFormat.JPEG)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                // Lets the view resize itself to the loaded bitmap's aspect ratio.
                imageView.setAdjustViewBounds(true);

                Glide.with(this).asBitmap()
                        .load(root.getString("B_IMG"))
                        .apply(options)
                        .into(imageView);
            }

        } catch (Exception e) {

        }

        // Sits after the try, so the indicators are reset even when reading a field threw.
        swipeRefresh.setRefreshing(false);
        loadingBar.hide();
    }

    private void onReloadClicked(View view) {
        loadNews();
    }
}

/*
 * Lists school news in a RecyclerView. A copy saved in shared preferences is shown right away,
 * then replaced with a fresh list from the site's news_list endpoint. onCreate wires the views,
 * renders the cached JSON array if there is one, and always starts fetchNews. onNewsResponse saves
 * the new "result" array under "REF_LAST_NEWS" before rebuilding the items. newsItems is the one
 * list shared by the adapter, the cache loader and the response handler, and both loaders clear
 * and refill it in place. allowRefreshNotice starts false and is set only by a pull-to-refresh or
 * a retry tap, so error snackbars appear only for fetches the user asked for.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.alnahdah.R;

import app.util.UiUtils;

import adapters.NewsAdapter;

import helpers.RequestManager;
import helpers.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class AC_NEWS_LIST extends BaseActivity {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView newsList;
    private NewsAdapter newsAdapter;
    private ContentLoadingProgressBar loadingBar;
    private CardView noDataCard;
    private View retryLayout;

    /**
     * Handed to the adapter at construction and refilled in place; the field itself is never
     * reassigned.
     */
    private List<NewsItem> newsItems = new ArrayList<>();

    /**
     * False during the automatic fetch at startup, so a failing background load stays quiet.
     * onRefresh and onReloadClicked set it to true, and nothing sets it back.
     */
    private boolean allowRefreshNotice = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_news_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "الأنشطة والفعاليات المدرسية";

        super.onCreate(savedInstanceState);

        // An exception at any step ends setup at that step without crashing the activity.
        try {
            noDataCard = findViewById(R.id.card_no_data);
            retryLayout = findViewById(R.id.L_RELOAD);

            swipeRefresh = findViewById(R.id.swipeToRefresh);
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

            newsList = findViewById(R.id.RV);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            newsList.setLayoutManager(layoutManager);
            // Adds 5dp of spacing, converted to pixels for the screen density; the first argument
            // is passed as 0.
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(0, UiUtils.dpToPx(this, 5));
            newsList.addItemDecoration(itemDecoration);

            newsAdapter = new NewsAdapter(Glide.with(this), newsItems, (byte) 2, this);
            newsList.setAdapter(newsAdapter);

            loadingBar = findViewById(R.id.PB);
            loadingBar.show();

            setupListeners();

            // A non-empty cached array lets the list appear at once with the spinner hidden. With
            // no cache, the spinner stays up until the fetch answers.
            String lastNewsData = prefs.getString("REF_LAST_NEWS", "");
            if (lastNewsData.length() > 0) {
                loadCachedNews();
                loadingBar.hide();
            } else {
                loadingBar.show();
            }

            // Runs even when the cache was shown, so the network copy replaces it.
            fetchNews();

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        RequestManager.getInstance(getApplicationContext())
                .cancelPendingRequests("GET_NEWS_AC");
    }

    /**
     * Rebuilds newsItems from the JSON array that onNewsResponse stored. Each entry must carry all
     * seven string fields and an N_ID that parses as a long. The first entry that fails throws,
     * which ends the loop, and the adapter is then not notified.
     */
    private void loadCachedNews() {

        try {

            String lastNewsData = prefs.getString("REF_LAST_NEWS", "");

            if (lastNewsData.length() > 0) {
                JSONArray jsonArray = new JSONArray(lastNewsData);

                newsItems.clear();


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newsObject = jsonArray.getJSONObject(i);
                    String nId = newsObject.getString("N_ID");
                    String nTitle = newsObject.getString("TITLE");
                    String nTime = newsObject.getString("N_TIME");
                    String nIntro = newsObject.getString("INTRO");
                    String nContent = newsObject.getString("CONTENT");
                    String nSImg = newsObject.getString("S_IMG");
                    String nBImg = newsObject.getString("B_IMG");

                    NewsItem newsItem = new NewsItem(Long.parseLong(nId), nTitle, new Date(), nIntro, nContent, nSImg, nBImg);

                    newsItems.add(newsItem);
                }

                newsAdapter.setItems(newsItems);
                newsAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {

        }
    }

    private void setupListeners() {

        swipeRefresh.setOnRefreshListener(this::onRefresh);

        retryLayout.setOnClickListener(this::onReloadClicked);


    }

    private void fetchNews() {
        // During a pull-to-refresh the swipe spinner is already showing, so the separate bar is
        // hidden. Otherwise the bar appears only when the list is empty, so cached items stay
        // visible while they reload.
        if (swipeRefresh.isRefreshing()) {

            retryLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);

        } else {

            retryLayout.setVisibility(View.GONE);

            if (newsItems.size() == 0) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        String requestUrl = getString(R.string.website_base) + "json/news_list.php?key=DSD";

        // Only one list request is in flight at a time, because a new fetch cancels the earlier
        // one by the shared tag.
        RequestManager.getInstance(getApplicationContext()).cancelPendingRequests("GET_NEWS_AC");

        requestNews(requestUrl);
    }

    /**
     * For ServerError, AuthFailureError and ParseError only the indicators are reset. A
     * TimeoutError never shows the retry layout, even when the list is empty.
     */
    private void onFetchError(VolleyError error) {
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        loadingBar.setVisibility(View.GONE);
        String message;

        // With items on screen, a network failure keeps them and shows a snackbar, but only for
        // user-started fetches. With an empty list, the retry layout appears whether or not the
        // user asked.
        if (error instanceof NetworkError) {

            if (newsItems.size() > 0) {

                if (!allowRefreshNotice)
                    return;

                message = "جهازك غير متصل بشبكة الانترنت";

                Snackbar.make(this.newsList, message, Snackbar.LENGTH_LONG).show();
            } else {

                retryLayout.setVisibility(View.VISIBLE);
            }

        } else if (error instanceof ServerError) {
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ParseError) {
        } else if (error instanceof TimeoutError) {

            // For the startup fetch, a timeout returns here without any message.
            if (!allowRefreshNotice)
                return;

            message = "انتهى وقت الطلب يرجى إعادة المحاولة";

            Snackbar.make(newsList, message, Snackbar.LENGTH_LONG).show();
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
                    this::onNewsResponse,
                    this::onFetchError
            );

            // Same tag that fetchNews and onDestroy cancel by.
            request.setTag("GET_NEWS_AC");
            request.setShouldCache(false);

            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
        } catch (Exception ignored) {
        }
    }

    /**
     * The cache and list are replaced only when "result" is a JSONArray. Otherwise the current
     * items are rendered again, also when "result" is missing.
     */
    private void onNewsResponse(JSONObject response) {

        try {

            // opt yields null for a missing key where getJSONArray would throw, so the rendering
            // and indicator reset below still run.
            if (response.opt("result") instanceof JSONArray) {

                JSONArray jsonArray = response.getJSONArray("result");
                // Saved before the entries are parsed; this string is what loadCachedNews reads on
                // the next start.
                prefs.edit().putString("REF_LAST_NEWS", jsonArray.toString()).apply();

                newsItems.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newsObject = jsonArray.getJSONObject(i);
                    String nId = newsObject.getString("N_ID");
                    String nTitle = newsObject.getString("TITLE");
                    String nTime = newsObject.getString("N_TIME");
                    String nIntro = newsObject.getString("INTRO");
                    String nContent = newsObject.getString("CONTENT");
                    String nSImg = newsObject.getString("S_IMG");
                    String nBImg = newsObject.getString("B_IMG");

                    NewsItem newsItem = new NewsItem(Long.parseLong(nId), nTitle, new Date(), nIntro, nContent, nSImg, nBImg);

                    newsItems.add(newsItem);
                }
            }

            newsAdapter.setItems(newsItems);
            newsAdapter.notifyDataSetChanged();

            // An empty result shows the no-data card. Both branches hide the spinner and the retry
            // layout.
            if (newsItems.size() == 0) {
                noDataCard.setVisibility(View.VISIBLE);

                loadingBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);

            } else {
                noDataCard.setVisibility(View.GONE);

                loadingBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
            }

            swipeRefresh.setRefreshing(false);
        } catch (Exception ignored) {

        }
    }

    /**
     * Marks the fetch as user-started, so failures that leave items on screen are reported in a
     * snackbar.
     */
    private void onRefresh() {
        allowRefreshNotice = true;
        fetchNews();
    }

    /**
     * Same path as a pull-to-refresh, so later failures are reported as well.
     */
    private void onReloadClicked(View view) {
        allowRefreshNotice = true;
        fetchNews();
    }
}

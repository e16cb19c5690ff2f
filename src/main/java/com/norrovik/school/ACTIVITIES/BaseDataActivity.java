/*
 * Loads a page's JSON with a POST, renders it as a table and caches it. onCreate finds the views
 * and hides the content and reload views, then loadCachedOrFetch either shows the stored reply
 * when offline or calls loadData. Swipe-to-refresh and the reload view also call loadData, which
 * cancels requests under requestTag before sendRequest queues a new one. handleResponse stores
 * each reply under pageQuery and passes it to renderJson; failures go to handleError. tableView
 * and tableWidth are set in renderJson and let updateTableWidth resize the table when the
 * configuration changes.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.norrovik.alnahdah.R;

import helpers.RequestManager;

import org.json.JSONObject;

import app.util.UiUtils;

import render.JsonTableRenderer;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;

import com.android.volley.toolbox.JsonObjectRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * Base for screens that POST to url, render the JSON reply as a table inside contentContainer, and
 * keep the last reply in preferences under pageQuery for offline use. Subclasses must set
 * requestTag, url and pageQuery before onCreate reaches loadCachedOrFetch, because that first load
 * uses them.
 */
public abstract class BaseDataActivity extends BaseActivity {
    String requestTag = "";
    String url = "";
    String pageQuery = "";

    /**
     * Width taken from the table's layout params when it was last rendered; updateTableWidth
     * reuses it as the portrait width.
     */
    Integer tableWidth = 0;
    View tableView;

    View contentContainer;
    ContentLoadingProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    View reloadView;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // re calculate table width if needed
        if (tableView != null) {
            updateTableWidth();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is shown as a long toast rather than ending the screen, which
        // may leave later steps such as setListeners undone.
        try {
            // change gendered title
            if (getIntent().hasExtra("gender") && Character.toString(getIntent().getCharExtra("gender", 'm')).toUpperCase().equals("F")) {
                getSupportActionBar().setTitle(title.replace("الطالب", "الطالبة"));
            }

            findViews();

            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

            contentContainer.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);

            loadCachedOrFetch();

            setListeners();

            // In right-to-left layouts the progress bar is mirrored horizontally.
            if (UiUtils.isRtlLayout(this)) {
                progressBar.setRotationY(180);
            }

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps pending replies from reaching the handlers after the screen is
        // gone.
        RequestManager.getInstance(getApplicationContext()).cancelPendingRequests(requestTag);
    }

    void findViews() {
        contentContainer = findViewById(R.id.GC);
        progressBar = findViewById(R.id.PB);
        swipeRefresh = findViewById(R.id.SRL);
        reloadView = findViewById(R.id.L_RELOAD);
    }


    void loadCachedOrFetch() {
        String connectionType = UiUtils.getConnectionType(this);

        // When offline with a stored reply, that reply is rendered and no request is made, and a
        // reply that fails to parse leaves the screen unchanged; with no stored reply, or when
        // connected, loadData fetches.
        if (connectionType.equals("NOT_CONNECTED")) {
            String cache = prefs.getString(pageQuery, "");

            if (cache.length() > 0) {
                try {
                    JSONObject response = new JSONObject(cache);
                    renderJson(response);
                    progressBar.hide();
                } catch (Exception e) {
                }
            } else {
                loadData();
            }
        } else {
            loadData();
        }
    }

    void setListeners() {
        swipeRefresh.setOnRefreshListener(this::loadData);
        reloadView.setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View view) {
        loadData();
    }

    /**
     * If swipeRefresh.isRefreshing() is true, the current content stays visible. Otherwise the
     * content is hidden while loading.
     */
    void loadData() {
        // A swipe already shows its own spinner, so the progress bar is hidden and the current
        // content stays; any other load hides the content behind the progress bar.
        if (swipeRefresh.isRefreshing()) {
            reloadView.setVisibility(View.GONE);
            progressBar.hide();
        } else {
            reloadView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            progressBar.show();
        }

        // Cancelling the tag first means that when two loads overlap, only the newer one's reply
        // is rendered.
        RequestManager.getInstance(getApplicationContext()).cancelPendingRequests(requestTag);
        sendRequest(url);
    }

    void sendRequest(String cUrl) {
        try {
            // Every request sends the same body: a fixed na field and app_version 5.
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("na", "<API_KEY>");
            paramsObj.put("app_version", 5);

            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, cUrl, paramsObj, this::handleResponse, this::handleError);

            request.setTag(requestTag);
            // Volley's cache is off so each load reaches the server; the offline copy is kept in
            // prefs instead.
            request.setShouldCache(false);
            // send request
            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
        } catch (Exception e) {
        }

    }

    void updateTableWidth() {
        // In portrait (width < height) the width recorded at render is restored; in landscape the
        // table spans the screen minus 20dp, e.g. a 1920 px screen at density 3 gives 1920 - 60 =
        // 1860 px.
        if (UiUtils.getScreenWidth() < UiUtils.getScreenHeight()) {
            tableView.getLayoutParams().width = tableWidth;
        } else {
            tableView.getLayoutParams().width = UiUtils.getScreenWidth() - UiUtils.dpToPx(this, 20);
        }
    }

    void handleResponse(JSONObject response) {
        // The reply is stored before rendering, so the cache holds it even if rendering throws.
        prefs.edit().putString(pageQuery, response.toString()).apply();
        renderJson(response);
    }

    /**
     * Only NetworkError and TimeoutError give the user feedback. Any other error only ends the
     * refresh indicator.
     */
    void handleError(VolleyError error) {

        progressBar.hide();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        boolean isNetworkError = error instanceof NetworkError;
        boolean isTimeout = error instanceof TimeoutError;

        if (isNetworkError) {
            // If content is on screen, the old data stays and a snackbar reports the failure; if
            // nothing is shown, the reload view is offered instead.
            if (contentContainer.getVisibility() == View.VISIBLE) {
                Snackbar.make(contentContainer, "لا يمكن الاتصال بالسيرفر", Snackbar.LENGTH_LONG).show();
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }

        } else if (isTimeout) {
            if (contentContainer.getVisibility() == View.VISIBLE) {
                Snackbar.make(contentContainer, "لا يمكن الاتصال بالسيرفر", Snackbar.LENGTH_LONG).show();
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }

        }
    }

    void renderJson(JSONObject response) {
        //noinspection RedundantCast
        ((ViewGroup) contentContainer).removeAllViews();
        JsonTableRenderer.render(response, (ViewGroup) contentContainer);

        // assign view
        View table = contentContainer.findViewWithTag("TBL");
        // Only a TableLayout that the renderer tagged TBL is tracked for resizing; otherwise
        // tableView keeps its earlier value.
        if (table instanceof TableLayout) {
            tableView = table;
            // remember current width
            tableWidth = table.getLayoutParams().width;
            // update width for current orientation
            updateTableWidth();
        }

        contentContainer.setVisibility(View.VISIBLE);

        progressBar.hide();
        reloadView.setVisibility(View.GONE);

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}

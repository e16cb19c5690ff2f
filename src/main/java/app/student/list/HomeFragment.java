/*
 * Builds a home screen with an auto-looping image slider, a horizontal news strip, and tiles that
 * open content screens, info dialogs or social links. onCreateView sizes the pager and then calls
 * setupSlider and setupNewsList. Each of these shows data cached in the default SharedPreferences,
 * under REF_MAIN_SLIDER_URLS and REF_LAST_NEWS, and sends a tagged Volley POST whose reply
 * rewrites that cache. A news reply also refreshes the strip at once, while a slider reply only
 * updates the cache for a later view creation. A Handler posts advanceSlider every 5000 ms until
 * onDestroyView removes it, and onDestroy cancels both request tags.
 */
package app.student.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_BRAN_DETAIL;
import com.norrovik.school.ACTIVITIES.AC_CONTENT;
import com.norrovik.school.ACTIVITIES.AC_NEWS_LIST;

import adapters.NewsAdapter;
import adapters.SliderAdapter;

import helpers.FixedSpeedScroller;
import helpers.RequestManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import models.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.util.UiUtils;

/**
 * Every tile and social button registers this fragment as its listener, so all clicks arrive in
 * onClick and are told apart by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Last page index reported by onPageSelected; the scroll-state callback reads it to decide
     * whether the pager rests on a padding copy.
     */
    private int sliderPosition = 0;
    private ViewPager sliderPager;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment, and advanceSlider runs there.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so advanceSlider can repost the same instance and onDestroyView can remove
     * it.
     */
    private Runnable autoScrollRunnable = null;
    private SharedPreferences prefs;
    private ContentLoadingProgressBar progressBar;
    private CardView noDataCard;
    private NewsAdapter newsAdapter;
    /**
     * One list instance is handed to the adapter, and both the cache loader and the network
     * handler clear and refill it in place.
     */
    private List<NewsItem> newsList = new ArrayList<>();
    /**
     * These are the arguments for showContentDialog, filled by the V_3 and V_4 branches of onClick
     * just before they call it.
     */
    private int selectedIconRes = 0;
    private String selectedTitle = "", selectedDescription = "", selectedType = "";

    /**
     * Rebuilds newsList from the array that onNewsResponse stored. A missing key or a non-numeric
     * N_ID throws, and the catch then skips the adapter refresh that follows the loop.
     */
    private void loadNewsFromCache() {
        try {
            String cachedResponse = prefs.getString("REF_LAST_NEWS", "");
            // An empty string means nothing has been cached yet, so the list and the views stay as
            // they are.
            if (cachedResponse.length() > 0) {
                JSONArray array_result = new JSONArray(cachedResponse);
                newsList.clear();
                for (int i = 0; i < array_result.length(); i++) {
                    JSONObject current_obj = array_result.getJSONObject(i);
                    String N_ID = current_obj.getString("N_ID");
                    String TITLE = current_obj.getString("TITLE");
                    current_obj.getString("N_TIME");
                    String INTRO = current_obj.getString("INTRO");
                    String CONTENT = current_obj.getString("CONTENT");
                    String S_IMG = current_obj.getString("S_IMG");
                    String B_IMG = current_obj.getString("B_IMG");
                    // N_ID is read as a string and parsed to long, so "42" becomes 42L, while
                    // "abc" throws NumberFormatException.
                    NewsItem newsItem = new NewsItem(Long.parseLong(N_ID), TITLE,new Date(),INTRO,CONTENT,S_IMG,B_IMG);
                    newsList.add(newsItem);
                }
                newsAdapter.setItems(newsList);
                newsAdapter.notifyDataSetChanged();
                // The spinner is hidden only when the cache produced at least one item; otherwise
                // it stays up until the network reply or an error.
                if(newsList.size() > 0){progressBar.hide();}
            }
        } catch (Exception e) {
        }
    }

    private void setupNewsList(View view) {
        RecyclerView newsRv = view.findViewById(R.id.RV);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // With reverse layout on a horizontal manager, item 0 is placed at the end edge and later
        // items extend toward the start.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        manager.setReverseLayout(true);
        newsRv.setLayoutManager(manager);
        // The adapter gets the same newsList instance that later loads refill.
        newsAdapter = new NewsAdapter(Glide.with(this), newsList, (byte) 1,getContext());
        newsRv.setAdapter(newsAdapter);

        // Cached news is shown at once when present, and the spinner is shown otherwise. The
        // request is sent in both cases so the cache gets refreshed.
        if (prefs.getString("REF_LAST_NEWS", "").length() > 0) {
            loadNewsFromCache();
        } else {
            progressBar.show();
        }
        fetchNews();
    }

    private void fetchNews() {
        String url = getString(R.string.website_base)+"json/news_list.php?key=last10";
        // Pending requests tagged GET_NEWS_FR are cancelled through RequestManager before a new
        // one with the same tag is queued.
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelPendingRequests("GET_NEWS_FR");
        sendNewsRequest(url);
    }

    /**
     * Every error type ends the same way. The spinner is hidden, and the no-data card appears only
     * when newsList is empty, so a strip filled from cache stays visible.
     */
    private void onNewsError(VolleyError volleyError) {
        progressBar.hide();
        if (volleyError instanceof NetworkError) {
        } else if (volleyError instanceof ServerError) {
        } else if (volleyError instanceof AuthFailureError) {
        } else if (volleyError instanceof ParseError) {
        } else if (volleyError instanceof NoConnectionError) {
        } else if (volleyError instanceof TimeoutError) {
        }
        noDataCard.setVisibility(newsList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The reply goes to onNewsResponse and any failure goes to onNewsError. An exception while
     * building the JSON body or the request is caught, and nothing is sent.
     */
    private void sendNewsRequest(String url) {
        try {
            JSONObject jsonBody;
            jsonBody = new JSONObject();
            jsonBody.put("na", "YOUR_API_KEY");
            jsonBody.put("app_version", 5);
            Request<JSONObject> newsRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, url, jsonBody, this::onNewsResponse, this::onNewsError);
            newsRequest.setTag("GET_NEWS_FR");
            // Volley's own response cache is turned off; the reply is kept in SharedPreferences
            // instead.
            newsRequest.setShouldCache(false);
            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(newsRequest);
        } catch (Exception e) {
        }
    }

    private void onNewsResponse(JSONObject response) {
        try {
            // Only a JSONArray under result is accepted. A value of another type leaves the list
            // and views unchanged, and so does a missing key, because get throws and the catch
            // ends the method.
            if (response.get("result") instanceof JSONArray) {
                JSONArray array_result = response.getJSONArray("result");
                // The raw array is stored before parsing, so the cache holds exactly what the
                // server sent even if a later item throws.
                prefs.edit().putString("REF_LAST_NEWS", array_result.toString()).apply();
                newsList.clear();
                for (int i = 0; i < array_result.length(); i++) {
                    JSONObject current_obj = array_result.getJSONObject(i);
                    String N_ID = current_obj.getString("N_ID");
                    String TITLE = current_obj.getString("TITLE");
                    current_obj.getString("N_TIME");
                    String INTRO = current_obj.getString("INTRO");
                    String CONTENT = current_obj.getString("CONTENT");
                    String S_IMG = current_obj.getString("S_IMG");
                    String B_IMG = current_obj.getString("B_IMG");
                    NewsItem newsItem = new NewsItem(Long.parseLong(N_ID), TITLE,new Date(),INTRO,CONTENT,S_IMG,B_IMG);
                    newsList.add(newsItem);
                }
                newsAdapter.setItems(newsList);
                newsAdapter.notifyDataSetChanged();
                progressBar.hide();
                // The no-data card shows only when the server sent an empty array.
                noDataCard.setVisibility(newsList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the link form from the installed app's version code. getPackageInfo throws
     * NameNotFoundException when the package is absent, and the catch then opens the plain web
     * URL; a failing startActivity falls back the same way.
     */
    private void openFacebookPage() {
        String pageId = getString(R.string.facebook_school_page_id);
        String originalFacebookUrl = "https://www.facebook.com/" + pageId;
        String alternativeFacebookUrl = "fb://page/" + pageId;

        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent;
            if (info.versionCode >= 3002850) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + originalFacebookUrl));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alternativeFacebookUrl));
            }
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originalFacebookUrl));
            startActivity(intent);
        }
    }

    /**
     * In one transaction, removes any dialog already shown under the tag modal, adds the
     * transaction to the back stack and shows a new InfoDialogFragment. The selected* fields must
     * be set before this runs.
     */
    private void showContentDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("modal");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        fragments.InfoDialogFragment dialogFragment = fragments.InfoDialogFragment.newInstance(selectedType, selectedIconRes, selectedTitle, selectedDescription);
        dialogFragment.show(ft, "modal");
    }

    /**
     * The request has no error listener, so a failure leaves REF_MAIN_SLIDER_URLS holding its
     * previous value.
     */
    private void fetchMainSlider() {
        String url = getString(R.string.website_base) + "json/get_main_slider.php";
        RequestManager.getInstance(getContext().getApplicationContext()).cancelPendingRequests("GET_MAIN_SLIDER");
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("na", "YOUR_API_KEY");
            jsonBody.put("app_version", 5);
            Request<JSONObject> sliderRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, url, jsonBody, this::onSliderResponse, null);
            sliderRequest.setTag("GET_MAIN_SLIDER");
            sliderRequest.setShouldCache(false);
            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(sliderRequest);
        } catch (Exception e) {
        }
    }

    private void onSliderResponse(JSONObject response) {
        try {
            // The status is upper-cased before the comparison, so "ok" and "Ok" count as OK too.
            String status = response.getString("result").toUpperCase();
            if (status.equals("OK")) {
                String data = response.getString("data");
                // data is stored as-is; setupSlider later splits it on commas.
                prefs.edit().putString("REF_MAIN_SLIDER_URLS", data).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * fetchMainSlider only queues a request, so the cache read right after it still holds the
     * previous reply. A new URL list first appears on the next view creation.
     */
    private void setupSlider() {
        fetchMainSlider();
        String urls = prefs.getString("REF_MAIN_SLIDER_URLS", "");
        SliderAdapter adapter;
        // Both lists get the last image prepended and the first appended so the pager can loop
        if (urls.length() > 0) {
            adapter = new SliderAdapter(getContext().getApplicationContext(), "str");
            // For example, data "a,b,c" becomes [c, a, b, c, a], where indices 1 to 3 are the real
            // pages and indices 0 and 4 are copies.
            String[] urlsArr = urls.split(",");
            List<String> slider_listOfImages = new ArrayList<>(Arrays.asList(urlsArr));
            String first_pic = slider_listOfImages.get(0);
            String last_pic = slider_listOfImages.get(slider_listOfImages.size() - 1);
            slider_listOfImages.add(0, last_pic);
            slider_listOfImages.add(first_pic);
            adapter.setUrls(slider_listOfImages);
        } else {
            // Without cached URLs, the six bundled drawables are used, which gives eight pages
            // after padding.
            adapter = new SliderAdapter(getContext().getApplicationContext(), "int");
            int[] drawablesArr = {R.drawable.bran_1, R.drawable.bran_2, R.drawable.bran_3, R.drawable.bran_4, R.drawable.bran_5, R.drawable.bran_6};
            List<Integer> slider_listOfImages = new ArrayList<>();
            for (int i : drawablesArr) {
                slider_listOfImages.add(i);
            }
            Integer first_pic = slider_listOfImages.get(0);
            Integer last_pic = slider_listOfImages.get(slider_listOfImages.size() - 1);
            slider_listOfImages.add(0, last_pic);
            slider_listOfImages.add(first_pic);
            adapter.setResIds(slider_listOfImages);
        }
        sliderPager.setAdapter(adapter);

        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jump from a padding copy at either end to the real page it mirrors
                int lastIndex = sliderPager.getAdapter().getCount() - 1;
                // With eight pages lastIndex is 7. Resting on 0 jumps to 6, the real last image,
                // and resting on 7 jumps to 1, the real first image; neither jump is animated, so
                // the loop looks seamless.
                if (sliderPosition == 0) {
                    sliderPager.setCurrentItem(lastIndex - 1, false);
                } else if (sliderPosition == lastIndex) {
                    sliderPager.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The position is only recorded here; the wrap-around jump waits for the next
                // scroll state change.
                sliderPosition = position;

            }
        });
        // Swap the pager's internal scroller for a slower one
        try {
            Field mScroller;
            // Reads ViewPager's private mScroller field by reflection. If the field is not found
            // or cannot be set, the catch leaves the default scroller in place.
            mScroller = sliderPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), 750);
            mScroller.set(sliderPager, scroller);
        } catch (Exception e) {
        }
        // Starts on index 1, the first real image, because index 0 is the padding copy of the last
        // one.
        sliderPager.setCurrentItem(1);
        scheduleAutoScroll();
    }

    /**
     * The app-specific uri is used only when packageName is longer than two characters and the
     * package is installed. Otherwise url is opened with no package set, so any handler can take
     * it. A failing start is caught and ignored.
     */
    private void openAppOrUrl(String packageName, String uri, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = null;
            if (packageName.length() > 2 && isPackageInstalled(packageName)) {
                intent.setPackage(packageName);
                data = Uri.parse(uri);
            } else {
                data = Uri.parse(url);
            }
            intent.setData(data);
            getActivity().startActivity(intent);
        } catch (Exception e) {
        }
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            PackageManager pm = getContext().getPackageManager();
            // The call serves only as an existence test: it returns when the package is installed
            // and throws NameNotFoundException when it is not.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Moves one page forward with animation and then reposts itself, so the single post from
     * scheduleAutoScroll keeps a 5000 ms cycle going. When the trailing copy is reached, the page
     * listener wraps back to index 1.
     */
    private void advanceSlider() {
        sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1, true);
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void scheduleAutoScroll() {
        // The runnable is stored before it is posted, so that advanceSlider can repost it and
        // onDestroyView can remove it.
        autoScrollRunnable = this::advanceSlider;

        handler.postDelayed(autoScrollRunnable, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prefs is assigned first because setupSlider and setupNewsList both read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        View v = inflater.inflate(R.layout.fr_main, container, false);

        progressBar = v.findViewById(R.id.PB);
        noDataCard = v.findViewById(R.id.card_no_data);

        v.findViewById(R.id.V_1).setOnClickListener(this);
        v.findViewById(R.id.V_2).setOnClickListener(this);
        v.findViewById(R.id.V_3).setOnClickListener(this);
        v.findViewById(R.id.V_4).setOnClickListener(this);
        v.findViewById(R.id.V_5).setOnClickListener(this);
        v.findViewById(R.id.V_6).setOnClickListener(this);
        v.findViewById(R.id.V_ALL_NEWS).setOnClickListener(this);

        v.findViewById(R.id.SO_FACEBOOK).setOnClickListener(this);
        v.findViewById(R.id.SO_WHATSAPP).setOnClickListener(this);

        sliderPager = v.findViewById(R.id.pager);
        // The pager height is half the shorter screen side. For a 1080 by 2340 screen the shorter
        // side is 1080, so the height is 540.
        int pagerHeight = UiUtils.getScreenWidth() < UiUtils.getScreenHeight() ? UiUtils.getScreenWidth() : UiUtils.getScreenHeight();
        pagerHeight = pagerHeight / 2;
        ViewGroup.LayoutParams pageParam = sliderPager.getLayoutParams();
        // The layout params are changed in place before the view has been laid out, so the first
        // layout uses the new height.
        pageParam.height = pagerHeight;

        setupSlider();
        setupNewsList(v);
        // The spinner is shown here after setupNewsList, even if cached news had just hidden it.
        // It stays up until the network reply or an error hides it.
        progressBar.show();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView schedules the slider again.
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelPendingRequests("GET_NEWS_FR");
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelPendingRequests("GET_MAIN_SLIDER");
    }

    @Override
    public void onClick(View v) {
        // V_1, V_2 and V_6 open AC_CONTENT with text from REF_CONTENT1, REF_CONTENT2 or
        // REF_CONTENT6, and fall back to a bundled string resource when that text is empty. V_3
        // and V_4 fill the selected* fields and open the dialog. Each tile's title comes from its
        // child view tagged txt.
        if (v.getId() == R.id.V_1) {
            Intent intent = new Intent(getActivity(), AC_CONTENT.class);
            TextView titleView = v.findViewWithTag("txt");
            intent.putExtra("ac_title", titleView.getText().toString());
            // Only this tile passes an image extra to AC_CONTENT.
            intent.putExtra("img", R.drawable.manager);
            String content = prefs.getString("REF_CONTENT1", "");
            if (content.length() == 0) {
                content = getString(R.string.Content_1);
            }
            intent.putExtra("content", content);
            startActivity(intent);
        } else if (v.getId() == R.id.V_2) {
            Intent intent = new Intent(getActivity(), AC_CONTENT.class);
            TextView titleView = v.findViewWithTag("txt");
            intent.putExtra("ac_title", titleView.getText().toString());
            String content = prefs.getString("REF_CONTENT2", "");
            if (content.length() == 0) {
                content = getString(R.string.Content_2);
            }
            intent.putExtra("content", content);
            startActivity(intent);
        } else if (v.getId() == R.id.V_3) {
            selectedType = "content";
            selectedIconRes = R.drawable.ico_vision;
            TextView titleView = v.findViewWithTag("txt");
            selectedTitle = titleView.getText().toString();
            selectedDescription = getString(R.string.Content_3);
            showContentDialog();
        } else if (v.getId() == R.id.V_4) {
            selectedType = "content";
            selectedIconRes = R.drawable.ico_qu;
            TextView titleView = v.findViewWithTag("txt");
            selectedTitle = titleView.getText().toString();
            selectedDescription = getString(R.string.Content_4);
            showContentDialog();
        } else if (v.getId() == R.id.V_5) {
            Intent intent = new Intent(getActivity(), AC_BRAN_DETAIL.class);
            // The id is passed as the string "1", not as an int.
            intent.putExtra("id", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.V_6) {
            Intent intent = new Intent(getActivity(), AC_CONTENT.class);
            TextView titleView = v.findViewWithTag("txt");
            intent.putExtra("ac_title", titleView.getText().toString());
            String content = prefs.getString("REF_CONTENT6", "");
            if (content.length() == 0) {
                content = getString(R.string.Content_5);
            }
            intent.putExtra("content", content);
            startActivity(intent);
        }else if (v.getId() == R.id.V_ALL_NEWS) {
            Intent intent = new Intent(getActivity(), AC_NEWS_LIST.class);
            startActivity(intent);
        }else if (v.getId() == R.id.SO_WHATSAPP) {
            // The app-specific WhatsApp link is used when com.whatsapp is installed, and the
            // browser link is used otherwise.
            openAppOrUrl("com.whatsapp", getString(R.string.url_whatsapp_app), getString(R.string.url_whatsapp_brawser));
        }else if (v.getId() == R.id.SO_FACEBOOK) {
            openFacebookPage();
        }
    }

}

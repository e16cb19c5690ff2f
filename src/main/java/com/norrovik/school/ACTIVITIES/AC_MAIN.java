/*
 * Runs the app's main screen: a three-tab ViewPager whose middle tab shows either a welcome page
 * or the student list, chosen by whether the stored REF_USER_ID is "-1". A successful AC_LOGIN
 * result or Firebase phone sign-in swaps that tab to the student list. Logout posts the FCM token
 * to the server and, on an "OK" result, resets the user, signs out of Firebase, restores the
 * welcome page and empties the local student table in the background. Preferences carry the shared
 * state: TOKEN_ID, REF_IS_TOKEN_SENT and REF_IS_TOPIC_SUBSCRIBE steer the token sync that runs on
 * every resume. The floating button and a bottom-sheet menu open the parent record screens, and an
 * unread-message count from the local database drives a badge on the first tab.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;

import adapters.TabsPagerAdapter;

import java.util.Arrays;
import java.util.List;

import dao.StudentDao;

import fragments.AddStudentDialogFragment;
import app.student.list.HomeFragment;
import fragments.InfoDialogFragment;
import app.student.list.MessagesFragment;
import app.student.list.StudentListFragment;
import app.student.list.WelcomeFragment;

import helpers.RequestManager;

import notifications.NotificationHelper;

import org.json.JSONObject;

import app.util.FcmTokenSender;
import app.util.TokenSendState;
import app.util.UiUtils;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;

public class AC_MAIN extends BaseActivity {

    /**
     * Holds the three tab fragments; slot 1 is the one swapped between welcome page and student
     * list, and the fab logic and deliverToStudentsFragment look fragments up through it.
     */
    private TabsPagerAdapter pagerAdapter;
    /**
     * Built once in onCreate; every tap on the logout menu item creates a fresh dialog from this
     * builder.
     */
    private AlertDialog.Builder logoutDialog;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    /**
     * Drawable id last put on the fab, so a click can tell which action the icon stands for; it is
     * 0 until the students tab has been current, and 0 matches no branch in onFabClick.
     */
    int fabAction;

    /**
     * Arguments for the next info dialog, assigned just before showInfoModal reads them.
     */
    private int dialogIcon=0;
    private String dialogTitle="";
    private String dialogText="";
    private String dialogType = "";


    /**
     * When TOKEN_ID is empty or a send is already running, nothing happens, not even the topic
     * subscription. Otherwise, and only while online, it subscribes to "ALL" until
     * onTopicSubscribed records success, so a failed subscription is retried on a later resume. It
     * sends the token only while REF_IS_TOKEN_SENT is false.
     */
    private void syncFcmToken() {
        if (!prefs.getString("TOKEN_ID", "").equals("") && !TokenSendState.tokenSendInProgress) {


            //check if no connection
            if (UiUtils.getConnectionType(this).toUpperCase().equals("NOT_CONNECTED")){
                return;
            }

            boolean isTokenSent = prefs.getBoolean("REF_IS_TOKEN_SENT", false);


            if (!prefs.getBoolean("REF_IS_TOPIC_SUBSCRIBE",false)){
                FirebaseMessaging.getInstance().subscribeToTopic("ALL").addOnSuccessListener(this, this::onTopicSubscribed);
            }


            if (!isTokenSent) {
                String storedToken = prefs.getString("TOKEN_ID", "");
                // A stored token of five characters or fewer is not sent; a fresh one is requested
                // instead, and onTokenReceived stores and sends it.
                if (storedToken.length() > 5) {
                    FcmTokenSender.sendToken(this, storedToken);
                } else {
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this, this::onTokenReceived);
                }
            }
        }
    }

    /**
     * Puts a new StudentListFragment into pager slot 1 and also into the tab container view after
     * clearing that container's views. The fab is then shown. Any exception ends as a toast with
     * its message instead of propagating.
     */
    private void showStudentsFragment() {


        try {
            StudentListFragment studentFragment = StudentListFragment.newInstance();
            pagerAdapter.replaceFragment(studentFragment, 1);
            ViewGroup parent = findViewById(R.id.par_sys_tab_container);
            int id = parent.getId();
            parent.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(id, studentFragment).commit();
            fab.show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Signed-out counterpart of showStudentsFragment; the fab is hidden because the welcome page
     * has no fab action.
     */
    private void showWelcomeFragment() {


        try {
            WelcomeFragment welcomeFragment = WelcomeFragment.newInstance();
            pagerAdapter.replaceFragment(welcomeFragment, 1);
            ViewGroup parent = findViewById(R.id.par_sys_tab_container);
            int id = parent.getId();
            parent.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(id, welcomeFragment).commit();
            fab.hide();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout1);
        viewPager = findViewById(R.id.viewPager1);
        fab = findViewById(R.id.FAB);
    }

    /**
     * The newly selected tab's label and icon get tabSelectedColor and the tab being left gets
     * tabNotSelectedColor. Tabs without a custom view are skipped, and reselecting a tab does
     * nothing.
     */
    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabText = customView.findViewById(R.id.tab_label);
                    ImageView tabIcon = customView.findViewById(R.id.tab_icon);
                    tabText.setTextColor(TokenSendState.tabNotSelectedColor);
                    tabIcon.setColorFilter(TokenSendState.tabNotSelectedColor, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabText = customView.findViewById(R.id.tab_label);
                    ImageView tabIcon = customView.findViewById(R.id.tab_icon);
                    tabText.setTextColor(TokenSendState.tabSelectedColor);
                    tabIcon.setColorFilter(TokenSendState.tabSelectedColor, PorterDuff.Mode.SRC_IN);
                }
                // Which fab, if any, to show depends on the fragment now current, so it is
                // recomputed on every selection.
                updateFabForTab();
            }
        });

        fab.setOnClickListener(this::onFabClick);
    }

    /**
     * Every error hides the progress dialog first. Only network and timeout errors show a
     * Snackbar; the other listed types, and any other VolleyError subtype, end without a message.
     */
    private void showRequestError(VolleyError error) {
        progressDialog.hide();


        if (error instanceof NetworkError) {

            Snackbar.make(viewPager, "جهازك غير متصل بشبكة الانترنت", Snackbar.LENGTH_LONG).show();

        } else if (error instanceof ServerError) {

            // no message for this error

        } else if (error instanceof com.android.volley.AuthFailureError) {

            // no message for this error

        } else if (error instanceof ParseError) {

            // no message for this error

        } else if (error instanceof TimeoutError) {

            Snackbar.make(viewPager, "انتهى وقت الطلب الرجاء إعادة المحاولة", Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * Sends a POST to json/logout.php under the website base URL with the token and the Android
     * id. Any pending "LOGOUT" request is cancelled first, so only the newest logout stays queued.
     * The response goes to onLogoutResponse and any failure to showRequestError, and both hide the
     * progress shown by logout().
     */
    private void logoutFromServer(String tokenId) {

        try {


            String url = getString(R.string.website_base) + "json/logout.php";

            RequestManager.getInstance(getApplicationContext()).cancelPendingRequests("LOGOUT");


            JSONObject dataObject = new JSONObject();
            dataObject.put("na", "YOUR_SERVER_KEY");
            dataObject.put("app_version", 5);
            dataObject.put("token_id", tokenId);
            dataObject.put("android_id", UiUtils.getAndroidId(getApplicationContext()));

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, dataObject, this::onLogoutResponse, this::showRequestError);

            request.setTag("LOGOUT");
            // Response caching is off, so each logout is answered by the server rather than by a
            // stored reply.
            request.setShouldCache(false);

            //add to request manager queue
            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);


        } catch (Exception e) {

        }
    }

    /**
     * Only a result of "OK" signs the user out locally; any other value leaves everything
     * unchanged with no message. A missing "result" key throws and shows the retry Snackbar.
     */
    private void onLogoutResponse(JSONObject response) {
        progressDialog.hide();

        try {
            String serverResponse = response.getString("result");
            if (serverResponse.equals("OK")) {
                prefs.edit().putString("REF_USER_ID", "-1").apply();
                // Marking the token as sent stops syncFcmToken from sending it for the signed-out
                // state; phone sign-in sets this flag back to false.
                prefs.edit().putBoolean("REF_IS_TOKEN_SENT", true).apply();
                try {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().signOut();
                }
                } catch (Exception e) {

                }
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_log_out).setVisible(false);
                }
                showWelcomeFragment();

                // Room queries are not allowed on the main thread by default, so the student rows
                // are deleted on a new thread.
                new Thread(this::clearLocalDatabase).start();

            }
        } catch (Exception e) {
            progressDialog.hide();
            Snackbar.make(viewPager, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows progress, then logs out with the stored token when it is longer than five characters.
     * Otherwise it asks Firebase for the current token, which onTokenForLogout saves before
     * calling the server.
     */
    private void logout() {

        String message = "تسجيل الخروج ...";
        showProgress(message);

        String storedToken = prefs.getString("TOKEN_ID", "");
        if (storedToken.length() > 5) {
            logoutFromServer(storedToken);
        } else {

            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this, this::onTokenForLogout);

        }

    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String subject = getString(R.string.share_app_subject_message);
        String body = getString(R.string.share_app_body_message);

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        startActivity(Intent.createChooser(intent, "مشاركة باستخدام"));
    }

    /**
     * Any dialog already tagged "modal" is removed in the same transaction before the new
     * InfoDialogFragment is shown, so two never stack. The back stack entry lets Back pop the
     * dialog.
     */
    private void showInfoModal() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("modal");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        InfoDialogFragment modal = InfoDialogFragment.newInstance(dialogType, dialogIcon,dialogTitle,dialogText);
        modal.show(ft, "modal");
    }

    /**
     * Same pattern as showInfoModal under the tag "modal2", opening the add-student dialog.
     */
    private void showAddStudentModal() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("modal2");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        AddStudentDialogFragment modal = AddStudentDialogFragment.newInstance();
        modal.show(ft, "modal2");

    }

    /**
     * Tab order is fixed: 0 messages, 1 students or welcome, 2 home. Slot 1 depends on
     * REF_USER_ID, where "-1" means no user, so a signed-in user starts with the student list.
     */
    private void setupViewPager() {

        String userId = prefs.getString("REF_USER_ID", "-1");


        pagerAdapter = new TabsPagerAdapter(
                getSupportFragmentManager()
        );

        pagerAdapter.addTab(MessagesFragment.newInstance(),
                "الرسائل",
                R.drawable.ic_message_black_24dp);


        //no user signed in
        if (userId.equals("-1")) {
            pagerAdapter.addTab(WelcomeFragment.newInstance(),
                    "متابعة الطلاب",
                    R.drawable.ic_group_black_24dp);

        } else {
            pagerAdapter.addTab(StudentListFragment.newInstance(),
                    "متابعة الطلاب",
                    R.drawable.ic_group_black_24dp);

        }


        pagerAdapter.addTab(HomeFragment.newInstance(),
                "الرئيسية",
                R.drawable.ic_home_black_24dp);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        // تعيين أيقونة كل تبويب بشكل تلقائي عند البداية
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views can only
            // be attached after it has run.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i, this));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(2);
        // The tab listener is already registered when this runs in onCreate, so selecting home
        // here colours it and runs updateFabForTab, which hides the fab on that page.
        tab.select();
    }

    /**
     * Recorded only on success, so syncFcmToken keeps trying until a subscription succeeds.
     */
    private void onTopicSubscribed(Void aVoid) {
        prefs.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).apply();
    }

    private void onTokenReceived(String tokenId) {
        prefs.edit().putString("TOKEN_ID", tokenId).apply();
        FcmTokenSender.sendToken(AC_MAIN.this, tokenId);
    }

    /**
     * fabAction mirrors the icon chosen in updateFabForTab: the add-person icon opens the
     * add-student dialog directly, and the menu icon opens the bottom sheet.
     */
    private void onFabClick(View v) {
        if (fabAction == R.drawable.ic_person_add_black_24dp) {
            showAddStudentModal();
        } else if (fabAction == R.drawable.ic_menu_black_24dp) {
            showBottomSheetMenu();
        }
    }

    /**
     * Runs on a background thread after logout; deletes every row that getAll returns, and any
     * failure is ignored.
     */
    private void clearLocalDatabase() {
        try {

            StudentDao studentsDao = App_DB.getInstance(getApplicationContext()).studentDao();

            studentsDao.deleteStudents(
                    studentsDao.getAll());

        } catch (Exception e) {

        }
    }

    private void onTokenForLogout(String tokenId) {
        prefs.edit().putString("TOKEN_ID", tokenId).apply();
        logoutFromServer(tokenId);
    }

    /**
     * Each bottom-sheet action dismisses the sheet before acting. The record screens receive
     * REF_USER_ID as "user_id", which is "-1" when no user is stored.
     */
    private void onAddStudentClick(View v) {
        bottomSheet.dismiss();
        showAddStudentModal();
    }

    private void openAccountBook(View v) {
        bottomSheet.dismiss();
        Intent intent = new Intent(this, AC_SYS__PAR_ACC_BOOK.class);
        intent.putExtra("user_id", prefs.getString("REF_USER_ID", "-1"));
        startActivity(intent);
    }

    private void openMonthlyGrades(View v) {
        bottomSheet.dismiss();

        Intent intent = new Intent(this, AC_SYS__PAR_GRADE_MONTH.class);
        intent.putExtra("user_id", prefs.getString("REF_USER_ID", "-1"));
        startActivity(intent);
    }

    private void openSemesterGrades(View v) {
        bottomSheet.dismiss();
        Intent intent = new Intent(this, AC_SYS__PAR_GRADE_SEM.class);
        intent.putExtra("user_id", prefs.getString("REF_USER_ID", "-1"));
        startActivity(intent);
    }

    private void openAbsences(View v) {
        bottomSheet.dismiss();
        Intent intent = new Intent(this, AC_SYS__PAR_ABS_BOOK.class);
        intent.putExtra("user_id", prefs.getString("REF_USER_ID", "-1"));
        startActivity(intent);
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        logout();
    }

    /**
     * Observer for the unread count; it writes into the badge on tab 0's custom view. With a count
     * of 3 the badge shows "3". With 0 or less the badge is hidden and the app's notifications are
     * cleared through NotificationHelper.
     */
    private void updateBadgeCount(Integer count) {
        View parent = tabLayout.getTabAt(0).getCustomView();
        TextView badgeView = parent.findViewById(R.id.badge_counter);

        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);

            NotificationHelper.clearNotifications(getApplicationContext());

        }
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so onDestroy starts this on a new
     * thread. The time is recorded only if clearing does not throw, so a failed clean is tried
     * again on the next destroy.
     */
    private void clearGlideCache() {
        try {

            com.bumptech.glide.Glide.get(getApplicationContext()).clearDiskCache();
            prefs.edit().putLong("LAST_DELETE_CACH_TIME", System.currentTimeMillis()).apply();

        } catch (Exception e) {

        }
    }


    /**
     * Passes data to the fragment in slot 1 only when that slot holds the student list; while the
     * welcome page is there, the data is ignored.
     */
    public void deliverToStudentsFragment(Object data) {

        Fragment f = pagerAdapter.getFragment(1);

        if (f instanceof StudentListFragment) {


            StudentListFragment studentListFragment = (StudentListFragment) f;

            studentListFragment.addStudent(data);

        }

    }


    /**
     * The fab is hidden first and shown again only when the current page is the student list. With
     * studentCount 0 or 1 it gets the add-person icon; at 2 or more it gets the menu icon, whose
     * sheet still offers adding a student.
     */
    public void updateFabForTab() {

        fab.hide();

        Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());

        if (f instanceof StudentListFragment) {


            int iconAdd = R.drawable.ic_menu_black_24dp;
            if (TokenSendState.studentCount < 2) {
                iconAdd = R.drawable.ic_person_add_black_24dp;
            }


            fab.setImageResource(iconAdd);
            fabAction = iconAdd;
            fab.show();
        }

    }

    /**
     * Created on the first showBottomSheetMenu call and reused afterwards; bottomSheetView is its
     * inflated layout.
     */
    BottomSheetDialog bottomSheet;
    View bottomSheetView;

    void showBottomSheetMenu() {


        // Listeners are attached only when the sheet is first built; later calls just show the
        // same sheet again.
        if (bottomSheet == null) {

            bottomSheet = new BottomSheetDialog(this);
            bottomSheetView = getLayoutInflater().inflate(R.layout.bs_user_menu, null);
            bottomSheet.setContentView(bottomSheetView);

            bottomSheetView.findViewById(R.id.bs_par_add_stu).setOnClickListener(this::onAddStudentClick);

            bottomSheetView.findViewById(R.id.bs_par_acc_book).setOnClickListener(v -> openAccountBook(v));


            bottomSheetView.findViewById(R.id.bs_par_grade_month).setOnClickListener(v -> openMonthlyGrades(v));

            bottomSheetView.findViewById(R.id.bs_par_grade_sem).setOnClickListener(v -> openSemesterGrades(v));

            bottomSheetView.findViewById(R.id.bs_par_abs).setOnClickListener(v -> openAbsences(v));

        }

        bottomSheet.show();

    }


    // وظيفة لإطلاق عمليات تسجيل الدخول أو التسجيل

    public void startAuthFlow(int actionType) {


        // Offline devices get an error dialog and no screen is started. Action 111 opens AC_LOGIN
        // and 222 opens the FirebaseUI phone sign-in with "Ye" as the default country, each with
        // its own request code. Any other value does nothing.
        if (UiUtils.getConnectionType(this).toUpperCase().equals("NOT_CONNECTED")) {
            showErrorDialog(this, "جهازك غير متصل بشبكة الانترنت");
            return;
        }

        if (actionType == 111) {
            startActivityForResult(new Intent(this, AC_LOGIN.class), 111);
        } else if (actionType == 222) {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.PhoneBuilder().setDefaultCountryIso("Ye").build()
            );

            Intent intent = AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers) // هنا نمرّر قائمة المزودين
                    .build();

            startActivityForResult(intent, 222);

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_main;
    }

    /**
     * For 222, a cancelled or failed sign-in returns early. On success the Firebase uid becomes
     * REF_USER_ID and REF_IS_TOKEN_SENT is cleared, so the next syncFcmToken sends the token. For
     * 111 only RESULT_OK continues, and REF_USER_ID is not written here. Both successes reveal
     * logout and show the student list, and other request codes return early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 222) {


            IdpResponse.fromResultIntent(data);

            if (resultCode != RESULT_OK) {
                return;
            }

            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            prefs.edit().putString("REF_USER_ID", user.getUid()).apply();

            prefs.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();

            if (optionsMenu != null) {
                optionsMenu.findItem(R.id.action_log_out).setVisible(true);
            }

        } else {

            if (requestCode != 111 || resultCode != RESULT_OK) {
                return;
            }

            if (optionsMenu != null) {
                optionsMenu.findItem(R.id.action_log_out).setVisible(true);
            }
        }
        showStudentsFragment();

    }

    /**
     * Any exception during setup is swallowed, so a failure leaves a partly built screen instead
     * of a crash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        try {

            displayHomeAsUp = Boolean.FALSE;
            title = getString(R.string.app_bar_title);
            super.onCreate(savedInstanceState);

            logoutDialog = new AlertDialog.Builder(this);
            logoutDialog.setMessage(" هل تريد بالتأكيد تسجيل الخروج ؟");
            logoutDialog.setPositiveButton("نعم", this::onLogoutConfirmed);
            logoutDialog.setNegativeButton("لا", null);

            com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
            // When Play services are missing or outdated and the user can resolve it, the system
            // dialog is shown; otherwise setup continues silently.
            if (resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(resultCode)) {
                    googleAPI.getErrorDialog(this, resultCode, 6).show();
                }
            }

            bindViews();

            // The listener must be attached before setupViewPager so that the initial home
            // selection is styled and updates the fab.
            setupTabListener();

            setupViewPager();


            tabLayout.setBackgroundColor(TokenSendState.tabBgColor);
            tabLayout.setSelectedTabIndicatorColor(TokenSendState.tabIndicatorColor);

            String userId = prefs.getString("REF_USER_ID", "-1");


            // The observer is tied to this activity's lifecycle and queries with the user id read
            // at creation; its value for type 2 drives updateBadgeCount.
            App_DB.getInstance(getApplicationContext())
                    .messageDao2()
                    .getUnreadCountLiveData(userId, (byte) 2)
                    .observe(this, this::updateBadgeCount);

        } catch (Exception e) {

        }
    }


    /**
     * The menu is kept in optionsMenu so the login and logout handlers can toggle the logout item
     * later; it stays null until the menu is created, which is why those handlers check it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        optionsMenu = menu;

        getMenuInflater().inflate(R.menu.menu_ac_main_custom, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        // إزالة كل الطلبات في الطابور بناءً على الـ Tag

        super.onDestroy();
        // Cancels a logout request still queued, since its callbacks would touch this destroyed
        // activity.
        RequestManager.getInstance(getApplicationContext()).cancelPendingRequests("LOGOUT");
        // التحقق من مرور 25 يومًا قبل التنظيف
        long lastCleanTime = prefs.getLong("LAST_DELETE_CACH_TIME", 0);
        // 25 days is 25 × 24 × 60 × 60 × 1000 = 2,160,000,000 ms. That exceeds the int maximum of
        // 2,147,483,647, hence the long literal. With no stored time (0), the first destroy always
        // cleans.
        long cleanIntervalMs = 25L * 24 * 60 * 60 * 1000;
        if (System.currentTimeMillis() - cleanIntervalMs > lastCleanTime) {
            new Thread(this::clearGlideCache).start();
        }
    }

    /**
     * Every branch still falls through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_send_notes) {
            Intent intent = new Intent(this, AC_SEND_NOTES.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_log_out) {
            logoutDialog.create().show();
        } else if (item.getItemId() == R.id.action_share_app) {
            shareApp();
        } else if (item.getItemId() == R.id.action_about_app) {
            try {

                dialogType = "about";
                dialogIcon = R.drawable.school_sh_round;
                dialogTitle = "";
                dialogText = "الإصدار 1.1.3\nبرمجة م . سامي خالد\ndeveloper@mail.example\n";

                showInfoModal();

            } catch (Exception e) {

            }


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Change-password is hidden in both states; logout is visible only when a user id other than
     * "-1" is stored. A missing menu item throws and is ignored.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String userId = prefs.getString("REF_USER_ID", "-1");

        try {

            // --- التحكم في إظهار عناصر القائمة ---
            if (userId.equals("-1")) {
                menu.findItem(R.id.action_change_password).setVisible(false);
                menu.findItem(R.id.action_log_out).setVisible(false);
            } else {
                menu.findItem(R.id.action_change_password).setVisible(false);
                menu.findItem(R.id.action_log_out).setVisible(true);
            }


        } catch (Exception e) {

        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Running the sync on every resume retries a token send or topic subscription that earlier
        // failed or was skipped while offline.
        syncFcmToken();
    }


}

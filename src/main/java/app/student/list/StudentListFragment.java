/*
 * Shows the signed-in user's students in a RecyclerView, first from the local DAO cache and then
 * from a server list request whose result replaces that cache. onViewCreated builds the delete
 * dialog and bottom sheet, wires the listeners and starts LoadLocalStudentsTask, whose
 * onPostExecute sends requestStudentList; FetchStudentListTask parses the reply off the main
 * thread. A long press stores the row in selectedStudent, which the bottom-sheet actions, the
 * delete request and DeleteStudentTask all read, so those actions depend on a prior long press.
 * The shared students list feeds the adapter and the cache, and its size goes to
 * TokenSendState.studentCount after each change.
 */
package app.student.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.ACTIVITIES.AC_ST_MAIN;
import com.norrovik.school.DB_ROOM.App_DB;

import helpers.RequestManager;
import helpers.SpacingItemDecoration;
import app.student.adapter.StudentAdapter;
import app.student.data.Student;
import dao.StudentDao;
import app.ui.OnItemClickListener;
import app.util.TokenSendState;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

public class StudentListFragment extends Fragment {

    private RecyclerView recyclerView;
    private StudentAdapter studentAdapter;

    /**
     * Backing list shared by the adapter, the DAO writes and the item click handler;
     * LoadLocalStudentsTask replaces this reference with the DAO result, so the adapter is handed
     * the list again through setStudents afterwards.
     */
    private List<Student> students = new ArrayList<>();
    private AlertDialog.Builder deleteDialogBuilder;
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;


    private View noDataCard;
    private ProgressDialog progressDialog;
    private StudentDao studentDao;
    private SwipeRefreshLayout refreshLayout;
    private SharedPreferences preferences;
    /**
     * Null until the first long press; the delete and messages actions in the bottom sheet and
     * requestDeleteStudent all dereference it.
     */
    private Student selectedStudent = null;
    private BottomSheetDialog bottomSheet;
    private View bottomSheetView;
    private ContentLoadingProgressBar loadingBar;
    /**
     * Volley request tags: each new list or delete request first cancels pending ones with the
     * same tag, so at most one of each kind is queued from here.
     */
    private Object listReqTag = "GET_STU_LIST";
    private Object deleteReqTag = "DELETE_STUDENT";

    /**
     * Filled from the "REF_USER_ID" preference with "-1" as the default, and re-read before each
     * request so the latest stored id is sent.
     */
    private String userId = "";

    public StudentListFragment() {
        // Required empty public constructor
    }

    public static StudentListFragment newInstance() {
        return new StudentListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fr_sys_stu_list, container, false);
        // Any exception while wiring the views is caught and ignored, and the inflated view is
        // still returned.
        try {
            refreshLayout = view.findViewById(R.id.swipeToRefresh);
            // Pull-to-refresh cancels a pending list request before sending a new one; the spinner
            // is cleared by the request's error handler or by FetchStudentListTask.onPostExecute.
            refreshLayout.setOnRefreshListener(() -> {
                String url = getString(R.string.website_base) + "json/stu_list.php";
                RequestManager.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(listReqTag);
                requestStudentList(url);
            });
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

            recyclerView = view.findViewById(R.id.RV);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // 5dp and 40dp are converted to pixels for the current display density before being
            // passed to SpacingItemDecoration.
            int spacing_small = UiUtils.dpToPx(getContext(), 5f);
            int spacing_large = UiUtils.dpToPx(getContext(), 40f);
            RecyclerView.ItemDecoration spacingItemDecoration = new SpacingItemDecoration(spacing_small, spacing_large);
            recyclerView.addItemDecoration(spacingItemDecoration);
            loadingBar = view.findViewById(R.id.PB);
            loadingBar.show();

            noDataCard = view.findViewById(R.id.card_no_data);

            // The adapter gets a Glide request manager bound to this fragment's lifecycle and the
            // students list object current at this point.
            studentAdapter = new StudentAdapter(com.bumptech.glide.Glide.with(this), students, getContext());
            recyclerView.setAdapter(studentAdapter);
        } catch (Exception e) {
        }


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both tags means Volley delivers no response or error for a request still
        // queued, so neither handler touches this fragment after it is destroyed.
        RequestManager.getInstance(getActivity().getApplicationContext())
                .cancelPendingRequests(listReqTag);
        RequestManager.getInstance(getActivity().getApplicationContext())
                .cancelPendingRequests(deleteReqTag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // preferences and studentDao must be assigned before LoadLocalStudentsTask runs, because
        // its doInBackground reads both.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        studentDao = App_DB.getInstance(getActivity().getApplicationContext()).studentDao();
        userId = preferences.getString("REF_USER_ID", "-1");


        deleteDialogBuilder = new AlertDialog.Builder(getContext());
        // The row is not removed here: the positive button only re-reads the user id, cancels an
        // earlier delete, shows the blocking progress dialog and posts the delete; local removal
        // waits for an "OK" reply in onDeleteResponse.
        deleteDialogBuilder.setPositiveButton("نعم", (dialog, id) -> {


            userId = preferences.getString("REF_USER_ID", "-1");
            String url = getString(R.string.website_base) + "stm/stu_delete.php";
            RequestManager.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(deleteReqTag);
            showDeleteProgress();
            requestDeleteStudent(url);


        });
        deleteDialogBuilder.setNegativeButton("لا", null);
        bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.bs_students_list, null);
        bottomSheet.setContentView(bottomSheetView);
        // The chat-with-supervisor row is hidden when the CAN_SEND_UP_MESSAGES boolean resource is
        // false.
        if (!getResources().getBoolean(R.bool.CAN_SEND_UP_MESSAGES))
            bottomSheetView.findViewById(R.id.bs_chat_with_supervisor).setVisibility(View.GONE);
        // The spinner stays up and the empty card stays hidden until the local load or the server
        // reply decides which one to show.
        loadingBar.show();
        noDataCard.setVisibility(View.GONE);

        setupListeners();
        new LoadLocalStudentsTask().execute();
    }

    /**
     * Ignores anything that is not a JSONObject. Missing keys default to "0" for ids, "M" for
     * gender and "" for text. Any parse failure, such as an id outside -128..127, a non-numeric
     * STU_ID or an empty GENDER, makes doInBackground return null, and onPostExecute then does
     * nothing. On success the student is appended to the shared list and inserted into the DAO on
     * the background thread.
     */
    public void addStudent(final Object object) {

        if (!(object instanceof JSONObject)) return;
        try {


            preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
            userId = preferences.getString("REF_USER_ID", "-1");

            final JSONObject studentJson = (JSONObject) object;
            @SuppressLint("StaticFieldLeak")
            class AddStudentTask extends AsyncTask {

                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        // Example: {"STU_ID":"15","STU_NAME":"A"} yields branId 0, depId 0,
                        // levelId 0, classId 0, divId 0, gender 'M' and empty names.
                        String branId = studentJson.has("BRAN_ID") ? studentJson.getString("BRAN_ID") : "0";
                        String branName = studentJson.has("BRAN_NAME") ? studentJson.getString("BRAN_NAME") : "";
                        String stuId = studentJson.has("STU_ID") ? studentJson.getString("STU_ID") : "0";
                        String stuName = studentJson.has("STU_NAME") ? studentJson.getString("STU_NAME") : "";
                        String depId = studentJson.has("DEP_ID") ? studentJson.getString("DEP_ID") : "0";
                        String depName = studentJson.has("DEP_NAME") ? studentJson.getString("DEP_NAME") : "";
                        String levelId = studentJson.has("LEVEL_ID") ? studentJson.getString("LEVEL_ID") : "0";
                        String levelName = studentJson.has("LEVEL_NAME") ? studentJson.getString("LEVEL_NAME") : "";
                        String classId = studentJson.has("CLASS_ID") ? studentJson.getString("CLASS_ID") : "0";
                        String className = studentJson.has("CLASS_NAME") ? studentJson.getString("CLASS_NAME") : "";
                        String divId = studentJson.has("DIV_ID") ? studentJson.getString("DIV_ID") : "0";
                        String divName = studentJson.has("DIV_NAME") ? studentJson.getString("DIV_NAME") : "";

                        String gender = studentJson.has("GENDER") ? studentJson.getString("GENDER") : "M";
                        String branDep = studentJson.has("BRAN_DEP") ? studentJson.getString("BRAN_DEP") : "";
                        String classDiv = studentJson.has("CLASS_DIV") ? studentJson.getString("CLASS_DIV") : "";
                        String imgUrl = studentJson.has("IMG_URL") ? studentJson.getString("IMG_URL") : "";


                        // gender.charAt(0) keeps only the first character; an empty GENDER string
                        // throws, and the catch turns that into a null result.
                        Student student = new Student(userId,
                                Byte.parseByte(branId),
                                Long.parseLong(stuId),
                                branName,
                                stuName,
                                Byte.parseByte(depId),
                                depName,
                                Byte.parseByte(levelId),
                                levelName,
                                Byte.parseByte(classId),
                                className,
                                Byte.parseByte(divId),
                                divName, gender.charAt(0),
                                branDep,
                                classDiv,
                                imgUrl);
                        students.add(student);
                        studentDao.insertStudent(student);
                        return student;
                    } catch (Exception ignored) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    // A null result means parsing or the insert failed, so the list, empty card
                    // and snackbar are left unchanged.
                    if (result == null) return;
                    studentAdapter.notifyDataSetChanged();
                    noDataCard.setVisibility(View.GONE);
                    // The count is published before the host is cast to AC_MAIN and told to
                    // refresh its button, so the host activity must be of that type or the cast
                    // throws.
                    TokenSendState.studentCount = students.size();
                    ((AC_MAIN) getActivity()).updateFabForTab();
                    Snackbar.make(getView(), "تمت عملية الاضافة بنجاح", BaseTransientBottomBar.LENGTH_LONG).show();
                }
            }
            new AddStudentTask().execute();
        } catch (Exception ignored) {
        }

    }

    private void setupListeners() {
        // A tap opens AC_ST_MAIN with every field of the student at that position in this
        // fragment's list, while a long press reads the row through studentAdapter.getStudent.
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                try {
                    Intent intent = new Intent(getContext(), AC_ST_MAIN.class);
                    // An out-of-range position throws here; the empty catch swallows it and no
                    // activity starts.
                    Student student = students.get(position);
                    intent.putExtra("stu_id", student.stuId);
                    intent.putExtra("stu_name", student.stuName);
                    intent.putExtra("bran_id", student.branId);
                    intent.putExtra("dep_id", student.depId);
                    intent.putExtra("level_id", student.levelId);
                    intent.putExtra("class_id", student.classId);
                    intent.putExtra("div_id", student.divId);
                    intent.putExtra("bran_name", student.branName);
                    intent.putExtra("dep_name", student.depName);
                    intent.putExtra("class_name", student.className);
                    intent.putExtra("div_name", student.divName);
                    intent.putExtra("bran_dep", student.branDep);
                    intent.putExtra("class_div", student.classDiv);
                    intent.putExtra("gender", student.gender);
                    intent.putExtra("img_url", student.imgUrl);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }

            @Override
            public void onItemLongClick(View v, int position) {
                // The chosen row is kept in selectedStudent for the delete and messages actions
                // that the sheet offers next.
                selectedStudent = studentAdapter.getStudent(position);
                TextView stu_name_tv = bottomSheetView.findViewById(R.id.STU_NAME);
                stu_name_tv.setText(selectedStudent.stuName);
                TextView msg_student_tv = bottomSheetView.findViewById(R.id.bs_display_stu_messages_tv);
                TextView chat_instructor_tv = bottomSheetView.findViewById(R.id.bs_chat_with_supervisor_tv);
                TextView delete_student_tv = bottomSheetView.findViewById(R.id.bs_delete_student_tv);
                // The same TextViews are reused for every long press, so both branches are needed:
                // 'F' or 'f' swaps the masculine word followed by a space for the feminine form,
                // and any other gender swaps it back, so text left from an earlier female
                // selection does not stay.
                if (selectedStudent.gender.toString().toUpperCase().equals("F")) {
                    msg_student_tv.setText(msg_student_tv.getText().toString().replace("الطالب ", "الطالبة "));
                    chat_instructor_tv.setText(chat_instructor_tv.getText().toString().replace("الطالب ", "الطالبة "));
                    delete_student_tv.setText(delete_student_tv.getText().toString().replace("الطالب ", "الطالبة "));
                } else {
                    msg_student_tv.setText(msg_student_tv.getText().toString().replace("الطالبة ", "الطالب "));
                    chat_instructor_tv.setText(chat_instructor_tv.getText().toString().replace("الطالبة ", "الطالب "));
                    delete_student_tv.setText(delete_student_tv.getText().toString().replace("الطالبة ", "الطالب "));
                }

                bottomSheet.show();


            }
        });
        // Sets a gendered confirmation message with the student's name on the shared builder, then
        // shows it and hides the sheet.
        bottomSheetView.findViewById(R.id.bs_delete_student).setOnClickListener(v -> {

            if (selectedStudent.gender.toString().toUpperCase().equals("F")) {
                deleteDialogBuilder.setMessage(" هل تريد بالتأكيد حذف الطالبة\n " + selectedStudent.stuName + " ؟");
            } else {
                deleteDialogBuilder.setMessage(" هل تريد بالتأكيد حذف الطالب\n " + selectedStudent.stuName + " ؟");
            }

            // create() builds a new dialog on every press, so it carries the message just set.
            deleteDialogBuilder.create().show();
            bottomSheet.hide();
        });
        // Opens AC_CHAT for the selected student with message_type 2.
        bottomSheetView.findViewById(R.id.bs_display_stu_messages).setOnClickListener(view -> {

            Intent intent = new Intent(getContext(), AC_CHAT.class);
            intent.putExtra("message_type", (byte) 2);
            intent.putExtra("stu_id", selectedStudent.stuId);
            intent.putExtra("stu_name", selectedStudent.stuName);
            // Only a gender that upper-cases to exactly "M" gets the masculine title; for example
            // a gender of 'X' gets masculine wording in the bottom sheet, because it is not "F",
            // but the feminine title here.
            intent.putExtra("sender_name", String.valueOf(selectedStudent.gender).toUpperCase().equals("M")
                    ? "الرسائل الخاصة بالطالب"
                    : "الرسائل الخاصة بالطالبة");
            startActivity(intent);
            bottomSheet.hide();
        });


    }

    /**
     * Posts user_id, app_version 5 and the "na" field as JSON with response caching off. A success
     * goes to onStudentListResponse; an error only stops the spinners, so rows already shown from
     * the cache stay.
     */
    private void requestStudentList(String url) {

        try {


            userId = preferences.getString("REF_USER_ID", "-1");

            JSONObject postData = new JSONObject();
            postData.put("na", "API_KEY_PLACEHOLDER");
            postData.put("user_id", userId);
            postData.put("app_version", 5);
            com.android.volley.Request<JSONObject> jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST,
                    url,
                    postData, response -> onStudentListResponse(response),
                    error -> {


                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        loadingBar.hide();
                    });
            jsonObjReq.setTag(listReqTag);
            jsonObjReq.setShouldCache(false);
            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    /**
     * The reply is parsed in an AsyncTask so the parsing and DAO writes run off the main thread,
     * and onPostExecute re-binds the list on the main thread.
     */
    private void onStudentListResponse(final JSONObject response) {

        @SuppressLint("StaticFieldLeak")
        class FetchStudentListTask extends AsyncTask {

            @Override
            protected Object doInBackground(final Object[] params) {
                try {

                    // The list and cache change only when "result" is a JSON array; any other
                    // value leaves them as they were, and a missing "result" key throws into the
                    // empty catch. In both cases onPostExecute still stops the spinners and
                    // re-binds the current list.
                    if (response.get("result") instanceof JSONArray) {
                        JSONArray jsonArray = response.getJSONArray("result");
                        List<Student> parsed = new ArrayList<>();
                        // Set once for the whole list: a missing key keeps the previous record's value
                        String branId = "1";
                        String depId = "0";
                        String gender = "M";
                        String classId = "0";
                        String divId = "0";
                        // stuId starts empty, so a first record without STU_ID makes
                        // Long.parseLong throw and the whole response is dropped.
                        String stuId = "";
                        String branName = "";
                        String stuName = "";
                        String depName = "";
                        String levelName = "";
                        String className = "";
                        String divName = "";
                        String branDep = "";
                        String classDiv = "";
                        String imgUrl = "";
                        String levelId = "0";
                        // Each id is parsed with Byte.parseByte, so ids must lie in -128..127. An
                        // id such as "200" throws, and the outer catch ends the whole parse before
                        // the list or the cache is touched.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject student = jsonArray.getJSONObject(i);
                            // Example of the carry-over:
                            // [{"STU_ID":"5","GENDER":"F"},{"STU_ID":"6"}] gives the second
                            // student gender 'F' and branId 1 from the initial value.
                            if (student.has("BRAN_ID")) branId = student.getString("BRAN_ID");

                            if (student.has("BRAN_NAME")) branName = student.getString("BRAN_NAME");

                            if (student.has("STU_ID")) stuId = student.getString("STU_ID");

                            if (student.has("STU_NAME")) stuName = student.getString("STU_NAME");

                            if (student.has("DEP_ID")) depId = student.getString("DEP_ID");

                            if (student.has("DEP_NAME")) depName = student.getString("DEP_NAME");

                            if (student.has("LEVEL_ID")) levelId = student.getString("LEVEL_ID");

                            if (student.has("LEVEL_NAME")) levelName = student.getString("LEVEL_NAME");

                            if (student.has("CLASS_ID")) classId = student.getString("CLASS_ID");

                            if (student.has("CLASS_NAME"))
                                className = student.getString("CLASS_NAME");

                            if (student.has("DIV_ID")) divId = student.getString("DIV_ID");

                            if (student.has("DIV_NAME")) divName = student.getString("DIV_NAME");

                            if (student.has("GENDER")) gender = student.getString("GENDER");

                            if (student.has("BRAN_DEP")) branDep = student.getString("BRAN_DEP");

                            if (student.has("CLASS_DIV")) classDiv = student.getString("CLASS_DIV");

                            if (student.has("IMG_URL")) imgUrl = student.getString("IMG_URL");


                            Student s = new Student(userId,
                                    Byte.parseByte(branId),
                                    Long.parseLong(stuId),
                                    branName,
                                    stuName,
                                    Byte.parseByte(depId),
                                    depName,
                                    Byte.parseByte(levelId),
                                    levelName,
                                    Byte.parseByte(classId),
                                    className,
                                    Byte.parseByte(divId),
                                    divName, gender.charAt(0),
                                    branDep,
                                    classDiv,
                                    imgUrl);
                            parsed.add(s);
                        }
                        // Once the whole array has parsed, the previous rows are deleted from the
                        // DAO and the list is cleared, so the cache ends up holding only this response.
                        studentDao.deleteStudents(students);
                        // Clearing and refilling keeps the same list object, so the DAO insert and
                        // the adapter both see the new rows.
                        students.clear();
                        students.addAll(parsed);
                        studentDao.insertStudents(students);


                    }

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    // Runs whether or not parsing succeeded: the spinners stop, the adapter is
                    // re-bound, and the empty card shows only when the list holds no rows.
                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    loadingBar.hide();
                    studentAdapter.setStudents(students);
                    studentAdapter.notifyDataSetChanged();
                    TokenSendState.studentCount = students.size();
                    ((AC_MAIN) getActivity()).updateFabForTab();
                    noDataCard.setVisibility(students.size() == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                }
            }
        }
        new FetchStudentListTask().execute();
    }

    /**
     * Reads the cached rows for the stored user id and replaces the students reference with the
     * returned list. onPostExecute hides the spinner only when rows exist, so an empty cache keeps
     * it spinning until the network reply, and then it always sends a fresh list request.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadLocalStudentsTask extends AsyncTask {
        @Override
        protected Object doInBackground(final Object[] params) {
            String userId = preferences.getString("REF_USER_ID", "-1");
            students = studentDao.getStudents(userId);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            studentAdapter.setStudents(students);
            studentAdapter.notifyDataSetChanged();
            TokenSendState.studentCount = students.size();
            ((AC_MAIN) getActivity()).updateFabForTab();
            if (students.size() > 0) {
                loadingBar.hide();
                noDataCard.setVisibility(View.GONE);
            }
            String url = getString(R.string.website_base) + "json/stu_list.php";

            RequestManager.getInstance(getActivity().getApplicationContext()).cancelPendingRequests(listReqTag);
            requestStudentList(url);
        }
    }

    /**
     * Runs only after the server accepts the delete. The DAO delete and the removal from the
     * shared list run inside one database transaction, using the row kept in selectedStudent.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteStudentTask extends AsyncTask {


        @Override
        protected Object doInBackground(final Object[] params) {
            // The DAO is fetched again from the database instance so the delete runs on the same
            // instance that opens the transaction.
            App_DB db = App_DB.getInstance(getActivity()
                    .getApplicationContext());
            StudentDao studentDao = db.studentDao();
            db.runInTransaction(() -> {
                Student student = selectedStudent;
                studentDao.deleteStudent(student);
                students.remove(student);
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Shows the empty card once the last row has been removed.
            studentAdapter.notifyDataSetChanged();
            TokenSendState.studentCount = students.size();
            ((AC_MAIN) getActivity()).updateFabForTab();
            Snackbar.make(getView(), "تمت عملية الحذف بنجاح", BaseTransientBottomBar.LENGTH_LONG).show();
            if (students.size() == 0)
                noDataCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the stored user id with the selected student's branch id and student id; it needs
     * selectedStudent to be set, or the null dereference is caught and no request is sent.
     */
    private void requestDeleteStudent(String url) {
        try {

            JSONObject postData = new JSONObject();
            postData.put("na", "API_KEY_PLACEHOLDER");
            postData.put("app_version", 5);
            postData.put("user_id", userId);
            postData.put("bran_id", selectedStudent.branId);
            postData.put("stu_id", selectedStudent.stuId);

            com.android.volley.Request<JSONObject> jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST,
                    url,
                    postData, response -> onDeleteResponse(response),
                    error -> {


                        // Clears every progress indicator before choosing a message, so no spinner
                        // or dialog is left open after a failure.
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        loadingBar.hide();
                        progressDialog.hide();
                        // A NetworkError gets the not-connected dialog. A TimeoutError that is none
                        // of ServerError, AuthFailureError or ParseError gets the retry snackbar.
                        // Any other error only closes the progress UI.
                        if (error instanceof NetworkError) {
                            showMessage(false, "جهازك غير متصل بشبكة الانترنت");
                        } else if (!(error instanceof ServerError) && !(error instanceof com.android.volley.AuthFailureError) && !(error instanceof com.android.volley.ParseError)
                                && error instanceof TimeoutError) {
                            Snackbar.make(getView(), "انتهى وقت الطلب الرجاء إعادة المحاولة", BaseTransientBottomBar.LENGTH_LONG).show();
                        }
                    });
            jsonObjReq.setTag(deleteReqTag);
            jsonObjReq.setShouldCache(false);
            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    /**
     * The progress dialog is hidden first in every case. A "result" of exactly "OK" starts the
     * local delete; any other result shows the server's "message" as an error dialog; a missing
     * key throws and shows the generic error dialog instead.
     */
    private void onDeleteResponse(JSONObject response) {

        try {
            progressDialog.hide();
            if (response.getString("result").equals("OK")) {
                new DeleteStudentTask()
                        .execute();
            } else {
                String message = response.getString("message");
                showMessage(false, message);
            }
        } catch (Exception ex) {
            showMessage(false, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        }
    }

    /**
     * The dialog is created once, on first use, and reused; it cannot be cancelled, so it stays up
     * until onDeleteResponse or the request's error handler hides it.
     */
    private void showDeleteProgress() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("حذف الطالب ...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();

    }

    /**
     * The builder is kept across calls, so a title, icon or button set by an earlier call remains
     * unless overwritten; every call in this class passes false and gets the error title and icon.
     */
    private void showMessage(Boolean isWarning, String message) {
        try {
            if (isWarning) {
                if (alertBuilder == null) alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                alertBuilder.setTitle("");
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton("موافق", null);
            } else {
                Drawable errorIcon = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(getActivity(),
                        R.drawable.ic_error_outline);
                if (alertBuilder == null) alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());


                alertBuilder.setTitle("خطأ");
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton("موافق", null);
                alertBuilder.setIcon(errorIcon);

            }
            // Building and showing in one step creates a new dialog on each call; any failure,
            // such as a detached fragment with no activity, is caught and nothing is shown.
            alertBuilder.show();
        } catch (Exception e) {
        }
    }

}

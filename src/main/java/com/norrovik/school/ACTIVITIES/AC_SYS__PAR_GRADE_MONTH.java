/*
 * Shows a monthly grade summary for the intent's user id, with the semester and month chosen
 * through two header spinners. onCreate builds url and pageQuery for semester 1, month 1 before
 * BaseDataActivity sets up, then fills the spinners with two fixed semester names and the
 * MONTHS_LIST months and attaches one shared listener. Each selection updates semId or monthId,
 * rebuilds both queries from both current values and calls loadData.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.norrovik.alnahdah.R;

public class AC_SYS__PAR_GRADE_MONTH extends BaseDataActivity{

    // data
    byte semId = 1 , monthId = 1;
    /**
     * Null when the intent lacks user_id, and it is then written as "null" in every query.
     */
    String userId;

    // Header spinners
    AppCompatSpinner semesterSpinner;
    AppCompatSpinner monthSpinner;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys_grade_month_combo;
    }

    // handle events
    void setupSpinnerListeners()
    {
        // One listener serves both spinners and tells them apart by the parent view id, so any
        // spinner other than R.id.s1 is treated as the month.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions are zero-based and ids one-based: the second semester entry, at
                // position 1, gives sem_id=2, and the third month entry, at position 2, gives
                // month_id=3.
                if(parent.getId()== R.id.s1)
                    semId = (byte)(position+1);
                else
                    monthId = (byte)(position+1);

                url = getString(R.string.website_base) + "json/par_grade_month.php?user_id=" + userId + "&sem_id=" + semId + "&month_id=" + monthId ;
                pageQuery = "par_grade_month.php?user_id=" + userId + "&sem_id=" + semId + "&month_id=" + monthId ;
                loadData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        semesterSpinner.setOnItemSelectedListener(listener);
        monthSpinner.setOnItemSelectedListener(listener);
    }

    // bind header spinners
    void bindSpinners()
    {
        semesterSpinner = findViewById(R.id.s1);
        monthSpinner = findViewById(R.id.s2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title =  "ملخص التحصيل الشهري";
        requestTag = "GET_PAR_GRADE_MONTH";

        userId = getIntent().getStringExtra("user_id");

        url = getString(R.string.website_base) + "json/par_grade_month.php?user_id=" + userId + "&sem_id=" + semId + "&month_id=" + monthId ;
        pageQuery = "par_grade_month.php?user_id=" + userId + "&sem_id=" + semId + "&month_id=" + monthId ;

        super.onCreate(savedInstanceState);

        // Header
        // setup spinners adapters
        String[] semesters = new String[]{"الفصل الأول", "الفصل الثاني"};
        ArrayAdapter<String> semesterAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, semesters);
        semesterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String[] months = getResources().getStringArray(R.array.MONTHS_LIST);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Binding must come before setAdapter and setupSpinnerListeners, because both use the
        // spinner fields and would fail on null.
        bindSpinners();
        semesterSpinner.setAdapter(semesterAdapter);
        monthSpinner.setAdapter(monthAdapter);
        setupSpinnerListeners();

    }
}

package helpers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_SYS_HOMEWORK;

/**
 * Date picker of the homework screen. It opens on the screen's current date; the picked date is
 * written back to AC_SYS_HOMEWORK.date (year-month-day, month counted from 1, no zero padding, the
 * same form the screen builds), shown in its date label, and the homework is reloaded for it.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AC_SYS_HOMEWORK activity = (AC_SYS_HOMEWORK) getActivity();
        String[] parts = activity.date.split("-");
        return new DatePickerDialog(activity, this, Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        AC_SYS_HOMEWORK activity = (AC_SYS_HOMEWORK) getActivity();
        activity.date = year + "-" + (month + 1) + "-" + dayOfMonth;
        TextView tv = activity.findViewById(R.id.txt_date);
        tv.setText(String.format("التاريخ : %d / %d / %d م ", dayOfMonth, month + 1, year));
        activity.reloadData();
    }
}

/*
 * Shows a welcome screen whose two cards pass sign-in to the hosting activity, which the casts
 * require to be an AC_MAIN. The user-id card calls startAuthFlow with 111, and the phone card
 * calls it with 222.
 */
package app.student.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_MAIN;

public class WelcomeFragment extends Fragment {

    private void onUserIdClick(View view) {
        ((AC_MAIN) getActivity()).startAuthFlow(111);
    }

    private void onPhoneClick(View view) {
        ((AC_MAIN) getActivity()).startAuthFlow(222);
    }

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_sys_welcome, container, false);

        v.findViewById(R.id.crd_USER_ID).setOnClickListener(this::onUserIdClick);

        v.findViewById(R.id.crd_PHONE).setOnClickListener(this::onPhoneClick);

        return v;
    }
}

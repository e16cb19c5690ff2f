// Stand-in for FirebaseUI's phone sign-in screen: asks for the phone number; signing in makes the
// FirebaseAuth user with that number as uid and returns RESULT_OK; back returns RESULT_CANCELED.
package w2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.norrovik.alnahdah.R;

public class PhoneSignInActivity extends Activity {
    static final String EXTRA_COUNTRY = "w2.default_country";
    static final String EXTRA_PHONE = "w2.phone_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_phone_sign_in);
        EditText phone = findViewById(R.id.stub_phone_number);
        phone.setHint(getIntent().getStringExtra(EXTRA_COUNTRY));
        findViewById(R.id.stub_phone_sign_in).setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            if (number.isEmpty()) {
                phone.setError(getString(R.string.stub_phone_required));
                return;
            }
            FirebaseAuth.getInstance().signIn(number);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHONE, number));
            finish();
        });
    }
}

// Stand-in for FirebaseUI's AuthUI (w2.b_2 in the callers): builds the intent of the sign-in screen,
// here w2.PhoneSignInActivity. Members as called: i() getInstance, b() createSignInIntentBuilder,
// builder c(providers) setAvailableProviders / a() build; c_2 IdpConfig, c_2.e_2 PhoneBuilder with
// h(country) setDefaultCountryIso and b() build.
package w2;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 i() {
        return INSTANCE;
    }

    public SignInIntentBuilder b() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private final List<c_2> providers = new ArrayList<>();

        public SignInIntentBuilder c(List<c_2> providers) {
            this.providers.clear();
            this.providers.addAll(providers);
            return this;
        }

        public Intent a() {
            Intent intent = new Intent(FirebaseApp.getInstance().getApplicationContext(), PhoneSignInActivity.class);
            for (c_2 provider : providers)
                if (provider.defaultCountry != null)
                    intent.putExtra(PhoneSignInActivity.EXTRA_COUNTRY, provider.defaultCountry);
            return intent;
        }
    }

    /** A sign-in provider: phone number, with a default country. */
    public static class c_2 {
        final String defaultCountry;

        c_2(String defaultCountry) {
            this.defaultCountry = defaultCountry;
        }

        public static class e_2 {
            private String country;

            public e_2 h(String iso) {
                country = iso;
                return this;
            }

            public c_2 b() {
                return new c_2(country);
            }
        }
    }
}

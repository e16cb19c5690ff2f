// Stand-in for FirebaseUI's AuthUI: builds the intent of the sign-in screen, here PhoneSignInActivity.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers.clear();
            this.providers.addAll(providers);
            return this;
        }

        public Intent build() {
            // This stub always targets PhoneSignInActivity and passes only the default country.
            // FirebaseUI's build() instead starts its own sign-in flow with the full provider
            // configuration.
            Intent intent = new Intent(FirebaseApp.getInstance().getApplicationContext(), PhoneSignInActivity.class);
            for (IdpConfig provider : providers)
                if (provider.defaultCountry != null)
                    intent.putExtra(PhoneSignInActivity.EXTRA_COUNTRY, provider.defaultCountry);
            return intent;
        }
    }

    /** A sign-in provider: phone number, with a default country. */
    public static class IdpConfig {
        final String defaultCountry;

        IdpConfig(String defaultCountry) {
            this.defaultCountry = defaultCountry;
        }

        public static class PhoneBuilder {
            private String country;

            public PhoneBuilder setDefaultCountryIso(String iso) {
                country = iso;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(country);
            }
        }
    }
}

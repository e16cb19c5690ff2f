// Stand-in for FirebaseUI's IdpResponse: what the sign-in screen returned
// (null when there is no result, e.g. cancelled).
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    public static IdpResponse fromResultIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(PhoneSignInActivity.EXTRA_PHONE))
            return null;
        return new IdpResponse();
    }
}

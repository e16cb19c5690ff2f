// Stand-in for FirebaseUI's IdpResponse (w2.g_2 in the callers): what the sign-in screen returned.
// Member as called: static h(intent) fromResultIntent (null when there is no result, e.g. cancelled).
package w2;

import android.content.Intent;

public class g_2 {
    public static g_2 h(Intent intent) {
        if (intent == null || !intent.hasExtra(PhoneSignInActivity.EXTRA_PHONE))
            return null;
        return new g_2();
    }
}

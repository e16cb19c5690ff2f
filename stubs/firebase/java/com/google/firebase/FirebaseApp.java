// Stand-in for Firebase's FirebaseApp (com.google.firebase): hands the other Firebase stand-ins the
// application context, which the real library gets from its init provider.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** One instance per running application (a new one when the application changes). */
    public static synchronized FirebaseApp getInstance() {
        Context app = currentApplication();
        if (instance == null || instance.context != app)
            instance = new FirebaseApp(app);
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}

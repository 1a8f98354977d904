// Stand-in for Firebase (com.google.firebase:firebase-common): one default app, with no server behind it.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static List<FirebaseApp> getApps(Context context) { return Collections.singletonList(DEFAULT); }

    public static FirebaseApp getInstance() { return DEFAULT; }

    public String getName() { return DEFAULT_APP_NAME; }
}

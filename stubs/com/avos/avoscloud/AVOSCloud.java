// Stand-in for the AVOS cloud SDK: keeps the application context the other stand-in classes store their state in; no cloud is contacted.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        // The application id and client key are ignored here, whereas the real SDK uses them to
        // reach its cloud.
        applicationContext = context.getApplicationContext();
    }
}

package ir.drarenia.sdk;

import android.content.Context;

/**
 * The push SDK's settings: the application's context, set when the app starts, and the push
 * server's address, that image urls are relative to and delivery reports go to.
 */
public class DrareNia {
    public static Context context;
    public static String serverUrl = "http://push-sdk.example/";
}

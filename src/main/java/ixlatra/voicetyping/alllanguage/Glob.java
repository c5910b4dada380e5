/*
 * Holds app-wide static values: the app name and folder label, store, account, policy and service
 * links, and a numeric app id. It also has two mutable slots, a share URI string and a bitmap,
 * that start out null.
 */
package ixlatra.voicetyping.alllanguage;

import android.graphics.Bitmap;

public class Glob {

    public static String shareuri;
    public static int appID = 1285;
    public static Bitmap finalBitmap;
    public static String app_name = "Voice Typing";
    public static String Edit_Folder_name = "Voice Typing";
    public static String app_link = "https://play.google.com/store/apps/details?id=ixlatra.voicetyping.alllanguage";
    public static String GSM_link = "http://sample-studio.example/service/storeGCM/sample_studio";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String privacy_link = "https://sample-studio.example/";
}

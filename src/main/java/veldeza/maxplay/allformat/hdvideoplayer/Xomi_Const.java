/*
 * Holds app-wide static ad and link settings; SplashScreen fills the AdMob IDs, more-apps and
 * privacy-policy values from the first fetched record.
 */
package veldeza.maxplay.allformat.hdvideoplayer;

public class Xomi_Const {
    // Google Main
    public static String ADMOB_BANNER_AD;
    public static String ADMOB_NATIVE_AD;
    public static String ADMOB_APP_ID;
    public static String ADMOB_INTER_AD;
    public static boolean isActive_adMob=true;
    public static String MOREAPPS;
    public static String PRIVACY_POLICY;

    public static boolean ADMOB_FETCH_IDS = true;

}

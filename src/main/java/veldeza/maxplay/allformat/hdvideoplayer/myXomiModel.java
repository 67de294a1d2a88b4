/*
 * Carries one record of ad and link settings as public fields with matching getters and setters.
 * SplashScreen builds one per entry of the server's data array and reads fields such as check_ad
 * and fb_splash_inter directly rather than through the getters, so renaming a field affects those
 * readers too.
 */
package veldeza.maxplay.allformat.hdvideoplayer;

public class myXomiModel {
    /**
     * Ad unit ID for the AdMob splash interstitial; the first record's value is also copied into
     * Xomi_Const.ADMOB_INTER_AD.
     */
    public String admob_interid;




    /**
     * Boxed, so it is null until set; SplashScreen tests it with an unboxing if, which throws on
     * null, and both paths that add records to its list set it first.
     */
    public Boolean check_localad;
    /**
     * Chooses the splash provider when read from index 0: "admob" and "fb" start an ad, and any
     * other value leaves navigation to the timer.
     */
    public String check_ad;

    /**
     * Passed to MobileAds.initialize before the splash interstitial is built; also copied into
     * Xomi_Const.ADMOB_APP_ID from the first record.
     */
    public String admob_appid;

    public String admob_bannerid;

    public String admob_nativeid;

    public String fb_nativead;

    public String fb_startbanner;

    public String fb_starttwobanner;

    public String fb_homefvbanner;

    public String fb_exitbanner;

    /**
     * Placement ID of the Facebook interstitial that SplashScreen loads when check_ad is "fb".
     */
    public String fb_splash_inter;

    public String fb_taptostartinter;

    public String fb_starttwoshowinginter;

    public String fb_taptostarttwointer;

    public String fb_homwshowinginter;

    public String fb_videoshowinginter;

    public String fb_videointer;
    /**
     * moreapps and privacypolicy are copied into Xomi_Const.MOREAPPS and PRIVACY_POLICY from the
     * first record of a successful reply.
     */
    public String moreapps;
    public String privacypolicy;
    /**
     * Returns the boxed value as stored, so a caller that unboxes it gets a NullPointerException
     * while it is unset.
     */
    public Boolean getCheck_localad() {
        return check_localad;
    }

    public void setCheck_localad(Boolean check_localad) {
        this.check_localad = check_localad;
    }

    public String getCheck_ad() {
        return check_ad;
    }

    public void setCheck_ad(String check_ad) {
        this.check_ad = check_ad;
    }

    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getAdmob_bannerid() {
        return admob_bannerid;
    }

    public void setAdmob_bannerid(String admob_bannerid) {
        this.admob_bannerid = admob_bannerid;
    }

    public String getAdmob_nativeid() {
        return admob_nativeid;
    }

    public void setAdmob_nativeid(String admob_nativeid) {
        this.admob_nativeid = admob_nativeid;
    }

    public String getFb_nativead() {
        return fb_nativead;
    }

    public void setFb_nativead(String fb_nativead) {
        this.fb_nativead = fb_nativead;
    }

    public String getFb_startbanner() {
        return fb_startbanner;
    }

    public void setFb_startbanner(String fb_startbanner) {
        this.fb_startbanner = fb_startbanner;
    }

    public String getFb_starttwobanner() {
        return fb_starttwobanner;
    }

    public void setFb_starttwobanner(String fb_starttwobanner) {
        this.fb_starttwobanner = fb_starttwobanner;
    }

    public String getFb_homefvbanner() {
        return fb_homefvbanner;
    }

    public void setFb_homefvbanner(String fb_homefvbanner) {
        this.fb_homefvbanner = fb_homefvbanner;
    }

    public String getFb_exitbanner() {
        return fb_exitbanner;
    }

    public void setFb_exitbanner(String fb_exitbanner) {
        this.fb_exitbanner = fb_exitbanner;
    }

    public String getFb_splash_inter() {
        return fb_splash_inter;
    }

    public void setFb_splash_inter(String fb_splash_inter) {
        this.fb_splash_inter = fb_splash_inter;
    }

    public String getFb_taptostartinter() {
        return fb_taptostartinter;
    }

    public void setFb_taptostartinter(String fb_taptostartinter) {
        this.fb_taptostartinter = fb_taptostartinter;
    }

    public String getFb_starttwoshowinginter() {
        return fb_starttwoshowinginter;
    }

    public void setFb_starttwoshowinginter(String fb_starttwoshowinginter) {
        this.fb_starttwoshowinginter = fb_starttwoshowinginter;
    }

    public String getFb_taptostarttwointer() {
        return fb_taptostarttwointer;
    }

    public void setFb_taptostarttwointer(String fb_taptostarttwointer) {
        this.fb_taptostarttwointer = fb_taptostarttwointer;
    }

    public String getFb_homwshowinginter() {
        return fb_homwshowinginter;
    }

    public void setFb_homwshowinginter(String fb_homwshowinginter) {
        this.fb_homwshowinginter = fb_homwshowinginter;
    }

    public String getFb_videoshowinginter() {
        return fb_videoshowinginter;
    }

    public void setFb_videoshowinginter(String fb_videoshowinginter) {
        this.fb_videoshowinginter = fb_videoshowinginter;
    }

    public String getFb_videointer() {
        return fb_videointer;
    }

    public void setFb_videointer(String fb_videointer) {
        this.fb_videointer = fb_videointer;
    }

    public String getmoreapps() {
        return moreapps;
    }

    public void setmoreapps(String moreapps) {
        this.moreapps = moreapps;
    }

    public String getprivacypolicy() {
        return privacypolicy;
    }

    public void setprivacypolicy(String privacypolicy) {
        this.privacypolicy = privacypolicy;
    }


}

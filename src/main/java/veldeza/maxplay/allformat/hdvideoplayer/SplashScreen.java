/*
 * Runs the splash screen: after the storage permission check it posts the app's package name to a
 * remote endpoint, stores the returned ad settings, and shows a splash interstitial from AdMob or
 * Facebook before opening Start_Activity. Two paths race to leave the screen. One is a 7-second
 * Timer that opens Start_Activity unless cancelled. The other is the HTTP reply, which cancels
 * that timer when it picks a provider, so the ad callbacks do the navigation instead. The tm field
 * and the isTimerStarted flag are the state these paths share, and parsed records go into a static
 * list and into Xomi_Const for later screens.
 */
package veldeza.maxplay.allformat.hdvideoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashScreen extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on replies
     * carrying this value.
     */
    private static final int PERMISSION_REQUEST_CODE=1;
    /**
     * Static, so it outlives this activity and other screens can read it at index 0. A reply with
     * success 1 replaces the records, so index 0 holds the latest fetch's first record. A failed
     * request appends a placeholder.
     */
    public static ArrayList<myXomiModel> xnsvideo_data =new ArrayList<>();
    AsyncHttpClient client_snaptube= new AsyncHttpClient();
    /**
     * Facebook splash interstitial, created in Fb_splashinter and set back to null once the ad is
     * dismissed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Spinner that covers the 2000 ms pause between a Facebook ad loading and being shown.
     */
    private ProgressDialog progressDialog;
    /**
     * check_localad and check_ad are overwritten for every record in a successful reply, so after
     * the loop they hold the last record's values; the provider choice itself reads index 0 of the
     * list.
     */
    boolean check_localad;
    String check_ad;
    /**
     * Last "success" value read from the reply; any value other than 1 leaves the list untouched
     * and starts no ad, so only the timer navigates.
     */
    int success=0;
    /**
     * activity and mContext both point at this activity from onCreate on; mContext supplies the
     * package name and the permission checks, so it must be set before either runs.
     */
    private Activity activity;
    private Context mContext;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Fallback timer from starttimer; it is null until scheduled, which is why each place that
     * cancels it checks for null first.
     */
    private Timer tm;
    /**
     * Set to true only by the timer task when it fires. The response handler skips the ad, and a
     * failed request skips opening Start_Activity, when it is true. onResume resets it to false.
     */
    boolean isTimerStarted;
    /**
     * Spinner shown between an AdMob ad loading and being shown; ShowAdRunnable dismisses it.
     */
    KProgressHUD hud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because requesting a window feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.spash_screen);
        // Registers a test device identifier with the Facebook ad SDK before any Facebook ad is
        // created.
        AdSettings.addTestDevice("329986a5-ff37");

        // Assigned before the permission check below, which reads mContext.
        mContext = SplashScreen.this;
        activity = SplashScreen.this;
        try {
            // Above API level 21 the storage permission is checked first. On 21 and lower it is
            // granted at install, so the fetch and the timer start at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (checkPermission()) {
                    getdata_Snaptube();
                    // Started right after the asynchronous POST, so the 7000 ms countdown overlaps
                    // the request.
                    starttimer();
                } else {
                    // Fetch and timer wait for the user's answer, which arrives in
                    // onRequestPermissionsResult.
                    requestPermission();
                }
            } else {
                getdata_Snaptube();
                starttimer();
            }
        } catch (Exception e){

        }
    }

    /**
     * Starts the ad-settings request and returns at once; everything after the reply happens in
     * the handler callbacks below, whenever they arrive.
     */
    private void getdata_Snaptube() {
        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());
        client_snaptube.post("http://api.example/mydsXomi/get_SXOplayer.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                Log.e("Response : ", response.toString());
                try {
                    // getInt throws JSONException when "success" is absent; the catch below then
                    // ends the handler with no ad started, leaving navigation to the timer.
                    success = response.getInt("success");
                    if (success == 1) {
                        JSONArray jArray = response.getJSONArray("data");
                        // Cleared only after the reply is found to have a data array, so a reply
                        // without one keeps earlier records; a JSONException partway through the
                        // loop leaves only the records parsed so far.
                        xnsvideo_data.clear();


                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            Log.i("ARRAY : ", "" + jObject);

                            // Every key read with getBoolean or getString is required: a missing
                            // key throws JSONException and stops the loop at this record.
                            check_localad  = jObject.getBoolean("check_localad");
                            check_ad = jObject.getString("check_ad");
                            String admob_interid = jObject.getString("admob_interid");
                            String admob_appid = jObject.getString("admob_appid");
                            String admob_bannerid = jObject.getString("admob_bannerid");
                            String admob_nativeid = jObject.getString("admob_nativeid");
                            String fb_nativead = jObject.getString("fb_nativead");
                            String fb_startbanner = jObject.getString("fb_startbanner");
                            String fb_starttwobanner = jObject.getString("fb_starttwobanner");
                            String fb_homefvbanner = jObject.getString("fb_homefvbanner");
                            String fb_exitbanner = jObject.getString("fb_exitbanner");
                            String fb_splash_inter = jObject.getString("fb_splash_inter");
                            String fb_taptostartinter = jObject.getString("fb_taptostartinter");
                            String fb_starttwoshowinginter = jObject.getString("fb_starttwoshowinginter");
                            String fb_taptostarttwointer = jObject.getString("fb_taptostarttwointer");
                            String fb_homwshowinginter = jObject.getString("fb_homwshowinginter");
                            String fb_videoshowinginter = jObject.getString("fb_videoshowinginter");
                            String fb_videointer = jObject.getString("fb_videointer");
                            String moreapps = jObject.getString("moreapps");
                            String privacypolicy = jObject.getString("privacypolicy");

                            myXomiModel gsonXomi=new myXomiModel();
                            gsonXomi.setCheck_localad(check_localad);
                            gsonXomi.setCheck_ad(check_ad);
                            gsonXomi.setAdmob_interid(admob_interid);
                            gsonXomi.setAdmob_appid(admob_appid);
                            gsonXomi.setAdmob_bannerid(admob_bannerid);
                            gsonXomi.setAdmob_nativeid(admob_nativeid);
                            gsonXomi.setFb_nativead(fb_nativead);
                            gsonXomi.setFb_startbanner(fb_startbanner);
                            gsonXomi.setFb_starttwobanner(fb_starttwobanner);
                            gsonXomi.setFb_homefvbanner(fb_homefvbanner);
                            gsonXomi.setFb_exitbanner(fb_exitbanner);
                            gsonXomi.setFb_splash_inter(fb_splash_inter);
                            gsonXomi.setFb_taptostartinter(fb_taptostartinter);
                            gsonXomi.setFb_starttwoshowinginter(fb_starttwoshowinginter);
                            gsonXomi.setFb_taptostarttwointer(fb_taptostarttwointer);
                            gsonXomi.setFb_homwshowinginter(fb_homwshowinginter);
                            gsonXomi.setFb_videoshowinginter(fb_videoshowinginter);
                            gsonXomi.setFb_videointer(fb_videointer);
                            gsonXomi.setmoreapps(moreapps);
                            gsonXomi.setprivacypolicy(privacypolicy);

                            // Only the first record feeds Xomi_Const, matching the index-0 reads
                            // elsewhere; e.g. with three records, records 1 and 2 go only into the
                            // list.
                            if(i==0)
                            {
                                Xomi_Const.ADMOB_INTER_AD = admob_interid;
                                Xomi_Const.ADMOB_BANNER_AD = admob_bannerid;
                                Xomi_Const.ADMOB_NATIVE_AD = admob_nativeid;
                                Xomi_Const.ADMOB_APP_ID = admob_appid;
                                Xomi_Const.MOREAPPS = moreapps;
                                Xomi_Const.PRIVACY_POLICY = privacypolicy;
                                Xomi_Const.ADMOB_FETCH_IDS = true;
                            }

                            xnsvideo_data.add(gsonXomi);

                        }

                        // The provider is read from index 0 of the shared list, the first record of
                        // this response. An empty data array leaves the list empty, and no ad is
                        // started, so the timer navigates.
                        if(!xnsvideo_data.isEmpty() && xnsvideo_data.get(0).check_ad.equals("admob")) {
                            // Cancelled before the ad starts, so the ad callbacks alone open
                            // Start_Activity; purge drops the cancelled task from the timer's
                            // queue.
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            if (!isTimerStarted) {
                                Admob_callSplashAd();
                            }
                        }else  if(!xnsvideo_data.isEmpty() && xnsvideo_data.get(0).check_ad.equals("fb")) {
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            if (!isTimerStarted) {
                                Fb_splashinter();
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged; the provider branches were not reached, so the
                    // timer is still running and opens the next screen.
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // On a failed request, a placeholder record is appended so later reads of index 0
                // find an entry. It has check_localad true and empty strings everywhere else. The
                // timer is cancelled and the app moves on to Start_Activity at once, unless the
                // timer has already opened it.
                myXomiModel gsonXomi = new myXomiModel();
                gsonXomi.setCheck_localad(true);
                gsonXomi.setCheck_ad("");
                gsonXomi.setAdmob_interid("");
                gsonXomi.setAdmob_appid("");
                gsonXomi.setAdmob_bannerid("");
                gsonXomi.setAdmob_nativeid("");
                gsonXomi.setFb_nativead("");
                gsonXomi.setFb_startbanner("");
                gsonXomi.setFb_starttwobanner("");
                gsonXomi.setFb_homefvbanner("");
                gsonXomi.setFb_exitbanner("");
                gsonXomi.setFb_splash_inter("");
                gsonXomi.setFb_taptostartinter("");
                gsonXomi.setFb_starttwoshowinginter("");
                gsonXomi.setFb_taptostarttwointer("");
                gsonXomi.setFb_homwshowinginter("");
                gsonXomi.setFb_videoshowinginter("");
                gsonXomi.setFb_videointer("");
                gsonXomi.setmoreapps("");
                gsonXomi.setprivacypolicy("");

                // Appended rather than replacing, so earlier records stay ahead of it and index 0
                // is the placeholder only when the list was empty.
                xnsvideo_data.add(gsonXomi);
                if (tm != null) {
                    tm.cancel();
                    tm.purge();
                }
                if (!isTimerStarted) {
                    Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                    intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intnt);
                    // finish removes the splash from the back stack, so Back from Start_Activity
                    // does not lead back to it.
                    finish();
                }

                Log.e("Response : ", res);



            }
            // With no body, as when the device is offline, or a JSON body, the failure arrives
            // here and is handled the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                // String.valueOf turns a null body into the text "null", so the delegated handler
                // gets a non-null string.
                onFailure(statusCode, headers, String.valueOf(res), t);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray res) {
                onFailure(statusCode, headers, String.valueOf(res), t);
            }
            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Loads the Facebook splash interstitial with the first record's placement ID and opens
     * Start_Activity when the ad errors or is dismissed; its only shown caller checks that the
     * list is non-empty first.
     */
    public void Fb_splashinter() {
        interstitialAd = new InterstitialAd(getApplicationContext(), xnsvideo_data.get(0).fb_splash_inter);
        this.interstitialAd.loadAd();
        try {
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // setCancelable(false) keeps the back key from dismissing the spinner during
                    // the pause.
                    progressDialog = new ProgressDialog(SplashScreen.this);
                    progressDialog.setMessage("Ad Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    // The 2000 ms pause runs on a new thread, so Thread.sleep does not block the
                    // UI thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                interstitialAd.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            progressDialog.dismiss();
                        }
                    }).start();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Both branches open Start_Activity, so a load error moves on whatever
                    // check_localad holds.
                    if(xnsvideo_data.get(0).check_localad){
                        Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intnt);
                        finish();
                    }
                    else
                    {
                        Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intnt);
                        finish();
                    }

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing the ad opens Start_Activity the same way for either check_localad
                    // value.
                    if(xnsvideo_data.get(0).check_localad){
                        Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intnt);
                        finish();
                    }
                    else
                    {
                        Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                        intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intnt);
                        finish();
                    }
                    interstitialAd = null;
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
        } catch (Exception e2) {
            Log.d("Chack290", "Error Aave Che");
        }
    }
    /**
     * Loads and shows the AdMob splash interstitial with the first record's IDs; any exception
     * during setup is caught and ignored.
     */
    private void Admob_callSplashAd() {
        try {
            // AdMob is initialized with the first record's app ID before the interstitial is
            // constructed.
            MobileAds.initialize(this, xnsvideo_data.get(0).admob_appid );
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            // isActive_adMob starts true in Xomi_Const; when it is false no ad is requested, and
            // since the caller already cancelled the timer, nothing here opens Start_Activity.
            if (Xomi_Const.isActive_adMob) {

                // The ad unit ID has to be set before loadAd is called.
                mInterstitialAd.setAdUnitId(xnsvideo_data.get(0).admob_interid);

                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Closing the ad and failing to load it both open Start_Activity; the two
                        // check_localad branches do the same thing.
                        if(xnsvideo_data.get(0).check_localad){
                            Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                            intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intnt);
                            finish();
                        }
                        else
                        {
                            Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                            intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intnt);
                            finish();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if(xnsvideo_data.get(0).check_localad){
                            Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                            intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intnt);
                            finish();
                        }
                        else
                        {
                            Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                            intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intnt);
                            finish();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {
                        // The HUD stays up for 2000 ms before the ad; the Handler is created here,
                        // so ShowAdRunnable runs on this callback thread's looper.
                        hud = KProgressHUD.create(SplashScreen.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Showing Ad")
                                .setCancellable(false);
                        hud.show();
                        new Handler().postDelayed(new ShowAdRunnable(), 2000);
                    }

                    // Dismisses the HUD first, then shows the loaded interstitial.
                    class ShowAdRunnable implements Runnable {

                        @Override
                        public void run() {
                            hud.dismiss();
                            mInterstitialAd.show();
                        }
                    }
                });

            }
        } catch (Exception ex) {
        }
    }
    /**
     * Fallback navigation: opens Start_Activity 7000 ms after scheduling, whatever the ad state,
     * unless a response or onDestroy cancels the timer first. The task runs on the Timer's own
     * background thread.
     */
    public void starttimer() {
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Set before navigating, so a response arriving later does not start an ad or open
                // Start_Activity again.
                isTimerStarted = true;

                Intent intnt = new Intent(SplashScreen.this, Start_Activity.class);
                intnt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intnt);
                finish();
            }
        };
        // Each call makes a new Timer and overwrites tm, so only the latest timer can be cancelled
        // through this field.
        tm = new Timer();
        // The delay is in milliseconds, and the task runs once.
        tm.schedule(task, 7000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the flag is false before the 7000 ms timer can fire.
        isTimerStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash stops the fallback timer, so it opens no screen afterwards.
        if (tm != null) {
            tm.cancel();
        }
    }

    /**
     * Returns true when either permission is already granted; e.g. READ granted and WRITE denied
     * gives true, and the request is skipped.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are asked for in one request; results come back in this array's order,
        // WRITE at index 0 and READ at index 1.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE},
                SplashScreen.PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only this request code is handled; any other code falls through the switch with no
            // effect.
            case SplashScreen.PERMISSION_REQUEST_CODE:
                // Both answers must be granted to continue; e.g. WRITE granted but READ denied
                // closes the splash without fetching.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getdata_Snaptube();

                    starttimer();
                } else {
                    // Denial ends the splash with no fetch and no timer, so no further screen is
                    // opened from here.
                    finish();
                }
                break;
        }
    }
}

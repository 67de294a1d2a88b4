package veldeza.maxplay.allformat.hdvideoplayer;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen SplashScreen opens on every path. What follows it is not part of this project.
 */
public class Start_Activity extends AppCompatActivity {
}

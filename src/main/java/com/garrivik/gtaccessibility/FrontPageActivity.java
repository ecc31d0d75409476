/*
 * Splash screen shown in portrait with no title bar and a translucent status bar; after three
 * seconds it starts MainActivity with a slide transition and closes itself.
 */
package com.garrivik.gtaccessibility;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class FrontPageActivity extends AppCompatActivity{

    /**
     * Created while the activity is constructed on the main thread, so the posted task runs on the
     * UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_front_page);

        // show the front page for three seconds, then open the main screen
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.rightin, R.anim.leftout);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();

            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // leaving before the three seconds pass opens no main screen
        handler.removeCallbacksAndMessages(null);
    }
}

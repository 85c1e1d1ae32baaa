/*
 * Shows a splash screen with a label in the bold font and an SVG fill animation. After splashDelay
 * milliseconds it starts MainActivity and finishes itself. The delayed start is posted on handler
 * so that onDestroy can cancel it.
 */
package it.bravaren.parkyab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.github.jorgecastillo.FillableLoader;

import it.bravaren.AppHelper;

public class SplashActivity extends AppCompatActivity {

    /**
     * 4000 ms, so the map screen opens four seconds after onCreate unless the splash is destroyed
     * first.
     */
    private static int splashDelay = 4000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView text = (TextView) findViewById(R.id.txtSplash);
        AppHelper.applyTypeface(App.boldFont, text);

        FillableLoader fillableLoader = (FillableLoader) findViewById(R.id.fillableLoader);
        fillableLoader.setSvgPath("M0.75,20c0,-10.867579 9.132421,-20 20,-20l150,0c10.867584,0 20,9.132421 20,20l0,150c0,10.867584 -9.132416,20 -20,20l-150,0c-10.867579,0 -20,-9.132416 -20,-20l0,-150z");
        // start the fill animation
        fillableLoader.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task
                // instead of stacking another one on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // close this activity
                finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the move on.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

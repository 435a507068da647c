/*
 * Shows a full-screen splash for three seconds, then opens LoginActivity when no user_name is
 * stored in the "MyPref" preferences or MainActivity when one is, and finishes itself either way.
 * The timer's onTick sets timeTick, and the lifecycle methods cancel or restart the countdown only
 * once it is true.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {
    CountDownTimer countDownTimer;
    boolean timeTick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature has to be called before setContentView, so the window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);

        countDownTimer = new CountDownTimer(3 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeTick = true;
            }

            @Override
            public void onFinish() {
                // A missing key returns the default "", so it leads to LoginActivity just as a
                // stored blank name does.
                String userName = getApplicationContext().getSharedPreferences("MyPref",
                        MODE_PRIVATE).getString("user_name", "");
                if (userName.equals("")) {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);

                } else {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                }
                finish();
            }

        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the navigation when the splash is left early, and onRestart starts
        // the countdown again. This is skipped while timeTick is still false.
        if (timeTick)
            countDownTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // start() runs the full three seconds again rather than resuming from where it stopped.
        if (timeTick)
            countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeTick)
            countDownTimer.cancel();
    }
}

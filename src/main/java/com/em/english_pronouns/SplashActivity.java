package com.em.english_pronouns;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getConfiguration().smallestScreenWidthDp >= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.welcome_port);
        // Loads the title font from the app's assets folder.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Vineitc.ttf");
        TextView tv = findViewById(R.id.titleTxtView);
        tv.setTypeface(typeface);
    }

    @Override
        public void onResume() {
            super.onResume();
            // After 2.5 seconds the splash closes itself before opening MainActivity, so Back from
            // MainActivity does not return here. The wait starts again on each resume.
            handler.postDelayed(() -> {
                finish();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }, 2500);
        }

    @Override
    public void onPause() {
        // Leaving the splash (Back, Home) cancels the pending launch, so it never runs twice or
        // after the user has left.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}

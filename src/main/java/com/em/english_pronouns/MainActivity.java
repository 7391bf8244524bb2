/*
 * Builds the main menu. It picks landscape when the smallest screen width is at least 480dp and
 * portrait otherwise, so a 600dp tablet gets landscape and a 360dp phone portrait. It then wires
 * each button to start the screen at the same index in SCREENS, so BUTTONS and SCREENS must keep
 * the same length and order.
 */
package com.em.english_pronouns;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main menu, opened by SplashActivity: one button for each practice and the quiz.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] BUTTONS = {R.id.btnPractice1, R.id.btnPractice2, R.id.btnPractice3,
            R.id.btnPractice4, R.id.btnPractice5, R.id.btnPractice6, R.id.btnPractice7, R.id.btnQuiz};
    private static final Class<?>[] SCREENS = {Practice1Activity.class, Practice2Activity.class,
            Practice3Activity.class, Practice4Activity.class, Practice5Activity.class,
            Practice6Activity.class, Practice7Activity.class, QuizActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getConfiguration().smallestScreenWidthDp >= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.main_activity);
        for (int i = 0; i < BUTTONS.length; i++) {
            // SCREENS[i] goes into a local because the lambda can only capture an effectively
            // final variable, not the loop counter i.
            Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(v -> startActivity(new Intent(this, screen)));
        }
    }
}

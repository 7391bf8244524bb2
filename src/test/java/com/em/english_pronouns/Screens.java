/*
 * Shared test helpers. open sets up a fresh MainActivity, taps a menu button, starts the activity
 * that the tap asked for and runs pending looper work. items, answer, questions and rightAnswers
 * read the raw JSON sets, whose root holds a Questions array of items with Question, Answers (each
 * with an Answer) and CorrectAnswer. latestDialog and press work the newest alert dialog. BUTTONS
 * and SCREENS repeat MainActivity's arrays and must stay in step with them.
 */
package com.em.english_pronouns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: opens screens the way the app does and reads the question sets. */
final class Screens {
    static final int[] BUTTONS = {R.id.btnPractice1, R.id.btnPractice2, R.id.btnPractice3,
            R.id.btnPractice4, R.id.btnPractice5, R.id.btnPractice6, R.id.btnPractice7, R.id.btnQuiz};
    /** The screens that the main-menu buttons open, in the same order. */
    static final Class<?>[] SCREENS = {Practice1Activity.class, Practice2Activity.class,
            Practice3Activity.class, Practice4Activity.class, Practice5Activity.class,
            Practice6Activity.class, Practice7Activity.class, QuizActivity.class};
    /**
     * The six category set files, in the order they are joined into all; PracticeTest pairs
     * SETS[i] with BUTTONS[i].
     */
    static final int[] SETS = {R.raw.personal, R.raw.demo, R.raw.refle, R.raw.ndef, R.raw.rel,
            R.raw.interog};

    private Screens() {
    }

    /** Taps a main-menu button and starts the screen it asks for. */
    static Activity open(int button) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // Robolectric only records the started intent, so the helper builds the activity it names
        // itself.
        Activity screen = start(shadowOf(main).getNextStartedActivity());
        // Runs work posted during setup before the caller checks the screen.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Starts the activity that an intent names. */
    static Activity start(Intent intent) throws Exception {
        // The intent must name a component; an intent with no component would fail here on the
        // null.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The intent is passed in so that getIntent() in the screen returns it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JSONArray items(int raw) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(raw);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next()).getJSONArray("Questions");
        }
    }

    static String answer(JSONObject item, int index) throws Exception {
        return item.getJSONArray("Answers").getJSONObject(index).getString("Answer");
    }

    /** Each of the 300 questions with the text of its right answer. */
    static Map<String, String> rightAnswers() throws Exception {
        Map<String, String> right = new HashMap<>();
        JSONArray all = items(R.raw.all);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            // CorrectAnswer is a string index into Answers, so "2" gives the third answer's text;
            // a repeated question keeps the answer put last.
            right.put(item.getString("Question"), answer(item, Integer.parseInt(item.getString("CorrectAnswer"))));
        }
        return right;
    }

    static List<String> questions(JSONArray items) throws Exception {
        List<String> questions = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            questions.add(items.getJSONObject(i).getString("Question"));
        }
        return questions;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int which) {
        latestDialog().getButton(which).performClick();
        // The looper runs after the click, so the work the button posts is done before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    static final int RETAKE = DialogInterface.BUTTON_POSITIVE;
    static final int HOME = DialogInterface.BUTTON_NEGATIVE;
}

/*
 * Drives the seven practice screens through their views. The six category screens must show their
 * set's 50 questions in file order, with the item counter and progress bar stepping from 1 to 50,
 * and Finish then opens a dialog. Its Retake button restarts at item 1 and its Home button closes
 * the screen. Tapping an answer shows imageView3 only when it is right and imageView4 only when it
 * is wrong. The mixed practice draws 50 distinct shuffled questions out of all 300 and draws again
 * on Retake.
 */
package com.em.english_pronouns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    private static final int[] CHOICES = {R.id.a0, R.id.a1, R.id.a2};

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int progress(Activity screen) {
        return ((ProgressBar) screen.findViewById(R.id.pBarP)).getProgress();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps Next until item 50 and returns the 50 questions shown. */
    private static List<String> playToTheEnd(Activity screen) {
        List<String> questions = new ArrayList<>();
        questions.add(text(screen, R.id.question));
        // Item 1 is read before any tap, so the loop taps Next 49 times. After the first tap the
        // counter must read "Item N°: 2 / 50" and the progress 2.
        for (int item = 2; item <= 50; item++) {
            screen.findViewById(R.id.Next).performClick();
            assertEquals("Item N°: " + item + " / 50", text(screen, R.id.indexTvP));
            assertEquals(item, progress(screen));
            questions.add(text(screen, R.id.question));
        }
        return questions;
    }

    @Test
    public void categoryPracticeRunsItsFiftyItemsThenRetakesFromItemOneOrGoesHome() throws Exception {
        // Sets 0 to 5 pair BUTTONS[0..5] with SETS[0..5], which leaves out the mixed practice and
        // the quiz.
        for (int set = 0; set < 6; set++) {
            Activity screen = Screens.open(Screens.BUTTONS[set]);
            JSONArray items = Screens.items(Screens.SETS[set]);
            List<String> questions = Screens.questions(items);
            assertEquals(screen.getString(R.string.instruct), text(screen, R.id.textView1));
            assertEquals("Item N°: 1 / 50", text(screen, R.id.indexTvP));
            assertEquals(1, progress(screen));
            // The first radio shows answer 0 of item 0 in the file, so answers keep their file
            // order.
            assertEquals(Screens.answer(items.getJSONObject(0), 0), text(screen, R.id.a0));

            assertEquals(questions, playToTheEnd(screen));
            assertTrue(shown(screen, R.id.Finish));
            assertEquals(View.GONE, screen.findViewById(R.id.Next).getVisibility());

            screen.findViewById(R.id.Finish).performClick();
            // Screens.press also runs the looper, so the retake is applied before the checks
            // below.
            Screens.press(Screens.RETAKE);
            assertEquals("Item N°: 1 / 50", text(screen, R.id.indexTvP));
            assertEquals(questions.get(0), text(screen, R.id.question));
            assertEquals(1, progress(screen));
            assertTrue(shown(screen, R.id.Next));
            assertEquals(View.GONE, screen.findViewById(R.id.Finish).getVisibility());

            playToTheEnd(screen);
            screen.findViewById(R.id.Finish).performClick();
            Screens.press(Screens.HOME);
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tappedAnswerShowsOnlyTheTickWhenRightAndOnlyTheCrossWhenWrong() throws Exception {
        Map<String, String> right = Screens.rightAnswers();
        for (int button = 0; button < 7; button++) {
            Activity screen = Screens.open(Screens.BUTTONS[button]);
            // The question text is the key into the 300 right answers, so this relies on no
            // question text repeating across the sets.
            String answer = right.get(text(screen, R.id.question));
            for (int choice : CHOICES) {
                RadioButton radio = screen.findViewById(choice);
                radio.performClick();
                // All three radios are tapped in turn on the same item, so the images must follow
                // the latest tap and not only the first.
                boolean isRight = radio.getText().toString().equals(answer);
                assertEquals(isRight, shown(screen, R.id.imageView3));
                assertEquals(!isRight, shown(screen, R.id.imageView4));
            }
            screen.findViewById(R.id.Next).performClick();
            // Moving to the next item must hide both images.
            assertTrue(!shown(screen, R.id.imageView3) && !shown(screen, R.id.imageView4));
        }
    }

    @Test
    public void mixedPracticeDrawsShuffledItemsOfAllAndRetakeDrawsANewFifty() throws Exception {
        List<String> all = Screens.questions(Screens.items(R.raw.all));
        Activity screen = Screens.open(R.id.btnPractice7);
        List<String> first = playToTheEnd(screen);
        assertTrue(all.containsAll(first));
        // 50 distinct questions means no item was drawn twice.
        assertEquals(50, new HashSet<>(first).size());
        // The draw must differ from the first 50 of all in file order, so it must be shuffled; a
        // shuffle that kept exactly that order is very unlikely.
        assertNotEquals(all.subList(0, 50), first);

        screen.findViewById(R.id.Finish).performClick();
        assertTrue(Screens.latestDialog().isShowing());
        Screens.press(Screens.RETAKE);
        assertEquals(1, progress(screen));
        List<String> second = playToTheEnd(screen);
        assertTrue(all.containsAll(second));
        // The retake must draw a new fifty rather than replay the same list.
        assertNotEquals(first, second);
    }
}

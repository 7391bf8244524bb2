/*
 * Plays the quiz by dispatching drop events on the drop box text5, carrying a choice view as local
 * state, and finds the right answer to the shown question through Screens.rightAnswers. A right
 * drop must turn the box and the choice green and add to Correct. A wrong drop must turn the box
 * red, name the right answer and add to Incorrect. Both must lock the choices until Next. After 50
 * items Finish shows the score, Retake zeroes the counts on a new order and Home closes the quiz.
 */
package com.em.english_pronouns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private static final int[] CHOICES = {R.id.text1, R.id.text2, R.id.text3};
    private Map<String, String> right;
    private Activity quiz;

    @Before
    public void openQuiz() throws Exception {
        right = Screens.rightAnswers();
        quiz = Screens.open(R.id.btnQuiz);
    }

    private TextView view(int id) {
        return quiz.findViewById(id);
    }

    private int color(int id) {
        // The cast needs the background to be a ColorDrawable and throws otherwise.
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    /** Drops the right choice, or the first wrong one, on the drop box; returns the dropped view. */
    private TextView drop(boolean rightOne) {
        String answer = right.get(view(R.id.tVquest).getText().toString());
        for (int id : CHOICES) {
            // Comparing the match with rightOne picks the right choice when rightOne is true and
            // the first choice that does not match when it is false.
            if (view(id).getText().toString().equals(answer) == rightOne) {
                // Only ACTION_DROP is sent, with no drag start before it, and the dropped choice
                // view travels as local state.
                DragEvent event = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                        .setLocalState(view(id)).build();
                view(R.id.text5).dispatchDragEvent(event);
                return view(id);
            }
        }
        // Reached only when no choice fits, for example when no choice text equals the right
        // answer and rightOne is true.
        throw new AssertionError("no such choice");
    }

    private void assertChoicesEnabled(boolean enabled) {
        for (int id : CHOICES) {
            assertEquals(enabled, view(id).isEnabled());
        }
    }

    @Test
    public void rightDropTurnsGreenAndCountsWrongDropTurnsRedAndNamesTheAnswer() {
        assertEquals(quiz.getString(R.string.what_answer_Txt), view(R.id.text5).getText().toString());
        TextView dropped = drop(true);
        assertEquals("Yes, \"" + dropped.getText() + "\" is the correct answer.", view(R.id.text5).getText().toString());
        int green = quiz.getColor(R.color.mygreen);
        assertEquals(green, color(R.id.text5));
        assertEquals(green, ((ColorDrawable) dropped.getBackground()).getColor());
        assertEquals("Correct: 1 / 50", view(R.id.corTV).getText().toString());
        assertChoicesEnabled(false);

        view(R.id.btnNext).performClick();
        assertChoicesEnabled(true);
        assertEquals(quiz.getColor(R.color.Bisque), color(R.id.text5));
        // The answer is read before the drop, because the wrong-drop message must name the right
        // choice.
        String answer = right.get(view(R.id.tVquest).getText().toString());
        drop(false);
        assertEquals("No, \"" + answer + "\" is the correct answer.", view(R.id.text5).getText().toString());
        assertEquals(quiz.getColor(R.color.Red), color(R.id.text5));
        assertEquals("Incorrect: 1 / 50", view(R.id.falseTV).getText().toString());
        // Correct must stay at 1 after the wrong drop.
        assertEquals("Correct: 1 / 50", view(R.id.corTV).getText().toString());
        assertChoicesEnabled(false);
    }

    /** Plays to item 50, dropping the right choice on every other item; returns the questions. */
    private List<String> playToTheEnd() {
        List<String> questions = new ArrayList<>();
        for (int item = 1; item <= 50; item++) {
            questions.add(view(R.id.tVquest).getText().toString());
            // Right drops land on the even items 2, 4, …, 50, which gives 25 right and 25 wrong
            // and hence "Your score is: 25/ 50".
            drop(item % 2 == 0);
            // Next is not tapped on item 50, where that button is gone.
            if (item < 50) {
                view(R.id.btnNext).performClick();
            }
        }
        return questions;
    }

    @Test
    public void finishShowsTheScoreRetakeZeroesTheCountsOnANewShuffleAndHomeCloses() {
        List<String> first = playToTheEnd();
        assertEquals(50, ((ProgressBar) quiz.findViewById(R.id.pBarP)).getProgress());
        assertEquals(View.GONE, view(R.id.btnNext).getVisibility());
        view(R.id.btnFinish).performClick();
        assertTrue(Screens.latestDialog().isShowing());
        assertTrue(org.robolectric.Shadows.shadowOf(Screens.latestDialog()).getMessage().toString()
                .startsWith("Your score is: 25/ 50"));

        Screens.press(Screens.RETAKE);
        assertEquals("Correct: 0 / 50", view(R.id.corTV).getText().toString());
        assertEquals("Incorrect: 0 / 50", view(R.id.falseTV).getText().toString());
        assertEquals(1, ((ProgressBar) quiz.findViewById(R.id.pBarP)).getProgress());
        assertChoicesEnabled(true);
        List<String> second = playToTheEnd();
        // The questions must come in a new order after Retake; keeping the same order by chance is
        // very unlikely.
        assertNotEquals(first, second);

        view(R.id.btnFinish).performClick();
        Screens.press(Screens.HOME);
        assertTrue(quiz.isFinishing());
        // Home must also dismiss the score dialog.
        assertFalse(Screens.latestDialog().isShowing());
    }
}

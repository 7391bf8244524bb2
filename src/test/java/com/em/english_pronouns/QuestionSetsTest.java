/*
 * Reads the six set files and all. Each set must hold 50 items whose question has a ___ blank,
 * whose answers are three different texts and whose CorrectAnswer parses to 0, 1 or 2. All must be
 * the six sets joined in SETS order, 300 items compared one by one as JSON text.
 */
package com.em.english_pronouns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionSetsTest {

    @Test
    public void eachSetHoldsFiftyItemsOfThreeChoicesAndAllIsTheSixTogether() throws Exception {
        JSONArray all = Screens.items(R.raw.all);
        int next = 0;
        for (int raw : Screens.SETS) {
            JSONArray items = Screens.items(raw);
            assertEquals(50, items.length());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                assertTrue(item.getString("Question").contains("___"));
                Set<String> choices = new HashSet<>();
                for (int a = 0; a < item.getJSONArray("Answers").length(); a++) {
                    choices.add(Screens.answer(item, a));
                }
                assertEquals(3, choices.size());
                int correct = Integer.parseInt(item.getString("CorrectAnswer"));
                assertTrue(correct >= 0 && correct < 3);
                // next carries on across sets, so item i of set s must equal all[50*s + i]; the
                // first item of demo, for example, is all[50].
                assertEquals(item.toString(), all.getJSONObject(next++).toString());
            }
        }
        assertEquals(300, all.length());
    }
}

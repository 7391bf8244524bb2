/*
 * Runs a 50-item multiple-choice quiz in which the player drags one of three answer boxes onto a
 * drop box. loadQuestions reads a raw JSON resource into the static question list and shuffles it.
 * intViews then binds the views, resets the counters and cached answer indices, and calls
 * showQuestion. After that, the Next button, the Finish dialog and the drag callbacks advance
 * QIndex, update the scores and swap the buttons. loadQuestions must run before intViews, because
 * intViews sizes correctAns from the list. A banner ad loads once its container is laid out, and
 * an interstitial is loaded at start and shown when the player leaves through Home.
 */
package com.em.english_pronouns;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity implements View.OnTouchListener,
        View.OnDragListener {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Position of the current question in the shuffled list; nextListener keeps it within 0..49,
     * so only the first 50 shuffled items are ever asked.
     */
    private int QIndex = 0;
    /**
     * Right and wrong answer counts for the current round; intViews sets both back to zero.
     */
    private int CorNum = 0;
    private int FalseNum = 0;
    /**
     * Static, so it is shared by every instance of this activity, and each call to loadQuestions
     * replaces it with a newly shuffled list.
     */
    private static JSONArray questList;

    /**
     * Held as a field so the finally block in loadQuestions can close it.
     */
    private BufferedReader bReader = null;
    private ProgressBar pBarP;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text5;
    private TextView tVquest;

    private TextView corTV;
    private TextView falseTV;
    /**
     * Text form of CorNum that the finish dialog shows; upDateScore and intViews keep it in step
     * with CorNum.
     */
    private String corNumString;
    private Button btnNext;
    private Button btnFinish;
    ImageView imageCor, imageFalse;

    /**
     * Text of the correct choice for the displayed question; onDrag compares the dropped box's
     * text against it, so the check is by text rather than by box.
     */
    private String corantxt;
    /**
     * Correct choice index for each question, read lazily by showQuestion; -1 marks an entry not
     * yet read.
     */
    private int[] correctAns = null;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;

    private static JSONArray getQuesList() {
        return questList;
    }

    /**
     * Shows the score dialog. Retake reloads and reshuffles the list, and intViews resets the
     * counters, progress and labels. intViews already shows a question at the old QIndex, so
     * resetting QIndex and calling showQuestion again is what brings up the first new question.
     */
    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(QuizActivity.this);
            dialog.setTitle("Fine!");
            dialog.setMessage("Your score is: " + corNumString +
                    "/ 50. Tap RETAKE to have another go with new 50 (out of 300) random items or HOME to go home.");
            dialog.setPositiveButton("Retake", (dialogInterface, i) -> {
                try {
                    loadQuestions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intViews();  // re-initialization
                enableChoices();
                QIndex = 0;
                showQuestion();
            });
            dialog.setNegativeButton("Home", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // The reference is null if the ad never loaded or was already dismissed, so in
                // those cases Home simply closes the activity.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(QuizActivity.this);
                }
                finish();
            });
            dialog.show();
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens whose smallest width is at least 480 dp are locked to landscape; narrower ones
        // are locked to portrait.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.quiz_activity);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // An empty builder, so the SDK runs with its default request settings.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(() -> loadBanner());

        // Has to come before intViews, which reads the list length and shows the first question
        // from it.
        try {
            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intViews();

        // Prepare the interstitial ad.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the reference after dismissal keeps the same interstitial from
                        // being shown again.
                        mInterstitialAd = null;
                    }
                };

        InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/1111111111",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    /**
     * Binds every view and resets the round: score labels, progress set to 1, zeroed counters and
     * a fresh correctAns filled with -1. It then shows the question at the current QIndex. It is
     * used both at start and for Retake.
     */
    private void intViews() {
        TextView text0 = findViewById(R.id.textView1);
        text0.setText(getString(R.string.instruct));

        pBarP = findViewById(R.id.pBarP);
        // Progress starts at 1 so that the first question counts as step one; moveOn adds one for
        // each Next.
        pBarP.setProgress(1);

        imageCor = findViewById(R.id.imageCor);
        imageFalse = findViewById(R.id.imageFalse);

        corTV = findViewById(R.id.corTV);
        corTV.setText("Correct: 0 / 50");

        falseTV = findViewById(R.id.falseTV);
        falseTV.setText("Incorrect: 0 / 50");

        tVquest = findViewById(R.id.tVquest);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text5 = findViewById(R.id.text5);

        CorNum = 0;
        FalseNum = 0;
        corNumString = String.valueOf(CorNum);

        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(nextListener);
        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(finishListener);

        // The three choice boxes start drags when touched, and only text5 receives drop events.
        text1.setOnTouchListener(this);
        text2.setOnTouchListener(this);
        text3.setOnTouchListener(this);
        text5.setOnDragListener(this);

        // Sized to the whole list, although only indices 0..49 are ever filled.
        correctAns = new int[getQuesList().length()];
        Arrays.fill(correctAns, -1);

        showQuestion();
    }

    /**
     * Advances one question, clamped at 49; for example, from 48 it moves to 49 and showQuestion
     * swaps Next for Finish. Choices are re-enabled here because a drop disables them.
     */
    private final View.OnClickListener nextListener = v -> {
        QIndex++;
        if (QIndex >= 50) QIndex = 49;
        moveOn();
        showQuestion();
        enableChoices();
    };

    /**
     * Returns true for every drag event so that text5 keeps receiving events through to the drop;
     * only ACTION_DROP is acted on. The local state is the dragged TextView that onTouch passed
     * when the drag started.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        if (action == DragEvent.ACTION_DROP) {

            TextView tv = (TextView) event.getLocalState();
            TextView dropTarget = (TextView) v;

            // Makes sure the dragged box is shown again once it has been dropped.
            tv.setVisibility(View.VISIBLE);

            if (tv.getText().toString().equals(corantxt)) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                imageCor.startAnimation(animation);
                // Raises CorNum and refreshes the Correct label.
                upDateScore();
                dropTarget.setText("Yes, \"" + tv.getText() + "\" is the correct answer.");
                dropTarget.setBackgroundColor(ContextCompat.getColor(this, R.color.mygreen));
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(ContextCompat.getColor(this, R.color.mygreen));
                // A disabled view does not deliver touches to its OnTouchListener, so no further
                // drag can start until Next calls enableChoices.
                disableChoices();
            } else {
                // Load and start the animation.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                imageFalse.startAnimation(animation);
                dropTarget.setText("No, \"" + corantxt + "\" is the correct answer.");
                dropTarget.setBackgroundColor(ContextCompat.getColor(this, R.color.Red));
                tv.setVisibility(View.VISIBLE);
                // Counted and shown here directly, unlike correct answers, which go through
                // upDateScore.
                FalseNum++;
                falseTV = findViewById(R.id.falseTV);
                falseTV.setText("Incorrect: " + FalseNum + " / 50");
                disableChoices();
            }
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    private void upDateScore() {
        // corNumString is refreshed together with the count because the finish dialog reads only
        // the string.
        CorNum++;
        corTV = findViewById(R.id.corTV);
        corNumString = String.valueOf(CorNum);
        corTV.setText("Correct: " + corNumString + " / 50");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down, starts a drag with no clip data, a shadow of the touched box, and the box
        // itself as local state for onDrag; startDragAndDrop is used on API 24 and later,
        // startDrag before that.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.startDragAndDrop(null, shadowBuilder, v, 0);
            } else {
                v.startDrag(null, shadowBuilder, v, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the whole resource into one string by joining its lines, then parses the "Questions"
     * array. If anything inside the try fails, a toast is shown, and the finally block closes the
     * reader.
     */
    private void loadQuestions() throws Exception {
        try {
            bReader = new BufferedReader(new InputStreamReader
                    (getBaseContext().getResources().openRawResource(R.raw.all)));
            StringBuilder builder = new StringBuilder();
            String theLine;
            while ((theLine = bReader.readLine()) != null) {
                builder.append(theLine);
            }
            JSONObject json = new JSONObject(builder.toString());
            questList = json.getJSONArray("Questions");

            //  To randomize along Array:
            Random rgen = new Random();
            rgen.setSeed(System.currentTimeMillis());
            // Fisher–Yates shuffle in place: for each i from the last index down to 0, j is drawn
            // uniformly from 0..i and the two entries are swapped. With three items, i=2 draws j
            // from 0..2, i=1 from 0..1, and i=0 always swaps with itself.
            for (int i = questList.length() - 1; i >= 0; i--) {
                int j = rgen.nextInt(i + 1);

                Object curr = questList.get(j);
                questList.put(j, questList.get(i));
                questList.put(i, curr);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Sorry, an exception has occurred at Loading",
                    Toast.LENGTH_SHORT).show();
        } finally {
            bReader.close();
        }
    }

    /**
     * Fills the question text and the three boxes from "Answers" entries 0..2, resolves corantxt,
     * and resets colours, text and visibility for a new answer. Any JSON error is reported by a
     * toast, and the steps after it are skipped.
     */
    private void showQuestion() {
        try {
            JSONObject q = getQuesList().getJSONObject(QIndex);
            tVquest.setText(q.getString("Question"));
            tVquest.startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2));

            // Parsed only on the first visit to an index; later visits reuse the cached value.
            if (correctAns[QIndex] == -1) {
                correctAns[QIndex] = Integer.parseInt(q.getString("CorrectAnswer"));
            }
            JSONArray answers = q.getJSONArray("Answers");

            String answer = answers.getJSONObject(0).getString("Answer");
            text1.setText(answer.toCharArray(), 0, answer.length());

            answer = answers.getJSONObject(1).getString("Answer");
            text2.setText(answer.toCharArray(), 0, answer.length());

            answer = answers.getJSONObject(2).getString("Answer");
            text3.setText(answer.toCharArray(), 0, answer.length());

            // CorrectAnswer is a zero-based index into Answers; for example, "1" picks the text
            // shown in text2.
            corantxt = answers.getJSONObject(correctAns[QIndex]).getString("Answer");

            // Reset the answer boxes:
            text1.setVisibility(View.VISIBLE);
            text1.setBackgroundColor(ContextCompat.getColor(this, R.color.LightSalmon));
            text2.setVisibility(View.VISIBLE);
            text2.setBackgroundColor(ContextCompat.getColor(this, R.color.LightSalmon));
            text3.setVisibility(View.VISIBLE);
            text3.setBackgroundColor(ContextCompat.getColor(this, R.color.LightSalmon));
            text5.setBackgroundColor(ContextCompat.getColor(this, R.color.Bisque));
            text5.setText(R.string.what_answer_Txt);

            // One animation instance is shared by all four boxes, so they animate in step.
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.move);
            text1.startAnimation(animation1);
            text2.startAnimation(animation1);
            text3.startAnimation(animation1);
            text5.startAnimation(animation1);

            // On the last question, Next is hidden and disabled and Finish is shown; any earlier
            // index reverses this.
            if (QIndex == 49) {
                btnNext.setVisibility(View.GONE);
                btnNext.setEnabled(false);
                btnFinish.setVisibility(View.VISIBLE);
            }
            if (QIndex < 49) {
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setEnabled(true);
                btnFinish.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Sorry, an exception has occurred at showing quest",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Enable or disable the question's three choices:
    private void enableChoices() {
        text1.setEnabled(true);
        text2.setEnabled(true);
        text3.setEnabled(true);
    }

    private void disableChoices() {
        text1.setEnabled(false);
        text2.setEnabled(false);
        text3.setEnabled(false);
    }

    /**
     * Builds the banner; it is called through post() so the container has a measured width when
     * getAdSize reads it.
     */
    private void loadBanner() {
        // Create the ad view.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        // Clears the container first, so a repeated load replaces the old banner instead of
        // stacking a new one beside it.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the adaptive banner ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp, which the adaptive size call expects; for
     * example, 1080 px at density 2.75 gives 392 dp. If the container has not been measured yet,
     * the full screen width is used.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void moveOn() {
        // Adds one step per Next, which moves the bar from 1 to 50 over a round.
        pBarP.setProgress(pBarP.getProgress() + 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Each store item first targets the store app package, and on ActivityNotFoundException
        // retries with no package so any app that handles the link can open it.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_other:
                Intent otherIntent = new Intent(Intent.ACTION_VIEW);
                otherIntent.setData(Uri.parse(
                        "https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
                otherIntent.setPackage("com.android.vending");
                try {
                    startActivity(otherIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(otherIntent.setPackage(null));
                }
                return true;
            case R.id.menu_item_rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id" +
                        "=com.em.english_pronouns&hl=en"));
                rateIntent.setPackage("com.android.vending");
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(rateIntent.setPackage(null));
                }
                return true;
            case R.id.menu_item_share:
                // Shares plain text through the system chooser, so the user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this:" +
                        " https://play.google.com/store/apps/details?id" +
                        "=com.em.english_pronouns&hl=en");
                startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
                return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Called when leaving the activity.
     */
    @Override
    public void onPause() {
        // adView stays null until the posted loadBanner has run, so a pause before that point
        // skips the ad calls.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner after super.onResume, mirroring onPause, where the banner is paused
        // before super.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

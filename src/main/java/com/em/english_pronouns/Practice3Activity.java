/*
 * Runs a 50-item multiple-choice practice quiz read from a raw JSON resource, with a banner ad and
 * an interstitial ad around it. onCreate must call loadQuestions before intViews, because intViews
 * and showQuestion read the shared static question array through getQuesList(). showQuestion draws
 * the item at quesIndex and stores its correct answer text in corantxt. Tapping an option compares
 * the option's text against corantxt and shows one of two feedback images. Next advances
 * quesIndex, capped at 49, and the progress bar; Finish offers a retake or a return home, which
 * shows the interstitial if one has loaded.
 */
package com.em.english_pronouns;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice3Activity extends AppCompatActivity {

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private BufferedReader bReader = null;
    /**
     * Static, so it outlives any one activity instance; each onCreate replaces it, but a failed
     * parse leaves whatever it held before (null on first launch), and intViews then fails into
     * its toast.
     */
    private static JSONArray questList = null;

    private static JSONArray getQuesList() {
        return questList;
    }

    private ImageView imageView3;
    private ImageView imageView4;

    private TextView question;
    private RadioGroup answers;
    private RadioButton answer1;
    private RadioButton answer2;
    private RadioButton answer3;

    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Shared by all three radio buttons: it reads whichever button the group reports as checked,
     * not the view passed in, and judges it by its displayed text.
     */
    private final View.OnClickListener checkanswer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);
            // Both images are cleared first so that after each tap exactly one of them, correct or
            // wrong, is visible.
            if (imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }
            RadioButton selectedRadioButton = findViewById(answers.getCheckedRadioButtonId());
            String selectedanstxt = selectedRadioButton.getText().toString();

            // Matching is by text, so if two options carry the same text as the correct one,
            // either counts as correct.
            if (selectedanstxt.equals(corantxt)) {
                imageView3.setVisibility(View.VISIBLE);
            } else {
                imageView4.setVisibility(View.VISIBLE);
            }
        }
    };

    private ProgressBar pgsBarPe;
    TextView indexTvP;
    private Button Next;
    private Button Finish;

    /**
     * Per-item cache of the correct option's index; -1 means the item's CorrectAnswer has not been
     * parsed yet, and showQuestion fills it on first display.
     */
    private int[] correctAns = null;

    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder alert = new AlertDialog.Builder(Practice3Activity.this);
            alert.setTitle("Great!");
            alert.setMessage("That was a 50 item practice session. Tap RETAKE to take it again,  or  HOME to go back.");
            // intViews resets the progress bar to 1 and both arrays to -1, and already redraws the
            // item at the old index (49); resetting quesIndex afterwards and calling showQuestion
            // again is what brings back item 1.
            alert.setPositiveButton("Retake", (dialog, which) -> {
                intViews();
                quesIndex = 0;
                showQuestion();
            });
            alert.setNegativeButton("Home", (dialog, which) -> {
                dialog.dismiss();
                // The interstitial is null until its asynchronous load succeeds and again after it
                // is dismissed, so Home may close the activity without any ad.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Practice3Activity.this);
                }
                Practice3Activity.this.finish();
            });
            alert.show();
        }
    };

    private int quesIndex = 0;
    private int[] selected = null;
    private String corantxt;

    /**
     * Pre-increment then clamp: from index 48 a tap gives 49, the last item, where Finish replaces
     * Next; a tap at 49 stays at 49 while moveOn still bumps the progress bar.
     */
    private final View.OnClickListener nextListener = v -> {
        if (++quesIndex >= 50) {
            quesIndex = 49;
        }
        moveOn();
        showQuestion();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices whose smallest width is at least 480 dp are locked to landscape; all others are
        // locked to portrait.
        if (this.getResources().getConfiguration().smallestScreenWidthDp >= 480) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.practice_activity);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(configuration);

        // Find the banner container.
        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(this::loadBanner);


        try {
            // Must run before intViews, which sizes its arrays from the loaded question list.
            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();

        }
        intViews();

        String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        // Clearing the reference on dismissal keeps Home from showing the same interstitial twice;
        // only one load is made per onCreate.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }
                };
        // The load runs in the background; if it fails, mInterstitialAd simply stays null.
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                });
    }


    /**
     * Rebinds every view and listener, so calling it again (from Retake) also resets progress and
     * both per-item arrays; any exception, such as a null question list, stops the remaining steps
     * and shows only a toast.
     */
    private void intViews() {
        try {
            TextView instruct = findViewById(R.id.textView1);
            instruct.setText(getString(R.string.instruct));

            pgsBarPe = findViewById(R.id.pBarP);
            pgsBarPe.setProgress(1);
            indexTvP = findViewById(R.id.indexTvP);

            question = findViewById(R.id.question);
            answers = findViewById(R.id.answers);
            answer1 = findViewById(R.id.a0);
            answer2 = findViewById(R.id.a1);
            answer3 = findViewById(R.id.a2);

            answer1.setOnClickListener(checkanswer);
            answer2.setOnClickListener(checkanswer);
            answer3.setOnClickListener(checkanswer);

            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);
            // INVISIBLE keeps the images' layout space, while checkanswer uses GONE, so the two
            // paths can differ in layout.
            imageView3.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);

            Finish = findViewById(R.id.Finish);
            Finish.setOnClickListener(finishListener);

            Next = findViewById(R.id.Next);
            Next.setOnClickListener(nextListener);

            // Arrays are sized from the JSON length, while counters, the Finish switch and the
            // Next clamp assume indexes 0 to 49; the resource therefore needs at least 50
            // questions, or later items fail into the toast in showQuestion.
            selected = new int[getQuesList().length()];
            Arrays.fill(selected, -1);

            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);

            showQuestion();
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole resource into one string, dropping line breaks, which JSON ignores, then
     * keeps the array under "Questions". Each element is read elsewhere as "Question", a
     * "CorrectAnswer" string holding an option index, and an "Answers" array of objects with an
     * "Answer" field.
     */
    private void loadQuestions() {
        try {
            bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.refle)));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bReader.readLine()) != null) stringBuilder.append(line);

            questList = new JSONObject(stringBuilder.toString()).getJSONArray("Questions");
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Closing happens in finally so the reader is released whether parsing succeeded
                // or not; a failure here only produces another toast.
                bReader.close();
            } catch (Exception e) {
                Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws the item at quesIndex: caches its correct index, updates the counter, animates the
     * question and options, clears the previous choice and feedback, fills the three options, and
     * switches between the Next and Finish buttons.
     */
    @SuppressLint("SetTextI18n")
    private void showQuestion() {
        try {
            JSONObject jObj = getQuesList().getJSONObject(quesIndex);
            String questionStr = jObj.getString("Question");
            // Parsed once per item: a CorrectAnswer of "2" stores 2, and every later visit to that
            // item reuses the cached 2.
            if (correctAns[quesIndex] == -1)
                correctAns[quesIndex] = Integer.parseInt(jObj.getString("CorrectAnswer"));

            Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            Animation move2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

            // Shows a 1-based number, so index 0 reads "Item N°: 1 / 50".
            indexTvP.setText("Item N°: " + (quesIndex + 1) + " / 50");

            question.setText(questionStr.toCharArray(), 0, questionStr.length());
            question.startAnimation(move2);

            // Clearing the group first stops the previous item's choice from carrying over to the
            // new one.
            answers.check(-1);
            answers.startAnimation(move);

            imageView3 = findViewById(R.id.imageView3);
            if (imageView3.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.INVISIBLE);
            }

            imageView4 = findViewById(R.id.imageView4);
            if (imageView4.getVisibility() == View.VISIBLE) {
                imageView4.setVisibility(View.INVISIBLE);
            }

            JSONArray ansArr = jObj.getJSONArray("Answers");

            String ans = ansArr.getJSONObject(0).getString("Answer");
            answer1.setText(ans.toCharArray(), 0, ans.length());

            ans = ansArr.getJSONObject(1).getString("Answer");
            answer2.setText(ans.toCharArray(), 0, ans.length());

            ans = ansArr.getJSONObject(2).getString("Answer");
            answer3.setText(ans.toCharArray(), 0, ans.length());

            // The cached index selects the correct option's text; with index 2 the third answer's
            // text becomes corantxt for checkanswer.
            corantxt = ansArr.getJSONObject(this.correctAns[quesIndex]).getString("Answer");

            // Restores a recorded choice only when selected holds 0, 1 or 2 for this item; -1
            // leaves the group unchecked.
            if (selected[quesIndex] == 0)
                answers.check(R.id.a0);
            if (selected[quesIndex] == 1)
                answers.check(R.id.a1);
            if (selected[quesIndex] == 2)
                answers.check(R.id.a2);
            // Exactly one of these two branches runs for any index from 0 to 49, so only one of
            // Finish and Next is ever shown.
            if (quesIndex == 49) {
                Finish.setVisibility(View.VISIBLE);
                Next.setVisibility(View.GONE);
                Next.setEnabled(false);
            }
            if (quesIndex < 49) {
                Finish.setVisibility(View.GONE);
                Next.setVisibility(View.VISIBLE);
                Next.setEnabled(true);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request a Google banner ad.
     */
    private void loadBanner() {
        // Each call builds a fresh AdView and empties the container first, so the container never
        // holds more than one banner.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // This converts pixels to dp. For example, 1080 px / 2.75 gives 392 dp, the width the
        // adaptive banner expects.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Adds one per Next tap; starting from 1, after 49 taps it reads 50, in step with the item
     * counter.
     */
    public void moveOn() {
        pgsBarPe.setProgress(pgsBarPe.getProgress() + 1);
    }

    // Overflow menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_item_rate:
                intent = new Intent(Intent.ACTION_VIEW);
                // Targets the Play Store app first; if it is not installed, the catch clears the
                // package so any handler for the web address can open it.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intent.setPackage(null));
                }
                return true;
            case R.id.menu_item_share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                String shareBody = "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Sends the text through the system chooser, which lets the user pick the
                // receiving app.
                startActivity(Intent.createChooser(intent, "Shearing Option"));
                return true;
            case R.id.menu_item_other:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intent.setPackage(null));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called when leaving the activity.
     */
    @Override
    public void onPause() {
        // adView stays null until loadBanner runs after layout, so the lifecycle calls here and
        // below are skipped if the activity pauses or is destroyed before that.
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
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}

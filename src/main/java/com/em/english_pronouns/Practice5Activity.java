/*
 * Runs a practice quiz whose questions come from a raw JSON resource, showing one item at a time
 * with three radio-button choices, a right or wrong image after each tap, a progress bar, a bottom
 * banner ad and an interstitial ad. onCreate locks the orientation, starts the ad SDK, fills the
 * static question list, then calls intViews, which binds views and listeners, sizes the per-item
 * arrays from the list and shows the first item. Next advances quesIndex and the progress bar.
 * Index 49 swaps Next for Finish, whose dialog either restarts at item 1 or shows a loaded
 * interstitial and closes the screen. quesIndex, correctAns, selected and corantxt are shared
 * between showQuestion and the click listeners.
 */
package com.em.english_pronouns;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice5Activity extends AppCompatActivity {
    private ProgressBar pgsBarPe;
    private TextView indexTvP;
    private TextView question;
    private RadioGroup answers;
    private RadioButton answer1;
    private RadioButton answer2;
    private RadioButton answer3;
    private ImageView imageView3;
    private ImageView imageView4;
    /**
     * Text of the current item's correct choice, set by showQuestion and compared against the
     * checked button's label in checkanswer.
     */
    private String corantxt;
    /**
     * Static, so the parsed list is shared by every instance of this activity; loadQuestions fills
     * it and getQuesList reads it.
     */
    static private JSONArray questList;
    private Button Finish;
    private Button Next;

    private AdView adView;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private FrameLayout adContainerView;

    /**
     * Judges a tap by comparing label text rather than position, so any choice whose text equals
     * corantxt counts as correct. Both result images are hidden first so only the newest verdict
     * shows.
     */
    private final View.OnClickListener checkanswer = new View.OnClickListener() {
        public void onClick(View v) {
            RadioButton checkedAnswer;
            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);


            if (imageView4.getVisibility() == View.VISIBLE || imageView3.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }

            // The listener is set on the buttons themselves, and a RadioButton becomes checked
            // before its click listener runs, so this is the button just tapped.
            checkedAnswer = findViewById(answers.getCheckedRadioButtonId());
            if (checkedAnswer.getText().toString().equals(corantxt)) {
                imageView3.setVisibility(View.VISIBLE);

            } else {
                imageView4.setVisibility(View.VISIBLE);

            }


        }
    };
    /**
     * Index 0 to 2 of each item's correct choice; -1 means not yet parsed, so showQuestion parses
     * CorrectAnswer only the first time an item is shown.
     */
    private int[] correctAns = null;

    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AlertDialog.Builder endDialog = new AlertDialog.Builder(Practice5Activity.this);
            endDialog.setTitle("Great!");
            endDialog.setMessage("That was a 50 item practice session. Tap RETAKE to take it again or  HOME to go back.");
            // intViews resets the progress to 1, refills both arrays and shows the item at the old
            // index, so the index is reset afterwards and showQuestion runs again to display item
            // 1.
            endDialog.setPositiveButton("RETAKE", (dialogInterface, i) -> {
                intViews();
                quesIndex = 0;
                showQuestion();
            });

            endDialog.setNegativeButton("HOME", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // finish() runs right after this, so the screen closes whether or not an
                // interstitial had loaded.
                if (mInterstitialAd != null) {

                    mInterstitialAd.show(Practice5Activity.this);
                }
                finish();
            });
            endDialog.show();
        }


    };
    private static JSONArray getQuesList() {
        return questList;
    }

    /**
     * Zero-based position in the list; nextListener keeps it within 0 to 49, the range the label
     * and the Finish switch assume.
     */
    private int quesIndex = 0;
    /**
     * Null until a load succeeds and again after dismissal, so one loaded ad is shown at most
     * once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Chosen choice index per item, -1 meaning none; showQuestion re-checks the matching button
     * when an item is shown.
     */
    private int[] selected = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A smallest width of 600dp, as on a tablet, gives landscape; 360dp, as on a phone, gives
        // portrait.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        setContentView(R.layout.practice_activity);
        // Ads are requested below without waiting for this empty completion callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        adContainerView = findViewById(R.id.ad_view_container);
        // The adaptive banner code
        adContainerView.post(this::loadBanner);
        // loadQuestions catches its own errors; if parsing fails questList stays null, intViews
        // then throws on its length and shows its toast instead.
        try {

            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intViews();
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the ad reference to null so you don't show the ad a second time.
                mInterstitialAd = null;
            }
        };
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Loads asynchronously; on failure the reference stays null and HOME just closes the
        // screen.
        InterstitialAd.load(Practice5Activity.this, "ca-app-pub-0000000000000000/1111111111", adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    }
                });
    }

    /**
     * Binds every view and listener and resets per-session state; called from onCreate and from
     * RETAKE.
     */
    private void intViews() {
        try {
            ((TextView) findViewById(R.id.textView1)).setText(getString(R.string.instruct));

            pgsBarPe = findViewById(R.id.pBarP);    // Pgs bar
            // Progress starts at 1 for item 1, and moveOn adds one per Next tap.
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
            imageView3.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            Finish = findViewById(R.id.Finish);
            Finish.setOnClickListener(finishListener);
            Next = findViewById(R.id.Next);
            Next.setOnClickListener(nextListener);
            // Both arrays are sized by the number of questions in the file, not by the fixed count
            // of 50 shown in the label.
            selected = new int[getQuesList().length()];
            Arrays.fill(selected, -1);  // Initialize selected answers
            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);  // Initialize correct answers
            showQuestion();

        } catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reads the whole raw resource line by line and joins the lines without newlines, which JSON
     * tolerates as whitespace. It expects a top-level object whose Questions array holds objects
     * with Question, CorrectAnswer and an Answers array of at least three objects with Answer.
     */
    private void loadQuestions() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getBaseContext().getResources()
                    .openRawResource(R.raw.rel)));
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            JSONObject jsonObject = new JSONObject(builder.toString());
            questList = jsonObject.getJSONArray("Questions");
            reader.close();

        } catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();

        }

    }

    private void showQuestion() {
        try {
            JSONObject quesObj = getQuesList().getJSONObject(quesIndex);
            String quest = quesObj.getString("Question");
            // CorrectAnswer is stored as a string, e.g. "2", parsed to 2 and later used as an
            // index into Answers.
            if (correctAns[quesIndex] == -1)
                correctAns[quesIndex] = Integer.parseInt(quesObj.getString("CorrectAnswer"));

            final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            final Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

            // For example, quesIndex 0 shows "Item N°: 1 / 50".
            indexTvP.setText("Item N°: " + (quesIndex + 1) + " / 50");

            question.setText(quest.toCharArray(), 0, quest.length());
            question.startAnimation(animation2);

            // Clearing the group first stops the previous item's choice from carrying over.
            answers.check(-1);
            answers.startAnimation(animation);
            imageView3 = findViewById(R.id.imageView3);
            // INVISIBLE keeps the images' layout space, unlike the GONE used in checkanswer.
            if (imageView3.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.INVISIBLE);
            }
            imageView4 = findViewById(R.id.imageView4);

            if (imageView4.getVisibility() == View.VISIBLE) {
                imageView4.setVisibility(View.INVISIBLE);
            }
            JSONArray ansArray = quesObj.getJSONArray("Answers");

            String txt = ansArray.getJSONObject(0).getString("Answer");

            answer1.setText(txt.toCharArray(), 0, txt.length());

            txt = ansArray.getJSONObject(1).getString("Answer");

            answer2.setText(txt.toCharArray(), 0, txt.length());

            txt = ansArray.getJSONObject(2).getString("Answer");

            answer3.setText(txt.toCharArray(), 0, txt.length());

            // With correctAns 1 this is the second choice's text, the value checkanswer compares
            // against.
            corantxt = ansArray.getJSONObject(correctAns[quesIndex]).getString("Answer");

            if (selected[quesIndex] == 0) answers.check(R.id.a0);
            if (selected[quesIndex] == 1) answers.check(R.id.a1);
            if (selected[quesIndex] == 2) answers.check(R.id.a2);

            // Index 49 is the last item: Finish replaces Next and Next is disabled, so it can no
            // longer advance.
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
     * The clamp keeps the index at 49 at most; moveOn runs before showQuestion so the bar and the
     * label advance together.
     */
    private final View.OnClickListener nextListener = v -> {
        quesIndex++;
        if (quesIndex >= 50) quesIndex = 49;

        moveOn();
        showQuestion();

    };

    /**
     * A new AdView is built on every call, and clearing the container first keeps only one banner
     * in it.
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);

        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);


    }

    /**
     * Converts the available width to dp for an anchored adaptive banner; e.g. 1080 px at density
     * 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Use the container width, or the screen width if it is not laid out yet, converted to dp.
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get the anchored adaptive banner ad size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void moveOn() {
        int progressStatus = pgsBarPe.getProgress() + 1;
        pgsBarPe.setProgress(progressStatus);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Tries the Play Store app first; clearing the package lets any app that can open the
            // link handle it instead.
            case R.id.menu_item_rate:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intent.setPackage(null));
                }
                return true;
            // Sends plain text through the system chooser so the user picks the target app.
            case R.id.menu_item_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Shearing Option"));

                return true;


            // Same Store-app-then-any-handler fallback as the rate item, for the developer's app
            // search page.
            case R.id.menu_item_other:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Developer&c=apps"));
                i.setPackage("com.android.vending");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    startActivity(i.setPackage(null));
                }
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is created only after the posted loadBanner runs, so it can still be null
        // here.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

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

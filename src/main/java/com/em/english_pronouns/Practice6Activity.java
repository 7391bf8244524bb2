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

public class Practice6Activity extends AppCompatActivity {

    private static JSONArray getQuesList() {
        return questList;
    }
    /**
     * Static, so it is shared by every instance of this activity and keeps the last loaded list
     * until loadQuestions() replaces it.
     */
    private static JSONArray questList;
    private RadioGroup answers;
    private RadioButton answer1;
    private RadioButton answer2;
    private RadioButton answer3;
    private ImageView imageView3;
    private ImageView imageView4;
    private String corantxt;
    private TextView question;
    TextView indexTvP;
    private ProgressBar pgsBarPe;
    private Button Next;
    private Button Finish;
    private int[] correctAns = null;
    private int quesIndex = 0;
    private int[] selected = null;
    // Admob
    private InterstitialAd mInterstitialAd;
    // Admob Banner Ads
    private AdView adView;
    private FrameLayout adContainerView;
    // Admob Banner Ad Unit id
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT";
    // Check whether the chosen answer is the correct one
    private final View.OnClickListener checkanswer = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);

            imageView4 = findViewById(R.id.imageView4);

            // The marks are set to GONE here but to INVISIBLE in intViews() and showQuestion();
            // either way the previous result is hidden before the new one is shown.
            if (imageView3.getVisibility() == View.VISIBLE ||
                    imageView4.getVisibility() == View.VISIBLE) {

                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);

            }

            // This listener runs only from a radio button click, so a button is checked and the id
            // is not -1.
            RadioButton answerButton = findViewById(answers.getCheckedRadioButtonId());

            // Options are matched by text, not by index, so if two options share the correct text,
            // picking either shows the correct mark.
            if (answerButton.getText().toString().equals(corantxt)) {

                imageView3.setVisibility(View.VISIBLE);

            }

            else
                imageView4.setVisibility(View.VISIBLE);


        }
    };
    // Handle Finish button onclick event
    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(Practice6Activity.this);
            builder.setTitle("Great!");
            builder.setMessage("That was a 50 item practice session. Tap RETAKE to take it again or HOME to go back.");

            // intViews() already calls showQuestion() with the old index (49), so the index is
            // reset afterwards and showQuestion() runs again to display item 1.
            builder.setPositiveButton("RETAKE", (dialogInterface, i) -> {
                // reset Views to initial state
                intViews();

                // reset the question index
                quesIndex = 0;

                // Show the first question
                showQuestion();

            });

            builder.setNegativeButton("HOME", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // The ad is shown only if it has loaded and has not already been dismissed. The
                // activity finishes right away, with the ad shown over whatever is displayed next.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Practice6Activity.this);
                }
                Practice6Activity.this.finish();
            });

            // Show Alert Dialog
            builder.show();

        }
    };
    // Handle Next button onclick event
    private final View.OnClickListener nextListener = view -> {

        // Increment question index
        if (++quesIndex >= 50) {

            // Keep the index on the last question
            quesIndex = 49;

        }

        // Call moveOn
        moveOn();

        // Show next question
        showQuestion();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if smallestScreenWidthDp >= 480 then the device is a tablet, change orientation to landscape.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 480)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // else(the device is a phone), change orientation to portrait.
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set practice_activity.xml as the content view
        setContentView(R.layout.practice_activity);

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());


        // Create Banner Ads
        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this view is laid out
        // before we can get the AdViewWidth.
        adContainerView.post(this::loadBanner);
        // End Banner Ads

        // Read json array
        try {
            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Call intViews()
        intViews();

        // Admob (Load Interstitial Ad)
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Code to be invoked when the ad dismissed full screen content.
                        mInterstitialAd = null;
                    }
                };
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT", new AdRequest.Builder().build(),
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
        //End enable Ads
    }

    private void intViews() {
        try {

            // Set instruction on TextView
            TextView instructionTextView = findViewById(R.id.textView1);
            instructionTextView.setText(getString(R.string.instruct));

            // Initialize Progress Bar and set its progress to 1
            pgsBarPe = findViewById(R.id.pBarP);
            // Progress starts at 1 for item 1, and moveOn() adds 1 per Next. After 49 taps it
            // reaches 50, then Next is disabled and it stops.
            pgsBarPe.setProgress(1);

            // Get index TextView, question TextView, answers RadioGroup, and other views
            indexTvP = findViewById(R.id.indexTvP);
            question = findViewById(R.id.question);
            answers = findViewById(R.id.answers);
            answer1 = findViewById(R.id.a0);
            answer2 = findViewById(R.id.a1);
            answer3 = findViewById(R.id.a2);

            // Listeners go on each button rather than on the group, so tapping the already-checked
            // option still runs the check again.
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

            // Initialize selected answers array
            selected = new int[getQuesList().length()];
            // -1 means "no answer recorded", which matches none of the restore checks in
            // showQuestion(), so no option is pre-checked.
            Arrays.fill(selected, -1);

            // Initialize correct answers array
            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);

            // Show the current question
            showQuestion();

        } catch (Exception e) {
            Toast.makeText(Practice6Activity.this, "Sorry, an exception has occurred",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void loadQuestions() {
        try {
            // Read json file from resources
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(getBaseContext().getResources()
                            .openRawResource(R.raw.interog)));
            StringBuilder stringBuilder = new StringBuilder();

            // Read each line of the file and append it to StringBuilder
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators. JSON treats line breaks between tokens as
                // whitespace, so parsing is unchanged.
                stringBuilder.append(line);
            }

            // Create a JSONObject to parse the content of the file
            JSONObject jObject = new JSONObject(stringBuilder.toString());

            // Get the Questions array from the file content
            questList = jObject.getJSONArray("Questions");

            // Close the bufferedReader
            bufferedReader.close();

        } catch (Exception e) {
            // Any read or parse error is reported here and leaves questList unchanged, so the
            // catch in onCreate does not see it.
            Toast.makeText(Practice6Activity.this, "Sorry, an exception has occurred",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showQuestion() {
        try {
            // Get the current question object
            JSONObject quesObj = getQuesList().getJSONObject(quesIndex);

            // Get the question text
            String ques = quesObj.getString("Question");

            // Get the correct answer index for the current question
            if (correctAns[this.quesIndex] == -1) {
                correctAns[this.quesIndex] = Integer.parseInt(quesObj.getString("CorrectAnswer"));
            }

            // Animate the appearance of the question and answer options
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);
            indexTvP.setText("Item N°: " + (this.quesIndex + 1) + " / 50");

            // Set the question and answer options on the UI
            question.setText(ques.toCharArray(), 0, ques.length());
            question.startAnimation(anim2);
            // Selection is cleared first so a stored answer, if any, is the only one checked. A
            // programmatic check() does not fire the buttons' OnClickListener, so no feedback
            // image appears.
            answers.check(-1);
            answers.startAnimation(anim);

            //reset visibility of drawable images
            imageView3 = findViewById(R.id.imageView3);
            if (imageView3.getVisibility() == View.VISIBLE)
                imageView3.setVisibility(View.INVISIBLE);
            imageView4 = findViewById(R.id.imageView4);
            if (imageView4.getVisibility() == View.VISIBLE)
                imageView4.setVisibility(View.INVISIBLE);

            //Get the options binded to the question
            JSONArray answersArray = quesObj.getJSONArray("Answers");

            //Get the text of the first option
            String answer1txt = answersArray.getJSONObject(0).getString("Answer");
            answer1.setText(answer1txt.toCharArray(), 0, answer1txt.length());

            //Get the text of the second option
            String answer2txt = answersArray.getJSONObject(1).getString("Answer");
            answer2.setText(answer2txt.toCharArray(), 0, answer2txt.length());

            //Get the text of the third option
            String answer3txt = answersArray.getJSONObject(2).getString("Answer");
            answer3.setText(answer3txt.toCharArray(), 0, answer3txt.length());

            //We get the text of the correct answer
            //and then we will use it to compare user answer
            //with the correct answer and display proper feedback
            // The correct option can be any entry in Answers, but only the first three are
            // displayed, so an index of 3 or more gives a correct text the user cannot pick.
            corantxt = answersArray.getJSONObject(correctAns[this.quesIndex]).getString("Answer");

            // If the user has already answered the question, mark the selected answer
            if (selected[quesIndex] == 0) {
                // A stored 0, 1 or 2 restores the matching option. Any other value leaves the
                // group unchecked.
                answers.check(R.id.a0);

            }
            if (selected[quesIndex] == 1) {
                answers.check(R.id.a1);

            }
            if (selected[quesIndex] == 2) {
                answers.check(R.id.a2);

            }
            // If the current question is the last one, show the Finish button
            if (quesIndex == 49) {

                // Show Finish button
                Finish.setVisibility(View.VISIBLE);

                // Hide Next button
                Next.setVisibility(View.GONE);
                // Disabled as well as hidden, so nextListener cannot run again on the last item.
                Next.setEnabled(false);
            }
            // If the current question is not the last one, show the Next button
            if (quesIndex < 49) {

                // hide Finish button
                Finish.setVisibility(View.GONE);

                // show Next button
                Next.setVisibility(View.VISIBLE);
                Next.setEnabled(true);

            }

        } catch (Exception e) {
            Toast.makeText(Practice6Activity.this, "Sorry, an exception has occurred!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Load Ad banner
     */
    private void loadBanner() {

        // Create the ad view
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);

        // Attach the ad view to the ad banner view container
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Create the ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start load the ad
        adView.loadAd(adRequest);

    }

    /**
     * Adaptive Banner Ads
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            // If the width is still 0, the full screen width is used. For example, 1080 px at
            // density 2.625 gives an ad width of 411 dp.
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner API takes its width in dp, so pixels are divided by density and
        // truncated.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void moveOn() {
        // Reads the current value rather than using quesIndex, so the bar only advances by one
        // step per Next.
        pgsBarPe.setProgress(pgsBarPe.getProgress() + 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_item_other:
                // Open the app developer in Google Play Store.
                Intent intentDev = new Intent(Intent.ACTION_VIEW);
                intentDev.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Publisher&c=apps"));
                intentDev.setPackage("com.android.vending");
                try {
                    startActivity(intentDev);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intentDev.setPackage(null));
                }
                return true;
            case R.id.menu_item_rate:
                // Open the app in Google Play Store.
                Intent intentRate = new Intent(Intent.ACTION_VIEW);
                intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
                intentRate.setPackage("com.android.vending");
                try {
                    startActivity(intentRate);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intentRate.setPackage(null));
                }
                return true;
            case R.id.menu_item_share:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareSub = "Subject here";
                String shareBody = "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(myIntent, "Shearing Option"));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // adView is null until the posted loadBanner() has run, so every lifecycle call checks for
        // null first.
        if (adView != null) {
            // The banner is paused before super.onPause() and resumed after super.onResume(), so
            // it is inactive whenever the activity is not in the foreground.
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
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // Releases the banner's resources before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Runs a 50-item multiple-choice practice quiz read from a raw JSON resource, with a banner ad and
 * an optional interstitial ad. onCreate sets orientation, starts the ads, fills the static
 * question list through loadQuestions, then calls intViews, which wires the widgets, sizes the
 * per-question arrays and calls showQuestion. showQuestion renders item quesIndex and stores the
 * correct option's text in corantxt, which the option click listener compares against to show one
 * of two feedback images. Next advances quesIndex and the progress bar, and Finish offers a
 * restart or a return home. loadQuestions must run before intViews, because intViews sizes its
 * arrays from the list it loads.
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

public  class Practice4Activity extends AppCompatActivity {

    private FrameLayout adContainerView;

    private AdView adView;

    /**
     * Text of the current item's correct option, set by showQuestion; checkanswer matches by text,
     * so any option whose text equals it counts as correct.
     */
    private String corantxt ;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Null until the load callback delivers an ad, and reset to null once it is dismissed; HOME
     * shows it only while it is non-null.
     */
    private InterstitialAd mInterstitialAd;

    private ImageView imageView3,imageView4;

    private Button Next,Finish;

    private RadioGroup answers;
    private RadioButton answer1,answer2,answer3;
    private ProgressBar pgsBarPe;
    private TextView question;
    TextView indexTvP;


    /**
     * Correct option index for each item, with -1 meaning not yet read; showQuestion fills an
     * entry the first time that item is shown.
     */
    private int[] correctAns = null;
    /**
     * Saved choice (0 to 2) for each item, with -1 meaning none; showQuestion re-checks the
     * matching radio button when it is 0, 1 or 2.
     */
    private int[] selected = null;

    /**
     * Zero-based position of the item on screen; nextListener keeps it at or below 49.
     */
    private int quesIndex = 0;


    /**
     * Static, so it is shared by every instance of this activity and outlives it; it stays null if
     * loading has never succeeded, and then intViews throws on length() and shows its toast.
     */
    private static JSONArray questList = null;

    private static JSONArray getQuesList() {
        return questList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A smallest width of at least 480dp gets landscape: for example, a 600dp tablet is
        // landscape and a 360dp phone is portrait.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 480
        ) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        setContentView(R.layout.practice_activity);



        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        RequestConfiguration configuration =
                new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(configuration);


        adContainerView = findViewById(R.id.ad_view_container);

        // Posting waits until the container has been laid out, so getAdSize can read its real
        // width instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });


        try {
            // Runs before intViews so the arrays are sized from the loaded list.
            loadQuestions();
        } catch (Exception e) {

            e.printStackTrace();
        }

        intViews();



        // An interstitial can be shown only once, so the reference is dropped after dismissal and
        // HOME then skips the show call.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {

                mInterstitialAd = null;
            }
        };



        // Loading is asynchronous: if HOME is tapped before onAdLoaded runs, no ad is shown.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build(),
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
     * Also called by RETAKE: it sets the progress bar back to 1, hides both feedback images,
     * replaces both arrays (discarding cached answers) and then renders the item at the current
     * quesIndex. Any exception, such as a null question list, is shown as a toast.
     */
    private void intViews()	{

        try	{

            TextView textView1 = findViewById(R.id.textView1);

            textView1.setText(getString(R.string.instruct));

            pgsBarPe  = findViewById(R.id.pBarP);

            pgsBarPe.setProgress(1);

            indexTvP = findViewById(R.id.indexTvP);

            question = findViewById(R.id.question);

            answers = findViewById(R.id.answers);

            answer1 = findViewById(R.id.a0);
            answer2 = findViewById(R.id.a1);
            answer3 = findViewById(R.id.a2);


            //setting up the RadioButtons click listener

            answer1.setOnClickListener(checkanswer);
            answer2.setOnClickListener(checkanswer);
            answer3.setOnClickListener(checkanswer);


            imageView3 = findViewById(R.id.imageView3);

            imageView4 = findViewById(R.id.imageView4);

            imageView3.setVisibility(View.INVISIBLE);

            imageView4.setVisibility(View.INVISIBLE);

            //setting up the Finish Button Click listener

            Finish = findViewById(R.id.Finish);
            Finish.setOnClickListener(finishListener);

            //setting up the Next Button Click listener

            Next = findViewById(R.id.Next);
            Next.setOnClickListener(nextListener);

            // Sized from the list length, but only indexes 0 to 49 are ever shown; with fewer than
            // 50 items, getJSONObject throws when the index passes the end, and showQuestion shows
            // its toast.
            selected  = new int[getQuesList().length()];
            Arrays.fill(selected, -1);

            correctAns  = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);

            showQuestion();

        } catch (Exception e) {

            Toast.makeText(this,"Sorry, an exception has occurred",Toast.LENGTH_SHORT).show();
        }
    }


    //setting  OnClickListener for checking the given answer
    private final View.OnClickListener checkanswer = new View.OnClickListener() {
        // Hides any earlier feedback first, so that only the image for the newly tapped option
        // shows.
        @Override
        public void onClick(View v) {

            answers = findViewById(R.id.answers);

            imageView3 = findViewById(R.id.imageView3);

            imageView4 = findViewById(R.id.imageView4);

            if(imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE )	{

                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }

            final RadioButton checkedButton = findViewById(answers.getCheckedRadioButtonId());


            // Example: options "he", "she", "it" with CorrectAnswer "1" make corantxt "she", so
            // tapping the second button shows imageView3 and any other shows imageView4.
            if( checkedButton.getText().toString().equals(corantxt)) {

                imageView3.setVisibility(View.VISIBLE);

            } else {

                imageView4.setVisibility(View.VISIBLE);
            }
        }


    };



    private final View.OnClickListener finishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            // Shown when Finish is tapped, which is visible only on the last item.
            AlertDialog.Builder builder = new AlertDialog.Builder(Practice4Activity.this);

            builder.setTitle("Great!");

            builder.setMessage("That was a 50 item practice session. Tap RETAKE to take it again, or  HOME to go back.");

            // intViews already calls showQuestion with the old index (49), so after quesIndex is
            // reset, showQuestion is called again to render item 0.
            builder.setPositiveButton("RETAKE", (dialog, which) -> {

                intViews();
                quesIndex=0;
                showQuestion();
            });

            // The activity finishes whether or not an interstitial was loaded.
            builder.setNegativeButton("HOME", (dialog, which) -> {
                dialog.dismiss();
                if (mInterstitialAd != null) {

                    mInterstitialAd.show(Practice4Activity.this);
                }
                finish();
            });

            builder.show();
        }

    };

    private final View.OnClickListener nextListener = v -> {

        // Each tap advances one item and one progress step. The clamp keeps the index at 49 if
        // Next is somehow fired on the last item.
        ++quesIndex;
        if (quesIndex >= 50) quesIndex = 49;
        moveOn();
        showQuestion();
    };




    /**
     * Reads the resource line by line and joins the lines without newlines, then parses the text
     * as one JSON object and keeps its "Questions" array. Each item needs "Question", a
     * "CorrectAnswer" string holding an integer index, and an "Answers" array of objects with an
     * "Answer" field. On failure a toast appears and questList keeps whatever value it held
     * before.
     */
    private void loadQuestions() {
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.ndef)));

            StringBuilder jsonString = new StringBuilder();

            for (String line; (line = reader.readLine()) != null;) {

                jsonString.append(line);
            }

            JSONObject jsonObject  = new JSONObject(jsonString.toString());

            questList 	= jsonObject.getJSONArray("Questions");

            reader.close();

        } catch (Exception e)	{

            Toast.makeText(this,"Sorry, an exception has occurred",Toast.LENGTH_SHORT).show();
        }
    }



    private void showQuestion() {

        try	{
            // All steps run inside one try block, so a malformed item stops rendering partway
            // through and shows a toast.
            JSONObject jsonObject  = getQuesList().getJSONObject(quesIndex);
            //finding question string in json file
            String questionString = jsonObject.getString("Question");
            // Parsed only once per item; later visits reuse the cached index.
            if(correctAns[quesIndex] == -1)
                correctAns[quesIndex] = Integer.parseInt(jsonObject.getString("CorrectAnswer"));
            Animation animFromBottom = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.move);
            Animation animFromRight = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.move2);
            //handling indexTvP
            indexTvP.setText("Item N°: "+(quesIndex+1) +" / 50");
            //handling questionString
            question.setText(questionString.toCharArray(), 0, questionString.length());
            question.startAnimation(animFromRight);
            // Clears the previous item's choice before the saved one, if any, is restored further
            // down.
            answers.check(-1); //clearing the radiogroup
            answers.startAnimation(animFromBottom);
            // INVISIBLE keeps the images' layout space, while checkanswer uses GONE.
            imageView3 = findViewById(R.id.imageView3);
            if(imageView3.getVisibility() == View.VISIBLE )	{

                imageView3.setVisibility(View.INVISIBLE);

            }
            imageView4 = findViewById(R.id.imageView4);
            if(imageView4.getVisibility() == View.VISIBLE )	{

                imageView4.setVisibility(View.INVISIBLE);
            }
            //handling answers of each questions
            JSONArray options=jsonObject.getJSONArray("Answers");
            // Only the first three options are used; extra options are ignored, and fewer than
            // three throws.
            String opt = options.getJSONObject(0).getString("Answer");
            answer1.setText(opt.toCharArray(), 0, opt.length());
            opt = options.getJSONObject(1).getString("Answer");
            answer2.setText(opt.toCharArray(),0, opt.length());
            opt = options.getJSONObject(2).getString("Answer");
            answer3.setText(opt.toCharArray(),0, opt.length());
            // Looks up the option at the cached index, so an index outside 0 to 2 throws here.
            corantxt = options.getJSONObject(correctAns[quesIndex]).getString("Answer");
            //checking already selected answers
            if(selected[quesIndex] == 0)	{
                answers.check(R.id.a0);
            }
            if(selected[quesIndex] == 1)	{
                answers.check(R.id.a1);
            }
            if(selected[quesIndex] == 2)	{
                answers.check(R.id.a2);
            }
            //displaying Finish button
            if(quesIndex == 49)	{

                Finish.setVisibility(View.VISIBLE);
                Next.setVisibility(View.GONE);
                Next.setEnabled(false);

            }
            //displaying Next button
            if(quesIndex < 49) {

                Finish.setVisibility(View.GONE);
                Next.setVisibility(View.VISIBLE);
                Next.setEnabled(true);

            }
        } catch (Exception e)	{

            Toast.makeText(this,"Sorry, an exception has occurred!",Toast.LENGTH_SHORT).show();
        }

    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // adView is null until the posted loadBanner has run, so each lifecycle call checks it
        // first.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Clears the container before adding the new view, so repeated calls leave only one banner.
     */
    private void loadBanner() {
        // Create the banner view and request an ad.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Converts the ad width from pixels to dp: for example, a 1080px-wide container at density
     * 2.75 gives 392dp. If the container has not been measured yet, its width is 0 and the full
     * screen width is used instead.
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

        // ProgressBar clamps values above its maximum, so taps past the end leave the bar full.
        int progressStatus  =pgsBarPe.getProgress();

        pgsBarPe.setProgress(++progressStatus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the three items in the inflated menu; any other item goes to the default
        // handling.
        switch (item.getItemId()) {

            case R.id.menu_item_share:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                String shareBody = "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
                return true;

            case R.id.menu_item_rate:

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
                // Opened in the Play Store app; without that app installed, the page opens in the
                // browser.
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Clearing the package lets any app that can view the URL handle it.
                    startActivity(intent.setPackage(null));
                }
                return true;

            // Opens a store search for the developer's other apps, using the same Play Store
            // fallback as the rate item.
            case R.id.menu_item_other:

                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
                intent1.setPackage("com.android.vending");
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException ex) {
                    // Same fallback as the rate item: without the Play Store app, the search opens
                    // in any app that handles the URL.
                    startActivity(intent1.setPackage(null));
                }
                return true;


            default:

                return super.onOptionsItemSelected(item);

        }

    }

}

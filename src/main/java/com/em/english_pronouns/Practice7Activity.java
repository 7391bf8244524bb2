/*
 * Runs a 50-item multiple-choice pronoun practice screen with a banner ad and an optional
 * interstitial ad. onCreate parses and shuffles the question array from a raw JSON resource, then
 * intViews binds the widgets and shows the first item. Next, Finish and the three radio buttons
 * drive the session through the shared quesIndex, the correctAns cache and corantxt. Finish offers
 * a retake, which reloads and reshuffles, or HOME, which shows the interstitial if one has loaded
 * and closes the screen. loadQuestions must run before intViews, because the per-item arrays are
 * sized from the loaded list.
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
import android.view.View.OnClickListener;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The banner and interstitial fields are only touched by the ad setup in onCreate and by the
 * lifecycle overrides; the quiz state is declared next to the listeners that use it.
 */
public class Practice7Activity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainerView;
    private final static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens whose smallest width is at least 480dp are locked to landscape, and smaller ones
        // to portrait.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 480){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        setContentView(R.layout.practice_activity);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { } });
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());

        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container has been laid out, so getAdSize can
        // usually read a real width instead of 0.
        adContainerView.post(new Runnable() { @Override public void run() { loadBanner(); } });

        // If the resource cannot be parsed, questList stays null or stale, and intViews then fails
        // on getQuesList().length() and shows its toast.
        try { loadQuestions(); }
        catch (Exception e) { e.printStackTrace(); }

        intViews();

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() { mInterstitialAd = null; } };

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                    // A failed load leaves mInterstitialAd null, so HOME skips the ad.
                    @Override public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) { } });
    }

    private final OnClickListener checkanswer = new OnClickListener() {
        // Tapping a radio button checks it before this listener runs, so the checked id below is
        // the option just tapped. The result is found by comparing that button's text with
        // corantxt, not by comparing indexes.
        @Override public void onClick(View v) {
            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);
            // Both markers are cleared first so that changing the choice never leaves the earlier
            // verdict showing: imageView3 marks a correct choice and imageView4 a wrong one.
            if (imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }
            RadioButton checkedButton = findViewById(answers.getCheckedRadioButtonId());
            String checked = checkedButton.getText().toString();
            if (checked.equals(corantxt)) { imageView3.setVisibility(View.VISIBLE); }
            else {imageView4.setVisibility(View.VISIBLE); }
        } };

    /**
     * Holds the parsed CorrectAnswer index per list position; -1 means it has not been read yet.
     * showQuestion fills each entry lazily on its first visit.
     */
    private int[] correctAns = null;
    private final OnClickListener finishListener = new OnClickListener() {
        @Override public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Practice7Activity.this);
            builder.setTitle("Great!");
            builder.setMessage("That was a 50 item practice session. Tap RETAKE to have another go with NEW 50 (out of 300) random items, or HOME to go home.");
            // Reloads and reshuffles the list, so the retake brings a new random 50, then resets
            // the markers, progress, and cached answers and returns to the first item.
            builder.setPositiveButton("RETAKE", (dialog, which) -> {
                loadQuestions();
                intViews();
                quesIndex = 0;
                showQuestion(); });
            builder.setNegativeButton("HOME", (dialog, which) -> {
                dialog.dismiss();
                // The dialog is dismissed before the ad is shown, and finish() runs straight after
                // show().
                if (mInterstitialAd != null) {mInterstitialAd.show(Practice7Activity.this); }
                finish(); });
            builder.show(); } };

    /**
     * Position in the shuffled list; only 0 to 49 are ever used, so one session covers the first
     * 50 items after the shuffle.
     */
    private int quesIndex = 0;
    /**
     * Holds the chosen option per position (0 to 2), with -1 meaning none; showQuestion re-checks
     * a stored choice when it shows that item.
     */
    private int[] selected = null;

    private final OnClickListener nextListener = v -> {
        quesIndex += 1;
        // Clamping keeps the index at 49 even if Next fires again on the last item; showQuestion
        // hides Next there anyway. For example, 48 becomes 49, which brings up Finish.
        if (quesIndex >= 50) { quesIndex = 49; }
        moveOn(); showQuestion(); };

    private static JSONArray getQuesList() { return questList; }
    /**
     * Static, so it is shared by every instance of this activity; each loadQuestions call replaces
     * it with a freshly shuffled array.
     */
    private static JSONArray questList;
    private RadioGroup answers;
    /**
     * Also serves as the reset for RETAKE: progress goes back to 1, both markers are hidden, and
     * selected and correctAns are refilled with -1 at the new list length.
     */
    private void intViews() {
        try {
            TextView instruction = findViewById(R.id.textView1);
            instruction.setText(getString(R.string.instruct));
            pgsBarPe = findViewById(R.id.pBarP);
            // Progress starts at 1 and moveOn adds 1 per Next, so it stays equal to quesIndex + 1.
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
            selected = new int[getQuesList().length()];
            Arrays.fill(selected, -1);
            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);
            showQuestion();
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show(); } }

    TextView indexTvP;
    private ProgressBar pgsBarPe;
    private RadioButton answer1, answer2, answer3;
    private Button Finish, Next;
    private TextView question;
    private ImageView imageView3, imageView4;
    /**
     * Reads the whole resource into one string, because JSONObject needs the full text. It expects
     * a top-level object whose Questions key holds the array.
     */
    private void loadQuestions() {
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getBaseContext().getResources().openRawResource(R.raw.all)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line); }
            questList = new JSONObject(builder.toString()).getJSONArray("Questions");
            // Shuffle the questions in place (Fisher-Yates)
            Random rng = new Random();
            rng.setSeed(System.currentTimeMillis());
            // Walks from the last index down and swaps each slot with a random slot at or below
            // it, which gives every ordering the same chance. With [A,B,C]: i=2, j=0 gives
            // [C,B,A]; i=1, j=1 keeps it; i=0 can only pick 0.
            for (int i = questList.length() - 1; i >= 0; i--) {
                int j = rng.nextInt(i + 1);
                Object quest = questList.get(j);
                questList.put(j, questList.get(i));
                questList.put(i, quest); }
            reader.close(); }
        catch (Exception e) {
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show(); } }

    private String corantxt;
    /**
     * Fills in one item from questList at quesIndex. Each item must have a Question string, a
     * CorrectAnswer string holding an integer index, and an Answers array with at least three
     * objects that each hold an Answer. Any missing key or bad index ends in the toast and leaves
     * the screen partly updated.
     */
    private void showQuestion() {
        try {
            JSONObject quest = getQuesList().getJSONObject(quesIndex);
            String questionStr = quest.getString("Question");
            if (correctAns[quesIndex] == -1) {
                correctAns[quesIndex] = Integer.parseInt(quest.getString("CorrectAnswer")); }
            Animation moveL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            Animation moveR = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);
            indexTvP.setText("Item N°: " + (quesIndex + 1) + " / 50");
            question.setText(questionStr.toCharArray(), 0, questionStr.length());
            question.startAnimation(moveR);
            // Clearing the group first means a new item starts with nothing selected unless
            // selected[] holds a stored choice for it.
            answers.check(-1);
            answers.startAnimation(moveL);
            imageView3 = findViewById(R.id.imageView3);
            if (imageView3.getVisibility() == View.VISIBLE) { imageView3.setVisibility(View.INVISIBLE); }
            imageView4 = findViewById(R.id.imageView4);
            if (imageView4.getVisibility() == View.VISIBLE) { imageView4.setVisibility(View.INVISIBLE); }
            JSONArray answersList = quest.getJSONArray("Answers");
                String a0 = answersList.getJSONObject(0).getString("Answer");
                answer1.setText(a0.toCharArray(), 0, a0.length());
                String a1 = answersList.getJSONObject(1).getString("Answer");
                answer2.setText(a1.toCharArray(), 0, a1.length());
                String a2 = answersList.getJSONObject(2).getString("Answer");
                answer3.setText(a2.toCharArray(), 0, a2.length());
            // The correct option is stored as its text so that checkanswer can compare it with the
            // tapped button's label.
            corantxt = answersList.getJSONObject(correctAns[quesIndex]).getString("Answer");
            if (selected[quesIndex] == 0) { answers.check(R.id.a0); }
            if (selected[quesIndex] == 1) { answers.check(R.id.a1); }
            if (selected[quesIndex] == 2) { answers.check(R.id.a2); }
            // The last item (index 49) swaps Next for Finish; every earlier item shows Next and
            // hides Finish.
            if (quesIndex == 49){
                Finish.setVisibility(View.VISIBLE);
                Next.setVisibility(View.GONE);
                Next.setEnabled(false); }
            if (quesIndex < 49){
                Finish.setVisibility(View.GONE);
                Next.setVisibility(View.VISIBLE);
                Next.setEnabled(true); } }
        catch (Exception e) { Toast.makeText(this, "Sorry, an exception has occurred!", Toast.LENGTH_SHORT).show(); } }

    /**
     * Builds a new banner each time and empties the container first, so only one AdView is ever
     * attached.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest); }

    /**
     * Converts the container width from pixels to dp, the unit the adaptive size call expects. For
     * example, 1080 px at density 2.75 gives 392 dp after the cast drops 0.7. A width of 0 means
     * the container has not been measured yet, so the full screen width is used instead.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) { adWidthPixels = outMetrics.widthPixels; }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth); }

    /**
     * Called by Next before showQuestion, so the bar advances once per step forward.
     */
    public void moveOn() {
    pgsBarPe.setProgress(pgsBarPe.getProgress() + 1); }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true; }
    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_item_rate:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
                    intent.setPackage("com.android.vending");
                    // Tries the Play Store app first; if it is not installed, the same URL is
                    // reopened without a package, so any app that can view the link handles it.
                    try { startActivity(intent); }
                    catch (ActivityNotFoundException ex) { startActivity(intent.setPackage(null)); }
                    return true;
                case R.id.menu_item_other:
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Developer&c=apps"));
                    intent2.setPackage("com.android.vending");
                    try { startActivity(intent2); }
                    catch (ActivityNotFoundException ex) { startActivity(intent2.setPackage(null)); }
                    return true;
                case R.id.menu_item_share:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en");
                    startActivity(Intent.createChooser(sharingIntent, "Shearing Option"));
                    return true;
                default: return super.onOptionsItemSelected(item); } }

    @Override
    public void onPause() {
        // adView stays null until the posted loadBanner has run, hence the null checks here and in
        // onResume and onDestroy.
        if (adView != null) { adView.pause(); }
        super.onPause(); }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); } }

    @Override
    public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        super.onDestroy(); } }

/*
 * Runs a fifty-item multiple-choice practice quiz with a banner ad and an interstitial ad.
 * onCreate locks the orientation, starts the ads, parses the raw JSON "Questions" array into the
 * static questList, then calls intViews, which wires the views, sizes the per-item arrays and
 * renders the first item through showQuestion. quesIndex, correctAns and corantxt are the shared
 * state: showQuestion reads the current item and caches its correct answer, the answer buttons
 * compare their label with corantxt, Next advances quesIndex and the progress bar, and Finish
 * offers a retake or a return home. loadQuestions must run before intViews, because the arrays are
 * sized from questList.
 */
package com.em.english_pronouns;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice2Activity extends AppCompatActivity {

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT";
	private FrameLayout adContainerView;
	private AdView adView;

	private TextView question;
	/**
	 * Static, so it is shared by every instance of the activity; each onCreate replaces it with a
	 * freshly parsed array.
	 */
	private static JSONArray questList = null;
	TextView indexTvP;
	/**
	 * Index of the right entry in each item's "Answers" array; it stays -1 until showQuestion
	 * first parses that item's CorrectAnswer, so each value is parsed once per intViews call.
	 */
	private int[] correctAns = null;
	private int[] selected = null;
	/**
	 * Zero-based item position, kept in 0..49 by nextListener and shown to the user as position +
	 * 1.
	 */
	private int quesIndex = 0;
	/**
	 * Label of the current item's correct answer; checkanswer matches the checked button's text
	 * against it, so the match is by text, not by button position.
	 */
	private String corantxt;
	private ImageView imageView3;
	private ImageView imageView4;
	private RadioGroup answers;
	private RadioButton answer1, answer2, answer3;
	private Button Next, Finish;
	private ProgressBar pgsBarPe;
	/**
	 * Set by the load callback and cleared when the ad is dismissed; the Home button shows it only
	 * while it is non-null.
	 */
	private InterstitialAd mInterstitialAd;

	private static JSONArray getQuesList() {
		return questList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration config = getResources().getConfiguration();
		// For example, a screen whose smallest width is 600 dp is locked to landscape, and one of
		// 360 dp to portrait.
		if (config.smallestScreenWidthDp >= 480) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.practice_activity);

		MobileAds.initialize(this, initializationStatus -> {
		});
		RequestConfiguration requestConfiguration =
				new RequestConfiguration.Builder()
						.build();
		MobileAds.setRequestConfiguration(requestConfiguration);

		adContainerView = findViewById(R.id.ad_view_container);
		// Posting defers loadBanner until after layout, so getAdSize can read the container's real
		// width.
		adContainerView.post(() -> loadBanner());

		// Json File loading
		try {
			// A failed parse only shows a toast inside loadQuestions; if questList is then null,
			// intViews throws on its length and shows its own toast.
			loadQuestions();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Initializing all the views
		intViews();

		// Dropping the reference on dismissal keeps an already shown ad from being shown again.
		FullScreenContentCallback fullScreenContentCallback =
				new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						mInterstitialAd = null;
					}
				};
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading is asynchronous; if it fails or has not finished, mInterstitialAd stays null and
		// Home simply finishes the activity.
		InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
					}
				});
	}

	/**
	 * A RadioButton's click listener runs after the button becomes checked, so the group's checked
	 * id is the button that was just tapped.
	 */
	private final View.OnClickListener checkanswer = new View.OnClickListener() {
		public void onClick(View v1) {
			answers = findViewById(R.id.answers);
			imageView3 = findViewById(R.id.imageView3);
			imageView4 = findViewById(R.id.imageView4);
			// Both markers are cleared first, so after each tap only one of them is showing.
			if (imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE){
				imageView3.setVisibility(View.GONE);
				imageView4.setVisibility(View.GONE);
			}

			// For example, if the item's CorrectAnswer is 1 and the tapped button's label equals
			// the second answer's text, the tick (imageView3) shows; any other label shows the
			// cross (imageView4).
			if (((RadioButton) findViewById(answers.getCheckedRadioButtonId())).getText().toString().equals(corantxt))
				imageView3.setVisibility(View.VISIBLE);
			else
				imageView4.setVisibility(View.VISIBLE);
		}
	};

	private final View.OnClickListener finishListener = new View.OnClickListener() {
		public void onClick(View v1) {
			AlertDialog.Builder endExam = new AlertDialog.Builder(Practice2Activity.this);
			endExam.setTitle("Fine!");
			endExam.setMessage("That was a 50 item practice session. Tap Retake to retake the same items again or Home to go to main.");
			// intViews resets the progress bar and refills both arrays with -1, but it renders
			// with the old quesIndex (49). Only after quesIndex is set to 0 does the second
			// showQuestion bring back item 1.
			endExam.setPositiveButton("Retake", (dialogInterface, i) -> {
				intViews();
				quesIndex=0;
				showQuestion();
			});
			endExam.setNegativeButton("Home", (dialogInterface, i) -> {
				dialogInterface.dismiss();
				// The ad is shown before finish, so it appears over the screen the user returns
				// to.
				if (mInterstitialAd != null) {
					mInterstitialAd.show(Practice2Activity.this);
				}
				Practice2Activity.this.finish();
			});
			endExam.show();
		}
	};
	/**
	 * From item 50 (index 49), the increment gives 50 and is clamped back to 49. moveOn still adds
	 * one to the progress bar.
	 */
	private final View.OnClickListener nextListener = v -> {
            // Stay on the last item once the end is reached
			quesIndex++;
			if (quesIndex >= 50)
				quesIndex = 49;
			moveOn();
			showQuestion();
	};

	/**
	 * Re-running this also rebinds the listeners and discards all cached answers; any exception,
	 * including a missing question list, ends in a toast.
	 */
	private void intViews() {
		try {
			TextView instruct = findViewById(R.id.textView1);
			instruct.setText(getString(R.string.instruct));
			pgsBarPe = findViewById(R.id.pBarP);
			// The bar starts at 1 for item 1 and moveOn adds one per Next, so after 49 taps it
			// reads 50.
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
			// The arrays take the JSON item count, while navigation and the "/ 50" label assume
			// fifty items.
			selected = new int[getQuesList().length()];
			Arrays.fill(selected, -1);
			correctAns = new int[getQuesList().length()];
			Arrays.fill(correctAns, -1);
			showQuestion();
		} catch (Exception e) {
			Toast.makeText(Practice2Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the raw resource demo line by line and expects a top-level object holding a
	 * "Questions" array.
	 */
	private void loadQuestions() {
		try {
			String temp;
			StringBuilder stringBuilder = new StringBuilder();
			// get the JSON File from the raw folder by its id(demo)
			BufferedReader myBufReader = new BufferedReader(new InputStreamReader(this.getBaseContext().getResources().openRawResource(R.raw.demo)));
			while ((temp = myBufReader.readLine()) != null) {
				// Lines are joined without separators; whitespace between JSON tokens carries no
				// meaning.
				stringBuilder.append(temp);
			}
			JSONObject jsonObject = new JSONObject(stringBuilder.toString());
			questList = jsonObject.getJSONArray("Questions");
			myBufReader.close();
		}catch (Exception e) {
			Toast.makeText(Practice2Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
		}
	}
	private void showQuestion() {
		try {
			// Getting question and rightanswer from JSON file
			JSONObject questObj = getQuesList().getJSONObject(quesIndex);
			String quesStr = questObj.getString("Question");
			// Parsed lazily and cached; CorrectAnswer is stored as a string and must hold a valid
			// index into "Answers".
			if (correctAns[quesIndex] == -1)
				correctAns[quesIndex] = Integer.parseInt(questObj.getString("CorrectAnswer"));
			// Loading the entrance animations for the question and the answers
			Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
			Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

			// Populating the views with index and question
			indexTvP.setText("Item N\u00b0: " + (quesIndex + 1) + " / 50");
			question.setText(quesStr.toCharArray(), 0, quesStr.length());
			question.startAnimation(animation2);

			// Defaulting value of radio button - for un-attempted / null values -buttons seem deselected
			answers.check(-1);
			answers.startAnimation(animation1);

			// We want to hide answer marker symbols ( tick & cross) when users are merely going forward and backward in questions
			imageView3 = findViewById(R.id.imageView3);
			if (imageView3.getVisibility() == View.VISIBLE){
				imageView3.setVisibility(View.INVISIBLE);
			}
			imageView4 = findViewById(R.id.imageView4);
			if (imageView4.getVisibility() == View.VISIBLE){
				imageView4.setVisibility(View.INVISIBLE);
			}

			// Extracting array of answers and filling the answer buttons in order

			JSONArray answersarray = questObj.getJSONArray("Answers");
			// Each item needs at least three answers; a shorter array throws, and the catch shows
			// a toast after the question text has already been updated.
			String answerA = answersarray.getJSONObject(0).getString("Answer");
			answer1.setText(answerA.toCharArray(), 0, answerA.length());
			String answerB = answersarray.getJSONObject(1).getString("Answer");
			answer2.setText(answerB.toCharArray(), 0, answerB.length());
			String answerC = answersarray.getJSONObject(2).getString("Answer");
			answer3.setText(answerC.toCharArray(), 0, answerC.length());
			// For example, a CorrectAnswer of "2" makes corantxt the text placed on answer3.
			corantxt = answersarray.getJSONObject(correctAns[quesIndex]).getString("Answer");
			if (selected[quesIndex] == 0) {
				answers.check(R.id.a0);
			}
			if (selected[quesIndex] == 1) {
				answers.check(R.id.a1);
			}
			if (selected[quesIndex] == 2) {
				answers.check(R.id.a2);
			}
			// Enabling and disabling finish-submit button according to the last question .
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
			Toast.makeText(Practice2Activity.this, "Sorry, an exception has occurred!", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadBanner() {
		// Create the banner ad view.
		adView = new AdView(Practice2Activity.this);
		adView.setAdUnitId(AD_UNIT_ID);
		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Turns the container width from pixels into dp, for example 1080 px at density 2.75 gives 392
	 * dp, and asks for an anchored adaptive banner of that width.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	public void moveOn() {
		pgsBarPe.setProgress(pgsBarPe.getProgress() + 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {

		switch (item.getItemId()) {
			case R.id.menu_item_rate:
				Intent rateIntent = new Intent(Intent.ACTION_VIEW);
				rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
				rateIntent.setPackage("com.android.vending");
				// Tries the store app first; if no activity handles it, the retry clears the
				// package so any app that handles the URL can open it.
				try {
					startActivity(rateIntent);
				} catch (ActivityNotFoundException ex) {
					startActivity(rateIntent.setPackage(null));
				}
				return true;
			case R.id.menu_item_other:
				Intent otherIntent = new Intent(Intent.ACTION_VIEW);
				otherIntent.setData(Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
				otherIntent.setPackage("com.android.vending");
				try {
					startActivity(otherIntent);
				} catch (ActivityNotFoundException ex) {
					startActivity(otherIntent.setPackage(null));
				}
				return true;
			case R.id.menu_item_share:

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en");
				sendIntent.setType("text/plain");
				// The chooser lets the user pick the sharing app each time instead of using a
				// default.
				startActivity(Intent.createChooser(sendIntent, "Shearing Option"));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		// loadBanner runs from a posted task, so adView can still be null when the lifecycle
		// callbacks fire; each of them checks for that.
		if (adView != null){

			adView.pause();
		}

		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null){
			adView.resume();
		}

	}
	@Override
	public void onDestroy(){
		if (adView != null){
			adView.destroy();
		}

		super.onDestroy();

	}
}

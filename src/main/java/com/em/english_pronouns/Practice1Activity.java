/*
 * Runs a fixed 50-item, three-option practice quiz read from a JSON raw resource, with a banner ad
 * and an interstitial ad. onCreate picks the orientation, sets the layout and starts both ads,
 * then loads the questions and calls intViews, which wires the views and shows the first item.
 * showQuestion fills the screen for quesIndex and stores the correct option's text in corantxt,
 * which checkanswer compares with the tapped option to show one of two marks. Next advances the
 * index and the progress bar; on the last item, Finish offers a retake or a return home, where a
 * loaded interstitial is shown before the activity closes.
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

public class Practice1Activity extends AppCompatActivity  {
private TextView question;
private RadioGroup answers;
private RadioButton answer1;
private RadioButton answer2;
private RadioButton answer3;
private Button Next;
private Button Finish;
private ImageView imageView3;
private ImageView imageView4;
/**
 * Text of the current item's correct option, set by showQuestion; since checkanswer compares text
 * rather than position, any option with identical text also counts as correct.
 */
private String corantxt;

private ProgressBar pgsBarPe;
TextView indexTvP;

/**
 * Kept as a field so the finally block in loadQuestions can close it.
 */
private BufferedReader bReader = null;
/**
 * Attached to all three radio buttons; a radio button's click checks it before this listener runs,
 * so the checked id below is the option just tapped.
 */
private final View.OnClickListener checkanswer = new View.OnClickListener(){
	public void onClick(View v){
	answers = findViewById(R.id.answers);
	imageView3 = findViewById(R.id.imageView3);
	imageView4 = findViewById(R.id.imageView4);

	// Hides both marks first, so only one feedback image is visible after each tap.
	if(imageView3.getVisibility()==View.VISIBLE||imageView4.getVisibility()==View.VISIBLE){
	imageView3.setVisibility(View.GONE);
	imageView4.setVisibility(View.GONE);
	}

	RadioButton checkedRB = findViewById(answers.getCheckedRadioButtonId());
		if(checkedRB.getText().toString().equals(corantxt))
		{
		imageView3.setVisibility(View.VISIBLE);
		}else{
		imageView4.setVisibility(View.VISIBLE);
		}
	}
};

/**
 * questList is static, so it outlives a single activity instance and is replaced each time
 * loadQuestions succeeds.
 */
private static JSONArray getQuesList(){
return questList;
}
/**
 * Reachable only on the last item, because showQuestion makes Finish visible only when quesIndex
 * is 49.
 */
private final View.OnClickListener finishListener = new View.OnClickListener(){
	public void onClick(View v){
	AlertDialog.Builder builder = new AlertDialog.Builder(Practice1Activity.this);
	builder.setTitle("Great!");
	builder.setMessage("That was a 50 item practice session. Tap Retake to retake the same items again or Home to go to main.");
	// Add the buttons
	builder.setPositiveButton("Retake", (dialog, id) -> {
	// intViews resets the progress bar to 1 and refills both arrays with -1, then redraws the
	// current item; the index is reset afterwards, so the second showQuestion shows item 1.
	intViews();
	quesIndex = 0;
	showQuestion();
	});
	builder.setNegativeButton("Home", (dialog, id) -> {
	dialog.dismiss();
	// mInterstitialAd stays null until loading succeeds and again after dismissal, so Home may
	// close without an ad.
	if (mInterstitialAd != null) {
	mInterstitialAd.show(Practice1Activity.this);
	}
	finish();
	}
	);
	AlertDialog dialog = builder.create();
	dialog.show();
	}
};

/**
 * Index of each item's correct option, -1 until the item is first shown, then cached.
 */
private int[] correctAns = null;
/**
 * Values 0, 1 or 2 make showQuestion re-check that option; -1 leaves none checked.
 */
private int[] selected = null;

/**
 * Zero-based position in the session, kept within 0..49.
 */
private int quesIndex = 0;
private static JSONArray questList;
private final View.OnClickListener nextListener = view -> {
	// Pre-increment then clamp: from 48 it becomes 49, and from 49 it would become 50 and is
	// pulled back to 49.
	if (++quesIndex >= 50) {
	quesIndex = 49;
	}
	moveOn();
	showQuestion();
};
/**
 * Must run after loadQuestions, since both arrays are sized from the loaded list; if the list is
 * null, the exception is caught and a toast is shown.
 */
private void intViews(){
	try{
	TextView instruction = findViewById(R.id.textView1);
	instruction.setText(getString(R.string.instruct));
	indexTvP = findViewById(R.id.indexTvP);
	pgsBarPe = findViewById(R.id.pBarP);
	pgsBarPe.setProgress(1);
	question = findViewById(R.id.question);
	answers = findViewById(R.id.answers);
	answer1 = findViewById(R.id.a0);
	answer2 = findViewById(R.id.a1);
	answer3 = findViewById(R.id.a2);

	answer1.setOnClickListener(checkanswer);
	answer2.setOnClickListener(checkanswer);
	answer3.setOnClickListener(checkanswer);

	imageView3= findViewById(R.id.imageView3);
	imageView4= findViewById(R.id.imageView4);

	// INVISIBLE keeps the marks' layout space here, while checkanswer uses GONE.
	imageView3.setVisibility(View.INVISIBLE);
	imageView4.setVisibility(View.INVISIBLE);

	Finish = findViewById(R.id.Finish);
	Finish.setOnClickListener(finishListener);

	Next = findViewById(R.id.Next);
	Next.setOnClickListener(nextListener);

	// Sized from the JSON length while the session assumes 50; with fewer items, showQuestion
	// fails on the missing index and shows its toast.
	selected = new int[getQuesList().length()];
	Arrays.fill(selected, -1);

	correctAns = new int[getQuesList().length()];
	Arrays.fill(correctAns, -1);

	showQuestion();
	}catch(Exception e){
	Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred at showing views ", Toast.LENGTH_SHORT).show();
	}
}
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Configuration configuration = getResources().getConfiguration();
	int screenWidthDp = configuration.smallestScreenWidthDp;
	// For example, a 600dp tablet is locked to landscape and a 360dp phone to portrait.
	if (screenWidthDp >= 480) {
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
	MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());


	adContainerView = findViewById(R.id.ad_view_container);


	// Posting delays the banner until the container is laid out, so getAdSize can read its real
	// width.
	adContainerView.post(new Runnable() {
	@Override
	public void run() {
	loadBanner();
	}
	});

	// Any exception that escapes loadQuestions is only logged, and intViews still runs.
	try{
	loadQuestions();
	}catch(Exception e){
	e.printStackTrace();
	}
	intViews();

	// Clearing the reference on dismissal keeps the same interstitial from being shown twice.
	FullScreenContentCallback fullScreenContentCallback =
	new FullScreenContentCallback() {
	@Override
	public void onAdDismissedFullScreenContent() {
	// Called when fullscreen content is dismissed.
	mInterstitialAd = null;

	}
	};
	// Loads asynchronously; until onAdLoaded fires, and after a failed load, mInterstitialAd stays
	// null.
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
 * Reads the whole resource line by line, joins the lines without newlines, parses one JSON object
 * and keeps its Questions array; each item needs Question, CorrectAnswer as an integer string and
 * an Answers array of objects with an Answer field.
 */
private void loadQuestions() {
	try{
	bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.personal)));
	String temp ;
	StringBuilder stringBuilder = new StringBuilder();
	while((temp = bReader.readLine())!= null){
    stringBuilder.append(temp);
	}
	JSONObject obj = new JSONObject(stringBuilder.toString());
    questList = obj.getJSONArray("Questions");
	}
	catch(Exception e){
	Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred at loading data 1", Toast.LENGTH_SHORT).show();
	}finally {
	try {
	// If opening the resource failed, bReader is null here; the resulting exception is caught and
	// shows a toast.
	bReader.close();
	} catch (Exception e) {

	Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred at loading data", Toast.LENGTH_SHORT).show();
	}
	}

}

private void showQuestion(){
	try{
	JSONObject obj;
    obj = getQuesList().getJSONObject(quesIndex);

	String qTxt = obj.getString("Question");

	if (correctAns[quesIndex] == -1) {
	// The string is parsed as a zero-based option index, so "2" selects the third answer; a
	// non-numeric value throws and is caught below.
	correctAns[quesIndex] = Integer.parseInt(obj.getString("CorrectAnswer"));
	}

	Animation anim=  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
	Animation anim2=  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

	// Shown one-based, so quesIndex 0 reads "Item N°: 1 / 50".
	indexTvP.setText("Item N°: "+(quesIndex + 1) + " / 50");
	question.setText(qTxt.toCharArray(), 0, qTxt.length());
	question.startAnimation(anim2);
	// Checking -1 clears any selection left from the previous item.
	answers.check(-1);
	answers.startAnimation(anim);

	imageView3 = findViewById(R.id.imageView3);
	if(imageView3.getVisibility()==View.VISIBLE){
	imageView3.setVisibility(View.INVISIBLE);
	}
	imageView4 = findViewById(R.id.imageView4);
	if(imageView4.getVisibility()==View.VISIBLE){
	imageView4.setVisibility(View.INVISIBLE);
	}

	// Only the first three answers are used; fewer than three makes getJSONObject throw.
	JSONArray ansArray = obj.getJSONArray("Answers");
	String a0 = ansArray.getJSONObject(0).getString("Answer");
	answer1.setText(a0.toCharArray(), 0, a0.length());
	String a1 = ansArray.getJSONObject(1).getString("Answer");
	answer2.setText(a1.toCharArray(), 0, a1.length());
	String a2 = ansArray.getJSONObject(2).getString("Answer");
	answer3.setText(a2.toCharArray(), 0, a2.length());

	corantxt = ansArray.getJSONObject(correctAns[quesIndex]).getString("Answer");

	if(selected[quesIndex]==0){
	answers.check(R.id.a0);
	}
	if(selected[quesIndex]==1){
	answers.check(R.id.a1);
	}
	if(selected[quesIndex]==2){
	answers.check(R.id.a2);
	}

	// On the last item, Finish replaces Next; on every earlier item, Next is shown again.
	if(quesIndex==49){
	Finish.setVisibility(View.VISIBLE);
	Next.setVisibility(View.GONE);
	Next.setEnabled(false);
	}
	if(quesIndex<49){
	Finish.setVisibility(View.GONE);
	Next.setVisibility(View.VISIBLE);
	Next.setEnabled(true);
	}
	}catch(Exception e){
	Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred!", Toast.LENGTH_SHORT).show();
	}
}
private FrameLayout adContainerView;
private AdView adView;
private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

private InterstitialAd mInterstitialAd;
/**
 * Clearing the container first keeps repeated calls from stacking AdViews.
 */
private void loadBanner() {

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
 * Converts the container's pixel width to dp, for example 1080 px at density 2.75 gives 392 dp,
 * and falls back to the screen width while the container still measures 0.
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
/**
 * The bar starts at 1 from intViews, so 49 Next taps bring it to 50.
 */
public void moveOn(){
	int progress = pgsBarPe.getProgress() + 1;
	pgsBarPe.setProgress(progress);

}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater menuInflater = getMenuInflater();
	menuInflater.inflate(R.menu.main, menu);
	return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// The rate and other-apps items target the store app package first and fall back to any app
	// that handles the link; share sends plain text through a chooser.
	switch (item.getItemId()) {
	case R.id.menu_item_rate:
	Intent intent1 = new Intent(Intent.ACTION_VIEW);
	intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en"));
	intent1.setPackage("com.android.vending");
	try {
		startActivity(intent1);
	} catch (ActivityNotFoundException ex) {
		startActivity(intent1.setPackage(null));
	}
	return true;

	case R.id.menu_item_other:
	Intent intent2 = new Intent(Intent.ACTION_VIEW);
	intent2.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Developer&c=apps"));
	intent2.setPackage("com.android.vending");
	try {
		startActivity(intent2);
	} catch (ActivityNotFoundException ex) {
		startActivity(intent2.setPackage(null));
	}
	return true;

	case R.id.menu_item_share:
	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	sharingIntent.setType("text/plain");
	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
	sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en");
	startActivity(Intent.createChooser(sharingIntent, "Shearing Option"));
	return true;

	default:
	return super.onOptionsItemSelected(item);
	}
}

/**
 * adView stays null until loadBanner has run, so each lifecycle forward checks it first.
 */
@Override
public void onPause() {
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
@Override
public void onDestroy() {
	if (adView != null) {
	adView.destroy();
	}
	super.onDestroy();
}
}

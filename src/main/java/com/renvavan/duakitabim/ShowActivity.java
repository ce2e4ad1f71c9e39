/*
 * Shows one prayer passed in the "soz" extra, split into an Arabic part and a Turkish part. It
 * uses the font-size index and background choice stored in the "settings" preferences. Buttons
 * change the font size, append the prayer to a favourites file on external storage, or open the
 * main screen, and the options menu can open the about screen or copy and share the text. A banner
 * ad and an interstitial are loaded in onCreate. A Timer fires every five seconds and moves to the
 * UI thread to show the interstitial once it is loaded. onResume reapplies the stored settings,
 * and onPause saves the font index and cancels the timer.
 */
package com.renvavan.duakitabim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class ShowActivity extends Activity implements View.OnClickListener {
	String soz;
	TextView tvarabic;
	TextView tvturkish;
	LinearLayout mainbk;

	private InterstitialAd interstitial;
	Timer mytimer;

	/**
	 * Runs on the UI thread: ClockMethod hands it to runOnUiThread from the Timer's background
	 * thread, so the ad view is touched only on the UI thread.
	 */
	private Runnable myclock = new Runnable() {
		@Override
		public void run() {
			displayInterstitial();
		}
	};

	/**
	 * An index into fontsize, not a size; the default 13 gives 34 sp for Arabic and 17 sp for
	 * Turkish.
	 */
	int fontsizeid = 13;
	/**
	 * 41 sizes, indices 0 to 40. They rise in steps of 2 from 8 to 46, jump to 50, rise in steps
	 * of 2 to 70, then in steps of 1 to 80.
	 */
	int[] fontsize = new int[] { 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30,
			32, 34, 36, 38, 40, 42, 44, 46, 50, 52, 54, 56, 58, 60, 62, 64, 66,
			68, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Dua Kitabım - Deniz Kaya");
		setContentView(R.layout.show);

		Button incfont = (Button) findViewById(R.id.btnIncfontsize);
		incfont.setOnClickListener(this);

		Button gotoapplication = (Button) findViewById(R.id.btnGotoapplication);
		gotoapplication.setOnClickListener(this);

		Button decfont = (Button) findViewById(R.id.btnDecfontsize);
		decfont.setOnClickListener(this);

		Button favoriekle = (Button) findViewById(R.id.btnFavoriekle);
		favoriekle.setOnClickListener(this);
		// AdMob banner
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		LinearLayout reklamlayout = (LinearLayout) findViewById(R.id.reklam);
		reklamlayout.addView(adView);
		AdRequest adr = new AdRequest.Builder().build();
		adView.loadAd(adr);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Shows the interstitial only if it has already finished loading; otherwise nothing
		// happens, and the timer ticks try again later.
		displayInterstitial();

		tvarabic = (TextView) findViewById(R.id.txtSozArabic);
		tvarabic.setLineSpacing(1, 1.2f);
		tvturkish = (TextView) findViewById(R.id.txtSozTurkish);
		mainbk = (LinearLayout) findViewById(R.id.mainbk);

		// Must come after tvarabic, tvturkish and mainbk are found, because it sets their text
		// sizes and the background.
		getLastReadingPos();

		Bundle bundle = this.getIntent().getExtras();
		soz = bundle.getString("soz");
		// Split on a literal "$", escaped because split takes a regex. soz needs at least one "$"
		// or tmp[1] throws; text after a second "$" is dropped.
		String[] tmp = soz.split("\\$");
		String sozarabic = tmp[0];
		String sozturkish = tmp[1];

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/rik.ttf");

		// The asset typeface is applied only to the Arabic text.
		tvarabic.setTypeface(myTypeface);

		tvarabic.setText(sozarabic.trim());
		tvturkish.setText(sozturkish.trim());
		// Create a new Timer
		mytimer = new Timer();
		// Define new task to open Ad on our screen
		mytimer.schedule(new TimerTask() {

			// The first run comes at once (delay 0) and later runs follow every 5000 ms on the
			// Timer's own thread.
			@Override
			public void run() {
				ClockMethod();
			}
		}, 0, 5000);

	}

	public void displayInterstitial() {
		// The isLoaded guard lets this be called freely from onCreate, onPause and every timer
		// tick.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void ClockMethod() {
		this.runOnUiThread(myclock);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// After a handled item, the superclass is still called and its return value is returned.
		switch (item.getItemId()) {

		case R.id.menu_about:
			Intent intentabout = new Intent(this, AboutActivity.class);
			startActivity(intentabout);
			break;
		case R.id.menu_paylas:
			KopyalaPaylas();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void FavoriyeEkle() {

		String texttowrite;
		// Whether the file already exists decides if a separator is written in front of the new
		// entry.
		boolean meexist = utils.doesFileExist("/DuaKitabim/favoriler",
				"favorisozlerim.txt");
		// Read data from inputs
		String tmp = tvarabic.getText().toString() + "\n"
				+ tvturkish.getText().toString();

		try {
			if (!meexist) {
				texttowrite = tmp;
			} else {
				// Entries are joined with "&", the separator TimerBroadcastReceiver splits its
				// phrase text on. The first entry gets no leading "&", so a new file does not
				// start with an empty entry.
				texttowrite = "&" + tmp;
			}

			// If the append throws, the stack trace is printed and the confirmation toast is
			// skipped.
			utils.SaveTextToSdCardAppend("/DuaKitabim/favoriler/",
					"favorisozlerim.txt", texttowrite);
			Toast.makeText(this, "Dua favorilerime eklendi.", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void KopyalaPaylas() {

		// The clipboard gets the two parts on separate lines, while the shared text below joins
		// them with a single space.
		ClipboardManager ClipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipMan.setText(tvarabic.getText() + "\n" + tvturkish.getText());

		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		String mytext = tvarabic.getText().toString() + " "
				+ tvturkish.getText().toString();
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mytext);

		// The chooser lets the user pick the receiving app each time.
		startActivity(Intent.createChooser(sharingIntent, "paylaş"));
	}

	public void saveLastReadingPos() {
		SharedPreferences sp = this.getSharedPreferences("settings",
				MODE_PRIVATE);

		SharedPreferences.Editor mPrefsEditor = sp.edit();
		// Stores the index into fontsize, not the size in sp, so getLastReadingPos can index the
		// array directly.
		mPrefsEditor.putInt("fontsize", fontsizeid);
		mPrefsEditor.commit();
	}

	public void getLastReadingPos() {
		SharedPreferences sp = this.getSharedPreferences("settings",
				MODE_PRIVATE);
		// Defaults to the current field, so with nothing stored the index stays 13 on first run
		// and keeps its in-memory value later.
		fontsizeid = sp.getInt("fontsize", fontsizeid);

		// Turkish text is half the Arabic size by integer division; index 0 gives 8 and 4, index
		// 31 gives 71 and 35.
		tvarabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize[fontsizeid]);
		tvturkish.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				fontsize[fontsizeid] * 50 / 100);

		// The background choice defaults to 9, which maps to bk17 in SetBackground.
		int position = sp.getInt("zemincounter", 9);
		SetBackground(position);

	}

	private void SetBackground(int position_selected) {

		// Positions 0 to 16 each map to one drawable; any other value leaves the current
		// background unchanged.
		if (position_selected == 0)
			mainbk.setBackgroundResource(R.drawable.dusk);
		if (position_selected == 1)
			mainbk.setBackgroundResource(R.drawable.sunset);
		if (position_selected == 2)
			mainbk.setBackgroundResource(R.drawable.tayfun);
		if (position_selected == 3)
			mainbk.setBackgroundResource(R.drawable.ravza);
		if (position_selected == 4)
			mainbk.setBackgroundResource(R.drawable.dua);
		if (position_selected == 5)
			mainbk.setBackgroundResource(R.drawable.bk12);
		if (position_selected == 6)
			mainbk.setBackgroundResource(R.drawable.bk13);
		if (position_selected == 7)
			mainbk.setBackgroundResource(R.drawable.bk14);
		if (position_selected == 8)
			mainbk.setBackgroundResource(R.drawable.bk15);
		if (position_selected == 9)
			mainbk.setBackgroundResource(R.drawable.bk17);
		if (position_selected == 10)
			mainbk.setBackgroundResource(R.drawable.bk18);
		if (position_selected == 11)
			mainbk.setBackgroundResource(R.drawable.bk19);
		if (position_selected == 12)
			mainbk.setBackgroundResource(R.drawable.bk20);
		if (position_selected == 13)
			mainbk.setBackgroundResource(R.drawable.bk22);
		if (position_selected == 14)
			mainbk.setBackgroundResource(R.drawable.bk23);
		if (position_selected == 15)
			mainbk.setBackgroundResource(R.drawable.bk25);
		if (position_selected == 16)
			mainbk.setBackgroundResource(R.drawable.bk26);
	}

	@Override
	public void onResume() {
		// Runs on each resume, so settings changed on other screens take effect when the user
		// comes back.
		getLastReadingPos();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tries the interstitial once more, saves the font index, then cancels the timer; once
		// cancelled, a Timer cannot be scheduled again.
		displayInterstitial();
		saveLastReadingPos();
		mytimer.cancel();
	}

	private void incrementFontSize() {
		// Stops at the last index, 40 (80 sp); further presses do nothing.
		if (fontsizeid < fontsize.length - 1) {
			fontsizeid++;

			tvarabic.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fontsize[fontsizeid]);
			tvturkish.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fontsize[fontsizeid] * 50 / 100);

		}

	}

	private void decrementFontSize() {
		// Stops at index 0 (8 sp).
		if (fontsizeid > 0) {
			fontsizeid--;

			tvarabic.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fontsize[fontsizeid]);
			tvturkish.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fontsize[fontsizeid] * 50 / 100);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnIncfontsize) {
			incrementFontSize();
		} else if (v.getId() == R.id.btnDecfontsize) {
			decrementFontSize();
		} else if (v.getId() == R.id.btnFavoriekle) {
			FavoriyeEkle();
		} else if (v.getId() == R.id.btnGotoapplication) {
			// The main screen is started and this one is finished, so Back does not return here.
			Intent i = new Intent(this, DuaKitabim.class);
			startActivity(i);
			this.finish();
		}

	}

}

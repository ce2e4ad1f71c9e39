/*
 * Lets the user pick a background colour, a text colour and a font size with seven seek bars,
 * previewing them live in an edit field. onCreate reads the "prefname" and "con" extras, which
 * choose the SharedPreferences file and a key prefix, then loads the stored values into both the
 * fields and the seek bars. onProgressChanged copies each moved bar into its field and redraws the
 * preview. The save button writes the fields back under the same prefixed keys, returns RESULT_OK
 * and finishes. The first flag keeps the listener from acting while onCreate is still setting the
 * bars.
 */
package com.renvavan.duakitabim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

public class SetColorsActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	SeekBar red;
	SeekBar green;
	SeekBar blue;

	SeekBar red1;
	SeekBar green1;
	SeekBar blue1;

	SeekBar fontsize;

	Button btnsave;
	Button btnback;

	EditText testedit;
	TextView rv;
	TextView rv1;
	TextView gv;
	TextView gv1;
	TextView bv;
	TextView bv1;
	TextView fv;

	String prefname;
	/**
	 * Prefix for every preference key, read from the "con" extra, so several independent colour
	 * sets can live in one preferences file.
	 */
	int conind = 0;

	String fontname;
	int fontsz;
	int backred;
	int backgreen;
	int backblue;
	int fontred;
	int fontgreen;
	int fontblue;

	/**
	 * Stays true until onCreate has set every bar's starting position, and onProgressChanged does
	 * nothing while it is true.
	 */
	boolean first = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorandfontsettings);

		btnsave = (Button) findViewById(R.id.save);
		btnsave.setOnClickListener(this);

		Bundle bundle = this.getIntent().getExtras();
		prefname = bundle.getString("prefname");
		conind = bundle.getInt("con");

		rv = (TextView) findViewById(R.id.txtRedValue);
		rv1 = (TextView) findViewById(R.id.txtRedValue1);
		gv = (TextView) findViewById(R.id.txtGreenValue);
		gv1 = (TextView) findViewById(R.id.txtGreenValue1);
		bv = (TextView) findViewById(R.id.txtBlueValue);
		bv1 = (TextView) findViewById(R.id.txtBlueValue1);
		fv = (TextView) findViewById(R.id.txtFontSizeValue);

		red = (SeekBar) findViewById(R.id.seekBarRed);
		red.setOnSeekBarChangeListener(this);

		green = (SeekBar) findViewById(R.id.seekBarGreen);
		green.setOnSeekBarChangeListener(this);

		blue = (SeekBar) findViewById(R.id.seekBarBlue);
		blue.setOnSeekBarChangeListener(this);

		red1 = (SeekBar) findViewById(R.id.seekBarRed1);
		red1.setOnSeekBarChangeListener(this);

		green1 = (SeekBar) findViewById(R.id.seekBarGreen1);
		green1.setOnSeekBarChangeListener(this);

		blue1 = (SeekBar) findViewById(R.id.seekBarBlue1);
		blue1.setOnSeekBarChangeListener(this);

		fontsize = (SeekBar) findViewById(R.id.seekBarFontsize);
		fontsize.setOnSeekBarChangeListener(this);

		// first is true on every new instance, so this block runs on each onCreate. The
		// setProgress calls fire onProgressChanged, but first is still true then, so those
		// callbacks are ignored. first is cleared only after all seven bars are set.
		if (first) {
			backred = LoadPreferences(conind, "backred", 255);
			red.setProgress(backred);
			backgreen = LoadPreferences(conind, "backgreen", 255);
			green.setProgress(backgreen);
			backblue = LoadPreferences(conind, "backblue", 255);
			blue.setProgress(backblue);
			fontred = LoadPreferences(conind, "fontred", 0);
			red1.setProgress(fontred);
			fontgreen = LoadPreferences(conind, "fontgreen", 0);
			green1.setProgress(fontgreen);
			fontblue = LoadPreferences(conind, "fontblue", 0);
			blue1.setProgress(fontblue);
			fontsz = LoadPreferences(conind, "fontsz", 20);
			fontsize.setProgress(fontsz);
			first = false;
		}

		testedit = (EditText) findViewById(R.id.testEdit);
		// The preview reads the preferences again instead of using the fields just loaded, which
		// gives the same values.
		testedit.setTextSize(LoadPreferences(conind, "fontsz", 20));
		// Alpha 255 keeps the colour opaque. With nothing stored, the defaults give a white
		// background (255,255,255) and black text (0,0,0).
		testedit.setBackgroundColor(Color.argb(255,
				LoadPreferences(conind, "backred", 255),
				LoadPreferences(conind, "backgreen", 255),
				LoadPreferences(conind, "backblue", 255)));
		testedit.setTextColor(Color.argb(255,
				LoadPreferences(conind, "fontred", 0),
				LoadPreferences(conind, "fontgreen", 0),
				LoadPreferences(conind, "fontblue", 0)));

		// The value labels are filled here because the callbacks fired during loading were ignored
		// and did not set them.
		rv.setText(String.valueOf(red.getProgress()));
		gv.setText(String.valueOf(green.getProgress()));
		bv.setText(String.valueOf(blue.getProgress()));
		rv1.setText(String.valueOf(red1.getProgress()));
		gv1.setText(String.valueOf(green1.getProgress()));
		bv1.setText(String.valueOf(blue1.getProgress()));
		fv.setText(String.valueOf(fontsize.getProgress()));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.save) {
			// Each value is stored under conind followed by its name; with conind 2, fontsz goes
			// under "2fontsz", the key LoadPreferences reads back.
			savepref("fontsz", fontsz);
			savepref("backred", backred);
			savepref("backgreen", backgreen);
			savepref("backblue", backblue);
			savepref("fontred", fontred);
			savepref("fontgreen", fontgreen);
			savepref("fontblue", fontblue);
			savepref("fontname", fontname);

			// The result intent carries an empty bundle, so the caller learns only that the result
			// is RESULT_OK.
			Bundle bundle = new Bundle();
			Intent backcolors = new Intent();
			backcolors.putExtras(bundle);
			setResult(RESULT_OK, backcolors);
			finish();
		}
	}

	/**
	 * The key is the index followed by the name; for example, con 2 and "backred" give "2backred".
	 * initial is returned when the key is absent.
	 */
	public int LoadPreferences(int con, String name, int initial) {

		SharedPreferences sp = this.getSharedPreferences(prefname, MODE_PRIVATE);
		String key = String.valueOf(con) + name;
		return sp.getInt(key, initial);
	}

	public void savepref(String txt, int val) {

		// Each call opens its own editor and commits synchronously, so the save button performs
		// eight separate writes, one after another.
		String key = String.valueOf(conind) + txt;
		SharedPreferences sp = this
				.getSharedPreferences(prefname, MODE_PRIVATE);
		SharedPreferences.Editor mPrefsEditor = sp.edit();
		mPrefsEditor.putInt(key, val);
		mPrefsEditor.commit();

	}

	/**
	 * String counterpart of the int overload, with the same conind-prefixed key.
	 */
	public void savepref(String txt, String val) {

		String key = String.valueOf(conind) + txt;
		SharedPreferences sp = this
				.getSharedPreferences(prefname, MODE_PRIVATE);
		SharedPreferences.Editor mPrefsEditor = sp.edit();
		mPrefsEditor.putString(key, val);
		mPrefsEditor.commit();

	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean changed) {
		// Skips the calls triggered by setProgress during onCreate, so loading cannot overwrite
		// the fields.
		if (!first) {
			// Each bar id maps to exactly one field; an id not listed changes no field but still
			// redraws the preview.
			switch (bar.getId()) {
			case R.id.seekBarRed:
				backred = progress;
				break;
			case R.id.seekBarGreen:
				backgreen = progress;
				break;
			case R.id.seekBarBlue:
				backblue = progress;
				break;
			case R.id.seekBarRed1:
				fontred = progress;
				break;
			case R.id.seekBarGreen1:
				fontgreen = progress;
				break;
			case R.id.seekBarBlue1:
				fontblue = progress;
				break;
			case R.id.seekBarFontsize:
				fontsz = progress;
				break;

			}
			// The whole preview is rebuilt from all seven fields after any change, so a single bar
			// move shows the combined result.
			testedit.setTextSize(fontsz);
			testedit.setBackgroundColor(Color.argb(255, backred, backgreen,
					backblue));
			testedit.setTextColor(Color.argb(255, fontred, fontgreen, fontblue));

			// All seven labels are refreshed, not just the one for the moved bar.
			rv.setText(String.valueOf(red.getProgress()));
			gv.setText(String.valueOf(green.getProgress()));
			bv.setText(String.valueOf(blue.getProgress()));
			rv1.setText(String.valueOf(red1.getProgress()));
			gv1.setText(String.valueOf(green1.getProgress()));
			bv1.setText(String.valueOf(blue1.getProgress()));
			fv.setText(String.valueOf(fontsize.getProgress()));
		}
	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; the screen reacts only to progress changes.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

}

/*
 * Opens SetColorsActivity with preferences "colors" and prefix 2 and checks its bars, preview and
 * saved values, then shows MyDialog's message over an AboutActivity used only as a host.
 */
package com.renvavan.duakitabim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The parts offered to callers: SetColorsActivity and MyDialog. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	SetColorsActivity openColors() {
		// prefname picks the SharedPreferences file and con the key prefix, so red under con 2 is
		// stored as "2backred".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetColorsActivity.class)
				.putExtra("prefname", "colors").putExtra("con", 2);
		return Robolectric.buildActivity(SetColorsActivity.class, intent).setup().get();
	}

	@Test
	public void colorBarsRedrawThePreviewAndSaveUnderTheirPrefix() {
		SetColorsActivity screen = openColors();
		SeekBar red = (SeekBar) screen.findViewById(R.id.seekBarRed);
		EditText preview = (EditText) screen.findViewById(R.id.testEdit);
		assertEquals(255, red.getProgress());
		assertEquals(Color.WHITE, ((ColorDrawable) preview.getBackground()).getColor());

		// setProgress alone fires the bar's listener, since SeekBar reports changes made in code
		// too, with fromUser false.
		red.setProgress(10);
		((SeekBar) screen.findViewById(R.id.seekBarBlue1)).setProgress(200);
		assertEquals("10", ((TextView) screen.findViewById(R.id.txtRedValue)).getText());
		// The plain bars colour the preview's background and the ones ending in 1 its text: red 10
		// gives background rgb(10, 255, 255) and blue1 200 gives text rgb(0, 0, 200).
		assertEquals(Color.rgb(10, 255, 255), ((ColorDrawable) preview.getBackground()).getColor());
		assertEquals(Color.rgb(0, 0, 200), preview.getCurrentTextColor());

		screen.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		assertEquals(10, screen.getSharedPreferences("colors", 0).getInt("2backred", 0));
		// A fresh activity on the same extras reads the saved value back into its bar.
		assertEquals(10, ((SeekBar) openColors().findViewById(R.id.seekBarRed)).getProgress());
	}

	@Test
	public void messageShowsInItsColourWithAClosingButton() {
		// Any activity can host the dialog; AboutActivity is one the test can build with no
		// intent.
		Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		MyDialog.ShowMessage(screen, "Dua favorilerime eklendi.", Color.RED);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TextView message = (TextView) dialog.findViewById(R.id.promptmessage);
		assertEquals("Dua favorilerime eklendi.", message.getText().toString());
		assertEquals(Color.RED, message.getCurrentTextColor());
		assertEquals("Kapat", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}

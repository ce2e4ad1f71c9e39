/*
 * Drives the launcher activity through Robolectric on the real data file and layouts. start()
 * builds a fresh activity for each test. The helpers read a view's text or pixel size, click a
 * view some number of times and drain the main looper, and read which drawable resource made the
 * background. Only the persistence test builds a second activity.
 */
package com.renvavan.duakitabim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The main screen, started as the launcher starts it, on the real data file of 8 prayers. */
@RunWith(RobolectricTestRunner.class)
public class DuaKitabimTest {
	static final String FIRST_ARABIC = "رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ";
	static final String FIRST_TURKISH = "Rabbimiz! Bize dünyada da iyilik ver, ahirette de iyilik ver ve bizi ateş azabından koru. (Bakara 201)";

	ActivityController<DuaKitabim> controller;
	DuaKitabim screen;

	@Before
	public void start() {
		// The first start's reminder seeding is the reminders test's; here it never runs.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// setup() takes the activity through create, start and resume and makes it visible, as a
		// launch would.
		controller = Robolectric.buildActivity(DuaKitabim.class).setup();
		screen = controller.get();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	float size(int id) {
		return ((TextView) screen.findViewById(id)).getTextSize();
	}

	void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
		// Clicks under the paused looper can leave work queued; idling runs it before the test
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	int background() {
		// The shadow records which resource id the drawable came from, so tests compare it with
		// R.drawable values.
		return shadowOf(screen.findViewById(R.id.mainbk).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheFirstPrayerArabicAboveTurkish() {
		assertEquals(FIRST_ARABIC, text(R.id.txtSozArabic));
		assertEquals(FIRST_TURKISH, text(R.id.txtSozTurkish));
		assertEquals("1/8", text(R.id.txtSozSayisi));
	}

	@Test
	public void nextAndPreviousStopAtTheEnds() {
		// Going back from the first prayer stays at 1/8, and nine steps forward from there stop at
		// 8/8 instead of reaching 10.
		click(R.id.geri, 1);
		assertEquals("1/8", text(R.id.txtSozSayisi));
		click(R.id.ileri, 9);
		assertEquals("8/8", text(R.id.txtSozSayisi));
		assertEquals("Allah bize yeter; O ne güzel vekildir. (Âl-i İmrân 173)", text(R.id.txtSozTurkish));
		click(R.id.geri, 1);
		assertEquals("7/8", text(R.id.txtSozSayisi));
	}

	void goTo(String number) {
		click(R.id.txtSozSayisi, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The counter opens a dialog titled "Dua no ..." whose EditText takes the number; the
		// positive button applies it.
		assertEquals("Dua no ...", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.person)).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void goToNumberJumpsOnlyWithinOneToN() {
		goTo("5");
		assertEquals("5/8", text(R.id.txtSozSayisi));
		// 9 is past the eight prayers, 0 below the first and "" no number; none of them moves away
		// from 5/8.
		goTo("9");
		goTo("0");
		goTo("");
		assertEquals("5/8", text(R.id.txtSozSayisi));
	}

	@Test
	public void fontSizeStepsThroughTheTableWithTurkishAtHalf() {
		// Turkish stays half the Arabic: 34 and 17 at start, 36 and 18 after one step, 8 and 4 at
		// the bottom; 40 more steps stop at 80.
		assertEquals(34f, size(R.id.txtSozArabic), 0f);
		assertEquals(17f, size(R.id.txtSozTurkish), 0f);
		click(R.id.btnIncfontsize, 1);
		assertEquals(36f, size(R.id.txtSozArabic), 0f);
		assertEquals(18f, size(R.id.txtSozTurkish), 0f);
		click(R.id.btnIncfontsize, 40);
		assertEquals(80f, size(R.id.txtSozArabic), 0f);
		click(R.id.btnDecfontsize, 50);
		assertEquals(8f, size(R.id.txtSozArabic), 0f);
		assertEquals(4f, size(R.id.txtSozTurkish), 0f);
	}

	@Test
	public void backgroundCyclesThroughSeventeenAndWraps() {
		// The resources expected after 0, 7 and 8 clicks pin the cycle's order at those points:
		// bk17, then bk26, then dusk.
		assertEquals(R.drawable.bk17, background());
		click(R.id.btnZemin, 7);
		assertEquals(R.drawable.bk26, background());
		click(R.id.btnZemin, 1);
		assertEquals(R.drawable.dusk, background());
	}

	@Test
	public void positionSizeAndBackgroundComeBackOnTheNextStart() {
		click(R.id.ileri, 2);
		click(R.id.btnIncfontsize, 1);
		click(R.id.btnZemin, 1);
		// The first activity goes through pause, stop and destroy before the second is built, so
		// anything it stores on the way out is in place for the new start.
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(DuaKitabim.class).setup();
		screen = controller.get();
		assertEquals("3/8", text(R.id.txtSozSayisi));
		assertEquals(36f, size(R.id.txtSozArabic), 0f);
		assertEquals(R.drawable.bk18, background());
	}

	@Test
	public void menuOpensAboutAndSharesTheShownPrayer() {
		shadowOf(screen).clickMenuItem(R.id.menu_about);
		Intent about = shadowOf(screen).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertTrue(((TextView) aboutScreen.findViewById(R.id.AboutText)).getText().toString()
				.startsWith("Dua Kitabım - Deniz Kaya"));

		shadowOf(screen).clickMenuItem(R.id.menu_paylas);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard gets the two texts on separate lines, while the share intent inside the
		// chooser joins them with a space.
		assertEquals(FIRST_ARABIC + "\n" + FIRST_TURKISH, clipboard.getText().toString());
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(FIRST_ARABIC + " " + FIRST_TURKISH, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favouritesAreAppendedWithAnAmpersandBetween() throws Exception {
		click(R.id.btnFavoriekle, 1);
		click(R.id.ileri, 1);
		click(R.id.btnFavoriekle, 1);
		File favourites = new File(Environment.getExternalStorageDirectory(),
				"DuaKitabim/favoriler/favorisozlerim.txt");
		String second = text(R.id.txtSozArabic) + "\n" + text(R.id.txtSozTurkish);
		// Two adds give the first entry, "&", then the second, with nothing before the first or
		// after the last; this holds only if the file was absent when the test began.
		assertEquals(FIRST_ARABIC + "\n" + FIRST_TURKISH + "&" + second,
				new String(Files.readAllBytes(favourites.toPath()), StandardCharsets.UTF_8));
	}
}

/*
 * A single Robolectric test launches DuaKitabim and prints its title, first prayer and counter;
 * main runs it through JUnitCore and exits with 0 on success, 1 otherwise.
 */
package com.renvavan.duakitabim;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts DuaKitabim, the launcher activity, under Robolectric and prints what its screen shows.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void show() {
		DuaKitabim screen = Robolectric.buildActivity(DuaKitabim.class).setup().get();
		System.out.println(screen.getTitle());
		System.out.println(((TextView) screen.findViewById(R.id.txtSozArabic)).getText());
		System.out.println(((TextView) screen.findViewById(R.id.txtSozTurkish)).getText());
		System.out.println(((TextView) screen.findViewById(R.id.txtSozSayisi)).getText());
	}

	public static void main(String[] args) {
		// Tells Robolectric to instrument the Android classes at run time instead of loading its
		// pre-instrumented jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		boolean ok = JUnitCore.runClasses(Start.class).wasSuccessful();
		System.exit(ok ? 0 : 1);
	}
}

/*
 * Checks for and appends to files under the external storage root, each named by folder and file
 * name.
 */
package com.renvavan.duakitabim;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files on the external storage. Folders are named from its root, e.g. "/DuaKitabim/favoriler".
 */
public class utils {

	public static boolean doesFileExist(String folder, String filename) {
		// The folder is joined to the root by plain concatenation, so it must begin with "/".
		return new File(Environment.getExternalStorageDirectory() + folder, filename).exists();
	}

	/**
	 * Appends the text to the file in UTF-8, making the folders first when they are missing.
	 */
	public static void SaveTextToSdCardAppend(String folder, String filename, String text) {
		File dir = new File(Environment.getExternalStorageDirectory() + folder);
		dir.mkdirs();
		try {
			// Opened in append mode; the text goes in as given with no separator, and an
			// IOException is only printed, so callers can't tell a write failed.
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, filename), true), "UTF-8");
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

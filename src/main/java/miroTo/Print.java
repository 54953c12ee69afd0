/*
 * Writes debug text to the log under the tag "ae".
 */
package miroTo;

import android.util.Log;

/**
 * Debug log.
 */
public class Print {
	public static void print(String s) {
		Log.d("ae", s);
	}
}

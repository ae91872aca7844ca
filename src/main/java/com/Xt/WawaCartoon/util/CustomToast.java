/*
 * Shows a long toast and cancels it after a chosen delay through a Handler, so a toast can be cut
 * shorter than LENGTH_LONG.
 */
package com.Xt.WawaCartoon.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast {
	
	/**
	 * Shows text for ms milliseconds, then cancels the toast.
	 */
	public static void showToast(Context context, String text, int ms) {
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// with one, normally the main thread; an ms beyond LENGTH_LONG's own time can't lengthen
		// the toast.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, ms);
	}
}

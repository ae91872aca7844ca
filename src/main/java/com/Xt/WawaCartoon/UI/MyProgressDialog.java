/*
 * Wraps a ProgressDialog that the caller opens with initDialog and then shuts with colseDialog;
 * each initDialog builds a fresh dialog.
 */
package com.Xt.WawaCartoon.UI;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a page is fetched.
 */
public class MyProgressDialog {
	
	private Context context;
	private ProgressDialog dialog;
	
	public MyProgressDialog(Context context) {
		this.context = context;
	}
	
	public void initDialog(String tip) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(tip);
		// Back can't dismiss it, so only colseDialog ends it.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void colseDialog() {
		// Throws NullPointerException if initDialog has not run; after two initDialog calls only
		// the latest dialog closes.
		dialog.dismiss();
	}
}

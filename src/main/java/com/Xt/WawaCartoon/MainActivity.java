/*
 * Creates the category page at launch and records itself and the screen width in static fields
 * that other classes read without a reference to it. getInstance returns the latest created
 * activity, or null before the first onCreate.
 */
package com.Xt.WawaCartoon;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Launcher activity: reads the screen width that CategoryMain sizes its buttons from, then shows
 * the category page.
 */
public class MainActivity extends Activity {
	
	public static int screenWidth;
	private static MainActivity mainActivitySelf;
	public Category category;
	
	public static MainActivity getInstance(){
		return mainActivitySelf;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivitySelf = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Set before Category is built, because building it lays out CategoryMain's buttons from
		// this width.
		screenWidth = dm.widthPixels;
		category = new Category(this);
		setContentView(category.categoryLayout);
	}
}

/*
 * Builds the category page's container, which MainActivity shows as its content and CategoryChild
 * later empties and refills.
 */
package com.Xt.WawaCartoon;

import android.widget.FrameLayout;

/**
 * The category page: categoryLayout shows one view at a time, CategoryMain's at first and
 * CategoryChild's after a genre tap.
 */
public class Category {
	
	/**
	 * Public so CategoryChild can reach it through MainActivity.getInstance().category and swap
	 * its one child.
	 */
	public FrameLayout categoryLayout;
	
	public Category(MainActivity activity) {
		categoryLayout = new FrameLayout(activity);
		categoryLayout.addView(CategoryMain.getCategoryMainManager(activity).toView());
	}
}

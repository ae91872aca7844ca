/*
 * Holds one page of comics as a list of maps that DataManager fills, and turns it into a two-line
 * list adapter for CategoryChild and SearchActivity. Being Serializable lets a page travel in an
 * Intent's extras.
 */
package com.Xt.WawaCartoon.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.widget.SimpleAdapter;

/**
 * One page of a genre's comics, each a map of "name" and "author".
 */
public class SecondClassify implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled in place; each map must hold String values under "name" and "author", the keys
	 * toAdapter binds.
	 */
	public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	
	/**
	 * The comics as list rows: the name over the author.
	 */
	public SimpleAdapter toAdapter(Context context) {
		// "name" fills text1 and "author" fills text2 of the built-in two-line row; an empty list
		// gives an adapter with count 0.
		return new SimpleAdapter(context, list, android.R.layout.simple_list_item_2,
				new String[] { "name", "author" }, new int[] { android.R.id.text1, android.R.id.text2 });
	}
}

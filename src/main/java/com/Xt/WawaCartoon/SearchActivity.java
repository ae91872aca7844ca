/*
 * Shows a search page from its starting Intent alone: the extras give the keyword for the title
 * and a serialized SearchResult whose list fills the ListView through the shared adapter. It
 * fetches nothing, so the caller must run the search before starting it.
 */
package com.Xt.WawaCartoon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.Xt.WawaCartoon.Model.SearchResult;

/**
 * The search results: the keyword over the comics found, from the extras "keyword" and "data".
 */
public class SearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		// getExtras returns null for an Intent without extras, and a missing "data" gives null, so
		// both fail below; the activity must be started with both extras.
		Bundle bundle = getIntent().getExtras();
		SearchResult data = (SearchResult)bundle.getSerializable("data");
		((TextView)findViewById(R.id.title_text)).setText(bundle.getString("keyword"));
		((ListView)findViewById(R.id.list_view)).setAdapter(data.toAdapter(this));
	}
}

/*
 * Turns a keyword and a page number into one page of comics: it builds a GET URL on SERVER_URL,
 * reads the JSON reply and copies each entry's name and author into a fresh SecondClassify or
 * SearchResult. Both public methods share readPage and differ only in the path and the result
 * class. The calls block for as long as the connection takes, up to the timeouts.
 */
package com.Xt.WawaCartoon.Model;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.Xt.WawaCartoon.util.ConstantsUtil;

/**
 * Reads the catalogue from the server at ConstantsUtil.SERVER_URL. When the server can't be
 * reached or answers badly, the page comes back empty.
 */
public class DataManager {
	
	private static DataManager dataManagerSelf;
	
	private DataManager() {
	}
	
	public static DataManager getInstance(Context context){
		if (dataManagerSelf == null) {
			dataManagerSelf = new DataManager();
		}
		return dataManagerSelf;
	}
	
	/**
	 * Page "page" of the comics tagged keyWord.
	 */
	public SecondClassify GetClassify2SearchData(String keyWord, String page) {
		// Filled in place by readPage; after a failure it is empty or holds only the items read
		// before the failing one.
		SecondClassify second = new SecondClassify();
		readPage("classify", keyWord, page, second);
		return second;
	}
	
	/**
	 * Page "page" of the comics whose name or author holds keyWord.
	 */
	public SearchResult GetSearchData(String keyWord, String page) {
		SearchResult result = new SearchResult();
		readPage("search", keyWord, page, result);
		return result;
	}
	
	private void readPage(String path, String keyWord, String page, SecondClassify data) {
		try {
			URL url = new URL(ConstantsUtil.SERVER_URL + path + "?keyword=" + URLEncoder.encode(keyWord, "UTF-8") + "&page=" + page);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Caps the wait for connecting and for each read at 10 s, so an unanswering server
			// yields an empty page instead of a hang.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-2xx status makes this throw, which the catch below turns into an empty page.
			InputStream in = conn.getInputStream();
			// The "\A" delimiter makes the Scanner return the whole body as one token; an empty
			// body makes next() throw, and a reply without "list" makes getJSONArray throw.
			JSONArray items = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("list");
			in.close();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// An entry missing "name" or "author" throws here and ends the loop, keeping the
				// entries before it.
				map.put("name", item.getString("name"));
				map.put("author", item.getString("author"));
				data.list.add(map);
			}
		} catch (Exception e) {
			// Every failure, whether an unreachable host, a bad status or bad JSON, only prints
			// its trace, so callers always get a result object and never an exception.
			e.printStackTrace();
		}
	}
}

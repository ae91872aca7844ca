/*
 * Builds the genre page's view once per activity and keeps it in a static instance, so every
 * caller of getCategoryChildManager gets the same view. A caller first passes a genre word and a
 * fetched page to upDataUI, which sets the title and list and fixes the back target from
 * ConstantsUtil.CALL_BACK_TYPE. The back button then puts CategoryMain's view back into Category's
 * FrameLayout.
 */
package com.Xt.WawaCartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Xt.WawaCartoon.Model.SecondClassify;
import com.Xt.WawaCartoon.util.ConstantsUtil;

/**
 * One genre's page: the genre word, that page's comics and a back button.
 */
public class CategoryChild implements View.OnClickListener{
	
	private MainActivity context;
	private static CategoryChild categoryChildSelf;
	private View categoryChild;
	private TextView titleText;
	private ListView listView;
	private int callBackType;
	
	private CategoryChild(MainActivity activity) {
		this.context = activity;
		categoryChild = LayoutInflater.from(context).inflate(R.layout.category_child, null);
		titleText = (TextView)categoryChild.findViewById(R.id.title_text);
		listView = (ListView)categoryChild.findViewById(R.id.list_view);
		categoryChild.findViewById(R.id.back_btn).setOnClickListener(this);
	}
	
	public static CategoryChild getCategoryChildManager(MainActivity context){
		// Rebuilt when a different activity asks, such as after the activity is recreated, so the
		// inflated views always belong to the asking activity.
		if (categoryChildSelf == null || categoryChildSelf.context != context) {
			categoryChildSelf = new CategoryChild(context);
		}
		return categoryChildSelf;
	}
	
	public View toView(){
		return categoryChild;
	}
	
	public void upDataUI(String keyWord, SecondClassify second) {
		// The back button goes where the page that called this one says.
		callBackType = ConstantsUtil.CALL_BACK_TYPE;
		titleText.setText(keyWord);
		// Replaces the previous genre's adapter, so the list shows only this page; second must not
		// be null.
		listView.setAdapter(second.toAdapter(context));
	}

	@Override
	public void onClick(View v) {
		// Any other value leaves the click doing nothing; removeAllViews first drops this page so
		// the FrameLayout again holds only CategoryMain's view.
		if (callBackType == 1) {
			MainActivity.getInstance().category.categoryLayout.removeAllViews();
			MainActivity.getInstance().category.categoryLayout.addView(CategoryMain.getCategoryMainManager(context).toView());
		}
	}
}

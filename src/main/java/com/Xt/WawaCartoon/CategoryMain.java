/*
 * Builds the category screen: it inflates a layout holding nineteen genre buttons and a search
 * box, sizes the buttons from the screen width, and handles their clicks. A genre click shows a
 * progress dialog and starts a worker thread. That thread fetches data for a fixed keyword from
 * DataManager, stores it in keyWord and the static second, and posts message 1. The handler then
 * closes the dialog, refreshes CategoryChild and swaps its view into MainActivity's category
 * container. A search click instead posts message 0 carrying a SearchResult, and the handler opens
 * SearchActivity with that result and the typed keyword. Instances come only from
 * getCategoryMainManager.
 */
package com.Xt.WawaCartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.Xt.WawaCartoon.Model.DataManager;
import com.Xt.WawaCartoon.Model.SearchResult;
import com.Xt.WawaCartoon.Model.SecondClassify;
import com.Xt.WawaCartoon.UI.MyProgressDialog;
import com.Xt.WawaCartoon.util.CommonUtil;
import com.Xt.WawaCartoon.util.ConstantsUtil;
import com.Xt.WawaCartoon.util.CustomToast;

/**
 * One object is the click listener for every button and the touch listener for the input box, and
 * it tells sources apart by comparing view references.
 */
public class CategoryMain implements View.OnClickListener, View.OnTouchListener{
	
	private Button xtBtn;//原创
	private Button rxBtn;//热血
	private Button gxBtn;//搞笑
	private Button xyBtn;//悬疑
	private Button aqBtn;//爱情
	private Button lzBtn;//连载中
	private Button dmBtn;//耽美
	private Button kbBtn;//恐怖
	private Button xqxBtn;//小清新
	private Button hgBtn;//后宫
	private Button wjBtn;//已完结
	private Button gtBtn;//港台
	private Button sgBtn;//四格
	private Button xyuBtn;//校园
	private Button wltBtn;//无厘头
	private Button snBtn;//少年
	private Button snvBtn;//少女
	private Button qcBtn;// 青春
	private Button omBtn;//欧美
	
	private Button searchBtn;//搜索按钮
	private EditText inputEdit;//搜索内容输入框
	
	/**
	 * Handler() with no Looper argument binds to the looper of the thread that constructs this
	 * object, so handleMessage runs there rather than on the worker threads that send the
	 * messages.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			// what 0 is sent only by the search branch with a SearchResult in obj; what 1 is sent
			// by every genre branch with no payload, because the data is already stored in keyWord
			// and second.
			switch (msg.what) {
			case 0:
				SearchResult dataTemp = (SearchResult)msg.obj;
				newsdialog.colseDialog();
				Intent intent = new Intent(context,SearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", dataTemp);
				// The keyword is read from the input box when the message is handled, not when the
				// search started, so it carries whatever text the box holds at delivery time.
				bundle.putString("keyword", inputEdit.getText().toString());
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
				
			case 1:
				newsdialog.colseDialog();
				ConstantsUtil.CALL_BACK_TYPE = 1;
				// The child is refreshed with the keyword and result the worker stored just before
				// posting this message, so the worker must write both fields before sending.
				child.upDataUI(keyWord,second);
				// Clearing the container first leaves only the child view in it, and it detaches
				// that view if it is already there; addView throws IllegalStateException for a
				// view that still has a parent.
				MainActivity.getInstance().category.categoryLayout.removeAllViews();
				MainActivity.getInstance().category.categoryLayout.addView(child.toView());
				break;
				
			default:
				break;
			}
			
		};
	};
	
	/**
	 * The activity is used to inflate views, look up DataManager, build dialogs and start
	 * SearchActivity, and getCategoryMainManager compares it by reference to decide whether to
	 * reuse this instance.
	 */
	private MainActivity context;
	private CategoryChild child;
	/**
	 * Cached instance returned by getCategoryMainManager; it is replaced whenever a different
	 * activity asks.
	 */
	private static CategoryMain categoryMainSelf;
	/**
	 * Last genre keyword, written by a worker thread and read by the handler when message 1
	 * arrives.
	 */
	private String keyWord;
	/**
	 * Latest genre result, public and static so that code outside this instance can read it; it is
	 * overwritten on every genre click.
	 */
	public static SecondClassify second;
	private View categoryMain;
	/**
	 * A new dialog is assigned on every click, and the handler closes whichever dialog this field
	 * holds when a message arrives.
	 */
	private MyProgressDialog newsdialog;

	/**
	 * Private so that callers go through getCategoryMainManager. The child manager is fetched for
	 * the same activity before initUI runs, and initUI must finish before toView returns a
	 * non-null view.
	 */
	private CategoryMain(MainActivity activity) {
		this.context = activity;
		child = CategoryChild.getCategoryChildManager(context);
		initUI();
	}
	
	/**
	 * One instance per activity: a recreated activity, e.g. after rotation, gets a new one with
	 * its own views, and the same activity gets the same instance.
	 */
	public static CategoryMain getCategoryMainManager(MainActivity context){
		if ( categoryMainSelf == null || categoryMainSelf.context != context) {
			categoryMainSelf = new CategoryMain(context);
		}
		return categoryMainSelf;
	}

	/**
	 * The root comes from initUI and is inflated with no parent, so the caller must add it to a
	 * container to show it.
	 */
	public View toView(){
		return categoryMain;
	}

	

	public void initUI() {
		// With a null root, the inflated view has no parent and no layout params generated from
		// its own XML layout attributes until a container adds it.
		categoryMain = LayoutInflater.from(context).inflate(R.layout.category_main, null);
		xtBtn = (Button)categoryMain.findViewById(R.id.xt_btn);
		rxBtn = (Button)categoryMain.findViewById(R.id.rx_btn);
		gxBtn = (Button)categoryMain.findViewById(R.id.gx_btn);
		xyBtn = (Button)categoryMain.findViewById(R.id.xy_btn);
		aqBtn = (Button)categoryMain.findViewById(R.id.aq_btn);
		lzBtn = (Button)categoryMain.findViewById(R.id.lz_btn);
		dmBtn = (Button)categoryMain.findViewById(R.id.dm_btn);
		kbBtn = (Button)categoryMain.findViewById(R.id.kb_btn);
		xqxBtn = (Button)categoryMain.findViewById(R.id.xqx_btn);
		hgBtn = (Button)categoryMain.findViewById(R.id.hg_btn);
		wjBtn = (Button)categoryMain.findViewById(R.id.wj_btn);
		gtBtn = (Button)categoryMain.findViewById(R.id.gt_btn);
		sgBtn = (Button)categoryMain.findViewById(R.id.sg_btn);
		xyuBtn = (Button)categoryMain.findViewById(R.id.xyu_btn);
		wltBtn = (Button)categoryMain.findViewById(R.id.wlt_btn);
		snBtn = (Button)categoryMain.findViewById(R.id.sn_btn);
		snvBtn = (Button)categoryMain.findViewById(R.id.snv_btn);
		qcBtn = (Button)categoryMain.findViewById(R.id.qc_btn);
		omBtn = (Button)categoryMain.findViewById(R.id.om_btn);
		
		// The params objects are changed in place rather than passed back through setLayoutParams.
		// That works because these views have not been laid out yet, so their first layout pass
		// uses the new sizes.
		ViewGroup.LayoutParams para1 = this.xtBtn.getLayoutParams();
		ViewGroup.LayoutParams para21 = this.rxBtn.getLayoutParams();
		ViewGroup.LayoutParams para22 = this.gxBtn.getLayoutParams();
		ViewGroup.LayoutParams para31 = this.xyBtn.getLayoutParams();
		ViewGroup.LayoutParams para32 = this.aqBtn.getLayoutParams();
		ViewGroup.LayoutParams para4 = this.lzBtn.getLayoutParams();
		ViewGroup.LayoutParams para51 = this.dmBtn.getLayoutParams();
		ViewGroup.LayoutParams para52 = this.kbBtn.getLayoutParams();
		ViewGroup.LayoutParams para61 = this.xqxBtn.getLayoutParams();
		ViewGroup.LayoutParams para62 = this.hgBtn.getLayoutParams();
		ViewGroup.LayoutParams para7 = this.wjBtn.getLayoutParams();
		ViewGroup.LayoutParams para81 = this.gtBtn.getLayoutParams();
		ViewGroup.LayoutParams para82= this.sgBtn.getLayoutParams();
		ViewGroup.LayoutParams para91 = this.xyuBtn.getLayoutParams();
		ViewGroup.LayoutParams para92 = this.wltBtn.getLayoutParams();
		ViewGroup.LayoutParams paraa1 = this.snBtn.getLayoutParams();
		ViewGroup.LayoutParams paraa2 = this.snvBtn.getLayoutParams();
		ViewGroup.LayoutParams parab1 = this.qcBtn.getLayoutParams();
		ViewGroup.LayoutParams parab2 = this.omBtn.getLayoutParams();
		
		// Three buttons (xtBtn, lzBtn, wjBtn) get the full screen width and the other sixteen get
		// half of it; all nineteen share one height. With screenWidth 720, the half width is
		// 720*30/60 = 360 and the height is 720*93/460 = 66960/460 = 145 after integer truncation.
		// Multiplying before dividing keeps the truncation to a single step.
		para1.width = MainActivity.screenWidth;
		para1.height = MainActivity.screenWidth*93/460;
		
		para21.width = MainActivity.screenWidth*30/60;
		para21.height = MainActivity.screenWidth*93/460;
		
		para22.width = MainActivity.screenWidth*30/60;
		para22.height = MainActivity.screenWidth*93/460;
		
		para31.width = MainActivity.screenWidth*30/60;
		para31.height = MainActivity.screenWidth*93/460;
		
		para32.width = MainActivity.screenWidth*30/60;
		para32.height = MainActivity.screenWidth*93/460;
		
		para4.width = MainActivity.screenWidth;
		para4.height = MainActivity.screenWidth*93/460;
		
		para51.width = MainActivity.screenWidth*30/60;
		para51.height = MainActivity.screenWidth*93/460;
		
		para52.width = MainActivity.screenWidth*30/60;
		para52.height = MainActivity.screenWidth*93/460;
		
		para61.width = MainActivity.screenWidth*30/60;
		para61.height = MainActivity.screenWidth*93/460;
		
		para62.width = MainActivity.screenWidth*30/60;
		para62.height = MainActivity.screenWidth*93/460;
		
		para7.width = MainActivity.screenWidth;
		para7.height = MainActivity.screenWidth*93/460;
		
		para81.width = MainActivity.screenWidth*30/60;
		para81.height = MainActivity.screenWidth*93/460;
		
		para82.width = MainActivity.screenWidth*30/60;
		para82.height = MainActivity.screenWidth*93/460;
		
		para91.width = MainActivity.screenWidth*30/60;
		para91.height = MainActivity.screenWidth*93/460;
		
		para92.width = MainActivity.screenWidth*30/60;
		para92.height = MainActivity.screenWidth*93/460;
		
		paraa1.width = MainActivity.screenWidth*30/60;
		paraa1.height = MainActivity.screenWidth*93/460;
		
		paraa2.width = MainActivity.screenWidth*30/60;
		paraa2.height = MainActivity.screenWidth*93/460;
		
		parab1.width = MainActivity.screenWidth*30/60;
		parab1.height = MainActivity.screenWidth*93/460;
		
		parab2.width = MainActivity.screenWidth*30/60;
		parab2.height = MainActivity.screenWidth*93/460;
		
		// All nineteen genre buttons route to onClick, which picks a keyword by reference
		// comparison.
		xtBtn.setOnClickListener(this);
		rxBtn.setOnClickListener(this);
		gxBtn.setOnClickListener(this);
		xyBtn.setOnClickListener(this);
		aqBtn.setOnClickListener(this);
		lzBtn.setOnClickListener(this);
		dmBtn.setOnClickListener(this);
		kbBtn.setOnClickListener(this);
		xqxBtn.setOnClickListener(this);
		hgBtn.setOnClickListener(this);
		wjBtn.setOnClickListener(this);
		gtBtn.setOnClickListener(this);
		sgBtn.setOnClickListener(this);
		xyuBtn.setOnClickListener(this);
		wltBtn.setOnClickListener(this);
		snBtn.setOnClickListener(this);
		snvBtn.setOnClickListener(this);
		qcBtn.setOnClickListener(this);
		omBtn.setOnClickListener(this);
		
		searchBtn=(Button) categoryMain.findViewById(R.id.serch_btn);
		inputEdit = (EditText)categoryMain.findViewById(R.id.input_edit);
		// The touch listener on the input box makes its right edge act as a clear control; see
		// onTouch.
		inputEdit.setOnTouchListener(this);
		searchBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Every genre branch follows the same steps and differs only in the keyword string. The
		// dialog is created on the calling thread before the worker starts, so it is already
		// showing while the fetch blocks. The worker assigns keyWord, stores the DataManager
		// result in second, then sends what 1. Each genre fetch passes "1" as the second argument.
		if (v == xtBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					// keyWord is assigned inside the worker, so after several quick clicks the
					// handler shows whichever keyword and result the most recent worker wrote
					// before its message was handled.
					keyWord = "翔通原创";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == rxBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "热血";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == gxBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "搞笑";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == xyBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "悬疑";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == aqBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "爱情";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == lzBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "连载中";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == dmBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "耽美";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == kbBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "恐怖";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == xqxBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "小清新";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == hgBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "后宫";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == wjBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "已完结";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == gtBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "港台";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == sgBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "四格";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == xyuBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "校园";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == wltBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "无厘头";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == snBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "少年";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == snvBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "少女";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == qcBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "青春";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if (v == omBtn) {
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					keyWord = "欧美";
					second = DataManager.getInstance(context).GetClassify2SearchData(keyWord, "1");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}else if( v== searchBtn){
			// The check is made on the calling thread before any dialog or thread is created, so
			// an empty box only shows a toast for 1000 ms. Text made only of spaces is not empty
			// and goes on to be searched.
			if (inputEdit.getText().toString().equals("") || inputEdit.getText().toString() == null) {
				CustomToast.showToast(context, "内容不能为空！", 1000);
				return;
			}
			// The search path mirrors the genre path but carries its result in msg.obj with what
			// 0, rather than in a shared field.
			newsdialog = new MyProgressDialog(context);
			newsdialog.initDialog(CommonUtil.GetTips());
			new Thread(new Runnable() {
				public void run() {
					// The query text is read again on the worker thread, so it is the box's
					// contents at the moment the worker runs.
					SearchResult data = DataManager.getInstance(context).GetSearchData(inputEdit.getText().toString(), "1");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// event.getX() is relative to the input box, so the last 36 pixels of its width act as a
		// clear zone. With a width of 400, righticon is 364: a touch at x=370 clears the text and
		// returns true, consuming the event, while a touch at x=300 returns false and leaves the
		// EditText to handle it normally. The action type is not checked, so down, move and up
		// events inside the zone all clear the text.
		boolean Flag = false;
		int curX = (int) event.getX();
		final int righticon = inputEdit.getWidth() - 36;
		
		if(curX > righticon){
			inputEdit.setText("");
			Flag = true;
		}
		
		return Flag;
	}
}

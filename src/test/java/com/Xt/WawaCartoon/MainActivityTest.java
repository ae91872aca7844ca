/*
 * Runs MainActivity under Robolectric against a local HTTP catalogue from stubs.CartoonServer and
 * checks the category layout, a genre tap and back, recreation, a failed fetch, search, the
 * empty-search toast and the search box's clear icon. The server starts once per class on a free
 * port, and before each test the static SERVER_URL and CALL_BACK_TYPE are set anew. Fetches finish
 * on other threads, so the tests poll with waitFor, which idles the main looper between checks.
 */
package com.Xt.WawaCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Xt.WawaCartoon.util.ConstantsUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CartoonServer;

/** The category screen and search, each from MainActivity's start, against the catalogue server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static HttpServer server;
	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back from the server's address in
		// startApp.
		server = CartoonServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Before
	public void startApp() {
		// Both are static settings the app reads when used, so each test sets them before the
		// activity starts.
		ConstantsUtil.CALL_BACK_TYPE = 0;
		ConstantsUtil.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
		// setup() runs onCreate through onResume, so the category page is already built and
		// attached.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void categoryScreenShowsGenreButtonsSizedFromScreenWidth() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// screenWidth is the width onCreate read, which must match the resources' display width.
		assertEquals(width, MainActivity.screenWidth);
		assertEquals(1, activity.category.categoryLayout.getChildCount());
		View page = activity.category.categoryLayout.getChildAt(0);
		assertSame(CategoryMain.getCategoryMainManager(activity).toView(), page);
		int[] ids = { R.id.xt_btn, R.id.rx_btn, R.id.gx_btn, R.id.xy_btn, R.id.aq_btn, R.id.lz_btn, R.id.dm_btn,
				R.id.kb_btn, R.id.xqx_btn, R.id.hg_btn, R.id.wj_btn, R.id.gt_btn, R.id.sg_btn, R.id.xyu_btn,
				R.id.wlt_btn, R.id.sn_btn, R.id.snv_btn, R.id.qc_btn, R.id.om_btn };
		String words = "原创 热血 搞笑 悬疑 爱情 连载中 耽美 恐怖 小清新 后宫 已完结 港台 四格 校园 无厘头 少年 少女 青春 欧美";
		for (int i = 0; i < ids.length; i++) {
			Button button = page.findViewById(ids[i]);
			assertEquals(words.split(" ")[i], button.getText().toString());
			// Three buttons fill a whole row and the rest take half; for a 320-pixel width that is
			// 320 against 320 * 30 / 60 = 160, with integer division.
			boolean wholeRow = ids[i] == R.id.xt_btn || ids[i] == R.id.lz_btn || ids[i] == R.id.wj_btn;
			assertEquals(wholeRow ? width : width * 30 / 60, button.getWidth());
			// Every button has the same height; for 320 pixels, 320 * 93 / 460 = 29760 / 460,
			// which truncates to 64.
			assertEquals(width * 93 / 460, button.getHeight());
		}
		assertEquals("搜索", ((Button) page.findViewById(R.id.serch_btn)).getText().toString());
		// The search box starts at the page's left edge.
		assertEquals(0, page.findViewById(R.id.input_edit).getLeft());
		// The last row is below a small screen's bottom until the page scrolls.
		ScrollView scroll = (ScrollView) page;
		View last = page.findViewById(R.id.om_btn);
		// The last button's row extends past the visible height before any scroll.
		assertTrue(((View) last.getParent()).getBottom() > scroll.getHeight());
		scroll.fullScroll(View.FOCUS_DOWN);
		// After scrolling to the end, the visible bottom edge lines up with the last row's bottom.
		assertEquals(((View) last.getParent()).getBottom(), scroll.getScrollY() + scroll.getHeight());
	}

	@Test
	public void recreatedActivityShowsItsOwnPages() throws Exception {
		// recreate() replaces the activity, so both the CategoryMain and CategoryChild views must
		// be rebuilt for the new one.
		activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertSame(activity, activity.category.categoryLayout.getChildAt(0).getContext());
		activity.findViewById(R.id.rx_btn).performClick();
		// Only CategoryChild's view has a back_btn, so this waits for the genre page to replace
		// CategoryMain's.
		waitFor(() -> activity.category.categoryLayout.getChildAt(0).findViewById(R.id.back_btn) != null);
		assertSame(activity, activity.category.categoryLayout.getChildAt(0).getContext());
	}

	@Test
	public void genreTapShowsThatGenresComicsAndBackReturns() throws Exception {
		activity.findViewById(R.id.rx_btn).performClick();
		// The loading dialog is up while the fetch runs.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View child = CategoryChild.getCategoryChildManager(activity).toView();
		waitFor(() -> activity.category.categoryLayout.getChildAt(0) == child);
		// The dialog closes once the page is shown.
		assertFalse(dialog.isShowing());
		// The genre tap set the back target to CategoryMain.
		assertEquals(1, ConstantsUtil.CALL_BACK_TYPE);
		assertEquals(1, activity.category.categoryLayout.getChildCount());
		assertEquals("热血", ((TextView) child.findViewById(R.id.title_text)).getText().toString());
		// The comics of stubs/cartoons.txt tagged with that genre, in file order.
		assertEquals(Arrays.asList("星光少年", "九龙街头", "银翼骑士"), names((ListView) child.findViewById(R.id.list_view)));

		child.findViewById(R.id.back_btn).performClick();
		assertEquals(1, activity.category.categoryLayout.getChildCount());
		// Back puts the same CategoryMain view back as the only child.
		assertSame(CategoryMain.getCategoryMainManager(activity).toView(), activity.category.categoryLayout.getChildAt(0));
	}

	@Test
	public void genreTapWithServerUnreachableShowsEmptyList() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		// Binding and then closing a socket leaves a port with nothing listening, so the
		// connection is refused at once rather than timing out.
		closed.close();
		ConstantsUtil.SERVER_URL = "http://localhost:" + closed.getLocalPort() + "/";
		activity.findViewById(R.id.lz_btn).performClick();
		View child = CategoryChild.getCategoryChildManager(activity).toView();
		waitFor(() -> activity.category.categoryLayout.getChildAt(0) == child);
		assertEquals("连载中", ((TextView) child.findViewById(R.id.title_text)).getText().toString());
		// The caught failure leaves the list empty, but the page still opens with its title.
		assertEquals(0, ((ListView) child.findViewById(R.id.list_view)).getAdapter().getCount());
	}

	@Test
	public void searchOpensSearchActivityWithMatches() throws Exception {
		((EditText) activity.findViewById(R.id.input_edit)).setText("星");
		activity.findViewById(R.id.serch_btn).performClick();
		// Waits for the worker to finish and start SearchActivity.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Unlike peekNextStartedActivity, this takes the Intent off the queue.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("星", intent.getStringExtra("keyword"));
		// Builds SearchActivity from that Intent, so it reads the same extras the system would
		// pass.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals("星", ((TextView) search.findViewById(R.id.title_text)).getText().toString());
		// Search matches name or author, and only these two hold the keyword.
		assertEquals(Arrays.asList("星光少年", "星河恋曲"), names((ListView) search.findViewById(R.id.list_view)));
	}

	@Test
	public void emptySearchShowsToastForOneSecondOnly() {
		// An empty box opens no dialog and starts no activity; it only shows a toast.
		activity.findViewById(R.id.serch_btn).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The toast was given 1000 ms: it is not cancelled at 999 ms and is cancelled at exactly
		// 1000, when the looper runs the posted Runnable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void touchNearSearchBoxRightEdgeClearsIt() {
		EditText input = activity.findViewById(R.id.input_edit);
		// Index 2 is the right-hand drawable, the clear icon.
		assertNotNull(input.getCompoundDrawables()[2]);
		input.setText("热血");
		// A touch 10 pixels from the left leaves the text.
		touch(input, 10);
		assertEquals("热血", input.getText().toString());
		// A touch 35 pixels from the right edge falls on the clear icon and empties the box.
		touch(input, input.getWidth() - 35);
		assertEquals("", input.getText().toString());
	}

	private static void touch(View view, float x) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, so the box must clear on the down event alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
	}

	/** Runs the main looper until a worker's message has done its part. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s in all: the sleep lets the worker thread run,
		// and idle runs the messages it posted to the main looper.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never became true within the rounds.
		assertTrue(done.getAsBoolean());
	}

	private static List<String> names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// SimpleAdapter's getItem returns the row's map, so "name" is the comic's name.
			names.add(((Map<?, ?>) adapter.getItem(i)).get("name").toString());
		}
		return names;
	}
}

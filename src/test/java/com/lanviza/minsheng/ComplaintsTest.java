/*
 * Robolectric tests for the complaint screens: the form's validation and captcha, filing against
 * the service, the list's order and title search, and the detail's reply display. The captcha is
 * read straight from CodeUtil's shared instance. Filed complaints are counted by calling the list
 * service directly through HTTPUtil. ShadowToast gives the latest toast, and nextStarted gives the
 * next activity's intent without launching it. The counts of 3 and 4 rely on the service holding
 * three complaints when each test begins.
 */
package com.lanviza.minsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanviza.minsheng.model.ReportBean;
import com.lanviza.minsheng.util.CodeUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.JSONUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Filing a complaint, the complaint list with its title search, and a complaint's detail. */
public class ComplaintsTest extends ServiceTest {

	/**
	 * Sets the text directly rather than typing keys.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Fills every required field with passing input, leaves the optional phone empty, and leaves
	 * the captcha to the caller.
	 */
	private static void fillValidForm(View root) {
		type(root, R.id.report_name, "李四");
		type(root, R.id.report_mobile, "13812345678");
		type(root, R.id.report_title, "水渠失修");
		type(root, R.id.report_content, "村里水渠两年没人修。");
	}

	/**
	 * Returns the latest toast, which is the validation message when submit stops before any
	 * request.
	 */
	private static String submitAndToast(ReportComplaintsActivity form) {
		form.findViewById(R.id.report_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** How many complaints the service holds. */
	private static int filed() throws Exception {
		// Page 1 with a PAGESIZE of 100 covers everything held, so the ReturnValue array's length
		// is the total.
		String reply = HTTPUtil.excute("list", "RestComplainService", "{\"PAGENO\":\"1\",\"PAGESIZE\":\"100\"}");
		return new JSONObject(reply).getJSONArray("ReturnValue").length();
	}

	@Test
	public void eachFormRuleShowsItsToastAndSendsNothing() throws Exception {
		ReportComplaintsActivity form = start(ReportComplaintsActivity.class, new Intent());
		View root = form.getWindow().getDecorView();
		// Each rule is checked in field order, and fixing one field reveals the next message, so
		// these steps must follow the form's order.
		assertEquals("姓名不能为空!", submitAndToast(form));
		type(root, R.id.report_name, "李四");
		assertEquals("手机号码不能为空!", submitAndToast(form));
		// A mobile number starting 12 is refused; the one starting 138 passes.
		type(root, R.id.report_mobile, "12812345678");
		assertEquals("手机号不合法！", submitAndToast(form));
		type(root, R.id.report_mobile, "13812345678");
		// The optional phone is still checked once filled: a digits-only value fails and the
		// hyphenated form passes.
		type(root, R.id.report_phone, "8512345678");
		assertEquals("电话号不合法！", submitAndToast(form));
		type(root, R.id.report_phone, "0851-1234567");
		assertEquals("投诉标题不能为空!", submitAndToast(form));
		type(root, R.id.report_title, "水渠失修");
		assertEquals("投诉内容不能为空!", submitAndToast(form));
		type(root, R.id.report_content, "村里水渠两年没人修。");
		assertEquals("验证码不能为空!", submitAndToast(form));

		// A wrong captcha must draw a new one, start nothing and file nothing, so the count stays
		// 3.
		String drawn = CodeUtil.getInstance().getCode();
		type(root, R.id.report_verification_code, drawn + "x");
		assertEquals("验证码错误！", submitAndToast(form));
		assertFalse(drawn.equals(CodeUtil.getInstance().getCode()));
		assertNull(nextStarted(form));
		assertEquals(3, filed());
	}

	@Test
	public void newCodeAndResetClearTheTextFields() {
		ReportComplaintsActivity form = start(ReportComplaintsActivity.class, new Intent());
		View root = form.getWindow().getDecorView();
		String drawn = CodeUtil.getInstance().getCode();
		// The length matches CODE_LENGTH.
		assertEquals(4, drawn.length());
		// The change button draws a new code.
		form.findViewById(R.id.report_verification_code_change).performClick();
		assertFalse(drawn.equals(CodeUtil.getInstance().getCode()));

		int[] fields = { R.id.report_name, R.id.report_mobile, R.id.report_phone, R.id.report_title,
				R.id.report_content };
		for (int id : fields) {
			type(root, id, "x");
		}
		type(root, R.id.report_verification_code, "abcd");
		// Reset clears the five text fields but leaves the captcha input as typed.
		form.findViewById(R.id.report_reset).performClick();
		for (int id : fields) {
			assertEquals("", text(root, id));
		}
		assertEquals("abcd", text(root, R.id.report_verification_code));
	}

	@Test
	public void validComplaintIsFiledAndOpensTheListWithIt() throws Exception {
		ReportComplaintsActivity form = start(ReportComplaintsActivity.class, new Intent());
		View root = form.getWindow().getDecorView();
		fillValidForm(root);
		// The drawn code in upper case must still pass, so the comparison ignores case.
		type(root, R.id.report_verification_code, CodeUtil.getInstance().getCode().toUpperCase());
		form.findViewById(R.id.report_submit).performClick();
		waitForToast("举报投诉成功！");
		// Success files a fourth complaint before opening the list.
		assertEquals(4, filed());

		Intent intent = nextStarted(form);
		assertEquals(ReportComplaintsListActivity.class.getName(), intent.getComponent().getClassName());
		ReportComplaintsListActivity list = start(ReportComplaintsListActivity.class, intent);
		final ListView rows = (ListView) list.findViewById(R.id.report_listview);
		// The new complaint shows first, at row 1, with the not-replied label.
		waitFor(() -> rows(rows) == 4);
		assertEquals("水渠失修", cell(rows, 1, R.id.report_item_title));
		assertEquals("未回复", cell(rows, 1, R.id.report_item_accept));
	}

	@Test
	public void listShowsNewestFirstSearchesByTitleAndOpensDetailOrForm() throws Exception {
		ReportComplaintsListActivity screen = start(ReportComplaintsListActivity.class, new Intent());
		final ListView list = (ListView) screen.findViewById(R.id.report_listview);
		// The three held complaints come newest first: the first not replied, the second replied.
		waitFor(() -> rows(list) == 3);
		assertEquals("村道路灯损坏", cell(list, 1, R.id.report_item_title));
		assertEquals("未回复", cell(list, 1, R.id.report_item_accept));
		assertEquals("种粮补贴未到账", cell(list, 2, R.id.report_item_title));
		assertEquals("已回复", cell(list, 2, R.id.report_item_accept));

		View second = drawn(list, 2);
		// Typing in the search box starts a title search; only one title contains the term.
		type(screen.getWindow().getDecorView(), R.id.search, "补贴");
		// A row tapped before the hits arrive is ignored, not read from the emptied list.
		tap(list, second);
		waitFor(() -> rows(list) == 1);
		assertEquals("种粮补贴未到账", cell(list, 1, R.id.report_item_title));

		// Position 1 is the only hit, and its detail gets the whole ReportBean, reply text
		// included.
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted(screen);
		assertEquals(ReportComplaintsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("经核查已于6月1日发放。", ((ReportBean) detail.getSerializableExtra("reportBean")).getHFNR());

		// The menu button opens a new complaint form.
		screen.findViewById(R.id.report_menu).performClick();
		assertEquals(ReportComplaintsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void detailShowsTheReplyOnlyOnceAnswered() {
		String answered = "{\"MAINTITLE\":\"种粮补贴未到账\",\"CONTENT\":\"还没有发。\",\"SFHF\":\"1\",\"HFNR\":\"已发放。\"}";
		// Gson fills the bean from JSON keys that match its field names; CREATETIME is left out
		// and stays null.
		ReportComplaintsDetail screen = start(ReportComplaintsDetail.class, new Intent().putExtra("reportBean",
				JSONUtil.getGson().fromJson(answered, ReportBean.class)));
		View root = screen.getWindow().getDecorView();
		assertEquals("种粮补贴未到账", text(root, R.id.title));
		assertEquals("种粮补贴未到账", text(root, R.id.report_maintitle));
		assertEquals("还没有发。", text(root, R.id.report_content));
		assertEquals("已发放。", text(root, R.id.report_reply_content));
		assertEquals(View.VISIBLE, root.findViewById(R.id.report_reply_content_text).getVisibility());

		// Only SFHF changes, to "0", so hiding the reply depends on that flag alone.
		String open = answered.replace("\"SFHF\":\"1\"", "\"SFHF\":\"0\"");
		screen = start(ReportComplaintsDetail.class, new Intent().putExtra("reportBean",
				JSONUtil.getGson().fromJson(open, ReportBean.class)));
		assertEquals(View.GONE, screen.findViewById(R.id.report_reply_content).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.report_reply_content_text).getVisibility());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unreachableServiceFailsTheSubmitAndClosesTheList() throws Exception {
		// With the server down, the submit must toast its failure and close the form, and the list
		// must fail its load with the network-error string.
		server.stop();
		ReportComplaintsActivity form = start(ReportComplaintsActivity.class, new Intent());
		View root = form.getWindow().getDecorView();
		fillValidForm(root);
		type(root, R.id.report_verification_code, CodeUtil.getInstance().getCode());
		form.findViewById(R.id.report_submit).performClick();
		waitForToast("举报投诉失败！");
		waitFor(form::isFinishing);

		// Started with an empty intent; its first load fails, so it must finish.
		final ReportComplaintsListActivity list = start(ReportComplaintsListActivity.class, new Intent());
		waitFor(list::isFinishing);
		waitForToast(form.getString(R.string.occurs_error_network));
	}
}

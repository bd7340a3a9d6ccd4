/*
 * Lets the user file a complaint. initView wires up the form fields and buttons and draws a
 * captcha image. onClick checks the form in a fixed order, then passes the submit runnable to
 * Background.Process. The runnable posts a JSON request and reports the result back through
 * MyHandler. The name, mobile, phone, title and content fields carry the trimmed input from
 * onClick to the runnable, so onClick must fill them before submit runs.
 */
package com.lanviza.minsheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.util.Background;
import com.lanviza.minsheng.util.CodeUtil;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.ScreenUtil;
import com.lanviza.minsheng.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 
 * 举报投诉
 */
public class ReportComplaintsActivity extends BaseActivity {

	protected static final String TAG = ReportComplaintsActivity.class
			.getSimpleName();

	/**
	 * Built in initView on the thread that runs onCreate, so its messages are handled on that
	 * thread's looper; submit uses it to get results back there.
	 */
	private MyHandler mHandler;
	private EditText mReportName;
	private EditText mReportMobile;
	private EditText mReportPhone;
	private EditText mReportTitle;
	private EditText mReportContent;
	private EditText mCode;

	private TextView mReportMenu;// 我的举报
	private Button mReportSubmit;// 提交
	private Button mReportReset;// 重置
	private TextView mReportVerificationCodeChange;// 看不清换一张
	private ImageView mReportVerificationCodeValue;// 验证码

	/**
	 * Trimmed form values written by the submit branch of onClick and read later by the submit
	 * runnable, which never reads the EditTexts itself.
	 */
	private String name;
	private String mobile;
	private String phone;
	private String title;
	private String content;

	private static final int SUBMIT_SUCCESS = 1;
	private static final int SUBMIT_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_report_complaints);
		initView();
	}

	private void initView() {
		mHandler = new MyHandler(this);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("举报投诉");
		mReportMenu = (TextView) findViewById(R.id.report_menu);
		mReportMenu.setOnClickListener(this);
		mReportReset = (Button) findViewById(R.id.report_reset);
		mReportReset.setOnClickListener(this);
		mReportSubmit = (Button) findViewById(R.id.report_submit);
		mReportSubmit.setOnClickListener(this);
		mReportName = (EditText) findViewById(R.id.report_name);
		mReportMobile = (EditText) findViewById(R.id.report_mobile);
		mReportPhone = (EditText) findViewById(R.id.report_phone);
		mReportTitle = (EditText) findViewById(R.id.report_title);
		mReportContent = (EditText) findViewById(R.id.report_content);
		mCode = (EditText) findViewById(R.id.report_verification_code);
		mReportVerificationCodeChange = (TextView) findViewById(R.id.report_verification_code_change);
		mReportVerificationCodeChange.setOnClickListener(this);
		mReportVerificationCodeValue = (ImageView) findViewById(R.id.report_verification_code_value);
		// The captcha is drawn at 70×35 dp converted to pixels. The same call runs again whenever
		// a new image is needed, and onClick checks the input against CodeUtil's getCode.
		mReportVerificationCodeValue
				.setImageBitmap(CodeUtil.getInstance().createBitmap(
						ScreenUtil.dip2px(this, 70),
						ScreenUtil.dip2px(this, 35)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.report_menu:// 我的举报
			Intent intent = new Intent(this, ReportComplaintsListActivity.class);
			startActivity(intent);
			break;
		case R.id.report_verification_code_change:// 看不清换一张
			mReportVerificationCodeValue
					.setImageBitmap(CodeUtil.getInstance().createBitmap(
							ScreenUtil.dip2px(this, 70),
							ScreenUtil.dip2px(this, 35)));
			break;
		// Clears the five text fields only; the verification code input and its image stay as they
		// are.
		case R.id.report_reset:// 重置
			mReportName.setText("");
			mReportMobile.setText("");
			mReportPhone.setText("");
			mReportTitle.setText("");
			mReportContent.setText("");
			break;
		case R.id.report_submit:// 提交
			// Checks run in order and stop at the first failure with a toast: name, mobile
			// (required, then format), phone (format only when filled in), title, content, then
			// the verification code.
			name = mReportName.getText().toString().trim();
			mobile = mReportMobile.getText().toString().trim();
			phone = mReportPhone.getText().toString().trim();
			title = mReportTitle.getText().toString().trim();
			content = mReportContent.getText().toString().trim();
			if (StringUtil.isBlank(name)) {
				DialogUtil.showUIToast(this, "姓名不能为空!");
				return;
			}
			if (StringUtil.isBlank(mobile)) {
				DialogUtil.showUIToast(this, "手机号码不能为空!");
				return;
			}
			// 验证手机是否合法
			if (!mobile.matches("^[1][3-8]\\d{9}$")) {
				DialogUtil.showUIToast(this, "手机号不合法！");
				return;
			}
			// 验证电话是否合法
			if (StringUtil.isNotBlank(phone)) {
				// matches needs the whole string to fit: a 0, two or three more digits, a hyphen,
				// then 7 or 8 digits. So 010-12345678 and 0571-1234567 pass, and 01012345678
				// fails.
				if (!phone.matches("[0]{1}[0-9]{2,3}-[0-9]{7,8}")) {
					DialogUtil.showUIToast(this, "电话号不合法！");
					return;
				}
			}
			if (StringUtil.isBlank(title)) {
				DialogUtil.showUIToast(this, "投诉标题不能为空!");
				return;
			}
			if (StringUtil.isBlank(content)) {
				DialogUtil.showUIToast(this, "投诉内容不能为空!");
				return;
			}
			String input = mCode.getText().toString().trim();
			if (StringUtil.isBlank(input)) {
				DialogUtil.showUIToast(this, "验证码不能为空!");
				return;
			}
			String code = CodeUtil.getInstance().getCode();
			Log.d(TAG, "-------------------------------input=" + input);
			// The comparison ignores case. On a mismatch a fresh image replaces the old one, so
			// the next attempt is checked against a new code.
			if (!code.equalsIgnoreCase(input)) {
				DialogUtil.showUIToast(this, "验证码错误！");
				mReportVerificationCodeValue
						.setImageBitmap(CodeUtil.getInstance().createBitmap(
								ScreenUtil.dip2px(this, 70),
								ScreenUtil.dip2px(this, 35)));
				return;
			}
			Background.Process(this, submit, getString(R.string.submit));
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the token and the saved form fields to the complaint service. A code of 200 sends
	 * SUBMIT_SUCCESS. Any other code shows the server's error text and closes the screen unless
	 * the code is 401. Any exception, including a reply that is not JSON or has no code or error
	 * key, sends SUBMIT_FAIL and closes the screen.
	 */
	final Runnable submit = new Runnable() {
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("NAME", name);
				param.put("MOVEPHONE", mobile);
				param.put("TELEPHONE", phone);
				param.put("MAINTITLE", title);
				param.put("CONTENT", content);
				String response = HTTPUtil.excute(Constants.SUBMIT,
						Constants.COMPLAIN_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if ("200".equals(code)) {
					mHandler.sendEmptyMessage(SUBMIT_SUCCESS);
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(ReportComplaintsActivity.this, error);
					if (!"401".equals(code)) {
						finish();
					}
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(SUBMIT_FAIL);
				e.printStackTrace();
				finish();
			}
		}

	};

	/**
	 * Holds the activity weakly, so a queued message does not keep a closed activity in memory;
	 * once the activity is collected, messages are ignored.
	 */
	static class MyHandler extends Handler {
		private WeakReference<ReportComplaintsActivity> reportComplaints;

		public MyHandler(ReportComplaintsActivity reportComplaint) {
			reportComplaints = new WeakReference<ReportComplaintsActivity>(
					reportComplaint);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ReportComplaintsActivity reportComplaint = reportComplaints.get();
			if (reportComplaint != null) {
				switch (msg.what) {
				// On success it shows a toast and opens the complaint list; this activity is not
				// finished here.
				case SUBMIT_SUCCESS:
					DialogUtil.showToast(reportComplaint, "举报投诉成功！");
					Intent intent = new Intent(reportComplaint,
							ReportComplaintsListActivity.class);
					reportComplaint.startActivity(intent);
					break;
				case SUBMIT_FAIL:
					DialogUtil.showToast(reportComplaint, "举报投诉失败！");
					break;
				default:
					break;
				}
			}
		}
	}
}

/*
 * Shows one of the user's complaints. initView binds the views and reads a serialized ReportBean
 * from the reportBean intent extra. setValue copies the bean's title and content onto the screen
 * and shows the reply section only when a reply exists. The searchById runnable is a separate
 * request path that sends the intent's ID extra to the complaint service and handles error
 * replies.
 */
package com.lanviza.minsheng;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.model.ReportBean;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;

import org.json.JSONObject;

/**
 * 
 * 我的举报的详细
 */
public class ReportComplaintsDetail extends BaseActivity {

	protected static final String TAG = ReportComplaintsDetail.class
			.getSimpleName();

	private TextView mReportMaintitle;// 标题
	private TextView mReportContent;// 我的投诉
	private TextView mReportReplyContent;// 回复内容
	private TextView mReportReplyContentText;// 回复内容:

	private ReportBean mReportBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_report_complaints_detail);
		initView();
	}

	/**
	 * The header mTitle and the body heading both get the main title. SFHF decides the reply
	 * section: any value other than "0", including null, shows HFNR.
	 */
	private void setValue() {
		mTitle.setText(mReportBean.getMAINTITLE());
		mReportMaintitle.setText(mReportBean.getMAINTITLE());
		mReportContent.setText(mReportBean.getCONTENT());
		if ("0".equals(mReportBean.getSFHF())) {// 0：未回复
			mReportReplyContent.setVisibility(View.GONE);
			mReportReplyContentText.setVisibility(View.GONE);
		} else {
			mReportReplyContent.setText(mReportBean.getHFNR());
		}
	}

	private void initView() {
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mReportMaintitle = (TextView) findViewById(R.id.report_maintitle);
		mReportContent = (TextView) findViewById(R.id.report_content);
		mReportReplyContent = (TextView) findViewById(R.id.report_reply_content);
		mReportReplyContentText = (TextView) findViewById(R.id.report_reply_content_text);

		// setValue dereferences the bean, so it is called only when the extra was passed;
		// otherwise the views keep their layout defaults.
		mReportBean = (ReportBean) getIntent().getSerializableExtra(
				"reportBean");
		if (mReportBean != null) {
			setValue();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the token and the intent's ID extra to the SEARCHBYID operation. A code other than 200
	 * shows the server's error and closes the screen unless the code is 401. Any exception shows
	 * the network-error string and closes the screen.
	 */
	final Runnable searchById = new Runnable() {
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("ID", getIntent().getStringExtra("ID"));
				String response = HTTPUtil.excute(Constants.SEARCHBYID,
						Constants.COMPLAIN_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				if (!"200".equals(code)) {
					String error = json.getString("error");
					DialogUtil.showUIToast(ReportComplaintsDetail.this, error);
					if (!"401".equals(code)) {
						finish();
					}
				}
			} catch (Exception e) {
				DialogUtil.showUIToast(ReportComplaintsDetail.this,
						getString(R.string.occurs_error_network));
				e.printStackTrace();
				finish();
			}
		}

	};
}

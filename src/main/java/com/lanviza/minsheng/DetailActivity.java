/*
 * Loads and shows one content item's detail. initView reads the title from the launching Intent,
 * sets up the WebView, then hands the content runnable to Background.Process with a loading
 * message. That runnable posts the token and the CONTENT_ID extra, parses ReturnValue into a
 * ContentDetailBean and, through runOnUiThread, calls setValue to fill the text views and the
 * WebView. The intent field must be assigned before the runnable starts, because the runnable
 * reads CONTENT_ID from it.
 */
package com.lanviza.minsheng;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.constants.Constants;
import com.lanviza.minsheng.model.ContentDetailBean;
import com.lanviza.minsheng.util.Background;
import com.lanviza.minsheng.util.DialogUtil;
import com.lanviza.minsheng.util.HTTPUtil;
import com.lanviza.minsheng.util.JSONUtil;

import org.json.JSONObject;

public class DetailActivity extends BaseActivity {
	protected static final String TAG = DetailActivity.class.getSimpleName();
	private TextView mFrom;
	private WebView mWebView;
	private Intent intent;
	private ContentDetailBean mContentDetailBean;
	private TextView mFrom_text;
	private TextView mIndexNum;
	private TextView mReleaseMechanism;
	private TextView mPublicTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_detail);
		initView();
	}
	private void initView() {
		intent=this.getIntent();
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(intent.getStringExtra("title"));
		
		mIndexNum=(TextView)findViewById(R.id.supervision_index_num);
		mReleaseMechanism=(TextView)findViewById(R.id.supervision_release_mechanism);
		mPublicTime=(TextView)findViewById(R.id.supervision_public_time);
		mFrom=(TextView)findViewById(R.id.supervision_from);
		mFrom_text=(TextView)findViewById(R.id.supervision_from_text);
		
		mWebView=(WebView)findViewById(R.id.supervision_content_webview);
		
		WebSettings webSettings = mWebView.getSettings(); 
		// With LOAD_CACHE_ELSE_NETWORK a cached copy is used whenever one exists, even an expired
		// one, and the network is used only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		// Started last, so every view that setValue touches has already been looked up.
		Background.Process(this, content, getString(R.string.loding));
	}
	private void setValue() {
		mIndexNum.setText(mContentDetailBean.getINDEX_NUMBER());
		mReleaseMechanism.setText(mContentDetailBean.getCODENAME());
		mPublicTime.setText(mContentDetailBean.getRELEASE_DATE());
		mFrom.setText(mContentDetailBean.getORIGIN());
        // TXT is rendered as an HTML string; with a null base URL the page base is about:blank, so
        // relative links inside it have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, mContentDetailBean.getTXT(), "text/html", "UTF-8", null); 
	}
	
	final Runnable content=new Runnable() {
		public void run() {
			try {
				JSONObject param = new JSONObject();
				param.put("token", Constants.TOKEN);
				param.put("CONTENT_ID", intent.getStringExtra("CONTENT_ID"));
				String response = HTTPUtil.excute(Constants.CONTENT, Constants.NEWS_SERVICE_URL, param.toString());
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				Log.d(TAG, "---------code---------" + code);
				// Codes are compared as strings. On "200" the bean is parsed. Any other code shows
				// the server's error text, and the activity closes unless the code is "401". An
				// exception anywhere, such as a network failure or a missing "code" or "error"
				// key, shows the network error message and closes it.
				if ("200".equals(code)) {
					mContentDetailBean = JSONUtil.getGson().fromJson(json.getString("ReturnValue"), ContentDetailBean.class);
					// Gson yields null when ReturnValue is the JSON literal null; then setValue is
					// not called and the fields stay empty.
					if(mContentDetailBean!=null){
						//更新UI界面
						runOnUiThread(new Runnable() {
							public void run() {
								setValue();
							}
						});
					}
				} else {
					String error = json.getString("error");
					DialogUtil.showUIToast(DetailActivity.this,error);
					if("401".equals(code)){
						return;
					}
					finish();
				}
			} catch (Exception e) {
				DialogUtil.showUIToast(DetailActivity.this,getString(R.string.occurs_error_network));
				e.printStackTrace();
				finish();
			} 
		}
	};
	/**
	 * Only the back button is handled; it closes this screen.
	 */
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

}

/*
 * Home menu. onCreate registers the activity with AppConfig and starts an update check through
 * UpdateManagerUtil. It then binds four buttons and the search field to this activity as their
 * shared click listener, and onClick maps each view id to the activity it starts.
 */
package com.lanviza.minsheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanviza.minsheng.application.AppConfig;
import com.lanviza.minsheng.util.UpdateManagerUtil;

public class MainActivity extends Activity implements View.OnClickListener {


    private Button mPublicPolicy;
    private Button mReportComplaints;
    private Button mResultsQuery;
    private Button mSupervisionWork;
    
    private EditText mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
        // checkUpdateInfo runs once per onCreate, so each time the activity is recreated, for
        // example on rotation, the check runs again.
        UpdateManagerUtil mUpdateManager = new UpdateManagerUtil(MainActivity.this,true);
        mUpdateManager.checkUpdateInfo();
		initView();
		
		
	}

	private void initView() {
		mPublicPolicy=(Button)findViewById(R.id.main_public_policy);
		mReportComplaints=(Button)findViewById(R.id.main_report_complaints);
		mResultsQuery=(Button)findViewById(R.id.main_results_query);
		mSupervisionWork=(Button)findViewById(R.id.main_supervision_work);
		mSearch=(EditText)findViewById(R.id.main_search);
		
		mPublicPolicy.setOnClickListener(this);
		mReportComplaints.setOnClickListener(this);
		mResultsQuery.setOnClickListener(this);
		mSupervisionWork.setOnClickListener(this);
		// The search field is wired like a button: a click on it opens SearchActivity.
		mSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        Intent intent;
		// Each case starts a new activity on top of this one without finishing it, so back returns
		// to this menu; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.main_public_policy://政策公开
			intent=new Intent(MainActivity.this, PublicPolicyActivity.class);
			startActivity(intent);
			break;
		case R.id.main_report_complaints://我要举报
			intent=new Intent(MainActivity.this, ReportComplaintsActivity.class);
			startActivity(intent);
			break;
		case R.id.main_results_query://处理结果查询
			intent=new Intent(MainActivity.this, ResultsQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.main_supervision_work://监管工作
			intent=new Intent(MainActivity.this, SupervisionWorkActivity.class);
			startActivity(intent);
			break;
		case R.id.main_search://查询
			intent=new Intent(MainActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

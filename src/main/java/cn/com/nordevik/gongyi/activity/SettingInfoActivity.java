/*
 * Sex selection screen at the start of body-info entry. Tapping either icon clears the stored body
 * info, saves "F" or "M" under sex and opens ADDWeightActivity. The back arrow becomes visible and
 * clickable only when the intent's key_data flag is true. The back key opens an ExitDialog instead
 * of closing the screen directly.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.view.ExitDialog;

/**
 * 选择性别
 * 
 */
public class SettingInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settinginfo);
		findViewById(R.id.iv_woman).setOnClickListener(this);
		findViewById(R.id.ivman).setOnClickListener(this);
		// Without the flag, the arrow gets no listener and keeps the visibility set in the layout.
		if(getIntent().getBooleanExtra("key_data", false)){
			findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_back).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click hides the back arrow first, including a click on the arrow itself.
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_woman:
			UserDataManager.getInstance(this).clearBodyInfo();
			Preferences.getInstance().putString("sex", "F");
			startActivity(new Intent(this,ADDWeightActivity.class));
			break;
		case R.id.ivman:
			UserDataManager.getInstance(this).clearBodyInfo();
			Preferences.getInstance().putString("sex", "M");
			startActivity(new Intent(this,ADDWeightActivity.class));
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back closes the screen only through the dialog's
		// FinishOnCallbackListener.
		new ExitDialog(this,new FinishOnCallbackListener(this)).showDialog();
	}
}

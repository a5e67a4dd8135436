/*
 * Settings screen whose rows run an update check, open a share dialog, open two web pages or log
 * out. A checkbox shows and edits the push setting. The box is set from key_push, where 1 means
 * on, before PushSwitchListener is attached, so the initial setChecked does not reach the
 * listener. shareText is filled once in onCreate with the stored login_code and used by the share
 * row. Logout stops StepCounterService, clears user data through UserDataManager and opens
 * LoginActivity.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.seceiver.StepCounterService;
import cn.com.nordevik.gongyi.share.ShareDialog;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

import com.umeng.update.UmengUpdateAgent;

/**
 * 设置主页
 * 
 */
public class Setting extends BaseActivity {

	/**
	 * Template with one %s for the invite code. After onCreate it holds the formatted text, so
	 * formatting it again would find no placeholder.
	 */
	private String shareText = "注册时输入我的邀请码【%s】，携手冲上公益排行榜";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_2).setOnClickListener(this);
		findViewById(R.id.ll_3).setOnClickListener(this);
		findViewById(R.id.ll_4).setOnClickListener(this);
		findViewById(R.id.ll_5).setOnClickListener(this);
		findViewById(R.id.btn_loginout).setOnClickListener(this);
		PushSwitchListener pushSwitchListener = new PushSwitchListener(this);
		CheckBox tb = (CheckBox) findViewById(R.id.toggle_switch);
		int pushStatus = Preferences.getInstance().getInt("key_push");
		if (1 == pushStatus) {
			tb.setChecked(true);
		} else {
			tb.setChecked(false);
		}
		tb.setOnCheckedChangeListener(pushSwitchListener);
		((TextView) findViewById(R.id.tv_titlename)).setText("更多");
		shareText = String.format(shareText, Preferences.getInstance().getString("login_code"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_2:
			ToastUtils.show("正在检查更新,请勿重复点击....");
			// The toast asks the user not to tap again, but nothing here blocks repeated update
			// checks.
			UmengUpdateAgent.update(this);
			break;
		case R.id.ll_3:
			ShareDialog.show(this, findViewById(R.id.ll_3), "和我一起组建公益小分队吧！", shareText,
					"http://api.charitysteps.example/Public/images/ic_launcher.png",
					getString(R.string.shareUrl), null);
			break;
		case R.id.ll_4:
			// Without extras, WebAvtivity shows its default title and agreement page.
			startActivity(new Intent(this, WebAvtivity.class));
			break;
		case R.id.ll_5:
			startActivity(new Intent(this, WebAvtivity.class).putExtra(
					"key_title", "使用说明").putExtra("key_data",
					"http://api.charitysteps.example/say.html"));
			break;
		case R.id.btn_loginout:
			stopService(new Intent(this, StepCounterService.class));
			UserDataManager.getInstance(this).clearUserData();
			LoginActivity.start(this);
			break;
		case R.id.iv_back:
			finish();
			break;
		}

	}
}

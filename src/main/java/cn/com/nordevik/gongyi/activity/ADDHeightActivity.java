/*
 * Second step of profile setup, where the user picks a height on a wheel and sees it in metres.
 * The avatar is chosen from the stored "sex" preference. Pressing next sends gender, this height,
 * the weight saved by ADDWeightActivity, uid and user_token to the update-profile endpoint. It
 * then stores the height locally and opens HomeActivity without waiting for the response.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.UpdateBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.view.TuneUprightWheel;

import java.util.HashMap;
import java.util.Map;

public class ADDHeightActivity extends BaseActivity {
	private ImageView avatar;
	TextView valueText;
	private TuneUprightWheel wheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_height);
		wheel = (TuneUprightWheel)this.findViewById(R.id.rrview);
		// The first argument, 1650, matches the initial label below: 1650/1000f formatted to two
		// decimals gives "1.65".
		wheel.setParams(1650, 200, 10, 10);
		valueText = (TextView)findViewById(R.id.tv_value);
		wheel.setValueChangeListener(new HeightChangeListener(this));	
		valueText.setText(CommonUtils.formatTwoDecimals(1650/1000f));

		avatar = (ImageView) findViewById(R.id.iv_name);
		// Only the exact value "F" shows the woman avatar; any other stored value, including null,
		// shows the man avatar.
		if ("F".equals(Preferences.getInstance().getString("sex"))) {
			avatar.setBackgroundResource(R.drawable.woman2);
		}else {
			avatar.setBackgroundResource(R.drawable.man1);
			}
		
		this.findViewById(R.id.btn_pre).setOnClickListener(this);
		this.findViewById(R.id.btn_next).setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre:
			finish();
			break;
		case R.id.btn_next:
			// The upload is queued asynchronously, so the height is saved and the home screen
			// opened whatever the server answers.
			uploadProfile();
			Preferences.getInstance().putString("height", valueText.getText().toString());
			HomeActivity.start(this);
			break;
		}
	}

	private void uploadProfile() {
		Preferences pref = Preferences.getInstance();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("gender", pref.getString("sex"));
		// Height is sent as the displayed label text, so it has the same two-decimal metre format
		// the wheel listener writes.
		paramsMap.put("height", valueText.getText().toString());
		paramsMap.put("weight", pref.getString("weight"));
		paramsMap.put("uid", Preferences.getInstance().getString("uid"));
		paramsMap.put("user_token", Preferences.getInstance().getString("user_token"));
		TypedRequest tr = new TypedRequest<UpdateBean>("https://api.fitness.example/user/updateprofile",
				ApiParams.addCommonParams(paramsMap),
				UpdateBean.class,
				new AddHeightUpdateCallback(this, this));
		// A null tag is passed, so this request is not grouped under a per-screen tag.
		RequestManager.getInstance(this).addRequest(tr, null);
	}
}

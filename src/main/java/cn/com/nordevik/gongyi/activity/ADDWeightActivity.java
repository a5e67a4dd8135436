/*
 * First step of profile setup, where the user picks a weight on a wheel with a label that starts
 * at "50.0". Next stores the label text as the "weight" preference and opens ADDHeightActivity,
 * which later uploads it. Back simply closes the screen.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.TuneWheel;

public class ADDWeightActivity extends BaseActivity {
	private ImageView avatar;
	TextView valueText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight);
		TuneWheel wheel = (TuneWheel)this.findViewById(R.id.rrview);
		// 10*50f gives 500, ten times the starting label value of 50.0.
		wheel.setParams((int)(10*50f), 200, 1, 10);
		valueText = (TextView)findViewById(R.id.tv_value);
		wheel.setValueChangeListener(new WeightTuneListener(this));
		
		// String.valueOf(50f) yields "50.0", the label shown before the wheel is moved.
		valueText.setText(String.valueOf(50f));
		
		avatar = (ImageView) findViewById(R.id.iv_name);
		this.findViewById(R.id.btn_pre).setOnClickListener(this);
		this.findViewById(R.id.btn_next).setOnClickListener(this);
		
		if ("F".equals(Preferences.getInstance().getString("sex"))) {
		avatar.setBackgroundResource(R.drawable.woman2);
		}else {
		avatar.setBackgroundResource(R.drawable.man1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre:
			finish();
			break;
		case R.id.btn_next:
			// The weight must be stored before the height screen opens, because that screen reads
			// "weight" from Preferences when it uploads the profile.
			Preferences.getInstance().putString("weight", valueText.getText().toString());
			startActivity(new Intent(this,ADDHeightActivity.class));
			
			break;
		}
	}
}

package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.view.TuneUprightWheel;

class HeightChangeListener implements TuneUprightWheel.OnHeightChangeListener{
	final ADDHeightActivity heightActivity;
	HeightChangeListener(ADDHeightActivity heightActivity){
		this.heightActivity=heightActivity;
	}
	@Override
	public void onHeightChanged(float height) {
		// The height in metres is shown with two decimals in the height screen's text view.
		heightActivity.valueText.setText(CommonUtils.formatTwoDecimals(height));
	}
}

/*
 * Shows each value picked on the weight wheel in the add weight screen's text, so 62.5 appears as
 * "62.5".
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.TuneWheel;

class WeightTuneListener implements TuneWheel.OnValueChangeListener {
	final ADDWeightActivity activity;

	WeightTuneListener(ADDWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChange(float v) {
		this.activity.valueText.setText(String.valueOf(v));
	}
}

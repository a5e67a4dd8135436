package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Receives results from the SMS SDK for the mobile password screen.
 */
class SmsEventHandler extends EventHandler {
	private final GetPasswordMoblieActivity activity;
	SmsEventHandler(GetPasswordMoblieActivity acivity) {
		this.activity = acivity;
	}
	
	@Override
	public void afterEvent(int event, int result, Object data) {
		// On any failure, data is cast to Throwable and its stack trace is printed; the dialog closes
		// and the user is told.
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// 提交验证码成功
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				// 服务器验证码发送成功
				if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
					// The dialog closes only after the code has been sent.
					activity.progressDialog.dismiss();
				}
			}
		} else {
			((Throwable) data).printStackTrace();
			if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			ToastUtils.show("获取验证码失败");
		}
	}
}

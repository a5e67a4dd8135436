package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * SMS SDK callback; a sent code dismisses the loading dialog, and a failure dismisses it and tells the user.
 */
class RegisterSmsEventHandler extends EventHandler {
	final RegisterActvity activity;

	RegisterSmsEventHandler(RegisterActvity actvity) {
		this.activity = actvity;
	}

	/**
	 * Any result other than RESULT_COMPLETE casts data to Throwable, so data must be one there.
	 */
	@Override
	public void afterEvent(int event, int result, Object data) {
		// -1 表示事件执行成功，否则 data 为异常
		if (result == SMSSDK.RESULT_COMPLETE)
		{
			// A submitted code needs no action.
			if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
			{

			}
			else if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
				// Only the get-code event closes the dialog on success.
				if(this.activity.loadingDialog!=null&&this.activity.loadingDialog.isShowing()){
					this.activity.loadingDialog.dismiss();
				}
			}
		}
		else
		{
			((Throwable) data).printStackTrace();
			if(this.activity.loadingDialog!=null&&this.activity.loadingDialog.isShowing()){
				this.activity.loadingDialog.dismiss();
			}
			// The failure toast is shown for every event type, including submit.
			ToastUtils.show("获取验证码失败");
		}
	}
}

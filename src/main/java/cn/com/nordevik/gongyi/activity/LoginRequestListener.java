/*
 * Bridges a ShareHelper third-party login to LoginActivity. It creates the progress dialog on
 * first use and shows it with a logging-in message. It then forwards openId, token, nickname and
 * avatar to thirdPartyLogin along with the fixed argument "2".
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.share.ShareHelper;
import cn.com.nordevik.gongyi.view.LoadingDialog;

 class LoginRequestListener implements ShareHelper.LoginCallback {
	private final LoginActivity activity;
	LoginRequestListener(LoginActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onLogin(String openId, String token,
			String nickName, String headicon) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity);
		}

		activity.progressDialog.show();
		activity.progressDialog.setMessage("登录中...");
		activity.thirdPartyLogin(openId, token, "2", nickName, headicon);

	}
}

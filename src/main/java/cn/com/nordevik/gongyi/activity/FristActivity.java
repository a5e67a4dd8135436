/*
 * Runs the full-screen launch screen. onCreate resets per-day user data for today, clears the
 * saved "love_percent" value, starts the splash animation and requests the food list in the
 * background without a request tag. When the animation ends, navigateNext starts the next screen
 * and then finishes this activity.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.FoodListBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;

import java.util.HashMap;

public class FristActivity extends BaseActivity implements Animation.AnimationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.launch);
		// The daily reset is keyed on today's date and runs before the splash starts.
		UserDataManager.getInstance(this).checkAndResetDate(CommonUtils.getTodayDate());
		Preferences.getInstance().remove("love_percent");
		startSplashAnimation();
		loadFoodList();
	}

	private void startSplashAnimation() {
		ImageView splashImage = (ImageView) findViewById(R.id.iv);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.launch_ad);
		animation.setAnimationListener(this);
		splashImage.startAnimation(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		navigateNext();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	private void loadFoodList() {
		HashMap<String, String> map = new HashMap<String, String>();

		TypedRequest<FoodListBean> request = new TypedRequest<FoodListBean>(
				ApiParams.buildSignedUrl("http://api.charity.example/food/foodlist", map), FoodListBean.class,
				new FoodListCallback(this, this));
		// A null tag means this request is not grouped under this activity's request tag.
		RequestManager.getInstance(this).addRequest(request, null);
	}

	/**
	 * A stored versioncode of 0 or less marks a first run: the guide opens and the current version
	 * code is saved. On later runs a user without a uid goes to login, and a user with a uid goes
	 * to settings if body info is missing, otherwise home. A saved 0 always leads to the guide,
	 * even for a logged-in user.
	 */
	private void navigateNext() {
		int savedVersion = Preferences.getInstance().getInt("versioncode");
		int versionCode = CommonUtils.getVersionCode(this);

		if (savedVersion <= 0) {
			startActivity(new Intent(this, Guide.class));
			Preferences.getInstance().putInt("versioncode", versionCode);
		}
		else {
			if (UserDataManager.getInstance(this).hasUid(this)) {
				if (!UserDataManager.getInstance(this).hasBodyInfo()) {
					startActivity(new Intent(this, SettingInfoActivity.class));
				}
				else {
					startActivity(new Intent(this, HomeActivity.class));
				}
			}
			else {
				startActivity(new Intent(FristActivity.this, LoginActivity.class));
			}
		}
		finish();
	}

}

/*
 * Runs on the Timer's thread and hands each tick to HomeActivity's handler, which runs
 * HomeStepUploadRunnable.
 */
package cn.com.nordevik.gongyi.activity;

import java.util.TimerTask;

/**
 * 定时读取步数
 */
class HomeStepTimerTask extends TimerTask {
	final HomeActivity activity;
	HomeStepTimerTask(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.post( new HomeStepUploadRunnable(this));
	}
}

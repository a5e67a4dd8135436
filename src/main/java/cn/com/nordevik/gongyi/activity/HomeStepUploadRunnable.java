/*
 * Reads the step count from step.txt through TextFileStore and passes it to
 * UserDataManager.updateStep. The task's HomeActivity serves as the context.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.storage.TextFileStore;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;

import java.io.IOException;

/**
 * 读取并记录步数
 */
class HomeStepUploadRunnable implements Runnable {
	
	private final HomeStepTimerTask task;
	HomeStepUploadRunnable(HomeStepTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		
		TextFileStore textFileStore;
		// If creating the store or reading it throws IOException, the stack trace is printed and
		// no step update is made.
		try {
			textFileStore = new TextFileStore("step.txt");
			String sStep = textFileStore.readContent();
			int step = CommonUtils.parseIntOrZero(sStep);
			
			//记录步数
			UserDataManager.getInstance(task.activity).updateStep(step);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Clears the shared UserDataManager's cached fields in place, stops the step service and
 * overwrites step.txt with 0.
 */
package cn.com.nordevik.gongyi.storage;

import android.content.Intent;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.seceiver.StepCounterService;

import java.io.IOException;

/**
 * 跨天后清理偏好之外的当天数据：内存中缓存的饮食记录和当天最新步数，以及 step.txt 里的步数记录。
 * 正在计步的服务先停下，重新启动时从清零后的 step.txt 计起。
 */
class DailyResetTask implements Runnable {

    private final UserDataManager manager;

    DailyResetTask(UserDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.eatData = null;
        manager.lastSavedStep = 0;
        MyApp.getAppContext().stopService(new Intent(MyApp.getAppContext(), StepCounterService.class));
        try {
            new TextFileStore("step.txt").writeContent("0");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

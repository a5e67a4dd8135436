/*
 * When run, starts the step counting service through the application context from MyApp.
 */
package cn.com.nordevik.gongyi.seceiver;

import cn.com.nordevik.gongyi.app.MyApp;

class StartServiceTask implements Runnable {
    final SysytemSerivice service;

    StartServiceTask(SysytemSerivice sysytemSerivice) {
        this.service = sysytemSerivice;
    }

    @Override
    public void run() {

        StepCounterService.startStepService(MyApp.getAppContext());
    }
}

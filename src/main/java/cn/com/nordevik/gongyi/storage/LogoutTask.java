/*
 * Resets four fields on the shared UserDataManager in place; unlike DailyResetTask, it leaves
 * step.txt and the step service alone.
 */
package cn.com.nordevik.gongyi.storage;

/**
 * 退出登录后清除偏好之外缓存在内存里的用户数据：uid、饮食记录、头像和当天最新步数。
 */
class LogoutTask implements Runnable {

    private final UserDataManager manager;

    LogoutTask(UserDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.uid = null;
        manager.eatData = null;
        manager.avatar = null;
        manager.lastSavedStep = 0;
    }
}

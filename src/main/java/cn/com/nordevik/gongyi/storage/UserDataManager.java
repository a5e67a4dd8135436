/*
 * Keeps a single process-wide holder of the current user's cached state and of weakly held change
 * listeners, and stores most values through Preferences. Food records, exercise ids and liked
 * moment ids are kept in preferences as delimited strings and are parsed again on each call.
 * eatData is also cached in memory and reloaded from preferences whenever it is blank. Methods
 * that change data write to preferences first, then call the matching listeners in insertion order
 * on the caller's thread. checkAndResetDate and clearUserData each remove a fixed group of keys,
 * then run DailyResetTask or LogoutTask on the same thread.
 */
package cn.com.nordevik.gongyi.storage;

import android.content.Context;

import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息的管理类
 *
 */
public class UserDataManager {

    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static UserDataManager instance;

    /**
     * 当前用户的uid
     */
    String uid;
    /**
     * 当天最新一条的步数
     */
    int lastSavedStep;
    /**
     * 用户头像地址
     */
    String avatar;
    /**
     * 包裹数
     */
    private int packageCount;
    /**
     * 个人食谱吃过的食物
     */
    String eatData = null;

    /**
     * Taken from the context passed to the constructor, so the singleton holds no reference to the
     * caller's activity or service.
     */
    private Context appContext;

    /**
     * Listeners are held weakly and never pruned: a collected listener leaves a dead entry that
     * each notify loop skips, and the list only shrinks through the clear and remove methods.
     */
    private List<WeakReference<EatDataListener>> eatListeners;
    private List<WeakReference<StepListener>> stepListeners;
    private List<WeakReference<PlainListener>> markerListeners;    // 可能是个空壳
    private List<WeakReference<AvatarListener>> avatarListeners;
    private List<WeakReference<CompleteListener>> completeListeners;
    private List<WeakReference<Object>> objectListeners;
    private List<WeakReference<PackageCountListener>> packageCountListeners;


    /**
     * Every listener list is created here, so the add, remove and notify code never sees a null
     * list.
     */
    private UserDataManager(Context context) {
        appContext = context.getApplicationContext();
        eatListeners = new ArrayList<>();
        stepListeners = new ArrayList<>();
        markerListeners = new ArrayList<>();
        avatarListeners = new ArrayList<>();
        completeListeners = new ArrayList<>();
        objectListeners = new ArrayList<>();
        packageCountListeners = new ArrayList<>();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance. Only the first
     * caller's context is used, and later context arguments are ignored.
     */
    public static synchronized UserDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataManager(context);
        }
        return instance;
    }

    public interface EatDataListener {
        void onEatDataChanged();
    }

    /**
     * Receives the step value that updateStep has just saved.
     */
    public interface StepListener {
        void onStepChanged(int currentStep);
    }

    public interface PlainListener {
    }

    public interface AvatarListener {
        void onAvatarChanged();
    }

    public interface CompleteListener{
        void onComplete();
    }

    /**
     * Receives the new count on every setPackageCount call, even when the value did not change.
     */
    public interface PackageCountListener {
        void onPackageCountChanged(int packageCount);
    }

    /**
     * Each add appends a new weak entry. The same listener added twice is called twice per change.
     * The caller must keep its own strong reference, or the listener may be collected and stop
     * receiving calls without any error.
     */
    public void addEatDataListener(EatDataListener listener) {
        eatListeners.add(new WeakReference<>(listener));
    }

    public void addStepListener(StepListener listener) {
        stepListeners.add(new WeakReference<>(listener));
    }

    public void addMarkerListener(PlainListener listener) {
        markerListeners.add(new WeakReference<>(listener));
    }

    public void addAvatarListener(AvatarListener listener) {
        avatarListeners.add(new WeakReference<>(listener));
    }

    public void addCompleteListener(CompleteListener listener){
        completeListeners.add(new WeakReference<>(listener));
    }

    public void addPackageCountListener(PackageCountListener listener) {
        packageCountListeners.add(new WeakReference<>(listener));
    }

    public void removeEatDataListener(EatDataListener listener) {
        removeListener(eatListeners, listener);
    }

    public void removeStepListener(StepListener listener) {
        removeListener(stepListeners, listener);
    }

    public void removeAvatarListener(AvatarListener listener) {
        removeListener(avatarListeners, listener);
    }

    public void removeCompleteListener(CompleteListener listener) {
        removeListener(completeListeners, listener);
    }

    public void removePackageCountListener(PackageCountListener listener) {
        removeListener(packageCountListeners, listener);
    }

    /**
     * Drops every entry of the listener, however often it was added.
     */
    private static <T> void removeListener(List<WeakReference<T>> listeners, T listener) {
        // Matches by identity, not equals. Passing null removes the dead entries whose listener
        // was already collected.
        listeners.removeIf(weak -> weak.get() == listener);
    }

    /**
     * 如果跨天，那么就亲清用户个人数据
     * 1清除个人当天吃过的食物
     * 2清除当天最新的一条步数
     * 3清除今天的图标变化的值
     *
     * @param current
     */
    public boolean checkAndResetDate(String current) {
        boolean cross = false;
        String oldDay = Preferences.getInstance().getString("kety_date");
        // The dates are compared only for equality, so any different value counts as a new day,
        // including an earlier one. When a date is already stored, current must not be null
        // because equals is called on it.
        if (StringUtils.isEmpty(oldDay) || !current.equals(oldDay)) {
            // 跨天，需要清理用户的个人数据
            Preferences.getInstance().putString("eatdata", "");
            Preferences.getInstance().putInt("current_setp", 0);
            Preferences.getInstance().putString("kety_date", current);
            Preferences.getInstance().putInt("status_gif", 0);

            // Removed rather than zeroed, so later reads of these keys get the Preferences
            // default.
            Preferences.getInstance().remove("key_type");
            Preferences.getInstance().remove("key_step1");
            Preferences.getInstance().remove("key_convert");
            Preferences.getInstance().remove("key_SysncLove");

            // Runs before returning, so the caller and later calls see no data of the old day.
            new DailyResetTask(this).run();
            cross = true;
        }
        return cross;
    }

    /**
     * 记录饮食信息
     *
     * @param parentKey
     * @param childKey
     * @return
     */
    public boolean recordEat(String parentKey, String childKey) {
        // Returns true only when childKey was already recorded under parentKey. The first record
        // of the day always returns false.
        boolean isExist = false;
        // A blank cache is reloaded from preferences. After a reset empties the stored string,
        // each call reads it again until a record is added.
        if (StringUtils.isBlank(eatData)) {
            eatData = Preferences.getInstance().getString("eatdata");
        }
        LogUtil.logInfo("getValue:    " + eatData + "        pidkey:" + parentKey + "        cidkey:" + childKey);
        StringBuilder sb = new StringBuilder();
        // First record of the day: recordEat("3", "x") stores "3#x", with no comma and no "@".
        if (StringUtils.isEmpty(eatData)) {
            sb.append(parentKey).append("#").append(childKey);

            eatData = sb.toString();

            Preferences.getInstance().putString("eatdata", sb.toString());
        } else {
            // Entries are split by "," and a parent matches by its "parentKey#" prefix. For
            // example, with "1#a@b,2#c", recordEat("1", "d") turns the first entry into "1#a@b@d".
            String[] ss = eatData.split(",");
            boolean isHas = false;
            for (int i = 0; i < ss.length; i++) {
                if (ss[i].startsWith(parentKey + "#")) {
                    isHas = true;
                    LogUtil.logInfo(ss[i].substring(ss[i].indexOf("#") + 1, ss[i].length()));
                    String[] children = ss[i].substring(ss[i].indexOf("#") + 1, ss[i].length()).split("@");
                    // Reset here, so the returned flag reflects only the entry that matched
                    // parentKey. Keys containing ",", "#" or "@" would break the format.
                    isExist = false;
                    for (String child : children) {
                        if (childKey.equals(child)) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        ss[i] = ss[i] + "@" + childKey;
                    }
                }
                sb.append(ss[i]).append(",");
            }
            // If no entry matched, the new "parentKey#childKey" goes after the trailing comma
            // already appended, so "1#a,2#c" becomes "1#a,2#c,3#x".
            if (!isHas) {
                sb.append(parentKey).append("#").append(childKey);
            }

            // Only in the matched case does the builder end with a comma, and that comma is cut
            // off here. "1#a@b@d,2#c," becomes "1#a@b@d,2#c".
            eatData = isHas ? sb.toString().substring(0, sb.length() - 1) : sb.toString();
            Preferences.getInstance().putString("eatdata", isHas ? sb.toString().substring(0, sb.length() - 1) : sb.toString());
        }
            // 执行监听listener
            for (WeakReference<EatDataListener> listener : eatListeners) {
                // Listeners are called even when childKey was already recorded and the stored
                // string did not change.
                if (listener != null) {
                    EatDataListener eatListener = listener.get();
                    if (eatListener != null) {
                        eatListener.onEatDataChanged();
                    }
                }
            }
        return isExist;
    }

    /**
     * Nothing is written and no listener is called when no record exists. If the child is absent,
     * the string is rewritten unchanged and listeners are still called.
     */
    public void removeEatRecord(String parentKey, String childKey) {
        if (StringUtils.isBlank(eatData)) {
            eatData = Preferences.getInstance().getString("eatdata");
        }
        StringBuilder sb = new StringBuilder();
        // 找到即删除；最底层也必须对得上
        if (!StringUtils.isEmpty(eatData)) {
            String[] ss = eatData.split(",");
            for (int i = 0; i < ss.length; i++) {
                if (ss[i].startsWith(parentKey + "#")) {
                    String[] children = ss[i].substring(ss[i].indexOf("#") + 1, ss[i].length()).split("@");
                    // Rebuilds the child list without childKey. Removing "b" from "1#a@b@c" gives
                    // "a@" after j=0, skips j=1, then gives "a@c" at j=2.
                    String temp = "";
                    for (int j = 0; j < children.length; j++) {
                        if (!childKey.equals(children[j])) {
                            temp = temp + children[j];
                            if (j < children.length - 1) {
                                temp = temp + "@";
                            }
                        }
                    }
                    // Removing the last child leaves a trailing "@" ("a@b" minus "b" gives "a@"),
                    // which a later record would turn into an empty child; it is dropped here.
                    if (temp.endsWith("@")) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                    // 被删除的那一把
                    ss[i] = parentKey + "#" + temp;
                }
                // Joins the entries again with "," between them and no trailing comma, keeping
                // their original order.
                sb.append(ss[i]);
                if (i < ss.length - 1) {
                    sb.append(",");
                }
            }
            // 搞定后的全部食物
            eatData = sb.toString();
            Preferences.getInstance().putString("eatdata", sb.toString());

            for (WeakReference<EatDataListener> listener : eatListeners) {
                if (listener != null) {
                    EatDataListener eatListener = listener.get();
                    if (eatListener != null) {
                        eatListener.onEatDataChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh map on each call from the stored string. For example, "1#a@b,2#c" gives {1:
     * [a, b], 2: [c]}.
     */
    public Map<String, String[]> getEatRecords() {
        Map<String, String[]> mapKeys = new HashMap<>();
        if (StringUtils.isBlank(eatData)) {
            eatData = Preferences.getInstance().getString("eatdata");
        }

        if (!StringUtils.isEmpty(eatData)) {
            String[] ss = eatData.split(",");
            for (int i = 0; i < ss.length; i++) {
                // An entry such as "1#" yields an array holding one empty string, because
                // splitting "" gives [""].
                String[] children = ss[i].substring(ss[i].indexOf("#") + 1, ss[i].length()).split("@");
                // If a parent key appears twice, the later entry replaces the earlier one in the
                // map.
                mapKeys.put(ss[i].substring(0, ss[i].indexOf("#")), children);
            }
        }
        return mapKeys;
    }

    /**
     * The context is only checked for null. The uid is read from preferences once and then served
     * from the field for as long as the field stays non-blank.
     */
    public boolean hasUid(Context context) {
        boolean hasUid = false;
        if (context != null) {
            if (StringUtils.isBlank(uid)) {
                uid = Preferences.getInstance().getString("uid");
            }
            if (!StringUtils.isBlank(uid)) {
                hasUid = true;
            }
        }
        return hasUid;
    }

    /**
     * Saves and notifies only when the step rises by more than 5 over the last saved value.
     * lastSavedStep starts at 0 for each process and goes back to 0 with the daily reset.
     */
    public void updateStep(int step) {
        // For example, with 100 saved, a step of 105 is ignored and 106 is saved and broadcast.
        // Any value lower than the saved one is ignored until it exceeds the saved value by more
        // than 5.
        if (step - lastSavedStep > 5) {
            lastSavedStep = step;
            Preferences.getInstance().putInt("current_setp", step);

            for (WeakReference<StepListener> listener : stepListeners) {
                if (listener != null) {
                    StepListener stepListener = listener.get();
                    if (stepListener != null) {
                        stepListener.onStepChanged(step);
                    }
                }
            }
        }
    }

    /**
     * Drops all registrations, including listeners that are still alive. Any component that wants
     * updates afterwards must register again.
     */
    public void clearListeners() {
        markerListeners.clear();
        eatListeners.clear();
        stepListeners.clear();
        completeListeners.clear();
        avatarListeners.clear();
        packageCountListeners.clear();
    }

    public void clearPackageCountListeners() {
        packageCountListeners.clear();
    }

    /**
     * True only when sex, weight and height are all non-blank.
     */
    public boolean hasBodyInfo() {
        Preferences preferences = Preferences.getInstance();
        return !StringUtils.isBlank(preferences.getString("sex")) &&
                !StringUtils.isBlank(preferences.getString("weight")) &&
                !StringUtils.isBlank(preferences.getString("height"));
    }

    /**
     * Removes only the three body keys. The uid and other data are kept, unlike clearUserData.
     */
    public void clearBodyInfo() {
        Preferences preferences = Preferences.getInstance();
        preferences.remove("sex");
        preferences.remove("weight");
        preferences.remove("height");
    }

    /**
     * The cached uid, eatData and avatar fields are cleared by LogoutTask before this returns.
     */
    public void clearUserData() {
        // Liked moment ids under key_l_zan and the status_gif value are not among the removed
        // keys, so they outlast this call.
        Preferences preferences = Preferences.getInstance();
        preferences.remove("sex");
        preferences.remove("weight");
        preferences.remove("height");
        preferences.remove("key_nikename");
        preferences.remove("uid");
        preferences.remove("current_setp");
        preferences.remove("eatdata");
        preferences.remove("exerciseid");
        preferences.remove("user_token");
        preferences.remove("login_type");
        preferences.remove("kety_date");
        preferences.remove("key_step1");
        preferences.remove("key_select");
        preferences.remove("key_type");
        preferences.remove("key_step1");
        preferences.remove("key_avatar");

        // Runs before returning, so no cached data of the logged-out user is seen afterwards.
        new LogoutTask(this).run();
    }

    /**
     * Appends id followed by "@": from empty, "7" gives "7@", then "9" gives "7@9@". The same id
     * added twice is stored twice.
     */
    public void addExercise(String id) {
        String exerciseids = Preferences.getInstance().getString("exerciseid");
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isBlank(exerciseids)) {
            sb.append(id);
        } else {
            sb.append(exerciseids).append(id);
        }
        sb.append("@");
        Preferences.getInstance().putString("exerciseid", sb.toString());
    }

    public boolean hasExercise(String id) {
        boolean hasExercise = false;
        String exerciseids = Preferences.getInstance().getString("exerciseid");
        if (!StringUtils.isBlank(exerciseids)) {
            // split drops the trailing empty piece, so "7@9@" yields ["7", "9"]. The match is
            // exact and case-sensitive.
            String[] temps = exerciseids.split("@");
            if (temps != null) {
                for (String string : temps) {
                    if (string.equals(id)) {
                        hasExercise = true;
                        break;
                    }
                }
            }
        }
        return hasExercise;
    }

    /**
     * Uses the same "@"-terminated format as the exercise ids, but under key_l_zan.
     */
    public boolean isLiked(String momentId) {
        boolean isLiked = false;
        String zanids = Preferences.getInstance().getString("key_l_zan");
        if (!StringUtils.isBlank(zanids)) {
            String[] temps = zanids.split("@");
            if (temps != null) {
                for (String string : temps) {
                    if (string.equals(momentId)) {
                        isLiked = true;
                        break;
                    }
                }
            }
        }
        return isLiked;
    }

    /**
     * Like addExercise, this does not check for an id that is already present.
     */
    public void addLike(String momentId) {
        String zanids = Preferences.getInstance().getString("key_l_zan");
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isBlank(zanids)) {
            sb.append(momentId);
        } else {
            sb.append(zanids).append(momentId);
        }
        sb.append("@");
        Preferences.getInstance().putString("key_l_zan", sb.toString());
    }

    /**
     * Removes every copy of momentId and writes back the rest, each followed by "@". If the stored
     * string is blank, nothing is written.
     */
    public void removeLike(String momentId) {
        String zanids = Preferences.getInstance().getString("key_l_zan");
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlank(zanids)) {
            String[] temps = zanids.split("@");
            if (temps != null) {
                for (String temp : temps) {
                    if (!temp.equals(momentId)) {
                        sb.append(temp).append("@");
                    }
                }
            }
            Preferences.getInstance().putString("key_l_zan", sb.toString());
        }
    }

    /**
     * 获得保存的本地的头像
     *
     * @return
     */
    public String getAvatar() {
        // Reads preferences, not the avatar field set below, so it returns whatever value was last
        // stored under key_avatar.
        return Preferences.getInstance().getString("key_avatar");
    }

    /**
     * The value is written to the field and to preferences before listeners run. Listeners get no
     * argument and read the new value through getAvatar.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        Preferences.getInstance().putString("key_avatar", avatar);

        for (WeakReference<AvatarListener> listener : avatarListeners) {
            if (listener != null) {
                AvatarListener avatarListener = listener.get();
                if (avatarListener != null) {
                    avatarListener.onAvatarChanged();
                }
            }
        }
    }

    /**
     * Holds no state. It only calls the live CompleteListeners, and callers decide when completion
     * happened.
     */
    public void notifyComplete(){
        for (WeakReference<CompleteListener> listener: completeListeners){
            if (listener != null) {
                CompleteListener completeListener = listener.get();
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }
    }

    /**
     * Writes key_step1. That key is removed again by both checkAndResetDate and clearUserData.
     */
    public void saveKeyStep(int step) {
        Preferences.getInstance().putInt("key_step1", step);
    }

    /**
     * Held only in memory. It is 0 at the start of each process until setPackageCount is called.
     */
    public int getPackageCount() {
        return packageCount;
    }

    /**
     * Listeners get the new count on every call, even when the value is the same as before.
     */
    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;

        for (WeakReference<PackageCountListener> listener : packageCountListeners) {
            if (listener != null) {
                PackageCountListener packageCountListener = listener.get();
                if (packageCountListener != null) {
                    packageCountListener.onPackageCountChanged(packageCount);
                }
            }
        }
    }
}

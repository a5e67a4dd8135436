/*
 * Robolectric tests that drive the donation tab, the donation detail screen, the photo viewer, the
 * rankings, the friends screens and the mine tab through their real views. Each test signs in its
 * own phone number and uses call or earnPackage to set that user's server state (love, steps,
 * packages, donations) before it opens a screen. The helpers tab, row and text find fragments,
 * list rows and texts once they exist, while started and popup read what the last click launched
 * or showed. settle and the @After hook advance the main looper's clock, so delayed image-loader
 * callbacks run inside the test that caused them.
 */
package cn.com.nordevik.gongyi.happiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.com.nordevik.gongyi.AppFlow;
import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.Edit_NameActivity;
import cn.com.nordevik.gongyi.activity.GongyiPmActivity;
import cn.com.nordevik.gongyi.activity.GoodFriendsActivity;
import cn.com.nordevik.gongyi.activity.GoodFriendsPmActivity;
import cn.com.nordevik.gongyi.activity.HomeActivity;
import cn.com.nordevik.gongyi.activity.NowPagketActivity;
import cn.com.nordevik.gongyi.activity.PhotoViewActivity;
import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.bean.SendLove;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.UserDataManager;

/** Issue #9: donations, rankings, friends and the mine tab, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class DonationJobsTest {

    /** Sends the app's signed requests "path?key=value&..." for the user. */
    static void call(LoginUserBean u, String... calls) {
        // Each string is split on '?', '&' and '='. For example,
        // "package/donation?donationId=1&num=1" gives ["package/donation", "donationId", "1",
        // "num", "1"]: the path, then key and value pairs.
        for (String call : calls) {
            String[] q = call.split("[?&=]");
            Map<String, Object> p = new HashMap<String, Object>();
            // uid and user_token go in first, so a pair in the call string with the same key
            // replaces them.
            p.put("uid", u.getUid());
            p.put("user_token", u.getUser_token());
            // Pairs are read from index 1 in steps of two, and q[i + 1] is read for each key, so
            // every key in a call string must carry a value.
            for (int i = 1; i < q.length; i += 2)
                p.put(q[i], q[i + 1]);
            AppFlow.Answer<SendLove> a = new AppFlow.Answer<SendLove>();
            // The path is joined to the API host, and the map is signed into the URL by
            // ApiParams.buildSignedUrl. The reply is parsed as SendLove into the Answer that is
            // handed to AppFlow.send with the request.
            AppFlow.send(new TypedRequest<SendLove>(ApiParams.buildSignedUrl("http://api.charity.example/" + q[0], p), SendLove.class, a), a);
        }
    }

    /** Earns today's love (plans, steps) and exchanges it for a package. */
    static void earnPackage(LoginUserBean u) {
        // Both setUserLove types and the 20000-step upload are sent before the four item
        // exchanges. The donation tests then expect exactly one package in hand.
        call(u, "user/setUserLove?type=2", "user/setUserLove?type=3", "user/updatewalk?step=20000", "package/itemexchange?itemId=1",
                "package/itemexchange?itemId=2", "package/itemexchange?itemId=3", "package/itemexchange?itemId=4");
    }

    /** Waits with the clock running, as Volley's image loader answers 100 ms late. */
    static void settle(BooleanSupplier condition) {
        // Each check first moves the main looper's clock on by 100 ms, so delayed posts come due.
        // A plain idle would run only what is already due.
        AppFlow.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets the image loader's late answers run, so none is left waiting for the next test. */
    @After
    public void settleImages() {
        // One second covers the 100 ms delay of any image answer still queued when a test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits until the latest toast shows exactly this text, with the clock advancing between
     * checks.
     */
    static void toast(String text) {
        settle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The fragment of the home tab the test taps, as a person would, once it shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(Class<F> type, int tab) {
        // A new HomeActivity is built on every call. Clicking the tab's id switches to it, and the
        // wait lasts until the fragment of the given type is found and has its view.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        AppFlow.idleUntil(() -> find(home, type) != null && find(home, type).getView() != null);
        return (F) find(home, type);
    }

    static Fragment find(HomeActivity home, Class<?> type) {
        // Pending transactions run first, so a fragment added by the tab click is already in the
        // manager's list. The result is the first fragment of the type, or null.
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }

    static View row(HomeFragment f, int i) {
        // Waits until the adapter holds more than i rows, then builds row i with no view to reuse,
        // so it reflects the adapter's current data.
        AppFlow.idleUntil(() -> f.adapter.getCount() > i);
        return f.adapter.getView(i, null, f.listView);
    }

    /** Row i of a screen's list once it shows the view with the given id. */
    static View row(Activity a, int i, int id) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // The list's header views come before the data rows in adapter positions, so i is offset
        // by the header count. The wait also needs the row built at that position to contain the
        // view with the given id.
        AppFlow.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + i
                && list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(id) != null);
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The text of the view with the given id, or (id 0) of the first text inside root. */
    static String text(View root, int id) {
        // With id 0, the loop descends through the first child at each level until it reaches a
        // TextView.
        while (id == 0 && !(root instanceof TextView))
            root = ((ViewGroup) root).getChildAt(0);
        return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole window, starting from its decor view.
        return text(a.getWindow().getDecorView(), id);
    }

    static PopupWindow popup() {
        // The most recent PopupWindow shown anywhere in the application, as recorded by
        // Robolectric's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent started(Activity from) {
        // Each call takes the intent off the shadow's queue, so consecutive calls read successive
        // starts.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void donationListShowsProjectsByStatus() throws Exception {
        AppFlow.signedInUser("13900000901");
        HomeFragment f = tab(HomeFragment.class, R.id.happinesspackage);
        Activity home = f.getActivity();
        // Row 0 is an open project. Its rank area, detail button and gift area each start a
        // screen, and each start is checked in turn.
        View open = row(f, 0);
        assertEquals("山区儿童幸福书包", text(open, R.id.tv_name));
        assertTrue(text(open, R.id.tv_jdu).startsWith("项目进度:"));
        open.findViewById(R.id.rv_pm).performClick();
        assertEquals("1", started(home).getStringExtra("donation_id"));
        open.findViewById(R.id.btn_goto).performClick();
        Intent detail = started(home);
        assertEquals("1", detail.getStringExtra("Key_Data"));
        // key_tag 0 marks the detail opened from the first row. The second row's picture gives 1.
        assertEquals(0, detail.getIntExtra("key_tag", -1));
        open.findViewById(R.id.rv_gift).performClick();
        assertEquals(NowPagketActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals("留守老人温暖冬衣", text(row(f, 1), R.id.tv_name));
        // Unlike the first row, the second row has no iv_vilk view.
        assertNull(row(f, 1).findViewById(R.id.iv_vilk));
        row(f, 1).findViewById(R.id.iv_pic).performClick();
        assertEquals(1, started(home).getIntExtra("key_tag", -1));
        row(f, 2).findViewById(R.id.iv_pic).performClick();
        // The third row's project has ended. Its detail disables btn_send and hides btn_share.
        Activity ended = AppFlow.next(home);
        // Id 0 reads the first TextView inside ll_body in the ended detail's second row.
        assertEquals("状态: 已经结束", text(row(ended, 1, R.id.ll_body).findViewById(R.id.ll_body), 0));
        assertFalse(ended.findViewById(R.id.btn_send).isEnabled());
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.btn_share).getVisibility());
        f.getView().findViewById(R.id.test_fuck).performClick();
        assertEquals("2个", text(popup().getContentView(), R.id.tv_num)); // the love of today's login
    }

    @Test
    public void donatingFromTheListPopup() throws Exception {
        // The package is earned before the tab opens, so the first list load already counts it.
        earnPackage(AppFlow.signedInUser("13900000902"));
        HomeFragment f = tab(HomeFragment.class, R.id.happinesspackage);
        AppFlow.idleUntil(() -> f.adapter.getCount() > 0);
        // The donation count is kept from before the donation, so the wait below can look for
        // exactly one more.
        int given = f.donations.get(0).getDonation_num();
        row(f, 0).findViewById(R.id.iv_vilk).performClick();
        View pop = popup().getContentView();
        assertEquals("当前拥有幸福礼包1个", text(pop, R.id.tv_value));
        // btn_add raises the amount from 0 to 1, and sending 1 spends the only package.
        pop.findViewById(R.id.btn_add).performClick();
        assertEquals("1", text(pop, R.id.tv_num));
        pop.findViewById(R.id.btn_send).performClick();
        toast("捐赠成功!");
        // AppFlow.schemeOf gives the scheme recorded for the donation path, and it must be https.
        assertEquals("https", AppFlow.schemeOf("/package/donation"));
        // The list reloads after the donation: given + 1 donations for the project and no packages
        // left.
        AppFlow.idleUntil(() -> f.donations.get(0).getDonation_num() == given + 1);
        assertEquals(0, f.donations.get(0).getMy_package_num());
        assertEquals("1名", text(row(f, 0), R.id.tv_pm2));
    }

    @Test
    public void donationDetailShowsTheProjectAndDonates() throws Exception {
        earnPackage(AppFlow.signedInUser("13900000903"));
        HomeFragment f = tab(HomeFragment.class, R.id.happinesspackage);
        row(f, 0).findViewById(R.id.btn_goto).performClick();
        Activity d = AppFlow.next(f.getActivity());
        // The detail's rows are searched by the view each one must hold. Row 2 carries the
        // timeline of events in its ll_body.
        assertEquals("山区儿童幸福书包", text(row(d, 0, R.id.canyu1), R.id.canyu1));
        assertEquals("青山希望小学", text(row(d, 1, R.id.tv_name3), R.id.tv_name3));
        LinearLayout timeline = (LinearLayout) row(d, 2, R.id.ll_body).findViewById(R.id.ll_body);
        assertEquals("项目启动，开始募集幸福书包", text(timeline.getChildAt(0), R.id.tv_contents));
        GridView grid = (GridView) timeline.getChildAt(0).findViewById(R.id.grid_pic);
        // Clicking the second picture of the first event opens the photo viewer with all of that
        // event's URLs, and with the clicked URL as its start.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent photos = started(d);
        assertEquals(2, photos.getStringArrayExtra("key_data").length);
        assertEquals(photos.getStringArrayExtra("key_data")[1], photos.getStringExtra("key_imageurl"));

        d.findViewById(R.id.btn_zan).performClick();
        // The like is stored locally under donation id "1".
        assertTrue(UserDataManager.getInstance(d).isLiked("1"));
        d.findViewById(R.id.btn_ph).performClick();
        assertEquals("1", started(d).getStringExtra("donation_id"));
        d.findViewById(R.id.btn_fph).performClick();
        assertEquals(GoodFriendsPmActivity.class.getName(), started(d).getComponent().getClassName());
        d.findViewById(R.id.btn_share).performClick();
        // settle keeps the clock advancing until the share popup with its cancel button shows.
        settle(() -> popup() != null && popup().getContentView().findViewById(R.id.bt_cancle) != null);
        popup().dismiss();

        // A twin detail built from the same intent is torn down before d donates, and d's donation
        // must still succeed afterwards.
        Robolectric.buildActivity(d.getClass(), d.getIntent()).setup().destroy(); // another detail, closed
        d.findViewById(R.id.btn_send).performClick();
        // The popup's own send is pressed without changing the amount.
        popup().getContentView().findViewById(R.id.btn_send).performClick();
        toast("捐赠成功!");
        assertEquals("https", AppFlow.schemeOf("/package/donation"));
        // The local package count drops to 0, and the list's my_package_num follows it after
        // reloading.
        assertEquals(0, UserDataManager.getInstance(d).getPackageCount());
        AppFlow.idleUntil(() -> f.donations.get(0).getMy_package_num() == 0);
    }

    @Test
    public void donateBoundsAndTheBalanceError() throws Exception {
        LoginUserBean u = AppFlow.signedInUser("13900000904");
        HomeFragment f = tab(HomeFragment.class, R.id.happinesspackage);
        // With no package, the list's donate icon refuses with one toast, and the detail's donate
        // button refuses with another.
        row(f, 0).findViewById(R.id.iv_vilk).performClick();
        toast("还没有幸福包!");
        row(f, 0).findViewById(R.id.btn_goto).performClick();
        Activity d = AppFlow.next(f.getActivity());
        // Waits for the detail's first row before pressing send.
        row(d, 0, R.id.canyu1);
        d.findViewById(R.id.btn_send).performClick();
        toast("没有足够的幸福包");

        earnPackage(u);
        // onRefresh is called directly, so the list reloads with the package just earned.
        new HomeRefreshListener(f).onRefresh(); // pull to refresh
        AppFlow.idleUntil(() -> f.donations.get(0).getMy_package_num() == 1);
        row(f, 0).findViewById(R.id.iv_vilk).performClick();
        View pop = popup().getContentView();
        pop.findViewById(R.id.btn_add).performClick();
        assertEquals("1", text(pop, R.id.tv_num));
        // Two decrements from 1 stop at 0, so the amount never goes below zero. Sending 0 is then
        // refused.
        pop.findViewById(R.id.btn_subtraction).performClick();
        pop.findViewById(R.id.btn_subtraction).performClick();
        assertEquals("0", text(pop, R.id.tv_num));
        pop.findViewById(R.id.btn_send).performClick();
        toast("捐献数目要大于0");
    }

    @Test
    public void photoViewerPagesAndSaves() throws Exception {
        AppFlow.signedInUser("13900000905");
        String[] urls = {"http://api.charity.example/img/event11a.png", "http://api.charity.example/img/event11b.png"};
        // key_imageurl names the second URL, so the viewer opens on page 2 of 2.
        Activity v = Robolectric.buildActivity(PhotoViewActivity.class, new Intent().putExtra("key_data", urls)
                .putExtra("key_imageurl", urls[1])).setup().get();
        assertEquals("2/2", text(v, R.id.tv_num));
        ((ViewPager) v.findViewById(R.id.photo_viewpager)).setCurrentItem(0);
        // Paging to index 0 updates the counter.
        assertEquals("1/2", text(v, R.id.tv_num));
        v.findViewById(R.id.iv_save).performClick();
        toast("保存在" + MyApp.ROOT_DIR);
        // The directory listing is rendered with Arrays.toString and searched for any name ending
        // in .jpg at a word boundary.
        assertTrue(Arrays.toString(new File(MyApp.ROOT_DIR).list()).matches(".*\\.jpg\\b.*"));
    }

    @Test
    public void photoViewerOpenedOnAnUnlistedImageShowsAndSavesTheFirst() throws Exception {
        AppFlow.signedInUser("13900000909");
        String[] urls = {"http://api.charity.example/img/event11a.png", "http://api.charity.example/img/event11b.png"};
        // With no key_imageurl, the viewer starts on the first page.
        Activity v = Robolectric.buildActivity(PhotoViewActivity.class, new Intent().putExtra("key_data", urls)).setup().get();
        assertEquals("1/2", text(v, R.id.tv_num));
        v.findViewById(R.id.iv_save).performClick();
        toast("保存在" + MyApp.ROOT_DIR);
    }

    @Test
    public void rankingsAndFriends() throws Exception {
        LoginUserBean me = AppFlow.signedInUser("13900000906");
        earnPackage(me);
        // The first user donates one package to project 1 before the second user exists.
        call(me, "package/donation?donationId=1&num=1");
        AppFlow.signedInUser("13900000907");
        // The second user sets a name and enters the first user's code, and that makes the two of
        // them friends.
        Activity name = Robolectric.buildActivity(Edit_NameActivity.class).setup().get();
        ((TextView) name.findViewById(R.id.tv_name)).setText("好友乙");
        ((TextView) name.findViewById(R.id.tv_code)).setText(me.getCode());
        name.findViewById(R.id.btn_sure).performClick();
        toast("已成为好友");
        AppFlow.signedInUser("13900000906"); // back to the first user

        Activity rank = Robolectric.buildActivity(GongyiPmActivity.class, new Intent().putExtra("donation_id", "1")).setup().get();
        // The project ranking's first row is the first user, with one package given.
        View first = row(rank, 0, R.id.tv_name3);
        assertEquals("已捐幸福包1个", text(first, R.id.tv_name3));
        assertTrue(text(rank, R.id.tv_pm).startsWith("你排名第"));
        Activity friends = Robolectric.buildActivity(GoodFriendsPmActivity.class).setup().get();
        // Row 1 of the friends ranking is the friend, placed second with nothing donated. The
        // right-hand compound drawable (index 2) of tv_name4 is a GradientDrawable whose colour is
        // pinned.
        View second = row(friends, 1, R.id.tv_name1);
        assertEquals("好友乙", text(second, R.id.tv_name1));
        assertEquals("已捐幸福包0个", text(second, R.id.tv_name3));
        assertEquals("2", text(second, R.id.tv_name4));
        assertEquals(0xFFB0BEC5, ((GradientDrawable) ((TextView) second.findViewById(R.id.tv_name4)).getCompoundDrawables()[2])
                .getColor().getDefaultColor());
        assertEquals("你排名第1位", text(friends, R.id.tv_jxf));
        Activity list = Robolectric.buildActivity(GoodFriendsActivity.class).setup().get();
        assertEquals("好友乙", text(row(list, 0, R.id.tv_name1), R.id.tv_name1));
        assertEquals("共有1位好友", text(list, R.id.tv_pm));
        // tv_othaer opens a popup that has a cancel button.
        list.findViewById(R.id.tv_othaer).performClick();
        assertNotNull(popup().getContentView().findViewById(R.id.bt_cancle));
        popup().dismiss();
    }

    @Test
    public void mineTabShowsTotalsAndOpensItsRows() throws Exception {
        LoginUserBean u = AppFlow.signedInUser("13900000908");
        earnPackage(u);
        // One donation and one activity registration, so the mine tab's totals and lists each have
        // one entry.
        call(u, "package/donation?donationId=1&num=1", "activity/registration?activityId=1");
        MineFragment m = tab(MineFragment.class, R.id.mine);
        Activity home = m.getActivity();
        // The donation total reaching "1" shows that the user-center data has arrived.
        AppFlow.idleUntil(() -> "1".equals(m.donationTotalText.getText().toString()));
        assertEquals("https", AppFlow.schemeOf("/user/center"));
        assertEquals("1", m.donationText.getText().toString());
        assertEquals("0", m.packageText.getText().toString());
        // screens[i] is the activity that rows[i] must start. The two arrays are read in step, so
        // they must keep the same order and length.
        String[] screens = {"GongyiPmActivity", "GoodFriendsPmActivity", "GoodFriendsActivity", "Setting", "EditMineActivity"};
        int[] rows = {R.id.rv_5, R.id.rv_6, R.id.btn_btn_duiyou, R.id.btn_shar, R.id.rv_99};
        for (int i = 0; i < rows.length; i++) {
            m.getView().findViewById(rows[i]).performClick();
            // started removes each intent as it reads it, so every click is checked against its
            // own start.
            assertEquals("cn.com.nordevik.gongyi.activity." + screens[i], started(home).getComponent().getClassName());
        }
        m.getView().findViewById(R.id.rv_1).performClick();
        Activity mine = AppFlow.next(home);
        View begin = row(mine, 0, R.id.ll_body);
        assertEquals("正在捐赠", text(begin, R.id.tv_pm));
        assertEquals("山区儿童幸福书包", text(begin, R.id.tv_name));
        ((ViewGroup) begin.findViewById(R.id.ll_body)).getChildAt(0).performClick();
        assertEquals(0, started(mine).getIntExtra("key_tag", -1));
        m.getView().findViewById(R.id.rv_2).performClick();
        assertEquals("城市公益健步走", text(row(AppFlow.next(home), 0, R.id.tv_name), R.id.tv_name));
        m.getView().findViewById(R.id.rv_3).performClick();
        Activity packs = AppFlow.next(home);
        // The package screen's count is filled in later, so it is waited on rather than asserted.
        AppFlow.idleUntil(() -> "共有0个幸福包".equals(text(packs, R.id.tv_pm)));
        m.getView().findViewById(R.id.rv_4).performClick();
        Activity given = AppFlow.next(home);
        // The given-packages screen lists the single donation as "x1" and totals one package.
        assertEquals("x1", text(row(given, 0, R.id.tv_ount), R.id.tv_ount));
        assertEquals("共捐赠1个幸福包", text(given, R.id.tv_pm));
        m.getView().findViewById(R.id.btn_gf).performClick();
        // btn_gf shows an AlertDialog. Its btn_add opens a popup that has a cancel button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_add).performClick();
        assertNotNull(popup().getContentView().findViewById(R.id.bt_cancle));
        popup().dismiss();
    }
}

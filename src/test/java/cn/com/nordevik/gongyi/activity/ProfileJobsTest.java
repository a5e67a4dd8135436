/*
 * Exercises the profile side of the app under Robolectric with native graphics, so the pictures it
 * writes, crops and compares have real pixels. Before each test, external storage is marked
 * mounted and a MediaStoreProvider is registered under the media store authority. picture() then
 * writes a PNG to external storage and inserts its row, which is where the photo picker,
 * thumbnails and crop screen read from. Results of screens started for a result are forwarded by
 * hand with receiveResult. login() sends the app's own login request through AppFlow to read back
 * what the server holds after a screen saved a change.
 */
package cn.com.nordevik.gongyi.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.nordevik.gongyi.AppFlow;
import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ImageBean;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.happiness.MineFragment;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.seceiver.StepCounterService;
import cn.com.nordevik.gongyi.share.ShareHelper;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.BitmapUtils;
import cn.com.nordevik.gongyi.util.ImageLoader;
import cn.com.nordevik.gongyi.util.ImageQuery;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.jpush.android.api.JPushInterface;
import cn.selrenix.UrlHostMapper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Issue #11: edit profile, change password, photos, crop, settings, sharing and web pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /** The device's media store: its images table, filled as its media scanner fills it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * An in-memory database created with the provider, so each provider registered in device()
         * starts with an empty images table.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        /** The cursor it answered last. */
        static Cursor answered;

        @Override
        public boolean onCreate() {
            // The columns after _id are untyped, which SQLite accepts; they are the ones picture()
            // and call() fill.
            db.execSQL("create table images(_id integer primary key, _data, bucket_display_name, mini_thumb_magic, mime_type, date_modified)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each answered cursor is kept so that a test can check afterwards that the caller
            // closed it.
            return answered = db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLite's new row id is appended to the requested URI; a failed insert would append
            // -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        /** The media scanner: lists a file (here the camera's shot to come) and answers its URI. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The path argument becomes the row's _data column, and the URI of the new row goes
            // back under EXTRA_STREAM.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            return out;
        }

        // not asked for by the app
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void device() {
        // Marked mounted so that screens checking the storage state treat it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Queries and inserts on MediaStore URIs, from the app and from picture(), now reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A plain picture written to the file, as a camera writes its shot. */
    static void shoot(File file, int color) throws Exception {
        // Every picture is 400 by 300 and one flat colour, so any pixel of a crop or thumbnail
        // shows which file it came from.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture the device saved in a folder and listed in its media store. */
    static String picture(String folder, long modified, int color) throws Exception {
        // The file is named after its modified time: picture("Camera", 100, BLUE) writes
        // Camera/100.png under external storage with date_modified 100, the value the newest-first
        // order is checked against.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + modified + ".png");
        file.getParentFile().mkdirs();
        shoot(file, color);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest toast has this text rather than asserting once, because many toasts
     * follow a server reply.
     */
    static void toast(String text) {
        AppFlow.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent startedForResult(Activity activity) {
        // Takes the next for-result start; a later call sees the one after it.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The share dialog once shown (Volley's image loader delivers after a 100 ms delay). */
    static PopupWindow shareDialog() {
        AppFlow.idleUntil(() -> {
            // Each poll first advances the main looper by that delay, so that a delivery due later
            // can run and open the popup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The replacement's account, asked with the app's login request; null when refused. */
    static LoginUserBean login(String mobile, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("password", password);
        AppFlow.Answer<LoginUserBean> answer = new AppFlow.Answer<LoginUserBean>();
        // ApiParams adds the app's common parameters, so this is the request the app itself would
        // send; AppFlow.send returns what the Answer listener collected.
        return AppFlow.send(new TypedRequest<LoginUserBean>("http://api.donation-platform.example/user/login",
                ApiParams.addCommonParams(params), LoginUserBean.class, answer), answer);
    }

    static SelectPhotoActivity picker(Intent intent, int photos) {
        SelectPhotoActivity picker = open(SelectPhotoActivity.class, intent);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        // Waits for exactly the expected number of photo views in the grid and for folderAdapter
        // to be set, so that tests can open the folders popup.
        AppFlow.idleUntil(() -> grid.getChildCount() == photos && picker.folderAdapter != null);
        return picker;
    }

    static CheckBox photo(SelectPhotoActivity picker, int position) {
        // The position is a child index among the grid's views, so it matches the photo index only
        // while every photo's view is laid out.
        return (CheckBox) ((GridView) picker.findViewById(R.id.gridview)).getChildAt(position).findViewById(R.id.checkbox);
    }

    static List<String> paths(List<ImageBean.ImageBeanItem> items) {
        List<String> paths = new ArrayList<String>();
        for (ImageBean.ImageBeanItem item : items)
            paths.add(item.getPath());
        return paths;
    }

    /** Taps the home screen's mine tab and returns it. */
    static MineFragment mineTab(HomeActivity home) {
        tap(home, R.id.mine);
        // Idling lets the tab's fragment transaction commit; the fragment list is then searched,
        // and null comes back if no MineFragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment)
                mine = (MineFragment) f;
        return mine;
    }

    // J28: the mine tab, once gone, no longer follows avatar changes
    @Test
    public void mineTabGoneLeavesAvatarChanges() throws Exception {
        AppFlow.signedInUser("13900001116");
        HomeActivity home = open(HomeActivity.class, new Intent());
        MineFragment mine = mineTab(home);
        HttpImageView avatar = (HttpImageView) mine.getView().findViewById(R.id.iv_pic);
        // Removing the fragment and then setting a new avatar through UserDataManager must leave
        // the removed tab's image URL as it was.
        String shown = avatar.getImageURL();
        home.getSupportFragmentManager().beginTransaction().remove(mine).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        UserDataManager.getInstance(home).setAvatar("https://api.charity-app.example/uploads/new.jpg");
        assertEquals(shown, avatar.getImageURL());
    }

    // J28: avatar from the camera or the album (single pick), crop, upload; the mine tab shows it
    @Test
    public void editProfileAvatar() throws Exception {
        AppFlow.signedInUser("13900001101");
        // Two pictures, so the picker's grid holds two photo views.
        picture("Camera", 100, Color.BLUE);
        picture("Camera", 200, Color.RED);
        HomeActivity home = open(HomeActivity.class, new Intent());
        MineFragment mine = mineTab(home);
        // The rv_99 row of the mine tab opens the edit screen.
        mine.getView().findViewById(R.id.rv_99).performClick();
        EditMineActivity edit = (EditMineActivity) AppFlow.next(home);

        tap(edit, R.id.iv_pic);
        // Item 1 of the avatar dialog is the camera; item 0, used below, is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = startedForResult(edit);
        // The camera intent names an output file; the shot is written to photoPath before
        // RESULT_OK is returned.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shoot(new File(edit.photoPath), Color.GREEN);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // A camera shot goes straight to cropping with its path under key_path; that crop screen
        // is never opened.
        assertEquals(edit.photoPath, startedForResult(edit).getStringExtra("key_path"));

        tap(edit, R.id.iv_pic);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = startedForResult(edit);
        SelectPhotoActivity picker = picker(album, 2);
        // In single-pick mode one tap finishes the picker; its result, forwarded to the edit
        // screen, starts the crop screen.
        photo(picker, 0).performClick();
        shadowOf(edit).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent cropping = startedForResult(edit);
        CropImage crop = open(CropImage.class, cropping);
        tap(crop, R.id.ok_btn);
        // The cropped bytes come back under key_btye; handing them to the edit screen starts the
        // upload.
        byte[] cropped = shadowOf(crop).getResultIntent().getByteArrayExtra("key_btye");
        shadowOf(edit).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        HttpImageView avatar = (HttpImageView) mine.getView().findViewById(R.id.iv_pic);
        // The avatar view changes once the uploaded picture's URL, which contains /uploads/,
        // reaches the mine tab.
        AppFlow.idleUntil(() -> avatar.getImageURL() != null && avatar.getImageURL().contains("/uploads/"));
        // The server's stored avatar must be the URL shown, and the file behind it, fetched
        // through UrlHostMapper.rewriteHost, must equal the cropped bytes byte for byte.
        String url = login("13900001101", "secret").getAvatar();
        assertEquals(url, avatar.getImageURL());
        assertTrue(Arrays.equals(cropped, UrlHostMapper.rewriteHost(new URL(url)).openStream().readAllBytes()));
    }

    // J28: a camera shot cancelled on either avatar screen opens no crop screen
    @Test
    public void cancelledCameraShotCropsNothing() throws Exception {
        AppFlow.signedInUser("13900001108");
        Activity edit = open(EditMineActivity.class, new Intent()), name = open(Edit_NameActivity.class, new Intent());
        for (Activity screen : new Activity[]{edit, name}) {
            // The edit screen opens its dialog from iv_pic and the name screen from btn_camera; on
            // both, item 1 is the camera.
            tap(screen, screen == edit ? R.id.iv_pic : R.id.btn_camera);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // Cancelled with no data, neither screen starts anything more for a result.
            shadowOf(screen).receiveResult(startedForResult(screen), Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(screen).getNextStartedActivityForResult());
        }
    }

    // J28: name and sex, saved at the replacement; the sex label refreshes
    @Test
    public void editProfileNameAndSex() throws Exception {
        AppFlow.signedInUser("13900001102");
        EditMineActivity edit = open(EditMineActivity.class, new Intent());
        tap(edit, R.id.rv_2);
        Edit_NameActivity name = (Edit_NameActivity) AppFlow.next(edit);
        type(name, R.id.tv_name, "小林");
        tap(name, R.id.btn_sure);
        AppFlow.idleUntil(name::isFinishing);

        assertEquals("男", text(edit, R.id.tv_sex));
        tap(edit, R.id.rv_3);
        Intent choose = startedForResult(edit);
        Edit_sexActivity sex = open(Edit_sexActivity.class, choose);
        // r2 picks the other sex and iv_message confirms; once the result is forwarded, the label
        // reads 女.
        tap(sex, R.id.r2);
        tap(sex, R.id.iv_message);
        AppFlow.idleUntil(sex::isFinishing);
        shadowOf(edit).receiveResult(choose, shadowOf(sex).getResultCode(), null);
        assertEquals("女", text(edit, R.id.tv_sex));

        // The server now holds both changes: the nickname and gender F.
        LoginUserBean held = login("13900001102", "secret");
        assertEquals("小林", held.getNickname());
        assertEquals("F", held.getGender());
    }

    // J9: change password from edit profile's row; the old password is checked and replaced
    @Test
    public void changePassword() throws Exception {
        AppFlow.signedInUser("13900001103");
        EditMineActivity edit = open(EditMineActivity.class, new Intent());
        tap(edit, R.id.rv_4);
        // rv_4 opens GetPasswordEmailActivity, where the old and new passwords are typed.
        GetPasswordEmailActivity change = (GetPasswordEmailActivity) AppFlow.next(edit);
        type(change, R.id.tv_old, "secret");
        type(change, R.id.tv_new, "secret2");
        tap(change, R.id.btn_login);
        toast("修改成功");
        assertEquals("https", AppFlow.schemeOf("/user/password"));
        // After success the screen starts HomeActivity, and at the server only the new password
        // logs in.
        assertEquals(HomeActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertNull(login("13900001103", "secret"));
        assertNotNull(login("13900001103", "secret2"));
    }

    // J9 branches: a short password is refused before sending, a wrong old password by the
    // replacement; the unused ChangePasswordActivity checks that its two fields match
    @Test
    public void changePasswordRefusals() throws Exception {
        AppFlow.signedInUser("13900001104");
        GetPasswordEmailActivity change = open(GetPasswordEmailActivity.class, new Intent());
        type(change, R.id.tv_old, "secret");
        // A five-character new password is refused with a toast, and no progress dialog is left
        // showing.
        type(change, R.id.tv_new, "12345");
        tap(change, R.id.btn_login);
        toast("请输入正确大于5位的密码");
        assertFalse(change.progressDialog.isShowing());
        // A wrong old password is refused with its own toast, and the account still accepts
        // secret.
        type(change, R.id.tv_old, "wrong1");
        type(change, R.id.tv_new, "secret2");
        tap(change, R.id.btn_login);
        toast("原密码错误");
        assertNotNull(login("13900001104", "secret"));

        ChangePasswordActivity other = open(ChangePasswordActivity.class, new Intent());
        // Two different entries are refused with the mismatch toast.
        type(other, R.id.passwad1, "secret2");
        type(other, R.id.passwad2, "secret3");
        tap(other, R.id.btn_login);
        toast("密码不一致!");
    }

    // J29: the media store's pictures newest first with thumbnails, the folders popup, confirm
    @Test
    public void photoPicker() throws Exception {
        // Worked order: modified times 100, 200 and 300 give old, shot and newest, which the
        // picker lists as 300, 200, 100.
        String old = picture("Camera", 100, Color.RED);
        String shot = picture("Screenshots", 200, Color.GREEN);
        String newest = picture("Camera", 300, Color.BLUE);
        SelectPhotoActivity picker = picker(new Intent().putExtra(SelectPhotoActivity.KEY_MAX_COUNT, 8), 3);
        assertEquals(Arrays.asList(newest, shot, old), paths(picker.photoItems));
        ImageView thumbnail = (ImageView) ((View) photo(picker, 0).getParent()).findViewById(R.id.pic);
        // Thumbnails load in the background; the first photo's image view gets a drawable once its
        // load is done.
        AppFlow.idleUntil(() -> thumbnail.getDrawable() != null);

        tap(picker, R.id.all_photos);
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        ListView list = (ListView) folders.getContentView().findViewById(R.id.listview);
        // The click position skips the list's header rows, so the Camera folder is tapped whatever
        // headers the list has.
        list.performItemClick(null, list.getHeaderViewsCount() + picker.folderNames.indexOf("Camera"), 0);
        // Choosing a folder closes the popup and narrows the photos to that folder: newest, then
        // old.
        assertFalse(folders.isShowing());
        assertEquals(Arrays.asList(newest, old), paths(picker.photoItems));

        // Idles so the grid rebuilds its views for the narrowed list before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Picks come back in the order tapped: position 1 (old) first, then position 0 (newest).
        photo(picker, 1).performClick();
        photo(picker, 0).performClick();
        tap(picker, R.id.iv_message);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(old, newest),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(SelectPhotoActivity.KEY_RETURN_LIST));
    }

    // J29 branches: the limit is the maximum less those already picked; single mode returns at once
    @Test
    public void photoPickerLimitAndSingleMode() throws Exception {
        for (int i = 1; i <= 3; i++)
            picture("Camera", i, Color.GRAY);
        // Worked limit: a maximum of 3, less 1 already selected, leaves 2, so after two taps the
        // title shows 2/2.
        SelectPhotoActivity picker = picker(new Intent().putExtra(SelectPhotoActivity.KEY_MAX_COUNT, 3)
                .putExtra(SelectPhotoActivity.KEY_ALREADY_SELECTED, 1), 3);
        photo(picker, 0).performClick();
        photo(picker, 1).performClick();
        assertEquals("选择图片(2/2)", text(picker, R.id.tv_titlename));
        // A third tap is refused with a toast, its box is unchecked again and the selection stays
        // at two.
        photo(picker, 2).performClick();
        toast("选择的图片不能多于2张");
        assertFalse(photo(picker, 2).isChecked());
        assertEquals(2, picker.selectedPaths.size());

        // With KEY_ONLY_ONE, one tap finishes the picker at once and returns only that photo's
        // path.
        SelectPhotoActivity single = picker(new Intent().putExtra(SelectPhotoActivity.KEY_ONLY_ONE, true), 3);
        photo(single, 2).performClick();
        assertTrue(single.isFinishing());
        assertEquals(Arrays.asList(single.photoItems.get(2).getPath()),
                shadowOf(single).getResultIntent().getStringArrayListExtra(SelectPhotoActivity.KEY_RETURN_LIST));
    }

    // J28's scan and thumbnails close the cursor and files they open; without a media store the scan lists no folders
    @Test
    public void photoScanAndThumbnailsReleaseWhatTheyOpen() throws Exception {
        String path = picture("Camera", 1, Color.RED);
        // The scan lists the one picture and must have closed its cursor, which MediaStoreProvider
        // kept.
        assertEquals(Arrays.asList(path), paths(ImageQuery.queryImages(RuntimeEnvironment.getApplication()).getList()));
        assertTrue(MediaStoreProvider.answered.isClosed());
        // Decoding a sampled bitmap must not leave the file open: no descriptor under
        // /proc/self/fd, the process's open files on Linux, may resolve to the picture.
        assertNotNull(BitmapUtils.decodeSampledBitmap(RuntimeEnvironment.getApplication(), path, 100, 100));
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(new File(path).getCanonicalPath().equals(fd.getCanonicalPath()));

        // With the provider unregistered, the folder grouping returns null instead of a list.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        assertNull(ImageQuery.groupByBucket(RuntimeEnvironment.getApplication()));
    }

    // J28's folder thumbnails show without a disk cache; a view reused for a picture in memory keeps it when
    // its earlier picture loads late
    @Test
    @SuppressWarnings("unchecked")
    public void thumbnailsGoToTheViewThatAskedLast() throws Exception {
        // A plain file is placed at cacheDir/pregnant first, and the thumbnail is still expected
        // to show.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pregnant").createNewFile());
        String red = picture("Camera", 1, Color.RED), blue = picture("Camera", 2, Color.BLUE);
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Blue is loaded first so that it is in memory for the repeat request below.
        loader.displayImage(view, blue, 0);
        AppFlow.idleUntil(() -> view.getDrawable() != null);

        Thread late;
        synchronized (ReflectionHelpers.getField(loader, "memoryCache")) { // red's load waits to cache its bitmap
            // Red's loading thread is read from loadingThreads before blue is asked for again on
            // the same view while red is still loading.
            loader.displayImage(view, red, 0);
            late = ((Map<String, Thread>) ReflectionHelpers.getField(loader, "loadingThreads")).get(red);
            loader.displayImage(view, blue, 0);
        }
        // After red's thread ends and the main looper has run anything it posted, the view must
        // still show blue: the late red result does not replace what the view asked for last.
        late.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** A touch with one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // Worked example: x, y, x+100, y gives n = 2 pointers with ids 0 and 1; an odd trailing
        // value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // No meta or button state, and x and y precision of 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // J30: pan, pinch-zoom and rotate move the picture; OK returns the square under the frame
    @Test
    public void crop() throws Exception {
        CropImage crop = open(CropImage.class, new Intent().putExtra("key_path", picture("Camera", 1, Color.RED)));
        ImageView image = (ImageView) crop.findViewById(R.id.imageView);
        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        // Touches start at the centre of the view.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        // A one-finger drag of 20, 30 pixels must shift the matrix translation by exactly that
        // much.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_MOVE, x + 20, y + 30);
        touch(image, MotionEvent.ACTION_UP, x + 20, y + 30);
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);

        touch(image, MotionEvent.ACTION_DOWN, x, y);
        // The second pointer goes down 50 pixels to the right of the first; pointer index 1 is
        // shifted into the action alongside ACTION_POINTER_DOWN.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 50, y);
        // Moving it out to 100 pixels apart gives 100 / 50, so the scale must double.
        touch(image, MotionEvent.ACTION_MOVE, x, y, x + 100, y);
        image.getImageMatrix().getValues(before);
        assertEquals(after[Matrix.MSCALE_X] * 2, before[Matrix.MSCALE_X], 0.01);

        // The rotate button turns the picture a quarter turn; for scale s turned by θ, skew-Y is
        // s·sin θ, and the expected −s means sin θ = −1.
        tap(crop, R.id.rotate_btn);
        image.getImageMatrix().getValues(after);
        assertEquals(-before[Matrix.MSCALE_X], after[Matrix.MSKEW_Y], 0.01);

        // OK returns PNG bytes under key_btye; the result must be square and, since the whole
        // picture is red, red at its centre.
        tap(crop, R.id.ok_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] png = shadowOf(crop).getResultIntent().getByteArrayExtra("key_btye");
        Bitmap square = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(square.getWidth(), square.getHeight());
        assertEquals(Color.RED, square.getPixel(square.getWidth() / 2, square.getHeight() / 2));
    }

    // J31: settings show the push state without changing it; update check, the agreement and
    // usage pages from the replacement, logout
    @Test
    public void settings() throws Exception {
        AppFlow.signedInUser("13900001105");
        Setting setting = open(Setting.class, new Intent());
        // Once the screen settles, the switch shows on, push is not stopped and no toast appeared,
        // so showing the stored state changed nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) setting.findViewById(R.id.toggle_switch)).isChecked());
        assertFalse(JPushInterface.isPushStopped(setting));
        assertNull(ShadowToast.getLatestToast());
        // Tapping the update row shows the checking toast.
        tap(setting, R.id.ll_2);
        toast("正在检查更新,请勿重复点击....");

        String[] titles = {"用户协议", "使用说明"};
        // ll_4 and ll_5 open web pages with these titles; the page actually loaded, fetched
        // through UrlHostMapper.rewriteHost, must contain the same title.
        for (int i = 0; i < 2; i++) {
            tap(setting, i == 0 ? R.id.ll_4 : R.id.ll_5);
            WebAvtivity web = (WebAvtivity) AppFlow.next(setting);
            assertEquals(titles[i], text(web, R.id.tv_titlename));
            URL url = new URL(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
            assertTrue(new String(UrlHostMapper.rewriteHost(url).openStream().readAllBytes(), UTF_8).contains(titles[i]));
        }

        // Logout stops StepCounterService, empties the stored user token and starts the login
        // screen.
        tap(setting, R.id.btn_loginout);
        assertEquals(StepCounterService.class.getName(), shadowOf(setting).getNextStoppedService().getComponent().getClassName());
        assertEquals("", Preferences.getInstance().getString("user_token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    // J31 branch: the push switch stops push and resumes it; the screen shows the stored state
    @Test
    public void pushSwitchBothWays() {
        Setting setting = open(Setting.class, new Intent());
        // Switching off stops push and stores 2; a new Setting screen then shows the switch off,
        // with push still stopped.
        tap(setting, R.id.toggle_switch);
        toast("关闭推送");
        assertTrue(JPushInterface.isPushStopped(setting));
        assertEquals(2, Preferences.getInstance().getInt("key_push"));
        setting = open(Setting.class, new Intent());
        assertFalse(((CheckBox) setting.findViewById(R.id.toggle_switch)).isChecked());
        assertTrue(JPushInterface.isPushStopped(setting));
        // Switching on resumes push and stores 1.
        tap(setting, R.id.toggle_switch);
        toast("打开推送");
        assertFalse(JPushInterface.isPushStopped(setting));
        assertEquals(1, Preferences.getInstance().getInt("key_push"));
    }

    // J31: switched on while push runs (stored off), push stays on and is stored on
    @Test
    public void pushSwitchedOnWhilePushRuns() {
        // The store says off, while push itself was never stopped in this test.
        Preferences.getInstance().putInt("key_push", 2);
        Setting setting = open(Setting.class, new Intent());
        // Switching on keeps push running and stores 1.
        tap(setting, R.id.toggle_switch);
        toast("打开推送");
        assertFalse(JPushInterface.isPushStopped(setting));
        assertEquals(1, Preferences.getInstance().getInt("key_push"));
    }

    // J32: the invite share to QQ, WeChat friend and WeChat moments through the stand-ins
    @Test
    public void shareToQqWeChatFriendAndMoments() throws Exception {
        AppFlow.signedInUser("13900001106");
        Setting setting = open(Setting.class, new Intent());
        // iv_02 shares to QQ, iv_03 to a WeChat chat and iv_04 to moments; the share dialog is
        // opened anew for each.
        int[] targets = {R.id.iv_02, R.id.iv_03, R.id.iv_04};
        for (int target : targets) {
            tap(setting, R.id.ll_3);
            PopupWindow share = shareDialog();
            share.getContentView().findViewById(target).performClick();
            // Each choice closes the popup.
            assertFalse(share.isShowing());
            if (target == R.id.iv_02) {
                toast("分享成功");
            } else {
                // The last WeChat request is read from WXAPIFactory.lastShare; its scene must
                // match the target, and its text must carry the invite code stored as login_code.
                SendMessageToWX.Req req = WXAPIFactory.lastShare;
                assertEquals(target == R.id.iv_03 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
                assertEquals("和我一起组建公益小分队吧！", req.message.title);
                assertTrue(req.message.description.contains(Preferences.getInstance().getString("login_code")));
            }
        }
    }

    // J32: a share's thread ends with its answer; after a share that signed in to QQ first, a login fetches the user
    @Test
    public void shareThreadsEndAndALoginAfterASigningInShareFetchesTheUser() throws Exception {
        // The helper shares plain text content from a Setting screen.
        ShareHelper helper = new ShareHelper(open(Setting.class, new Intent()));
        Bundle text = new Bundle();
        text.putString("content", "一起做公益");
        helper.share(text);
        toast("分享成功");
        // Waits until no live thread has ShareRunnable on its stack, so that the share's worker
        // has ended after answering.
        AppFlow.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("ShareRunnable")));
        String[] nickname = new String[1];
        // The login that follows must reach the callback with a nickname; the wait ends only once
        // the callback has run.
        helper.setCallback((openId, accessToken, name, iconUrl) -> nickname[0] = name);
        helper.login();
        AppFlow.idleUntil(() -> nickname[0] != null);
        assertTrue(nickname[0].startsWith("QQ用户"));
    }

    // J32: every other screen that offers sharing opens the share dialog
    @Test
    public void everyScreenThatSharesOpensTheDialog() throws Exception {
        AppFlow.signedInUser("13900001107");
        // Each screen's share action is collected as a Runnable and run once all screens are open.
        List<Runnable> taps = new ArrayList<Runnable>();
        GoodFriendsActivity friends = open(GoodFriendsActivity.class, new Intent());
        taps.add(() -> tap(friends, R.id.tv_othaer));
        GoodFriendsPmActivity ranking = open(GoodFriendsPmActivity.class, new Intent());
        taps.add(() -> tap(ranking, R.id.tv_othaer));
        LoveDeailAcivity donation = open(LoveDeailAcivity.class, new Intent().putExtra("Key_Data", "1"));
        ExerciseDeailAcivity exercise = open(ExerciseDeailAcivity.class, new Intent().putExtra("key_activityId", "1"));
        // Donation and exercise details load from the server first, and their share buttons are
        // tapped only once both are set.
        AppFlow.idleUntil(() -> donation.donation != null && exercise.activityDetail != null);
        taps.add(() -> tap(donation, R.id.btn_share));
        taps.add(() -> tap(exercise, R.id.btn_share));
        HomeActivity home = open(HomeActivity.class, new Intent());
        tap(home, R.id.mine);
        shadowOf(Looper.getMainLooper()).idle();
        // On the mine tab, btn_gf opens a dialog whose btn_add button leads to the share dialog.
        taps.add(() -> {
            tap(home, R.id.btn_gf);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_add).performClick();
        });
        // Every action must open the share popup, and its cancel button must close it again.
        for (Runnable run : taps) {
            run.run();
            PopupWindow share = shareDialog();
            share.getContentView().findViewById(R.id.bt_cancle).performClick();
            assertFalse(share.isShowing());
        }
    }

    // J33: a page's JavaScript alerts as toasts; the test page from the assets
    @Test
    public void webPages() throws Exception {
        WebView view = (WebView) open(WebAvtivity.class, new Intent()).findViewById(R.id.web);
        // The chrome client's onJsAlert is called directly with a JsResult whose listener ignores
        // the outcome; the alert text must show as a toast.
        shadowOf(view).getWebChromeClient().onJsAlert(view, shadowOf(view).getLastLoadedUrl(), "已复制", new JsResult(r -> { }));
        toast("已复制");

        WebViewTest test = open(WebViewTest.class, new Intent());
        view = (WebView) test.findViewById(R.id.web);
        // WebViewTest loads new2.html from the assets, and that asset defines show_confirm.
        assertEquals("file:///android_asset/new2.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(new String(test.getAssets().open("new2.html").readAllBytes(), UTF_8).contains("function show_confirm"));
        // Reporting progress 100 makes the screen load a javascript: URL that calls show_confirm
        // with list markup.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:show_confirm('<li>"));
    }
}

/*
 * Lets the user pick local photos from a grid, filtered by folder through a popup list, and
 * returns the chosen paths to the caller. onCreate shows a toast and stops if no SD card is
 * mounted. Otherwise it starts ImageQuery.loadImagesAsync, with results going to ImageLoadHandler,
 * and a background PhotoLoadRunnable, whose results arrive through PhotoMapHandler. loadFolders
 * turns a folder-to-photos map into the parallel lists folderNames and folderPhotos, so index i in
 * one matches index i in the other. The confirm icon returns selectedPaths under KEY_RETURN_LIST
 * with RESULT_OK.
 */
package cn.com.nordevik.gongyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.AlbumAdapter;
import cn.com.nordevik.gongyi.adapter.SelectPhotoAdapter;
import cn.com.nordevik.gongyi.bean.ImageBean;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ImageQuery;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPhotoActivity extends BaseActivity {

	private GridView gridView;
	SelectPhotoAdapter photoAdapter;
	AlbumAdapter folderAdapter;
	/**
	 * Static, so the value computed in initViews stays after the activity closes and becomes the
	 * default for the next launch. Example: a launch with KEY_MAX_COUNT 8 and KEY_ALREADY_SELECTED
	 * 3 leaves 5. A later launch that passes neither extra also starts from 5.
	 */
	public static int maxCount = 8;
	boolean onlyOne = false;
	public static String KEY_MAX_COUNT = "select_photo_max_count";
	public static String KEY_RETURN_LIST = "return_select_photo_list";
	public static String KEY_ALREADY_SELECTED = "alreay_select_photo_list";
	public static String KEY_ONLY_ONE = "select_photo_onlyone";
	private View folderView;
	List<ImageBean.ImageBeanItem> photoItems;
	TextView allPhotosText;
	PopupWindow folderPopup;
	TextView titleText;
	List<String> folderNames;
	List<List<ImageBean.ImageBeanItem>> folderPhotos;
	RefleshListView folderListView;
	/**
	 * Returned unchanged to the caller when the confirm icon is tapped.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo);
		if (!CommonUtils.isSdCardMounted()) {
			ToastUtils.show("没有SD卡");
			// With no SD card, no view is wired and no loading starts, so the screen shows only
			// its inflated layout.
			return;
		}
		initViews();
		ImageQuery.loadImagesAsync(this, new Handler(new ImageLoadHandler(this)));
		scanImages();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_titlename);
		titleText.setText(R.string.select_photo);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_message).setOnClickListener(this);
		ImageView rightIcon = (ImageView) findViewById(R.id.iv_message);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.enterbn);

		allPhotosText = (TextView) findViewById(R.id.all_photos);
		allPhotosText.setOnClickListener(this);

		folderView = LayoutInflater.from(this).inflate(R.layout.select_photo_list,
				null);
		folderListView = (RefleshListView) folderView.findViewById(R.id.listview);
		folderNames = new ArrayList<String>();
		folderPhotos = new ArrayList<List<ImageBean.ImageBeanItem>>();

		folderListView.setOnItemClickListener(new FolderItemClickListener(this));

		Intent intent = getIntent();
		maxCount = intent.getIntExtra(KEY_MAX_COUNT, maxCount);
		if (intent.hasExtra(KEY_ALREADY_SELECTED)) {
			// Remaining picks are the requested maximum minus those already chosen. Example: 8 - 3
			// gives 5. The extra is read as an int count, not a list.
			maxCount -= intent.getIntExtra(KEY_ALREADY_SELECTED, 0);
		}
		if (getIntent().hasExtra(KEY_ONLY_ONE)) {
			// onlyOne stays false when the extra is absent.
			onlyOne = getIntent().getBooleanExtra(KEY_ONLY_ONE, false);
		}
		photoItems = new ArrayList<ImageBean.ImageBeanItem>();
		photoAdapter = new SelectPhotoAdapter(this, photoItems);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(photoAdapter);
		photoAdapter.setOnItemClickListener(new PhotoItemCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.all_photos:
			// folderPhotos is filled only through loadFolders, so the folder popup cannot open
			// before the photo scan has delivered its map.
			if (folderPhotos == null || folderPhotos.size() == 0) {
				return;
			}
			showFolderPopup();
			break;
		case R.id.iv_message:
			Intent intent = new Intent();
			intent.putStringArrayListExtra(KEY_RETURN_LIST, selectedPaths);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		// After the switch, every click is also passed to BaseActivity's handler, including the
		// back and confirm clicks that have already called finish().
		super.onClick(v);
	}

	private void scanImages() {
		Handler handler = new Handler(new PhotoMapHandler(this));
		Thread thread = new Thread(new PhotoLoadRunnable(this, handler));
		thread.start();
	}

	private void showFolderPopup() {
		// The popup is built on the first open and then reused. Its height is 70% of the screen
		// height, so a 1920-pixel screen gives 1344.
		if (folderPopup == null) {
			int[] size = CommonUtils.getScreenSize(this);
			int height = (int) (size[1] * 0.7);
			folderPopup = new PopupWindow(folderView, LayoutParams.MATCH_PARENT,
					height);
			folderPopup.setTouchable(true);
			folderPopup.setOutsideTouchable(false);
			// PopupWindow on older platform versions handles the back key and touches only when it
			// has a background drawable.
			folderPopup.setBackgroundDrawable(new BitmapDrawable());
			folderPopup.setAnimationStyle(R.style.iphone_ui_anim);
		}
		if (!folderPopup.isShowing()) {
			// The popup drops down under the all-photos label. A second tap while it is showing
			// does nothing.
			folderPopup.showAsDropDown(allPhotosText);
		}
	}

	static int sequence;

	/**
	 * The entry keyed by the all-photos string goes first, and it is removed from the caller's map
	 * so the loop does not add it again. The remaining folders follow in the map's key order. If
	 * that key is missing, null is stored at index 0. Each call appends, so a second call would
	 * list every folder again.
	 */
	void loadFolders(Map<String, List<ImageBean.ImageBeanItem>> map) {
		String all = getResources().getString(R.string.all_photos);
		folderNames.add(all);
		folderPhotos.add(map.get(all));
		map.remove(all);
		for (String folder : map.keySet()) {
			folderNames.add(folder);
			folderPhotos.add(map.get(folder));
		}
	}
}

/*
 * Lets the user set a nickname together with a value from a second field, and change their avatar.
 * When a nickname is already stored, the name field is locked and the confirm button reads 跳过.
 * Confirming with an empty second field then skips the server and opens SettingInfoActivity or
 * HomeActivity, depending on the stored body info. Otherwise the nickname and the field value are
 * sent to the nickname endpoint. Avatar changes follow the same chain as the profile screen:
 * picker, camera (5) or photo list (4), crop (3), multipart upload, then updateAvatarUrl.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.EditNameBean;
import cn.com.nordevik.gongyi.bean.UploadBean;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.MultipartRequest;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.AvatarPickerDialog;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑头像、昵称界面
 */
public class Edit_NameActivity extends BaseActivity {

    EditText nameEdit;
    /**
     * Second input, sent as "code" and watched by a NameTextWatcher built with this activity.
     */
    private EditText codeEdit;
    Button confirmButton;
    HttpImageView avatarView;

    AvatarPickerDialog pickerDialog;
    /**
     * File path cropped when request 5 returns OK; this class only reads it.
     */
    String photoPath;
    /**
     * Created in onCreate; the upload methods still create one if it is null.
     */
    LoadingDialog loadingDialog;
    Animation shakeAnimation;
    /**
     * Trimmed nickname set by validateName; submitNickname sends the EditText text rather than
     * this value.
     */
    private String name;
    /**
     * Becomes true in onCreate when a stored nickname is found. It lets confirm skip the request
     * when the second field is empty.
     */
    boolean nameLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_name);

        nameEdit = (EditText) findViewById(R.id.tv_name);
        codeEdit = (EditText) findViewById(R.id.tv_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlename)).setText("修改昵称");

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        loadingDialog = new LoadingDialog(this);

        avatarView = (HttpImageView) findViewById(R.id.iv_pic);
        avatarView.setOnClickListener(this);
        UserDataManager mgr = UserDataManager.getInstance(this);
        avatarView.loadImage(mgr.getAvatar(), RequestManager.getInstance(this).getImageLoader());
        // 圆形头像的半径
        float radius = ScreenUtil.getDimension(this, R.dimen.w_cut80) * ScreenUtil.getScreenWidth(this) / 2.0f;
        // Same scaling as the profile screen: the dimension times the screen width, halved, then
        // truncated to an int.
        avatarView.setRoundRadius((int) radius);

        String nickname = Preferences.getInstance().getString("key_nikename");
        // A stored nickname makes the field non-focusable so it cannot be retyped, and turns the
        // confirm button into a skip.
        if (!StringUtils.isEmpty(nickname)) {
            nameEdit.setText(nickname);
            nameEdit.setFocusable(false);
            nameEdit.setFocusableInTouchMode(false);
            confirmButton.setText("跳过");

            nameLocked = true;
        }

        codeEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
            // Both ids take the same confirm path.
            case R.id.tv_othaer:
                // Validation runs first even when the name is locked, so a stored nickname shorter
                // than 2 characters still blocks the skip.
                if (validateName()) {
                    // The skip happens only when the name is locked and the second field is empty.
                    // The return leaves before the loading dialog is shown.
                    if (nameLocked && StringUtils.isEmpty(codeEdit.getText().toString())) {
                        if (!UserDataManager.getInstance(this).hasBodyInfo()) {
                            startActivity(new Intent(Edit_NameActivity.this, SettingInfoActivity.class));
                        } else {
                            startActivity(new Intent(Edit_NameActivity.this, HomeActivity.class));
                        }
                        // Finishing removes this screen, so pressing back on the next screen does
                        // not return here.
                        finish();
                        return;
                    }

                    // The dialog is shown before the request is queued.
                    loadingDialog.show();
                    loadingDialog.setLoadingText("提交数据中...");
                    submitNickname();
                }
                break;
            case R.id.btn_camera:
                showAvatarPicker();
                break;
            default:
                break;
        }
    }

    private boolean validateName() {
        // Trims before checking. For example, " a " becomes "a", which has length 1 and fails,
        // while "ab" passes. A failing name shakes the field, focuses it and shows a toast.
        name = nameEdit.getText().toString().trim();
        if (StringUtils.isBlank(name) || name.length() < 2) {
            nameEdit.startAnimation(shakeAnimation);
            nameEdit.requestFocus();
            ToastUtils.show("请输入昵称");
            return false;
        }
        return true;
    }

    private void submitNickname() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", Preferences.getInstance().getString("uid"));
        // Sends the field text untrimmed, so surrounding spaces reach the server even though
        // validation trimmed them.
        map.put("nickname", nameEdit.getText().toString());
        map.put("code", codeEdit.getText().toString());
        map.put("user_token", Preferences.getInstance().getString("user_token"));
        TypedRequest<EditNameBean> req = new TypedRequest<>("https://api.appserver.example/user/nickname", ApiParams.addCommonParams(map),
                EditNameBean.class, new EditNameCallback(this, this));
        // The reply is parsed as EditNameBean and handed to EditNameCallback.
        RequestManager.getInstance(this).addRequest(req, getRequestTag());
    }


    private void showAvatarPicker() {
        // Built once with a PhotoPickListener for this activity and reused on later taps.
        if (pickerDialog == null) {
            pickerDialog = new AvatarPickerDialog(this, new PhotoPickListener(this));
        }
        pickerDialog.showPicker();
    }

    /**
     * 跳转到裁剪图片
     *
     * @param filePath 文件路径
     */
    public void cropImage(String filePath) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("key_path", filePath);
        // The crop result returns as request 3.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 5 crops photoPath; a cancelled camera shot is not passed on.
            case 5:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Without external storage the crop is skipped and a toast is shown.
                if (CommonUtils.isSdCardMounted()) {
                    cropImage(photoPath);
                } else {
                    ToastUtils.show("没有内存卡");
                }
                break;
            case 4:
                if (data != null) {
                    // Only the first selected path is cropped. A null intent, a null list or an
                    // empty list stops the chain here.
                    ArrayList<String> paths = data.getStringArrayListExtra(SelectPhotoActivity.KEY_RETURN_LIST);
                    if (paths != null && paths.size() != 0) {
                        cropImage(paths.get(0));
                    }
                }
                break;
            case 3:
                // The cropped image comes back as bytes under "key_btye". No extra or a null array
                // means no upload.
                if (data != null && data.hasExtra("key_btye")) {
                    byte[] bytes = data.getByteArrayExtra("key_btye");
                    if (bytes != null) {
                        uploadAvatar(bytes);
                    }
                }
                break;
        }

    }

    /**
     * Queues a multipart request of the cropped bytes under form field "file", with uid,
     * user_token and the common params. The UploadBean reply goes to EditNameUploadCallback.
     */
    private void uploadAvatar(final byte[] data) {
        LogUtil.logInfo("uploadAvatar....");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
        loadingDialog.setLoadingText("上传中...");

        Map<String, String> params = new HashMap<>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        MultipartRequest<UploadBean> request = new MultipartRequest<>("https://api.appserver.example/user/upload", UploadBean.class, new EditNameUploadCallback(this, this), ApiParams.addCommonParams(params), data);
        request.setFileFieldName("file");
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    /**
     * Stores the uploaded URL as the avatar. Called from EditNameUploadCallback after the
     * upload succeeds.
     */
    final void updateAvatarUrl(final String avatarUrl) {
        // Reuses the dialog created in onCreate when it is present.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
        loadingDialog.setLoadingText("上传中...");

        Map<String, String> params = new HashMap<>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));

        // Only the avatar URL differs from the upload's params. The UploadBean reply goes to
        // EditNameAvatarCallback.
        params.put("avatar", avatarUrl);
        TypedRequest<UploadBean> request = new TypedRequest<>("https://api.appserver.example/user/avatar", ApiParams.addCommonParams(params),
                UploadBean.class, new EditNameAvatarCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }
}

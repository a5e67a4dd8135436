/*
 * Shows the user's profile summary, a round avatar loaded from UserDataManager and a gender label
 * from Preferences, and sends taps on to the nickname, gender and password screens. Changing the
 * avatar runs as a chain of activity results: the picker dialog leads to request 5 (camera) or 4
 * (photo list), and either one opens CropImage under request 3, whose byte result is uploaded as a
 * multipart request. updateAvatarUrl then sends a URL to the avatar endpoint; it is
 * package-visible and not called within this class. Returning from the gender screen under request
 * 18 re-reads the stored gender.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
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
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.AvatarPickerDialog;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料界面
 *
 */
public class EditMineActivity extends BaseActivity {

    HttpImageView avatarView;
    TextView sexText;

    /**
     * Built on the first avatar tap with an EditMinePhotoListener bound to this activity, then
     * reused on later taps.
     */
    AvatarPickerDialog pickerDialog;
    /**
     * File path cropped when request 5 returns OK; this class only reads it and never assigns it.
     */
    String photoPath;
    /**
     * Created lazily by whichever upload method runs first, then shared by both.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editmine);
        findViewById(R.id.iv_pic).setOnClickListener(this);
        findViewById(R.id.rv_2).setOnClickListener(this);
        findViewById(R.id.rv_3).setOnClickListener(this);
        findViewById(R.id.rv_4).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlename)).setText("编辑资料");

        sexText = (TextView) findViewById(R.id.tv_sex);
        avatarView = (HttpImageView) findViewById(R.id.iv_pic);
        avatarView.setOnClickListener(this);

        UserDataManager mgr = UserDataManager.getInstance(this);
        avatarView.loadImage(mgr.getAvatar(), RequestManager.getInstance(this).getImageLoader());
        // 圆形头像的半径
        float radius = ScreenUtil.getDimension(this, R.dimen.w_cut80) * ScreenUtil.getScreenWidth(this) / 2.0f;
        // The dimension is multiplied by the screen width and halved. For example, a factor of 0.2
        // on a 1080-pixel-wide screen gives 108. The int cast drops any fraction.
        avatarView.setRoundRadius((int) radius);

        // Only an exact "F" shows 女. Any other value, including a missing one, shows 男. Calling
        // equals on the literal avoids a null check.
        if("F".equals(Preferences.getInstance().getString("sex"))){
            sexText.setText("女");
        }else{
            sexText.setText("男");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                showAvatarPicker();
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.rv_2:
                startActivity(new Intent(EditMineActivity.this, Edit_NameActivity.class));
                break;
            case R.id.rv_3:
                // Request code 18 is matched in onActivityResult to refresh the gender label; the
                // other screens are started without waiting for a result.
                startActivityForResult(new Intent(EditMineActivity.this, Edit_sexActivity.class), 18);
                break;

            // rv_4: change password
            case R.id.rv_4:
                startActivity(new Intent(EditMineActivity.this, GetPasswordEmailActivity.class));
                break;

            default:
                break;
        }
    }


    private void showAvatarPicker() {
        if (pickerDialog == null) {
            pickerDialog = new AvatarPickerDialog(this, new EditMinePhotoListener(this));
        }
        pickerDialog.showPicker();
    }

    /**
     * 跳转到裁剪图片
     *
     * @param filePath 文件路径
     */
    public void cropImage(String filePath) {
        // Passes the path under "key_path"; the crop result comes back as request 3.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("key_path", filePath);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 5, the camera. A cancelled capture crops nothing.
            case 5:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Cropping needs external storage; without it only a toast is shown and the chain
                // stops.
                if (CommonUtils.isSdCardMounted()) {
                    cropImage(photoPath);
                } else {
                    ToastUtils.show("没有内存卡");
                }
                break;
            case 4:
                // Only the first returned path is cropped. A null intent, a null list or an empty
                // list ends the chain here.
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra(SelectPhotoActivity.KEY_RETURN_LIST);
                    if (paths != null && paths.size() != 0) {
                        cropImage(paths.get(0));
                    }
                }
                break;
            case 3:
                // The cropped image arrives as bytes under "key_btye". A missing extra or a null
                // array means nothing is uploaded.
                if (data != null && data.hasExtra("key_btye")) {
                    byte[] bytes = data.getByteArrayExtra("key_btye");
                    if (bytes != null) {
                        uploadAvatar(bytes);
                    }
                }
                break;
            case 18:
                // The result intent is not read here. On RESULT_OK the label is rebuilt from
                // Preferences using the same rule as onCreate.
                if(resultCode == RESULT_OK){
                    if("F".equals(Preferences.getInstance().getString("sex"))){
                        sexText.setText("女");
                    }else{
                        sexText.setText("男");
                    }
                }
                break;
        }

    }

    /**
     * Shows the loading dialog, then queues a multipart request of the cropped bytes under form
     * field "file", with uid, user_token and the common params. The reply is parsed as UploadBean
     * and passed to EditMineUploadCallback.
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
        MultipartRequest<UploadBean> request = new MultipartRequest<>("https://api.appserver.example/user/upload", UploadBean.class, new EditMineUploadCallback(this, this), ApiParams.addCommonParams(params), data);
        request.setFileFieldName("file");
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    /**
     * Sends the given URL as "avatar" to the avatar endpoint with the same uid and token, reusing
     * or creating the loading dialog. The UploadBean reply goes to EditMineAvatarCallback.
     */
    final void updateAvatarUrl(final String avatarUrl) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
        loadingDialog.setLoadingText("上传中...");

        Map<String, String> params = new HashMap<>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));

        params.put("avatar", avatarUrl);
        TypedRequest<UploadBean> request = new TypedRequest<>("https://api.appserver.example/user/avatar", ApiParams.addCommonParams(params),
                UploadBean.class, new EditMineAvatarCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }
}

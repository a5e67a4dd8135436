/*
 * Shows the signed-in user's profile page: the name and avatar, seven statistics from the
 * user-center request, and entries that open other screens or a share dialog. onCreateView binds
 * the views through initViews, which ends by sending the request, so the text views exist before
 * MineCallback fills them. The fragment registers for avatar changes on creation and unregisters
 * in onDestroyView, reloading the avatar image whenever it is notified. The share dialog is kept
 * in the dialog field, and ShareClickListener and ShareDialogCancelListener both dismiss it.
 */
package cn.com.nordevik.gongyi.happiness;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.EditMineActivity;
import cn.com.nordevik.gongyi.activity.GongyiPmActivity;
import cn.com.nordevik.gongyi.activity.GonyiHdongActivity;
import cn.com.nordevik.gongyi.activity.GoodFriendsActivity;
import cn.com.nordevik.gongyi.activity.GoodFriendsPmActivity;
import cn.com.nordevik.gongyi.activity.JuangKuanActivity;
import cn.com.nordevik.gongyi.activity.JuangKuanCountActivity;
import cn.com.nordevik.gongyi.activity.NowPagketActivity;
import cn.com.nordevik.gongyi.activity.Setting;
import cn.com.nordevik.gongyi.bean.MineBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements UserDataManager.AvatarListener {

    /**
     * These text views are package-visible so MineCallback can write the loaded statistics into
     * them.
     */
    TextView loveText;
    TextView donationText;
    TextView activityText;
    TextView packageText;
    /**
     * Created by the first showShareDialog call and reused afterwards. The share listeners dismiss
     * it through this field.
     */
    AlertDialog dialog;
    TextView donationTotalText;
    TextView rankText;
    TextView friendRankText;
    /**
     * ShareClickListener uses the root view to find btn_gf as the anchor for the share dialog.
     */
    View rootView;
    private TextView nameText;
    private HttpImageView avatarView;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragemnt_mine, container, false);
        initViews();
        // Registration here is paired with removeAvatarListener in onDestroyView, so each created
        // view adds one listener and each destroyed view removes it.
        UserDataManager.getInstance(getActivity()).addAvatarListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserDataManager.getInstance(getActivity()).removeAvatarListener(this);
    }

    private void initViews() {
        // All of these click targets go to onClick, which chooses the screen or dialog by view id.
        rootView.findViewById(R.id.rv_1).setOnClickListener(this);
        rootView.findViewById(R.id.rv_2).setOnClickListener(this);
        rootView.findViewById(R.id.rv_3).setOnClickListener(this);
        rootView.findViewById(R.id.rv_4).setOnClickListener(this);
        rootView.findViewById(R.id.rv_5).setOnClickListener(this);
        rootView.findViewById(R.id.rv_6).setOnClickListener(this);
        rootView.findViewById(R.id.rv_99).setOnClickListener(this);
        rootView.findViewById(R.id.btn_gf).setOnClickListener(this);
        rootView.findViewById(R.id.btn_shar).setOnClickListener(this);
        rootView.findViewById(R.id.btn_btn_duiyou).setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.id_name);
        loveText = (TextView) rootView.findViewById(R.id.iiv_heart_name);
        donationText = (TextView) rootView.findViewById(R.id.tv_1);
        activityText = (TextView) rootView.findViewById(R.id.tv_2);
        packageText = (TextView) rootView.findViewById(R.id.tv_3);
        donationTotalText = (TextView) rootView.findViewById(R.id.tv_4);
        rankText = (TextView) rootView.findViewById(R.id.tv_5);
        friendRankText = (TextView) rootView.findViewById(R.id.tv_6);
        avatarView = (HttpImageView) rootView.findViewById(R.id.iv_pic);
        // The name comes from the stored key_nikename preference. The avatar URL comes from
        // UserDataManager and loads through the shared RequestManager image loader.
        nameText.setText(Preferences.getInstance().getString("key_nikename"));
        avatarView.setImageUrl(UserDataManager.getInstance(getActivity()).getAvatar(), RequestManager.getInstance(getActivity()).getImageLoader());
        // Half the avatar size, so the picture is drawn round
        float size = ScreenUtil.getDimension(getActivity(), R.dimen.w_cut80) * ScreenUtil.getScreenDensity(getActivity()) / 2.0F;
        // For example, a dimension of 40 at a screen density of 3.0 gives 40 × 3.0 / 2 = 60, and
        // the cast to int truncates any fraction.
        avatarView.setCornerRadius((int) size);
        // This runs last so every text view MineCallback writes to is already bound.
        loadUserCenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_1:
                startActivity(new Intent(getActivity(), JuangKuanActivity.class));
                break;
            case R.id.rv_2:
                startActivity(new Intent(getActivity(), GonyiHdongActivity.class));
                break;
            case R.id.rv_3:
                startActivity(new Intent(getActivity(), NowPagketActivity.class));
                break;
            case R.id.rv_4:
                startActivity(new Intent(getActivity(), JuangKuanCountActivity.class));
                break;
            case R.id.rv_5:
                startActivity(new Intent(getActivity(), GongyiPmActivity.class));
                break;
            case R.id.btn_gf:
                showShareDialog();
                break;
            case R.id.btn_btn_duiyou:
                startActivity(new Intent(getActivity(), GoodFriendsActivity.class));
                break;
            case R.id.btn_shar:
                startActivity(new Intent(getActivity(), Setting.class));
                break;
            case R.id.rv_99:
                startActivity(new Intent(getActivity(), EditMineActivity.class));
                break;
            case R.id.rv_6:
                startActivity(new Intent(getActivity(), GoodFriendsPmActivity.class));
                break;
        }
    }

    private void showShareDialog() {
        // A reused dialog is dismissed before show() is called again, so it is not shown twice.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity()).create();
        } else {
            dialog.dismiss();
        }
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set after show(), and the buttons are wired after that, because btn_add
        // and btn_c exist only once pw_sendlove is installed. Their listeners are rebuilt on every
        // call.
        window.setContentView(R.layout.pw_sendlove);
        dialog.findViewById(R.id.btn_add).setOnClickListener(new ShareClickListener(this));
        dialog.findViewById(R.id.btn_c).setOnClickListener(new ShareDialogCancelListener(this));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void loadUserCenter() {
        Map<String, String> parameters = new HashMap<>();
        // Besides the uid, this request also sends user_token, and the parameters are carried in
        // the signed URL.
        parameters.put("uid", Preferences.getInstance().getString("uid"));
        parameters.put("user_token", Preferences.getInstance().getString("user_token"));
        TypedRequest<MineBean> request = new TypedRequest<>(ApiParams.buildSignedUrl("https://api.charity-app.example/user/center",
                parameters), MineBean.class, new MineCallback(this, getActivity()));
        RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
    }

    @Override
    public void onAvatarChanged() {
        // The avatar URL is read again from UserDataManager, so the image follows the latest
        // stored avatar.
        avatarView.setImageUrl(UserDataManager.getInstance(getActivity()).getAvatar(), RequestManager.getInstance(getActivity()).getImageLoader());
    }
}

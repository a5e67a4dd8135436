/*
 * Edits the user's gender with two radio buttons and sends it to the profile-update endpoint when
 * the image button in the title bar is tapped. The first check comes from the stored "sex" value,
 * and the stored height and weight are sent again alongside the new gender.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.UpdateBean;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.view.LoadingDialog;

import java.util.HashMap;

/**
 * 编辑性别界面
 *
 */
public class Edit_sexActivity extends BaseActivity {

    RadioGroup genderGroup;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // iv_message is made visible and serves as the confirm button on this screen.
        findViewById(R.id.iv_message).setOnClickListener(this);
        ImageView tv = (ImageView) findViewById(R.id.iv_message);
        tv.setVisibility(View.VISIBLE);
        tv.setImageResource(R.drawable.enterbn);
        ((TextView) findViewById(R.id.tv_titlename)).setText("编辑性别");
        genderGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // Exactly "F" checks r2; any other or missing value checks r1.
        if("F".equals(Preferences.getInstance().getString("sex"))){
            genderGroup.check(R.id.r2);
        }else{
            genderGroup.check(R.id.r1);
        }

        // The listener is set after the first check, so restoring the saved value does not reach
        // it.
        genderGroup.setOnCheckedChangeListener(new SexCheckListener(this));
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                submitProfile();
                break;
        }
    }

    private void submitProfile() {
        loadingDialog.show();
        loadingDialog.setLoadingText("提交数据中...");

        Preferences pref = Preferences.getInstance();
        HashMap<String, String> params = new HashMap<>();
        // r2 maps to "F" and anything else, including r1, maps to "M", matching the check in
        // onCreate.
        params.put("gender", genderGroup.getCheckedRadioButtonId() == R.id.r2 ? "F" : "M");
        // Height and weight are read from Preferences, so the request carries the stored values
        // next to the new gender.
        params.put("height", pref.getString("height"));
        params.put("weight", pref.getString("weight"));
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        TypedRequest<UpdateBean> req = new TypedRequest<>("https://api.appserver.example/user/updateprofile", ApiParams.addCommonParams(params),
                UpdateBean.class, new SexSaveCallback(this, this));
        RequestManager.getInstance(this).addRequest(req, getRequestTag());
    }
}

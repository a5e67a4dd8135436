/*
 * Diet screen that lists foods fetched from the server in an XListView and shows a random tip line
 * from the assets. The FoodAdapter reports count changes through EatCountChangeListener, and
 * EatFoodCallback, EatSaveCallback and SetUserLoveCallback receive the three requests' responses.
 * Submitting sends calorieTotal together with a per-category breakdown. That breakdown is built by
 * matching the food ids in UserDataManager's eat records against the loaded foodList.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.FoodAdapter;
import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.bean.FoodListBean;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.widget.XListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class EatActivity extends BaseActivity implements XListView.OnLoadListener {
    LoadingDialog loadingDialog;
    TextView totalText, unitsText, tipText;
    List<FoodBean> foods;
    XListView listView;
    FoodAdapter foodAdapter;
    FoodListBean foodList;
    /**
     * Submit refuses a value of exactly 0; the loaded foodList is needed for the breakdown to
     * contain anything but zeros.
     */
    int calorieTotal = 0;
    private ImageView messageButton;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sumit:
                // Only 0 is rejected, so any non-zero total is submitted.
                if (calorieTotal == 0 ) {
                    ToastUtils.show("消耗的卡路里要大于0");
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                submitCalorie();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                // The edit button only switches the adapter into edit mode; nothing is saved here.
                foodAdapter.setEditable(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_eat);
        messageButton = (ImageView) findViewById(R.id.iv_message);
        messageButton.setImageResource(R.drawable.btn_edit);
        ((TextView) findViewById(R.id.tv_titlename)).setText("饮食菜单");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_sumit).setOnClickListener(this);
        messageButton.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listview);
        foods = new ArrayList<FoodBean>();
        foodAdapter = new FoodAdapter(this, foods);
        totalText = (TextView) findViewById(R.id.tv_total);
        unitsText = (TextView) findViewById(R.id.tv_total1);
        tipText = (TextView) findViewById(R.id.tv_tip);
        // Formats to "0大卡" before any food is chosen.
        totalText.setText(String.format("%s大卡", 0));
        loadingDialog = new LoadingDialog(this);
        foodAdapter.setOnCountChangeListener(new EatCountChangeListener(this));
        listView.setAdapter(foodAdapter);
        // Loading more is disabled, so onLoadMore only has to close the footer.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        loadingDialog.show();
        loadingDialog.setLoadingText("数据加载中...");
        listView.startRefresh();

        // nextInt(10) picks a line index from 0 to 9.
        tipText.setText(readSweetTip(new Random().nextInt(10)));
        loadFoodList();
    }

    @Override
    public void onRefresh(XListView listView) {
        // A pull-to-refresh reloads the whole list from the server.
        loadFoodList();
    }

    @Override
    public void onLoadMore(XListView listView) {
        this.listView.stopLoadMore();
    }

    private void loadFoodList() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // A GET with an empty parameter map passed through buildSignedUrl, tagged with
        // getRequestTag() unlike the setUserLove request.
        TypedRequest tr = new TypedRequest<FoodListBean>(ApiParams.buildSignedUrl("http://api.fitness.example/food/foodlist", paramsMap),
                FoodListBean.class, new EatFoodCallback(this, this));
        RequestManager.getInstance(this).addRequest(tr, getRequestTag());
    }

    /**
     * Returns "[cereal,corn,beans,meat]", where the record keys "1" to "4" choose the slot and
     * other keys are ignored. Each recorded food id adds the calorie of its match in every food
     * group, with non-numeric calories counting 0. For example {"1":["a","b"]} with a=100 and b=50
     * gives "[150,0,0,0]". A null foodList or empty records also give all zeros.
     */
    private String buildDetailJson() {
        int cereal = 0, corn = 0, beans = 0, meat = 0;
        if (foodList != null) {
            Map<String, String[]> map = UserDataManager.getInstance(this).getEatRecords();
            if (map == null || map.size() == 0) {
                return "[0,0,0,0]";
            }
            for (Map.Entry<String, String[]> entry : map.entrySet()) {
                String key = entry.getKey();
                String[] value = entry.getValue();
                int sum = 0;
                for (String v : value) {
                    for (FoodBean bean : foodList.getFood()) {
                        List<FoodBean.FoodBeanList> list = bean.getList();
                        for (FoodBean.FoodBeanList l : list) {
                            if (v.equals(l.getFood_id())) {
                                sum += CommonUtils.parseIntOrZero(l.getCalorie());
                                // The break only leaves the current group's list, so an id found
                                // in several groups is counted once per group.
                                break;
                            }
                        }
                    }
                }
                // A key that does not parse becomes 0 and matches no slot; two keys parsing to the
                // same number overwrite each other in iteration order.
                switch (CommonUtils.parseIntOrZero(key)) {
                    case 1:
                        cereal = sum;
                        break;
                    case 2:
                        corn = sum;
                        break;
                    case 3:
                        beans = sum;
                        break;
                    case 4:
                        meat = sum;
                        break;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(cereal).append(",").append(corn).append(",")
                .append(beans).append(",").append(meat).append("]");
        return sb.toString();
    }

    private void submitCalorie() {
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("uid", Preferences.getInstance().getString("uid"));
        paramsMap.put("calorie", String.valueOf(calorieTotal));
        // upday is today's date from CommonUtils; uid and user_token come from the stored login.
        paramsMap.put("upday", CommonUtils.getTodayDate());
        paramsMap.put("detail", buildDetailJson());
        paramsMap.put("user_token", Preferences.getInstance().getString("user_token"));

        TypedRequest tr = new TypedRequest<LoginUserBean>("https://api.fitness.example/user/updatecalorie",
                ApiParams.addCommonParams(paramsMap),
                LoginUserBean.class,
                new EatSaveCallback(this, this));
        RequestManager.getInstance(this).addRequest(tr, getRequestTag());
    }


    /**
     * show() is called before window.setContentView so that the custom layout replaces the
     * dialog's default content. The close button can only be found after that layout is set, and
     * the window is then stretched to fill the screen.
     */
    final void showRewardDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.popu_eat_reward);
        dialog.findViewById(R.id.btn_close).setOnClickListener(
                new DialogExitClickListener(this, dialog));
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Skips lineIndex lines and returns the next one. It returns "" if the asset cannot be read
     * and null if the file has too few lines.
     */
    public String readSweetTip(int lineIndex) {
        InputStream is = null;
        String content = "";
        LogUtil.logInfo(lineIndex + "");
        try {
            is = getAssets().open("sweet_tips.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            for (int i = 0; i < lineIndex; i++) {
                reader.readLine();
            }
            content = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    // Closing the underlying asset stream is the only cleanup done for the reader
                    // chain.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * Sends type "3" and the stored uid as a signed GET with no request tag.
     */
    final void setUserLove() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("type", "3");
        paramsMap.put("uid", Preferences.getInstance().getString("uid"));
        TypedRequest tr = new TypedRequest<SetUserLoveBean>(ApiParams.buildSignedUrl("http://api.fitness.example/user/setUserLove", paramsMap),
                SetUserLoveBean.class, new SetUserLoveCallback(this, this));
        RequestManager.getInstance(this).addRequest(tr, null);
    }

}

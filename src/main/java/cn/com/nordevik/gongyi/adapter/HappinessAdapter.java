/*
 * Drives a four-row list for the happiness page: a story link, a gift gallery, a food-or-walk plan
 * panel with progress and BMI, and a date strip that loads a SixStatusFragment for the chosen day.
 * Setters replace one piece of data and call notifyDataSetChanged, and getView rebuilds every row
 * from scratch, so each refresh shows the latest state. The small listener classes read
 * package-level fields such as context, stepCount and loveItems, and they call back into
 * selectTab, showStepDialog and saveStepPlan. Plan mode and body type are shared with them through
 * the Preferences keys key_select, key_type and key_step1.
 */
package cn.com.nordevik.gongyi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.LoveitemBean;
import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.bean.SixStatusListBean;
import cn.com.nordevik.gongyi.bean.TopbarItemData;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.happiness.SixStatusFragment;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HappinessAdapter extends BaseAdapter {
    /**
     * Text for the info row's tip view; it stays null until setTip is called.
     */
    private String tipText;
    private LayoutInflater inflater;
    Context context;
    /**
     * Calories per meal, keyed by a numeric string; in buildInfoView keys 1 to 4 get a meal label,
     * and other keys keep the layout's default text.
     */
    private Map<String, Integer> eatCounts;
    private SixStatusListBean statusList;
    /**
     * Recent days built from today's date; this list backs the date gallery, and each entry's
     * checked flag marks the selected tab.
     */
    private List<TopbarItemData> dateList;
    /**
     * Index into dateList of the chosen tab; it starts at the last entry and is kept across
     * rebuilds of the head row.
     */
    private int selectedIndex = 0;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Replaced by buildHeadView on every rebuild; selectTab reads its count, so the head row must
     * be built before selectTab runs.
     */
    TabAdapter galleryAdapter;
    /**
     * Cleared whenever new love items arrive.
     */
    String selectedId;
    /**
     * Receives the gift choice from GiftClickListener; if it stays null, gift clicks do nothing.
     */
    ItemSelectListener listener;
    /**
     * Strings read from Preferences at construction; bmi is derived from the other two, and all
     * three are parsed again for the plan maths and the display.
     */
    String weight, height, bmi;
    LoveitemBean loveItems;
    /**
     * Today's walked steps, set through setStepCount; they drive the progress percentage, the bar
     * width and the burned-calorie text.
     */
    int stepCount;
    int offset = 0;
    int unusedCount = 0;

    public HappinessAdapter(Context context, android.support.v4.app.FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dateList = CommonUtils.getRecentDays(CommonUtils.getTodayDate());
        // The last day in the list starts out selected; an empty list gives -1, but buildHeadView
        // returns a placeholder before that index is used.
        selectedIndex = dateList.size() - 1;
        weight = Preferences.getInstance().getString("weight");
        height = Preferences.getInstance().getString("height");
        // weight and height must already be stored as numeric strings, because Float.parseFloat
        // throws on null or non-numeric text and construction then fails.
        float w = Float.parseFloat(weight);
        float h = Float.parseFloat(height);
        // BMI is weight over height squared; for example, 70 and 1.75 give 70 / 3.0625 ≈ 22.857,
        // which is then formatted to two decimals as a string.
        bmi = CommonUtils.formatTwoDecimals(w / (h * h));
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Fixed row count: position 0 is history, 1 gifts, 2 plan info and 3 date tabs, and the
        // switch in getView depends on exactly these four.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects; getView works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View out = null;

        // convertView is passed on, but each builder inflates a new view, so every row reflects
        // the current fields.
        switch (position) {
            case 0:
                out = buildHistoryView(position, convertView, parent);
                break;

            case 1:
                out = buildGiftView(position, convertView, parent);
                break;

            case 2:
                out = buildInfoView(position, convertView, parent);
                break;

            case 3:
                out = buildHeadView(position, convertView, parent);
                break;
        }

        return out;
    }

    public void setEatCounts(Map<String, Integer> eatCounts) {
        this.eatCounts = eatCounts;
        // Triggers a full rebuild so the food panel picks up the new meal totals.
        notifyDataSetChanged();
    }

    public void setLoveItems(LoveitemBean loveItems) {
        this.loveItems = loveItems;
        // A new item set invalidates any previous selection id.
        selectedId = null;

        notifyDataSetChanged();
    }

    public void setStepCount(int count) {
        this.stepCount = count;

        // The rebuilt info row rereads stepCount for the percentage, and ProgressLayoutListener
        // reads it again when the bar is laid out.
        notifyDataSetChanged();
    }

    public void setTip(String tip) {
        this.tipText = tip;

        notifyDataSetChanged();
    }

    private View buildHistoryView(int position, View convertView, ViewGroup parent) {
        ViewGroup head = (ViewGroup) inflater.inflate(R.layout.happinespage_hosrty, parent, false);
        // The history row's rv_hostry view opens the story screen.
        head.findViewById(R.id.rv_hostry).setOnClickListener(new StoryClickListener(this));
        return head;
    }

    private View buildGiftView(int position, View convertView, ViewGroup parent) {

        // With no items, an empty placeholder keeps the row in place without the gift layout.
        if (loveItems == null || loveItems.getList() == null || loveItems.getList().size() == 0) {
            return createEmptyView();
        }

        ViewGroup Giftview = (ViewGroup) inflater.inflate(R.layout.happnies_gitf, parent, false);

        TextView tv_love = (TextView) Giftview.findViewById(R.id.tv_love);
        // Love and package totals are shown as "x N" using the bean's values as given.
        tv_love.setText(String.format("x %s", loveItems.getLove()));

        TextView tv_page = (TextView) Giftview.findViewById(R.id.tv_page);
        tv_page.setText(String.format("x %s", loveItems.getPackages()));

        Gallery gallery = (Gallery) Giftview.findViewById(R.id.gallery);
        gallery.setAdapter(new GiftAdapter(context, loveItems));

        // Preselects the first item with status 99; if no item has that status, the gallery keeps
        // its default position.
        for (int i = 0; i < loveItems.getList().size(); i++) {
            LoveitemBean.Loveitem item = loveItems.getList().get(i);
            if (item.getStatus() == 99) {
                gallery.setSelection(i, true);
                break;
            }
        }

        View btnGet = Giftview.findViewById(R.id.btn_get);
        btnGet.setOnClickListener(new GiftClickListener(this));

        return Giftview;
    }

    private View buildInfoView(int position, View convertView, ViewGroup parent) {
        ViewGroup headView = (ViewGroup) inflater.inflate(R.layout.happinespage_info, parent, false);
        // key_select chooses the panel: 1 means the food plan, and any other value means the
        // walking plan; the popup choices store 1 or 0.
        int select = Preferences.getInstance().getInt("key_select");
        LinearLayout ll_body = (LinearLayout) headView.findViewById(R.id.ll_body);
        LinearLayout ll_addeat = (LinearLayout) headView.findViewById(R.id.ll_addeat);
        Button ivAdd = (Button) headView.findViewById(R.id.iv_add);
        // Both buttons capture the mode at build time, so a mode switch needs this row rebuilt,
        // which the popup listeners do through notifyDataSetChanged.
        ivAdd.setOnClickListener(new EatClickListener(this, select));

        Button btnEat = (Button) headView.findViewById(R.id.btn_eat);

        // In food mode the eat button gets the add-food label; otherwise it keeps the layout's
        // text.
        if (select == 1) btnEat.setText("添加食物");
        btnEat.setOnClickListener(new EatAddClickListener(this, select));
        headView.findViewById(R.id.btn_bmi).setOnClickListener(new BmiClickListener(this));
        TextView tv_eat = (TextView) headView.findViewById(R.id.eat);

        // Tapping the heading opens the food-or-walk popup anchored below it.
        headView.findViewById(R.id.eat).setOnClickListener(new PopupClickListener(this, headView));
        ll_body.removeAllViews();
        // calories and total are filled per mode below: food mode sums meal calories, and walk
        // mode derives calories from the planned steps.
        int calories = 0;
        int total = 0;
        if (1 == select) {
            tv_eat.setText("亲，您今天的食物计划是");
            // With meal data, the add button is hidden and each meal is listed; a null or empty
            // map shows only the add button.
            if (eatCounts != null && eatCounts.size() > 0) {
                ivAdd.setVisibility(View.GONE);
                ll_body.setVisibility(View.VISIBLE);
                ll_addeat.setVisibility(View.VISIBLE);

                for (String key : eatCounts.keySet()) {
                    // Only positive totals get a row, but every value, zero or negative, is still
                    // added to calories below.
                    if (eatCounts.get(key) > 0) {
                        View itemView = inflater.inflate(R.layout.happiespage_tab_list_info_eat_item, headView, false);
                        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView valueView = (TextView) itemView.findViewById(R.id.tv_name2);

                        // A key that does not parse becomes 0 through parseIntOrZero and, like
                        // numbers above 4, matches no case.
                        switch (CommonUtils.parseIntOrZero(key)) {
                            case 1:
                                nameView.setText("早餐");
                                break;

                            case 2:
                                nameView.setText("午餐");
                                break;

                            case 3:
                                nameView.setText("晚餐");
                                break;

                            case 4:
                                nameView.setText("加餐");
                                break;
                        }

                        valueView.setText(String.valueOf(eatCounts.get(key)) + "大卡");
                        ll_body.addView(itemView);
                    }

                    calories += eatCounts.get(key);
                }

            } else {
                ivAdd.setVisibility(View.VISIBLE);
                ll_body.setVisibility(View.GONE);
                ll_addeat.setVisibility(View.GONE);
                calories = 0;
            }
        } else {
            tv_eat.setText("亲，您今天的步行计划是");

            // key_step1 holds the saved walking plan; a positive value means a plan exists.
            int step = Preferences.getInstance().getInt("key_step1");
            if (step > 0) {
                ivAdd.setVisibility(View.GONE);
                ll_body.setVisibility(View.VISIBLE);
                ll_addeat.setVisibility(View.GONE);

                View itemView = inflater.inflate(R.layout.happiespage_tab_list_info_eat_item2, headView, false);
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                TextView valueView = (TextView) itemView.findViewById(R.id.tv_name3);

                nameView.setText("步行");
                valueView.setText(step + "步");
                ll_body.addView(itemView);

                total = step;
                // Calories burned by the whole plan are the steps times the per-step rate that
                // CommonUtils gives for this weight and height.
                calories = (int) (total * CommonUtils.calculateCaloriesPerStep(Double.parseDouble(weight), Double.parseDouble(height)));
            } else {
                ivAdd.setVisibility(View.VISIBLE);
                ll_body.setVisibility(View.GONE);
                ll_addeat.setVisibility(View.GONE);
                // With no plan yet, the add button is relabelled to build a plan from BMI, and its
                // EatClickListener then calls saveStepPlan with the stored body type.
                ivAdd.setText("根据BMI值生成步行计划");
                ivAdd.setBackgroundResource(R.drawable.btn_add);
                // In this branch calories takes the stored value, which is zero or less.
                calories = step;
            }

        }

        final View rv_progressbg = headView.findViewById(R.id.rv_progressbg);
        final View progressbg = headView.findViewById(R.id.progressbg);
        if (select == 1) {
            // Food mode converts the calorie total into steps; for example, if that yields 12000,
            // the target below is 2000 steps.
            total = CommonUtils.calculateSteps(calories, Double.parseDouble(weight), Double.parseDouble(height));
        }
        int progress = 0;
        // The step target shown below: a sixth of the steps in food mode.
        int target = select == 1 ? total / 6 : total;
        // A non-positive target skips both the percentage and the bar, which leaves progress at 0
        // and avoids dividing by zero; the layout listener uses the same target as its divisor.
        if (target > 0) {
            // Percent of target walked: 4000 steps against 8000 gives 50.0, which is formatted
            // without decimals and parsed back to 50.
            progress = CommonUtils.parseIntOrZero(CommonUtils.formatZeroDecimals(stepCount * 1.0f / target * 100f));
            // size the progress bar once the background has been laid out
            ViewTreeObserver viewTreeObserver = rv_progressbg.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ProgressLayoutListener(this, rv_progressbg, target, progressbg));
        }

        // The label caps at 100% when steps exceed the target.
        if (progress > 100) progress = 100;

        TextView tv_value = (TextView) headView.findViewById(R.id.tv_value);
        tv_value.setText(progress + "%");
        // setCompoundDrawables draws using the drawable's existing bounds, so the icon is sized to
        // its minimum dimensions first.
        Drawable d = context.getResources().getDrawable(R.drawable.icon_people2);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_value.setCompoundDrawables(d, null, null, null);

        ((TextView) headView.findViewById(R.id.do_weak)).setText(Html.fromHtml(String.format("今天走了<font color=\"#3DC3F7\">%s</font>步", stepCount)));

        ((TextView) headView.findViewById(R.id.tag_weak)).setText(Html.fromHtml(String.format("目标:<font color=\"#3DC3F7\">%s</font>步", select == 1 ? total / 6 : total)));

        ((TextView) headView.findViewById(R.id.tag_kll)).setText(Html.fromHtml(String.format("目标:<font color=\"#3DC3F7\">%s</font>卡路里", select == 0 ? calories * 6 : calories)));

        ((TextView) headView.findViewById(R.id.do_kll)).setText(Html.fromHtml(String.format("消耗了<font color=\"#3DC3F7\">%s</font>卡路里", CommonUtils.calculateCalories(select == 1 ? stepCount * 6 : stepCount, Double.parseDouble(weight), Double.parseDouble(height)))));

        // The summary uses the same scaling as the step and calorie labels above: food mode shows
        // the calorie goal with a sixth of the steps, and walk mode shows the step goal with six
        // times the calories.
        TextView tv_tag = (TextView) headView.findViewById(R.id.tv_tag);

        if (select == 1) {
            tv_tag.setText(Html.fromHtml(String.format("你的目标是<font color=\"#3DC3F7\">%s</font>卡路里<br \\>需要走<font color=\"#3DC3F7\">%s</font>步", calories, total / 6)));
        } else {
            tv_tag.setText(Html.fromHtml(String.format("你的目标是<font color=\"#3DC3F7\">%s</font>步<br \\>将会消耗<font color=\"#3DC3F7\">%s</font>卡路里", total, calories * 6)));
        }


        TextView tv_h = (TextView) headView.findViewById(R.id.tv_h);
        TextView tv_w = (TextView) headView.findViewById(R.id.tv_w);
        TextView tv_b = (TextView) headView.findViewById(R.id.tv_bm);
        TextView bodyTypeView = (TextView) headView.findViewById(R.id.tv_2222);
        TextView tipView = (TextView) headView.findViewById(R.id.fuck_003);

        // Height and weight are shown as their raw stored strings, and bmi as the two-decimal
        // string from the constructor.
        tv_h.setText(height);
        tv_w.setText(weight);
        tv_b.setText(String.valueOf(bmi));


        // classify the BMI and remember the body type for the step plan
        double bmiValue = Double.parseDouble(bmi);
        // Thresholds: up to 18.4 is type 1, above 18.4 and under 24 is type 2, 24 to under 28 is
        // type 3, and 28 and up is type 4. For example, 22.86 stores 2, which saveStepPlan turns
        // into 8000 steps; key_type is rewritten on each build, so it follows the current BMI.
        if (bmiValue <= 18.4) {
            bodyTypeView.setText(String.format("体格偏瘦"));
            Preferences.getInstance().putInt("key_type", 1);
        } else if (bmiValue < 24.0 && bmiValue > 18.4) {
            bodyTypeView.setText(String.format("体格正常"));
            Preferences.getInstance().putInt("key_type", 2);
        } else if (bmiValue >= 24 && bmiValue < 28.0) {
            bodyTypeView.setText(String.format("体格过重"));
            Preferences.getInstance().putInt("key_type", 3);
        } else if (bmiValue >= 28) {
            bodyTypeView.setText(String.format("体格过胖"));
            Preferences.getInstance().putInt("key_type", 4);
        }

        tipView.setText(tipText);
        return headView;
    }

    private View buildHeadView(int position, View convertView, ViewGroup parent) {

        // Without dates, a placeholder row is returned and no day fragment is loaded.
        if (dateList == null || dateList.size() == 0) {
            return createEmptyView();
        }

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.happinespage_tab_list_head, parent, false);
        Gallery gallery = (Gallery) v.findViewById(R.id.gallery);
        // A fresh TabAdapter is made on each rebuild and stored, because selectTab checks its
        // count and refreshes it.
        galleryAdapter = new TabAdapter(context, dateList);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemClickListener(new GalleryItemListener(this, gallery));
        // Reapplying the remembered index reloads that day's fragment each time the head row is
        // rebuilt, and setSelection then moves the gallery to it.
        selectTab(selectedIndex, gallery);
        gallery.setSelection(selectedIndex, true);

        return v;
    }

    final void selectTab(int position, Gallery gallery) {

        // Out-of-range positions are ignored: nothing is checked and no fragment is replaced.
        if (position >= 0 && position < galleryAdapter.getCount()) {
            this.selectedIndex = position;

            // The gallery's tag holds the currently checked item, so the old one can be unchecked
            // without scanning the list.
            TopbarItemData tempObj = (TopbarItemData) gallery.getTag();
            if (tempObj != null) tempObj.setChecked(false);

            TopbarItemData obj = dateList.get(position);
            obj.setChecked(true);
            gallery.setTag(obj);
            // Refreshes the tabs so the changed checked flags are redrawn.
            galleryAdapter.notifyDataSetChanged();

            Bundle bundle = new Bundle();
            // The fragment receives the chosen day's date string and the current statusList.
            bundle.putString("key_data_key", dateList.get(position).getDate());
            bundle.putSerializable("key_data", statusList);
            Fragment f = SixStatusFragment.newInstance();
            f.setArguments(bundle);
            // replace swaps out whatever fragment sits in R.id.pager, so only the most recently
            // selected day is shown.
            fragmentManager.beginTransaction().replace(R.id.pager, f).commit();

        }
    }

    private View createEmptyView() {
        // A bare View sized to fill the width and wrap its content serves as the row when there is
        // no data; it gets AbsListView.LayoutParams because it sits directly in the list.
        View view = new View(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * The content view is set after show(); the MATCH_PARENT layout makes the dialog fill the screen.
     */
    final void showStepDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.pw_step);

        View btnAdd = dialog.findViewById(R.id.btn_add);
        // The dialog's add button only dismisses it; it saves no plan.
        btnAdd.setOnClickListener(new DialogDismissListener(this, dialog));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    final void saveStepPlan(int type) {
        // This local stepCount is the saved plan from key_step1, not the field holding today's
        // walked steps; a positive value blocks a second plan.
        int stepCount = Preferences.getInstance().getInt("key_step1");
        if (stepCount > 0) {
            ToastUtils.show("已经添加跑步计划");
        } else {
            int count = 0;
            // Body type maps to a daily goal: 1 gives 6000, 2 gives 8000, 3 gives 10000 and 4
            // gives 12000; any other type leaves count at 0, and 0 is saved.
            switch (type) {
                case 1:
                    count = 6000;
                    break;

                case 2:
                    count = 8000;
                    break;

                case 3:
                    count = 10000;
                    break;

                case 4:
                    count = 12000;
                    break;
            }

            // Saves the goal through UserDataManager, then reports the action to the server and
            // rebuilds the list so the info row rereads key_step1.
            UserDataManager.getInstance(context).saveKeyStep(count);
            ToastUtils.show("保存成功，计划已经添加");
            // 上报爱心
            submitLoveType();
            this.notifyDataSetChanged();
        }
    }

    private void submitLoveType() {
        // Request parameters are a fixed type of "2" and the stored uid, and ApiParams builds the
        // signed URL from them.
        Map<String, String> values = new HashMap<String, String>();
        values.put("type", "2");
        values.put("uid", Preferences.getInstance().getString("uid"));

        String url = ApiParams.buildSignedUrl("http://api.charity-app.example/user/setUserLove", values);

        TypedRequest<SetUserLoveBean> request = new TypedRequest<SetUserLoveBean>(
                url,
                SetUserLoveBean.class,
                new SetUserLoveCallback(this, context)
        );

        // SetUserLoveCallback handles the reply to this queued request.
        RequestManager.getInstance(context).addRequest(request, null);
    }

    /**
     * Receives the id of the gift item with status 99, or null when no item has that status.
     */
    public interface ItemSelectListener {
        void onItemSelected(String id);
    }
}

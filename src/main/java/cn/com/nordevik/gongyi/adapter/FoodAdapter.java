/*
 * Builds the five rows of a meal list: row 0 shows the foods recorded for each meal as tag lists
 * and reports their calorie sum to an OnCalorieChangeListener, and rows 1 to 4 show breakfast,
 * lunch, dinner and an extra meal, each with a tab group and an expandable body. Every row is
 * inflated anew on each getView call, so its look comes only from the adapter's fields.
 * selectedPosition and selectedSubIndex pick the one meal row restored expanded and its checked
 * tab, and mDeleteMode from setEditable is passed to the tag lists. Helper listener objects are
 * given this adapter when rows are built.
 */
package cn.com.nordevik.gongyi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.bean.FoodBean.FoodBeanList;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.view.widget.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoodAdapter extends BaseAdapter {

    private OnCalorieChangeListener mListener;

    @Override
    public int getCount() {
        // The row count is fixed at five whatever mFoods holds; with no foods, rows 1 to 4 become
        // blank placeholder views and row 0 reports zero calories.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // Meal rows pass on a meal index one less than their position. selectedPosition and
        // selectedSubIndex use those 0-based indexes.
        switch (position) {
            case 0:
                v = buildTagSection(position, convertView, parent);
                break;
            case 1:
                v = buildBreakfastSection(position, convertView, parent);
                break;
            case 2:
                v = buildLunchSection(position, convertView, parent);
                break;
            case 3:
                v = buildDinnerSection(position, convertView, parent);
                break;
            case 4:
                v = buildMoreSection(position, convertView, parent);
                break;
            default:
                break;
        }
        return v;
    }
    /**
     * 加餐
     */
    private View buildMoreSection(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (mFoods != null && mFoods.size() != 0) {
            // Each meal row inflates the same eat_zao layout and differs only in its two labels
            // and the meal index passed to bindMealTabs.
            v = mInflater.inflate(R.layout.eat_zao, parent, false);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name2);
            tv_name.setText("加餐");
            tv_name2.setText("more");
            bindMealTabs(v, 3);
        } else {
            v = createEmptyView();
        }
        return v;
    }
    /**
     * 晚餐
     */
    private View buildDinnerSection(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (mFoods != null && mFoods.size() != 0) {
            v = mInflater.inflate(R.layout.eat_zao, parent, false);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name2);
            tv_name.setText("晚餐");
            tv_name2.setText("dinner");
            bindMealTabs(v, 2);
        } else {
            v = createEmptyView();
        }
        return v;
    }
    /**
     * 午餐
     */
    private View buildLunchSection(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (mFoods != null && mFoods.size() != 0) {
            v = mInflater.inflate(R.layout.eat_zao, parent, false);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name2);
            tv_name.setText("午餐");
            tv_name2.setText("lunch");
            bindMealTabs(v, 1);
        } else {
            v = createEmptyView();
        }
        return v;
    }
    /**
     * 早餐
     */
    private View buildBreakfastSection(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (mFoods != null && mFoods.size() != 0) {
            v = mInflater.inflate(R.layout.eat_zao, parent, false);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name2);
            tv_name.setText("早餐");
            tv_name2.setText("breakfast");
            // Meal indexes 0 to 3 are breakfast, lunch, dinner and extra meal. bindMealTabs
            // compares them with selectedPosition.
            bindMealTabs(v, 0);
        } else {
            v = createEmptyView();
        }
        return v;
    }

    /**
     * 吃过的菜
     */
    private View buildTagSection(int position, View convertView, ViewGroup parent) {
        // 是否有吃过的菜的记录
        Map<String, String[]> recordMap = UserDataManager.getInstance(context)
                .getEatRecords();
        // Row 0 is rebuilt on every getView call, including after setEditable. Each time it
        // sends the total to the listener.
        View v = mInflater.inflate(R.layout.eat_list, parent, false);

        // Tags are filled only when both foods and records exist; the record map ties meal keys
        // "1" to "4" to arrays of food ids, each matched against the food_id of every entry in
        // every FoodBean.
        if (mFoods != null && mFoods.size() != 0 && recordMap != null
                && recordMap.size() != 0) {
            TagListView zaoTagListView = (TagListView) v
                    .findViewById(R.id.tagview_zao);
            TagListView zhongTagListView = (TagListView) v
                    .findViewById(R.id.tagview_zhong);
            TagListView wancanTagListView = (TagListView) v
                    .findViewById(R.id.tagview_wangcang);
            TagListView addTagListView = (TagListView) v
                    .findViewById(R.id.tagview_add);

            // The total is reset before summing so that repeated rebuilds of this row do not add
            // the same foods again.
            mTotalCalorie = 0;

            // For a record "1" -> {"7", "9"} whose foods list calories "120" and "80", breakfast
            // gets two tags and the total becomes 200; keys other than "1" to "4" still add
            // calories but fill no tag list.
            for (String key : recordMap.keySet()) {
                ArrayList<FoodBeanList> foods = new ArrayList<FoodBeanList>();
                foods.clear();
                String ids[] = recordMap.get(key);
                // A repeated id adds its tag and its calories once per occurrence.
                for (String id : ids) {
                    for (FoodBean foodBean : mFoods) {
                        for (FoodBeanList foodBeanList : foodBean.getList()) {
                            if (id.equals(foodBeanList.getFood_id())) {
                                foods.add(foodBeanList);
                                mTotalCalorie += CommonUtils
                                        .parseIntOrZero(foodBeanList
                                                .getCalorie());
                                // The break ends only the scan of the current FoodBean's list;
                                // later FoodBeans are still searched for the same id.
                                break;
                            }
                        }
                    }
                }

                // A tag list whose key is absent from the map gets neither setDeleteMode nor
                // setTags in this pass.
                if ("1".equals(key)) {
                    zaoTagListView.setDeleteMode(mDeleteMode);
                    zaoTagListView.setTags(foods);
                } else if ("2".equals(key)) {
                    zhongTagListView.setDeleteMode(mDeleteMode);
                    zhongTagListView.setTags(foods);
                } else if ("3".equals(key)) {
                    wancanTagListView.setDeleteMode(mDeleteMode);
                    wancanTagListView.setTags(foods);
                } else if ("4".equals(key)) {
                    addTagListView.setDeleteMode(mDeleteMode);
                    addTagListView.setTags(foods);
                }
            }

            // Click listeners go on all four tag lists, including ones that received no tags, and
            // each is given this adapter.
            zaoTagListView
                    .setOnTagClickListener(new BreakfastTagClickListener(this));
            zhongTagListView
                    .setOnTagClickListener(new LunchTagClickListener(this));
            wancanTagListView
                    .setOnTagClickListener(new DinnerTagClickListener(this));
            addTagListView
                    .setOnTagClickListener(new ExtraMealTagClickListener(this));

            if (mListener != null) {
                mListener.onCalorieChange(mTotalCalorie);
            }
        } else {
            // Without foods or records there is nothing to count.
            mTotalCalorie = 0;
            if (mListener != null) {
                mListener.onCalorieChange(mTotalCalorie);
            }
        }

        return v;
    }

    /**
     * pos is the meal index, 0 to 3. Only the meal equal to selectedPosition comes back expanded,
     * with tab selectedSubIndex (0 to 3) checked. Any other tab value leaves no tab checked, but the
     * body is still shown.
     */
    private void bindMealTabs(final View parent, final int pos) {

        // 列表主体
        final LinearLayout linearLayout = (LinearLayout) parent
                .findViewById(R.id.ll_body);

        // tab 的外层 容器
        final RadioGroup radioGroup = (RadioGroup) parent
                .findViewById(R.id.tab_container);

        // 扩展按钮
        final CheckBox btnAdd = (CheckBox) parent.findViewById(R.id.btn_add);

        // 点击“列表扩展按钮”事件
        btnAdd.setOnClickListener(new ExpandToggleListener(this, btnAdd, pos, radioGroup, linearLayout, parent));

        // 点击“tab 按钮”事件
        radioGroup.setOnCheckedChangeListener(new EatTypeCheckedListener(this, linearLayout, pos));

        // The tab and expand listeners are attached above, so radioGroup.check here fires
        // EatTypeCheckedListener for the restored tab whenever it changes the checked button, just
        // as a tap would.
        if (pos == selectedPosition) {
            switch (selectedSubIndex) {
                case 0:
                    radioGroup.check(R.id.eat1);
                    break;
                case 1:
                    radioGroup.check(R.id.eat2);
                    break;
                case 2:
                    radioGroup.check(R.id.eat3);
                    break;
                case 3:
                    radioGroup.check(R.id.eat4);
                    break;
            }
            // Showing the body and divider and checking btnAdd keep the expand button in step with
            // the expanded body.
            linearLayout.setVisibility(View.VISIBLE);
            parent.findViewById(R.id.line).setVisibility(View.VISIBLE);
            btnAdd.setChecked(true);
        }
    }

    /**
     * Replaces the contents of layout with one row per entry of category index in mFoods; index
     * must lie within mFoods, which is read here with no null or size check, and pos is only
     * handed on to each row's AddFoodClickListener.
     */
    void filterTag(LinearLayout layout, int pos,final int index) {

        List<FoodBeanList> lists = mFoods.get(index).getList();
        layout.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            View view = mInflater.inflate(
                    R.layout.happiespage_tab_list_info_eat_item, layout, false);

            final TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            TextView calorieView = (TextView) view.findViewById(R.id.tv_name2);
            nameView.setText(lists.get(i).getName());
            calorieView.setText(lists.get(i).getCalorie() + "大卡");

            // Rows alternate colour by position: rows 0, 2 and 4 get #3DC3F7 and rows 1 and 3 get
            // #666666, for name and calorie alike.
            if (i % 2 == 0) {
                nameView.setTextColor(Color.parseColor("#3DC3F7"));
                calorieView.setTextColor(Color.parseColor("#3DC3F7"));
            } else {
                nameView.setTextColor(Color.parseColor("#666666"));
                calorieView.setTextColor(Color.parseColor("#666666"));
            }
            final FoodBeanList foodBeanList = lists.get(i);
            // Only the rv_1 area of a row takes clicks, and its listener is built with that row's
            // own FoodBeanList.
            view.findViewById(R.id.rv_1).setOnClickListener(
                    new AddFoodClickListener(this,pos, index, foodBeanList));
            layout.addView(view);
        }
    }

    /**
     * 弹出删除提示信息
     */
    void showDeleteDialog(final String mealFlag, final String id) {
        // show() runs before the window content is replaced, since AlertDialog installs its own
        // content when first shown; the button lookups below then search eat_delete.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.eat_delete);
        // 为确认按钮添加事件
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new DeleteConfirmListener(this, mealFlag, id, dialog));
        // The confirm listener receives the meal flag and food id given to this method; the cancel
        // listener receives only the dialog.
        dialog.findViewById(R.id.btn_no).setOnClickListener(new DismissDialogListener(this, dialog));
        // The dialog window fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Holds one listener; a new call replaces the old one, and null stops notifications because
     * both call sites check for null.
     */
    public void setOnCountChangeListener(OnCalorieChangeListener l) {
        this.mListener = l;
    }

    /**
     * Receives the summed calories of all matched recorded foods each time row 0 is built,
     * including 0 when there are no foods or records.
     */
    public interface OnCalorieChangeListener {
        void onCalorieChange(int calorie);
    }

    /**
     * 是否删除模式
     */
    public void setEditable(boolean deleteMode) {
        // notifyDataSetChanged makes the list ask for its rows again, which is how row 0 passes
        // the new mode to its tag lists.
        this.mDeleteMode = deleteMode;
        this.notifyDataSetChanged();
    }

    /**
     * Placeholder row used when there are no foods: a blank View at full width and wrap-content
     * height, with AbsListView.LayoutParams as a list view expects of its children.
     */
    private View createEmptyView() {
        View v = new View(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return v;
    }

    /**
     * Read only while building row 0, which passes it to each tag list that receives tags.
     */
    private boolean mDeleteMode = false;

    Context context;
    private LayoutInflater mInflater;
    /**
     * May be null or empty; the row builders check both, but filterTag indexes into it directly.
     */
    private List<FoodBean> mFoods;

    /**
     * 展开的餐次序号
     */
    int selectedPosition = 0;
    /**
     * 选中的 tab 序号
     */
    int selectedSubIndex = 0;

    public FoodAdapter(Context context, List<FoodBean> foods) {
        this.context = context;
        this.mFoods = foods;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Written only while building row 0: reset to 0, then summed over matched foods, and read only
     * for the listener call.
     */
    private int mTotalCalorie = 0;
}

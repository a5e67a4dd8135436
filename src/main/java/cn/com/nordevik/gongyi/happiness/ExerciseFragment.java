/*
 * Shows the list of charity activities, reloads it on pull-to-refresh and on return from the
 * detail screen, and sends follow and registration requests for single activities. Each
 * loadActivities call sends a list request, and ActivityListCallback refills activities, the list
 * the adapter shares, then ends the refresh. Follow and registration share one lazily created
 * loadingDialog. FollowActivityCallback and RegistrationCallback dismiss it when their requests
 * finish and start a fresh load on success. The message icon mirrors the FeedStateNotifier count,
 * both at creation and through onCountChanged.
 */
package cn.com.nordevik.gongyi.happiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.MessageActivity;
import cn.com.nordevik.gongyi.adapter.ActivityAdapter;
import cn.com.nordevik.gongyi.bean.ActivityBean;
import cn.com.nordevik.gongyi.bean.RegistrationBean;
import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.seceiver.FeedStateNotifier;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseFragment extends BaseFragment implements FeedStateNotifier.FeedCountListener {

    /**
     * Package-visible so the callbacks and listeners in this package can read and refill the rows.
     * It is created once per onCreateView and handed to the adapter, so it must be changed in
     * place rather than reassigned.
     */
    List<ActivityBean.ActivityitemBean> activities;
    RefleshListView listView;
    ActivityAdapter adapter;
    /**
     * Created on first use by clickActivity or registerActivity and then reused. The request
     * callbacks dismiss it in onFinish only while it is still showing.
     */
    LoadingDialog loadingDialog;
    private View rootView;
    private ImageView messageIcon;

    public static Fragment newInstance() {
        return new ExerciseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise, container, false);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        activities = new ArrayList<>();
        // The adapter reports row actions through ExerciseActionListener, which picks between
        // clickActivity and registerActivity.
        adapter = new ActivityAdapter(getActivity(), activities, new ExerciseActionListener(this));
        listView.setAdapter(adapter);
        rootView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_titlename)).setText(getString(R.string.exercise));
        listView.setOnLoadMoreListener(new ExerciseLoadMoreListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ExerciseItemClickListener(this));
        // The refresh indicator is shown before the first load. ActivityListCallback ends it with
        // finishAll when the list request finishes.
        listView.showRefreshing();
        listView.setOnRefreshListener(new ReloadListener(this));
        messageIcon = (ImageView) rootView.findViewById(R.id.iv_message);
        messageIcon.setOnClickListener(this);
        messageIcon.setVisibility(View.VISIBLE);
        FeedStateNotifier.getInstance(getActivity()).addCountListener(this);
        // A feed count of exactly 1 shows the message drawable; any other count shows message_no.
        // onCountChanged applies the same rule.
        if (1 == FeedStateNotifier.getInstance(getActivity()).getFeedCount()) {
            messageIcon.setImageResource(R.drawable.message);
        } else {
            messageIcon.setImageResource(R.drawable.message_no);
        }
        loadActivities();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:
                // The feed state is saved as false before the message screen opens, so the stored
                // feed state no longer marks unread messages.
                FeedStateNotifier.getInstance(getActivity()).saveFeedCount(false);
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
        }
    }

    final void loadActivities() {
        Map<String, String> params = new HashMap<>();
        // The list request puts its parameters into the URL built by buildSignedUrl. The action
        // requests below instead pass their map through addCommonParams as a separate argument.
        params.put("uid", Preferences.getInstance().getString("uid"));
        TypedRequest<ActivityBean> request = new TypedRequest<>(ApiParams.buildSignedUrl("http://api.charity-app.example/activity/activitylist", params),
                ActivityBean.class, new ActivityListCallback(this, getActivity()));
        // Every request here is added under getRequestTag, so all requests this fragment sends
        // share one tag in RequestManager.
        RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the list after returning from the activity detail screen
        if (18 == requestCode && Activity.RESULT_OK == resultCode) {
            // Code 18 matches the request code ExerciseItemClickListener uses to open the detail
            // screen. Only an OK result shows the refresh indicator and reloads the list.
            listView.showRefreshing();
            loadActivities();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void clickActivity(String id) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The follow endpoint takes the id under activity_id, while registerActivity sends it as
        // activityId.
        params.put("activity_id", id);
        params.put("uid", Preferences.getInstance().getString("uid"));
        TypedRequest<SetUserLoveBean> request = new TypedRequest<>(
                "http://api.charity-app.example/activity/activeClick", ApiParams.addCommonParams(params),
                SetUserLoveBean.class, new FollowActivityCallback(this, getActivity()));
        RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
    }

    void registerActivity(String id) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("activityId", id);
        // The id is also passed to RegistrationCallback, which records it in UserDataManager after
        // a successful registration.
        TypedRequest<RegistrationBean> request = new TypedRequest<>(
                "http://api.charity-app.example/activity/registration", ApiParams.addCommonParams(params),
                RegistrationBean.class, new RegistrationCallback(this, getActivity(), id));
        RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
    }

    final void showRewardDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show() so the custom layout replaces the one the
        // AlertDialog installs when first shown. btn_close can only be found after that.
        window.setContentView(R.layout.popu_baom_reward);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new DialogCloseListener(this, dialog));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCountChanged(int count) {
        // Uses the same rule as onCreateView: a count of 1 shows the message drawable, anything
        // else shows message_no.
        if (count == 1) {
            messageIcon.setImageResource(R.drawable.message);
        } else {
            messageIcon.setImageResource(R.drawable.message_no);
        }
    }
}

/*
 * Handles the response to the activity-list request for ExerciseFragment. A successful result
 * replaces the fragment's rows and refreshes the adapter, and onFinish ends the list's refresh
 * state.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.ActivityBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class ActivityListCallback extends ResponseCallback<ActivityBean> {
    final ExerciseFragment fragment;

    ActivityListCallback(ExerciseFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.listView.finishAll();
    }

    @Override
    protected void onSuccess(String url, ActivityBean item) {
        if (item == null || item.getActivity() == null) {
            return;
        }
        // The list is cleared and refilled, not replaced, because the adapter holds this same list
        // object from onCreateView. A null body or null activity list returns early and leaves the
        // old rows on screen.
        fragment.activities.clear();
        fragment.activities.addAll(item.getActivity());
        fragment.adapter.notifyDataSetChanged();
    }
}

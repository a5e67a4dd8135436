package cn.com.nordevik.gongyi.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.com.nordevik.gongyi.http.RequestManager;

/**
 * Base activity that cancels its pending network requests in onDestroy, using a tag unique to
 * this instance.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private String requestTag;

    /**
     * super.onDestroy runs first; cancellation then uses the tag that getRequestTag returns for
     * this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance(this).cancelRequests(getRequestTag());
    }

    // Tag under which this activity's requests are cancelled
    protected Object getRequestTag() {
        // Computed once from hashCode and cached, so every call on this instance returns the same
        // String.
        if (requestTag == null) {
            requestTag = String.valueOf(hashCode());
        }
        return requestTag;
    }

    /**
     * Does nothing here; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {

    }
}

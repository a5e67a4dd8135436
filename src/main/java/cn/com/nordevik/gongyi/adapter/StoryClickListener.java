/*
 * Starts LoveStroryAcivity when the history row's rv_hostry view is tapped, using the adapter's
 * context to build and launch the intent.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveStroryAcivity;

class StoryClickListener implements View.OnClickListener {
    final HappinessAdapter adapter;

    StoryClickListener(HappinessAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, LoveStroryAcivity.class);
        adapter.context.startActivity(intent);
    }
}

/*
 * Volley image listener for ExerciseDeailAcivity that opens the share dialog once the shared image
 * has loaded, filling it from the activity's activityDetail and the shareUrl string resource. A
 * load error shows nothing.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.share.ShareDialog;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ShareResultListener implements ImageLoader.ImageListener {

    ShareResultListener(ExerciseDeailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer result, boolean isImmediate) {
        // Volley calls onResponse first with a null bitmap while isImmediate is true: wait for the image.
        if (result.getBitmap() == null) {
            return;
        }
        // The dialog is anchored on the share button and gets the name, summary, banner address,
        // share link and the loaded bitmap.
        ShareDialog.show(activity, activity.findViewById(R.id.btn_share),
                activity.activityDetail.getName(),
                activity.activityDetail.getSummary(),
                activity.activityDetail.getBanner(),
                activity.getString(R.string.shareUrl),
                result.getBitmap());
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    final ExerciseDeailAcivity activity;

}

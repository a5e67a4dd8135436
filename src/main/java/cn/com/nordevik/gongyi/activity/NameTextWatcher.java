package cn.com.nordevik.gongyi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the confirm button in step with the code field: while the nickname is locked, an empty
 * code means "跳过" (skip) and any code means submit.
 */
class NameTextWatcher implements TextWatcher {

    NameTextWatcher(Edit_NameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * When nameLocked is false the button text is left untouched; clearing every character shows
     * 跳过 again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (activity.nameLocked) {
            activity.confirmButton.setText(s.length() == 0 ? "跳过" : "确定");
        }
    }

    final Edit_NameActivity activity;

}

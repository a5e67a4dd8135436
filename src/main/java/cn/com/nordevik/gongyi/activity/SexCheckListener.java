/*
 * Empty checked-change handler for Edit_sexActivity's radio group; the chosen sex is read only
 * when SexSaveCallback handles the save reply.
 */
package cn.com.nordevik.gongyi.activity;

import android.widget.RadioGroup;

class SexCheckListener implements
        RadioGroup.OnCheckedChangeListener {

    SexCheckListener(Edit_sexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    final Edit_sexActivity activity;

}

/*
 * Opens a detail screen for a tapped message. Type "2" opens ExerciseDeailAcivity with the id
 * under key_activityId. Any other type, including null, opens LoveDeailAcivity with the id under
 * Key_Data.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;
import cn.com.nordevik.gongyi.bean.MessageBean;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    
    MessageItemClickListener(MessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing messages, so position 1 reads
        // messages.get(0); a null entry opens nothing.
        MessageBean bean = owner.messages.get(position - 1);
        if (bean != null) {
            Intent intent = "2".equals(bean.getType())
                    ? new Intent(owner.getActivity(), ExerciseDeailAcivity.class).putExtra("key_activityId", bean.getId())
                    : new Intent(owner.getActivity(), LoveDeailAcivity.class).putExtra("Key_Data", bean.getId());
            owner.startActivity(intent);
        }
    }
    
    final MessageListFragment owner;
}

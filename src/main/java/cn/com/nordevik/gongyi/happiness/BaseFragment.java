/*
 * Gives subclasses a Fragment base that also acts as a click listener. Its network requests are
 * grouped under a lazily built per-instance tag. The lifecycle overrides other than onDestroyView
 * only call the superclass, and onClick does nothing.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.http.RequestManager;

/**
 * Base fragment that cancels its pending network requests in onDestroyView(), using a tag unique to this
 * instance.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Cached tag string, which stays null until getRequestTag first runs.
     */
    private String requestTag;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDetach() {        
        super.onDetach();
    }
    
    @Override
    public void onDestroyView() {        
        super.onDestroyView();
        // The context comes from MyApp.getAppContext(), and if that returns null no cancel is
        // attempted.
        Context context = MyApp.getAppContext();
        if (context != null) {
            RequestManager.getInstance(context).cancelRequests(getRequestTag());
        }
    }
    
    @Override
    public void onDestroy() {        
        super.onDestroy();
    }
    
    // Tag under which this fragment's requests are cancelled
    protected Object getRequestTag() {        
        // The tag is built from hashCode() on the first call and reused afterward, so every call
        // on one instance yields the same tag; for example, hash code 12345 gives the tag "12345".
        if (requestTag == null) {
            requestTag = String.valueOf(hashCode());
        }
        return requestTag;
    }
    
    @Override
    public void onResume() {        
        super.onResume();
    }
    
    @Override
    public void onPause() {        
        super.onPause();
    }
    
    @Override
    public void onClick(View v) {        
        
    }
}

/*
 * Shows the user's messages in a RefleshListView. onCreateView inflates the layout, wires the
 * adapter and listeners, shows the refreshing header and starts the first load. loadMessages sends
 * a GET StringRequest to a URL built by ApiParams.buildSignedUrl from the stored uid and
 * user_token. MessageListResponseListener replaces the messages on success, and
 * MessageListErrorListener handles failures. Pull-to-refresh calls loadMessages again, while
 * load-more only calls finishAll().
 */
package cn.com.nordevik.gongyi.happiness;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.StringRequest;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.SystemMessageAdapter;
import cn.com.nordevik.gongyi.bean.MessageBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListFragment extends BaseFragment {
    
    private View rootView;
    /**
     * Package-private so the listener classes in this package can reach the list, adapter and
     * messages directly.
     */
    RefleshListView listView;
    
    SystemMessageAdapter adapter;
    /**
     * Created in onCreateView and handed to the adapter. The response listener clears and refills
     * this same list rather than reassigning it.
     */
    List<MessageBean> messages;
    
    
    public static Fragment newInstance() {        
        return new MessageListFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
        rootView = inflater.inflate(R.layout.message_list, container, false);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        messages = new ArrayList<MessageBean>();
        adapter = new SystemMessageAdapter(getActivity(),messages);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new MessageLoadMoreListener(this));
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        // Shows the refreshing header before the first load starts.
        listView.showRefreshing();
        loadMessages();
        return rootView;
    }
    
    final void loadMessages() {        
        Map<String, Object> params = new HashMap<>();
        // uid and user_token are read from Preferences on every call, so a refresh uses whatever
        // values are stored at that moment.
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        StringRequest request = new StringRequest(ApiParams.buildSignedUrl("https://api.charity.example/user/msg", params),
                        new MessageListResponseListener(this), new MessageListErrorListener(this));
        // The request is queued with System.currentTimeMillis() as its second argument.
        RequestManager.getInstance(getActivity()).addRequest(request, System.currentTimeMillis());
    }

}

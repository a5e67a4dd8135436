/*
 * Shows system messages in a RefleshListView, backed by a MessageAdapter over a list of
 * SysytemBean. onCreateView wires the listeners, shows the refreshing header and calls
 * loadMessages. loadMessages sends a GET StringRequest built by ApiParams.buildSignedUrl from the
 * stored uid and user_token. SystemMessageResponseListener fills the list, and LoadErrorListener
 * receives errors. The refresh listener is set twice: first to SystemRefreshListener, then, after
 * the first load starts, to SystemReloadListener.
 */
package cn.com.nordevik.gongyi.happiness;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.StringRequest;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.MessageAdapter;
import cn.com.nordevik.gongyi.bean.SysytemBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageListFragment extends BaseFragment {
    
    private View rootView;
    /**
     * Package-private so the listener classes in this package can reach the list, adapter and
     * messages without accessors.
     */
    RefleshListView listView;
    
    MessageAdapter adapter;
    /**
     * The adapter and the response listener share this one list instance; the listener refills it
     * in place.
     */
    List<SysytemBean> messages;
    
    
    public static Fragment newInstance() {        
        return new SystemMessageListFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {        
        rootView = inflater.inflate(R.layout.message_list, container, false);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        messages = new ArrayList<SysytemBean>();
        adapter = new MessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new SystemLoadMoreListener(this));
        listView.setOnRefreshListener(new SystemRefreshListener(this));
        listView.setOnItemClickListener(new SystemItemClickListener(this));
        // Shown before the first request so the header is visible while that load is pending.
        listView.showRefreshing();
        loadMessages();
        // SystemReloadListener's onRefresh calls loadMessages, while SystemRefreshListener set
        // above only calls finishAll().
        listView.setOnRefreshListener(new SystemReloadListener(this));
        return rootView;
    }
    
    final void loadMessages() {
        Map<String, Object> params = new HashMap<>();
        // Credentials are read from Preferences at each call rather than cached on the fragment.
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        StringRequest request = new StringRequest(ApiParams.buildSignedUrl("https://api.charity.example/user/sysmsg", params),
                        new SystemMessageResponseListener(this), new LoadErrorListener(this));
        RequestManager.getInstance(getActivity()).addRequest(request, System.currentTimeMillis());
    }

}

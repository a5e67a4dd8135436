/*
 * Shows a list of status entries as checkboxes, split between two containers, with two headers
 * that open rule images. The list comes either from the arguments (key_data, with the date in
 * key_data_key) or from a signed sixStatus request. In the second case SixStatusCallback fills
 * sixStatusList and calls renderList. While that request runs, the loading panel is shown in place
 * of the data panel.
 */
package cn.com.nordevik.gongyi.happiness;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.RecordsBean;
import cn.com.nordevik.gongyi.bean.SixStatusListBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import java.util.HashMap;
import java.util.Map;

public class SixStatusFragment extends BaseFragment {
	
	View rootView;
	private LinearLayout finishedContainer;
	private LinearLayout markContainer;
	
	private RecordsBean records;
	
	public static Fragment newInstance() {
		return new SixStatusFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.happinespage_tab_list_data,container,false);
		// Arguments are optional; without them sixStatusList and date stay null and the request is sent
		// with a null date.
		Bundle data = getArguments();
		if(data != null){
			sixStatusList = (SixStatusListBean) data.getSerializable("key_data");
			date = data.getString("key_data_key");
		}
		initViews();
		return rootView;
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_jli:
			showRuleDialog(1);
			break;
		case R.id.title_dabiao:
			showRuleDialog(2);
			break;
		}
	}
	
	/**
	 * setContentView replaces the window content after show(), so the findViewById lookups that
	 * follow find views in popu_guize_reward. The window is then stretched to the full screen.
	 */
	private void showRuleDialog(int type){
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		AlertDialog d = b.create();
		d.show();
		Window w = d.getWindow();
		w.setContentView(R.layout.popu_guize_reward);
		if(1 == type)
			d.findViewById(R.id.ll).setBackgroundResource(R.drawable.guize1);
		else
			d.findViewById(R.id.ll).setBackgroundResource(R.drawable.guize2);
		d.findViewById(R.id.btn_close).setOnClickListener(new RuleDialogDismissListener(this, d));
		w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private String date;

	
	/**
	 * Signs uid, date and token into the URL; SixStatusCallback handles the reply.
	 */
	private void loadSixStatus(){
		Map<String,Object> vars = new HashMap<>();
		vars.put("uid", Preferences.getInstance().getString("uid"));
		vars.put("date", date);
		vars.put("user_token", Preferences.getInstance().getString("user_token"));
		String url = ApiParams.buildSignedUrl("https://api.charityapp.example/user/sixStatus", vars);
		TypedRequest<SixStatusListBean> request = new TypedRequest<>(url,SixStatusListBean.class, new SixStatusCallback(this, getActivity()));
		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}
	
	private void initViews(){
		finishedContainer = (LinearLayout) rootView.findViewById(R.id.ll_finsh);
		markContainer = (LinearLayout) rootView.findViewById(R.id.ll_dabiao);
		rootView.findViewById(R.id.title_jli).setOnClickListener(this);
		rootView.findViewById(R.id.title_dabiao).setOnClickListener(this);
		
		// Without a list from the arguments, the load panel stays visible until
		// SixStatusCallback.onFinish swaps it out.
		if(null == sixStatusList){
			rootView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.ll_data).setVisibility(View.GONE);
			loadSixStatus();
		}else{
			renderList();
		}
	}
	
	/**
	 * Set from the arguments or by SixStatusCallback; renderList needs it and its list to be
	 * non-null.
	 */
	SixStatusListBean sixStatusList = null;
	
	/**
	 * Clears both containers first, so calling it again does not duplicate rows. Each entry
	 * becomes a checkbox with its msg as text, checked only when its status is 1. For example, an
	 * entry with type 1 and status 0 becomes an unchecked row in the finished container.
	 */
	final void renderList(){
		finishedContainer.removeAllViews();
		markContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < sixStatusList.getList().size(); i++) {
			// Inflates against rootView with attachToRoot set to false, so the row gets layout
			// params without being added to rootView.
			View v = inflater.inflate(R.layout.happiespage_tab_list_data_item, (ViewGroup) rootView,false);
			CheckBox mCheck = (CheckBox) v.findViewById(R.id.tv_name);
			mCheck.setText(sixStatusList.getList().get(i).getMsg());
			if(1 == sixStatusList.getList().get(i).getStatus())
				mCheck.setChecked(true);
			else
				mCheck.setChecked(false);
			
			// type 1 goes to the finished list, everything else to the target list
			if(1 == sixStatusList.getList().get(i).getType()){
				finishedContainer.addView(v);
			}else{
				markContainer.addView(v);
			}
		}
	}
	
}

/*
 * Lists the tasks picked by the fragment's arguments from get_power_work_list, and shows an empty
 * view instead when there are none. The request goes out once, from onCreate, after the layout is
 * set. The reply arrives in callBackForServerSucess, which fills the ListView, or in
 * callBackForServerFailed, which passes the server's message to p.b.
 */
package org.lanvavo.dingwork.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.ZxlWorkAdapter;
import org.lanvavo.dingwork.entity.ZxlWork;

import java.util.HashMap;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * One tab of the statistics details: my tasks of one state (argument "type": 0 finished, 1 going,
 * 2 overdue) that I published (argument "index" 0) or was given (1), from get_power_work_list.
 */
public class ZxlWorkFragment extends BaseFragment {
	private ListView listview;
	private TextView emptyview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zxl_work_fragment);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// uid comes from the string argument "type1", not from the int "type" below. Without
		// arguments getArguments() is null and this line throws.
		params.put("uid", getArguments().getString("type1"));
		params.put("type", String.valueOf(getArguments().getInt("type")));
		params.put("index", String.valueOf(getArguments().getInt("index")));
		// ZxlWork::new is the maker given here, which is why getObjects() is read as ZxlWork items
		// in the success callback.
		getDataFromServer(MResult.request(151, addSysWebService("system_service.php?action=get_power_work_list"), params, ZxlWork::new));
	}

	@Override
	protected void findView() {
		listview = (ListView) rootView.findViewById(R.id.zxl_work_list);
		emptyview = (TextView) rootView.findViewById(R.id.emptyview);
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// The unchecked cast holds because the request from onCreate is the only one this fragment
		// sends.
		MResult<ZxlWork> works = (MResult<ZxlWork>) result;
		listview.setAdapter(new ZxlWorkAdapter(getActivity(), works.getObjects()));
		// The empty view is only switched here, so until a reply comes both views stay as the
		// layout has them.
		emptyview.setVisibility(works.getObjects().isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
	}
}

package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * The base of the company's department screens (dissolve, rename, sort): the departments under
 * groupinfo (departlist extra, else loaded), titlestr as title, the title's right button as the
 * action; a change on the server returns RESULT_OK with the new departlist.
 */
public abstract class DepartmentManageActivity extends BaseActivity {
	private static final int LIST = 0;
	protected ArrayList<Group> departlist;
	protected Group parent;

	protected abstract int layout();

	/** departlist is known (again): show it. */
	protected abstract void show();

	/** The title's right button was tapped. */
	protected abstract void action();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layout());
		super.onCreate(savedInstanceState);
		if (departlist == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("parent_id", parent.getGroup_id());
			send(LIST, "get_department_list", params);
		} else {
			show();
		}
	}

	@Override
	protected void getExras() {
		parent = mIntent.getParcelableExtra("groupinfo");
		departlist = mIntent.getParcelableArrayListExtra("departlist");
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
		setTitleBar(mIntent.getStringExtra("titlestr"));
		Button right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		right.setText("完成");
		right.setOnClickListener(v -> action());
	}

	/** Sends the company action (id > 0 for changes) with the token and version. */
	protected void send(int id, String action, HashMap<String, String> params) {
		params.put("token", getToken());
		params.put("v", getVersionString());
		getDataFromServer(MResult.request(id, addSysWebService("webservice.php?m=Webservice&c=Company&a=" + action), params, Group::new));
	}

	/** A change the server accepted: its reply (the changed department, if any) at the departments. */
	protected abstract void changed(int id, ArrayList<Group> reply);

	protected void done() {
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("departlist", departlist));
		finish();
	}

	@Override
	protected void callBeforeDataBack(b request) {
		showProgressDialog("请稍后");
	}

	@Override
	protected void callAfterDataBack(b request) {
		cancelProgressDialog();
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		ArrayList<Group> reply = ((MResult<Group>) result).getObjects();
		if (request.getId() == LIST) {
			departlist = reply;
			show();
		} else {
			p.b(this, result.getMsg());
			changed(request.getId(), reply);
		}
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(this, result.getMsg());
	}

}

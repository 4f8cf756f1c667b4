package org.lanvavo.dingwork.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.litepal.crud.LitePalSupport;

/**
 * A create request kept until it is sent, found by the local_create_time of its list item: the URL
 * and form values to send, and the list rows that stand for it meanwhile (negative ids); stopped 0
 * lets the background sender try it again, stopped 1 shows the rows as failed.
 */
public class NewWorkParam extends LitePalSupport {
	private String uid, url, params, works;
	private long local_create_time;
	private int stopped;

	private NewWorkParam() {
	}

	public NewWorkParam(String uid, String url, HashMap<String, String> params, ArrayList<WorkList> works) {
		this.uid = uid;
		this.url = url;
		this.params = new Gson().toJson(params);
		this.works = new Gson().toJson(works);
		local_create_time = works.get(0).local_create_time;
	}

	public void setStopped(int stopped) {
		this.stopped = stopped;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return new Gson().fromJson(params, new TypeToken<HashMap<String, String>>() { }.getType());
	}

	/** The list rows of the work being sent: "fail" once the sender gave up, else "sending". */
	public WorkList[] getWorks() {
		WorkList[] rows = new Gson().fromJson(works, WorkList[].class);
		for (WorkList row : rows) {
			row.sendsuccess = stopped == 1 ? "fail" : "sending";
		}
		return rows;
	}
}

package org.lanvavo.dingwork.util;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.WorkList;

/** The work list a search screen searches in, handed over by the screen that opens it. */
public class SearchDataCollect {
	private static final SearchDataCollect instance = new SearchDataCollect();
	private ArrayList<WorkList> workinfos;

	public static SearchDataCollect getInstance() {
		return instance;
	}

	public ArrayList<WorkList> getWorkinfos() {
		return workinfos;
	}

	public void setWorkinfos(ArrayList<WorkList> workinfos) {
		this.workinfos = workinfos;
	}
}

package org.lanvavo.dingwork.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A create request kept until it is sent, found by the local_create_time of its list item;
 * stopped 0 lets the background sender try it again.
 */
public class NewWorkParam extends LitePalSupport {
	private long local_create_time;
	private int stopped;

	public void setStopped(int stopped) {
		this.stopped = stopped;
	}
}

package org.lanvavo.dingwork;

import org.litepal.LitePal;
import org.lanvavo.dingwork.entity.NewWorkParam;

/**
 * The background sender of new works made while sending failed: each NewWorkParam row with stopped 0
 * waits to be sent again. A row keeps no request to send in this build (no screen here stores one),
 * so a woken sender can only give the row up again: stopped 1, shown as failed on the next load.
 */
public class DingBackgroundNetter {
	private static final DingBackgroundNetter INSTANCE = new DingBackgroundNetter();

	public static DingBackgroundNetter getInstance() {
		return INSTANCE;
	}

	/** Wakes the sender for the rows waiting to be sent. */
	public synchronized void addNetRequest() {
		for (NewWorkParam param : LitePal.where("stopped = ?", "0").find(NewWorkParam.class)) {
			param.setStopped(1);
			param.save();
		}
	}
}

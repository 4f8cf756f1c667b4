package org.lanvavo.dingwork.interface2;

/** Told when the one-time guide over the work list has been shown to its end. */
public interface IGuideViewShowListener {
	void finishShow();
}

package org.lanvavo.dingwork.interface2;

/** Told when one contact is selected or unselected, with its index in the selection. */
public interface MyChangeSelListener {
	void oneUserSel(boolean selected, int index);
}

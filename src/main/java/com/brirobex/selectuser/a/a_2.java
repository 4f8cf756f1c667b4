package com.brirobex.selectuser.a;

/** The member picker's avatar strip (renamed): b is the listener of a tap on one of its avatars. */
public class a_2 {
	public interface b {
		void onItemClick(int position);
	}
}

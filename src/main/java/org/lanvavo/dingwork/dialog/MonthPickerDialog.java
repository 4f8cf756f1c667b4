package org.lanvavo.dingwork.dialog;

/** Month picking: the chosen year and month (1–12) go to the listener. */
public class MonthPickerDialog {
	public interface MonthSelListener {
		void select(int year, int month);
	}
}

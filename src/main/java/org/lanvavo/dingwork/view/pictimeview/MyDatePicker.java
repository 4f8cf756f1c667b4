/*
 * Two NumberPicker wheels for year and month, limited to a range that defaults to 1900-01 through
 * 2100-12. setSelectedItem sets the year bounds, then the month bounds for that year, then the
 * month. Changing the year recalculates the month bounds. show() wraps both wheels in a dialog
 * whose OK button passes the current values to the listener.
 */
package org.lanvavo.dingwork.view.pictimeview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A wheel picker of a year and a month (mode 1) within a range; OK hands both, as numbers without
 * leading zeros, to the listener.
 */
public class MyDatePicker {
	public interface OnYearMonthPickListener {
		void onDatePicked(String year, String month);
	}

	private final Activity activity;
	private final NumberPicker years;
	private final NumberPicker months;
	private int startYear = 1900, startMonth = 1, endYear = 2100, endMonth = 12;
	private String title;
	private OnYearMonthPickListener listener;

	public MyDatePicker(Activity activity, int mode) {
		this.activity = activity;
		years = new NumberPicker(activity);
		months = new NumberPicker(activity);
		years.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				limitMonths();
			}
		});
	}

	/**
	 * Only the year and month are kept; the day argument is not used.
	 */
	public void setRangeStart(int year, int month, int day) {
		startYear = year;
		startMonth = month;
	}

	public void setRangeEnd(int year, int month, int day) {
		endYear = year;
		endMonth = month;
	}

	/**
	 * The range setters must run before this so the wheels get the right bounds. The month bounds
	 * depend on the chosen year, so they are set before the month value.
	 */
	public void setSelectedItem(int year, int month) {
		years.setMinValue(startYear);
		years.setMaxValue(endYear);
		years.setValue(year);
		limitMonths();
		months.setValue(month);
	}

	/** Whether turning the year wheel resets the month: here the month is kept where it can be. */
	public void setResetWhileWheel(boolean reset) {
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	public void setOnDatePickListener(OnYearMonthPickListener listener) {
		this.listener = listener;
	}

	/**
	 * With a range of 2020-05 to 2021-03, year 2020 allows months 5 to 12, year 2021 allows 1 to
	 * 3, and any year between allows 1 to 12.
	 */
	private void limitMonths() {
		int year = years.getValue();
		months.setMinValue(year == startYear ? startMonth : 1);
		months.setMaxValue(year == endYear ? endMonth : 12);
	}

	public void show() {
		// A year maximum of 0 means setSelectedItem has not run yet, so the wheels start at the
		// range's start.
		if (years.getMaxValue() == 0) {
			setSelectedItem(startYear, startMonth);
		}
		LinearLayout wheels = new LinearLayout(activity);
		wheels.setGravity(Gravity.CENTER);
		wheels.addView(years);
		wheels.addView(months);
		new AlertDialog.Builder(activity).setTitle(title).setView(wheels)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onDatePicked(String.valueOf(years.getValue()), String.valueOf(months.getValue()));
						}
					}
				}).show();
	}
}

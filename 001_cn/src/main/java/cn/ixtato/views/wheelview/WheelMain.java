package cn.ixtato.views.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import cn.miratra.fmfmfm.R;

/**
 * Date/time wheels over the five NumberPickers R.id.year, month, day, hour and min found in the
 * given view. They start at the current time. setTime takes Calendar's 0-based month; getMonth
 * gives the 1-based month shown (1..12).
 */
public class WheelMain {
	public int screenheight;
	private final NumberPicker mYear, mMonth, mDay, mHour, mMin;

	public WheelMain(View view) {
		mYear = (NumberPicker) view.findViewById(R.id.year);
		mMonth = (NumberPicker) view.findViewById(R.id.month);
		mDay = (NumberPicker) view.findViewById(R.id.day);
		mHour = (NumberPicker) view.findViewById(R.id.hour);
		mMin = (NumberPicker) view.findViewById(R.id.min);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		mYear.setMaxValue(year + 10);
		mYear.setMinValue(year - 10);
		mMonth.setMaxValue(12);
		mMonth.setMinValue(1);
		mDay.setMinValue(1);
		mHour.setMaxValue(23);
		mMin.setMaxValue(59);
		// The number of days follows the chosen year and month.
		NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		mYear.setOnValueChangedListener(fit);
		mMonth.setOnValueChangedListener(fit);
		setTime(year, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE));
	}

	private void fitDays() {
		mDay.setMaxValue(new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** month is 0-based (Calendar.MONTH). */
	public void setTime(int year, int month, int day, int hour, int min) {
		mYear.setValue(year);
		mMonth.setValue(month + 1);
		fitDays();
		mDay.setValue(Math.min(day, mDay.getMaxValue()));
		mHour.setValue(hour);
		mMin.setValue(min);
	}

	public int getYear() {
		return mYear.getValue();
	}

	/** 1..12 */
	public int getMonth() {
		return mMonth.getValue();
	}

	public int getDay() {
		return mDay.getValue();
	}

	public int getHours() {
		return mHour.getValue();
	}

	public int getMin() {
		return mMin.getValue();
	}
}

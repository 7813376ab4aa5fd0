/*
 * Popup with a date wheel. The confirm button reads year, month and day from WheelMain, zero-pads
 * month and day, and stores them in static fields. It sets isOk and dismisses the popup, so other
 * code can read the choice afterwards. The close button only dismisses.
 */
package cn.ixtato.views.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.bririrel.constants.Variables;
import cn.miratra.fmfmfm.R;

import java.util.Calendar;

public class TimePickPopupWindow extends PopupWindow {
	private Button mSureButton, mCloseButton;;
	private View mView;
	private Context context;
	/**
	 * Static, so the last confirmed choice is shared by every instance and kept until the next
	 * confirm overwrites it.
	 */
	public static String dateShowString, dateString;
	public static boolean isOk = false;

	@SuppressWarnings("deprecation")
	public TimePickPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(R.layout.dialog_timepick, null);

		this.setContentView(mView);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.popupTranslateAnimation);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		initView();
		// initView must run first, because it assigns mCloseButton, which initAction dereferences.
		initAction();
		initData();
	}

	private void initData() {

	}

	private void initAction() {
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TimePickPopupWindow.this.dismiss();
			}
		});
	}

	private void initView() {

		WheelMain wheelMain = new WheelMain(mView);
		wheelMain.screenheight = Variables.screenH;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		Button btn = (Button) mView.findViewById(R.id.btn_datetime_sure);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					isOk = true;
					String year = wheelMain.getYear() + "";
					// A month of 3 becomes "03", and 11 stays "11"; the day is padded the same
					// way.
					String month = wheelMain.getMonth() < 10 ? "0"
							+ wheelMain.getMonth() : wheelMain.getMonth() + "";
					String day = (wheelMain.getDay() < 10 ? "0"
							+ wheelMain.getDay() : wheelMain.getDay() + "");
					// dateString keeps only year and month. With month 3 and day 7, dateShowString
					// ends in "-03-07" and dateString ends in "03".
					dateString = year + month;
					dateShowString = year + "-" + month + "-" + day;
					TimePickPopupWindow.this.dismiss();
				} catch (Exception e) {

				}

			}
		});

		mCloseButton = (Button) mView.findViewById(R.id.btnRiqiClose);
	}

}

/*
 * Shows how many points the user has and what ad removal costs, with buttons that open JarLib's
 * offers, a banner and a popup. onCreate parses the cost before initView, because initView writes
 * that cost onto the remove-ad button. getUpdatePoints and getUpdatePointsFailed take the outcome
 * of the points query started by JarLib.getPoints and show it.
 */
package cn.bririrel.activity.more;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.log.Logs;
import cn.miratra.fmfmfm.R;

import com.a.lib.JarLib;

/**
 * 赞助页面
 *
 */
public class AdGetActivity extends BaseActivity {
	private MainApplication mainApplication;
	/**
	 * The point cost of ad removal, parsed from notShowAdScroce; it stays 0 when that text is not
	 * an integer.
	 */
	private int adScroceInt;
	/**
	 * 是否销毁
	 */
	private boolean isDestory = false;

	private Context that;
	TextView mCurPointsTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		mainApplication = (MainApplication) getApplicationContext();
		that = this;
		String adScroce = mainApplication.notShowAdScroce();

			adScroceInt = 0;
		try{
				// Integer.valueOf throws on null or non-numeric text, so "200" gives 200 while
				// "abc" falls back to 0.
				adScroceInt = Integer.valueOf(adScroce);

		}catch (Exception e){
			adScroceInt = 0;
		}

		// The points query starts before initView creates mCurPointsTextView, which is why both
		// callbacks check that field for null.
		JarLib.getPoints(AdGetActivity.class, AdGetActivity.this);

		initView();
		initAction();
		initData();

		TextView hiTextView = (TextView) findViewById(R.id.tvPointtishi);
		// The static isShowAd flag decides only the hint text; nothing on this screen changes it.
		if (MainApplication.isShowAd) {
			hiTextView.setText("不满足去广告");
		} else {
			hiTextView.setText("已去除全部广告");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once set, a points result that arrives late no longer writes preferences or touches the
		// label.
		isDestory = true;
	}

	/**
	 * Shown as 0 until getUpdatePoints supplies a real value.
	 */
	private int totalScore = 0;
	private int searchScore = 0;

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {

	}

	@Override
	public void initView() {
		findViewById(R.id.adHf).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayoutOther);
				JarLib.showADView(that, layout);
			}
		});
		findViewById(R.id.adCP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JarLib.showPopDialog(that);
				// The dialog is fetched after showPopDialog; when one exists, it is made
				// non-cancelable, so the back key does not dismiss it.
				Dialog dialog = JarLib.getPopDialog();
				if (dialog != null) {
					dialog.setCancelable(false);
				}
			}
		});


		Button backButton = (Button) findViewById(R.id.head_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mCurPointsTextView = (TextView) findViewById(R.id.current_point_tv);
		Button mGetPointsButton = (Button) findViewById(R.id.get_point_btn);
		Button mRemoveAdButton = (Button) findViewById(R.id.remove_ad_btn);
		// With a cost of 200, the button reads "200积分".
		mRemoveAdButton.setText(adScroceInt+"积分");
		mCurPointsTextView.setText(totalScore + "");
		mGetPointsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JarLib.showOffers(that);
			}
		});

		// The remove-ad button opens the same offers as the get-points button; no points are spent
		// here.
		mRemoveAdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JarLib.showOffers(that);

			}
		});

	}
	public void getUpdatePoints(String arg0, int arg1) {
		Logs.e("jsx==获取积分成功===", "" + arg1);
		totalScore = arg1;
		MainApplication.totalScore = arg1;
		// After onDestroy, the static MainApplication.totalScore is still updated, but the
		// "ad_scroce" preference and the label are not; commit writes the preference
		// synchronously.
		if(!isDestory){
			SharedPreferences spt = AdGetActivity.this.getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
			spt.edit().putInt("ad_scroce",totalScore).commit();
			if (mCurPointsTextView != null) {
				mCurPointsTextView.setText("" + totalScore);
			}
		}

	}

	public void getUpdatePointsFailed(String arg0) {
		Logs.e("jsx==获取积分失败===", "" + arg0);
		if (mCurPointsTextView != null) {
			// A failure replaces the number with an error text and leaves totalScore and the saved
			// preference unchanged.
			mCurPointsTextView.setText("获取积分失败");
		}

	}
}

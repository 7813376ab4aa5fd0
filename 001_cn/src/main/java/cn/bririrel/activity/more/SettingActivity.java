/*
 * Shows and edits playback settings kept in the "ad_on_off" SharedPreferences store: audio quality
 * ("bite"), the time interval ("timeInter") and a sleep timer held in MainApplication.closeTime.
 * onCreate runs initView, then initAction (which ends by calling initOther), then initData;
 * together they read the stored values into the labels, show or hide rows from static
 * MainApplication flags, and attach click handlers. Most row handlers run
 * LemonAnimationUtils.doingClickAnimation first and act only in its end callback, opening a dialog
 * or starting another activity. The fields checked, isCheck and mBiteTextView mirror the stored
 * "bite" value and are updated together wherever it is written.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;
import cn.bririrel.MainApplication;
import cn.bririrel.app.AppC;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.JsxUtil;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.a.lib.JarLib;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.iss.upnptest.moduls.searchdevice.ui.MainActivity;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	/**
	 * The application object cast from getApplicationContext; needed for the instance methods
	 * istKeyValueTo1, cancelTimerClock and timerClock.
	 */
	private MainApplication mainApplication;
	/**
	 * Holds this activity so the anonymous listeners can pass it as a Context, since inside them
	 * "this" is the listener.
	 */
	private Context that;

	/**
	 * 时间间隔显示
	 */
	private TextView mTimeInterTextView;

	/**
	 * Selection flags, index 0 for low quality and 1 for high, kept in step with checked and the
	 * stored "bite" value.
	 */
	private boolean[] isCheck = new boolean[2];
	/**
	 * Labels for the quality dialog; an item's index equals the "bite" value stored for it (0 low,
	 * 1 high).
	 */
	public static String[] mItems = { "低音质", "高音质" };
	private TextView mBiteTextView;

	private TextView mCloseTextView;

	/**
	 * Preselected index for the quality dialog; updated whenever the quality changes so the dialog
	 * reopens on the current choice.
	 */
	int checked = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must be set before initView, which calls istKeyValueTo1 on it.
		mainApplication = (MainApplication) getApplicationContext();
		that = this;
		initView();
		initAction();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mTimeInterTextView = (TextView) findViewById(R.id.tvTimeInter);
		mBiteTextView = (TextView) findViewById(R.id.tvBite);
		mCloseTextView = (TextView) findViewById(R.id.tvTimeClose);
		// A closeTime of 0 means no sleep timer; otherwise it is minutes, multiplied by 60 to
		// seconds for formatting, e.g. 30 becomes 1800.
		if (MainApplication.closeTime == 0) {
			mCloseTextView.setText("暂无设置");
		} else {
			mCloseTextView.setText(StringTools.getCloseTime(MainApplication.closeTime * 60));
		}
		SharedPreferences spt = getSharedPreferences("ad_on_off",
				Context.MODE_PRIVATE);
		// Defaults when nothing is stored yet: quality 0 (low) and a 30-second interval.
		int bite = spt.getInt("bite", 0);
		int time = spt.getInt("timeInter", 30);
		mTimeInterTextView.setText(time + "秒");
		// Only 0 means low quality; any other stored value is shown as high.
		if (bite == 0) {
			checked = 0;
			isCheck[0] = true;
			isCheck[1] = false;
			mBiteTextView.setText("低音质");
		} else {
			checked = 1;
			isCheck[1] = true;
			isCheck[0] = false;
			mBiteTextView.setText("高音质");
		}
		LinearLayout biteLayout = (LinearLayout) findViewById(R.id.llBite);
		biteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						new AlertDialog.Builder(that)
						.setTitle("选择播放的音质").setSingleChoiceItems(mItems, checked, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Choosing high quality is refused when ads are shown and the
								// score is below 10, e.g. totalScore 5: the prompt opens and
								// nothing is stored or changed. With isShowAd false, high quality
								// is saved whatever the score.
								if (item == 1) {
									if (MainApplication.isShowAd && MainApplication.totalScore < 10) {
										showOpenScoreDialog();

									} else {
										SharedPreferences spt = getSharedPreferences("ad_on_off",
												Context.MODE_PRIVATE);
										spt.edit().putInt("bite", 1).commit();
										checked = 1;
										isCheck[1] = true;
										isCheck[0] = false;
										mBiteTextView.setText("高音质");
									}

								} else {
									SharedPreferences spt = getSharedPreferences("ad_on_off",
											Context.MODE_PRIVATE);
									spt.edit().putInt("bite", 0).commit();
									checked = 0;
									isCheck[0] = true;
									isCheck[1] = false;
									mBiteTextView.setText("低音质");
								}
								// Closes the chooser after every pick, including a refused one.
								dialog.cancel();
							}
						}).show();
					}
				});
				
			}
		});
		LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.llRemoveAd);
		LinearLayout recLinearLayout = (LinearLayout) findViewById(R.id.llRecommend);
		LinearLayout myLinearLayout = (LinearLayout) findViewById(R.id.llMy);
		LinearLayout dlnaLinearLayout = (LinearLayout) findViewById(R.id.llDlna);
		LinearLayout donatLinearLayout = (LinearLayout) findViewById(R.id.llDonat);
		// With isShowGetAd the ad, recommend, more and DLNA rows show, and donate depends on the
		// AppC.Donat key; without it the first three are hidden and DLNA and donate both follow
		// isIsShowAdRec.
		if (MainApplication.isShowGetAd) {
			adLinearLayout.setVisibility(View.VISIBLE);
			recLinearLayout.setVisibility(View.VISIBLE);
			myLinearLayout.setVisibility(View.VISIBLE);
			dlnaLinearLayout.setVisibility(View.VISIBLE);
			if (mainApplication.istKeyValueTo1(AppC.Donat, 0))
				donatLinearLayout.setVisibility(View.VISIBLE);
			else {
				donatLinearLayout.setVisibility(View.GONE);
			}
		}else {
			adLinearLayout.setVisibility(View.GONE);
			recLinearLayout.setVisibility(View.GONE);
			myLinearLayout.setVisibility(View.GONE);
			if (MainApplication.isIsShowAdRec) {
				dlnaLinearLayout.setVisibility(View.VISIBLE);
				donatLinearLayout.setVisibility(View.VISIBLE);
			}else {
				dlnaLinearLayout.setVisibility(View.GONE);
				donatLinearLayout.setVisibility(View.GONE);
			}
		}
		// Unlike most rows, donate and DLNA open at once, with no click animation.
		donatLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DonatAC.startAC(that);
			}
		});
		dlnaLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(that, MainActivity.class);
				startActivity(intent);
			}
		});
		myLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						JarLib.showMore(that);						
					}
				});
			}
		});
		recLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						JarLib.showOffers(that);					
					}
				});
			}
		});
		adLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, AdGetActivity.class);
						startActivity(intent);
					}
				});
				
			}
		});
		LinearLayout suggestLinearLayout = (LinearLayout) findViewById(R.id.llSuggest);
		suggestLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						FeedbackAPI.openFeedbackActivity(); 
					}
				});
				 
			}
		});
		findViewById(R.id.head_back_button).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView newTextView = (TextView) findViewById(R.id.tvNewVersion);
		// The new-version marker is shown only while hasNew is set.
		if (MainApplication.hasNew) {
			newTextView.setVisibility(View.VISIBLE);
		}else {
			newTextView.setVisibility(View.GONE);
		}
		findViewById(R.id.llUpdate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						// JarLib.checkUpdate runs first; then a non-cancelable progress dialog
						// opens and JsxUtil.checkUpDate is called before updateType is read.
						JarLib.checkUpdate(that);
						// The progress dialog is dismissed in the Bmob listener, which is
						// registered only when updateType is not 0; otherwise at once.
						final ProgressDialog dialog = ProgressDialog.show(that,"等待","检查更新中，请稍候..",
								true);
						JsxUtil.checkUpDate();
						if (MainApplication.updateType != 0) {
							// The listener is registered before forceUpdate is called, so it is in
							// place when the result returns.
							BmobUpdateAgent
									.setUpdateListener(new BmobUpdateListener() {

										@Override
										public void onUpdateReturned(
												int updateStatus,
												UpdateResponse updateInfo) {
											dialog.dismiss();
											// Status 0 closes the progress dialog and shows
											// nothing here; status 1 and every other status show a
											// "no update" toast, with slightly different text.
											switch (updateStatus) {
											case 0:
												// 版本有更新
												break;
											case 1:
												// 版本没有更新
												Toast.makeText(that,
														"版本无更新1",
														Toast.LENGTH_SHORT)
														.show();
												break;
											default:
												Toast.makeText(that,
														"版本无更新",
														Toast.LENGTH_SHORT)
														.show();
												break;
											}
										}
									});
							BmobUpdateAgent.forceUpdate(that);
						} else {
							dialog.dismiss();
						}
					}
				});
				
			}
		});
	}

	@Override
	protected void initAction() {
		super.initAction();
		// The sleep-timer row asks for a number of minutes in a digits-only field.
		LinearLayout closeLayout = (LinearLayout) findViewById(R.id.llClose);
		closeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						final EditText et  = new EditText(SettingActivity.this);
						et.setInputType(InputType.TYPE_CLASS_NUMBER);
						new AlertDialog.Builder(SettingActivity.this).setTitle("多长时间后停止播放(分钟)")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setView(et)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String input=et.getText().toString();
										// Blank or non-numeric input leaves the default, so
										// confirming an empty field sets a 30-minute timer.
										int time = 30;
										try {
											time = Integer.valueOf(input);
										} catch (Exception e) {
										}
										// Above 300 only a toast is shown; the running timer and
										// the label stay as they are.
										if (time >300) {
											DialogUtils.getInstance().showToast(that, "数字大于300，不合理请重新设置！");
										}else {
											// 0 cancels the running timer and resets the label;
											// any other value is stored and the old timer
											// cancelled before a new one starts, so one timer runs
											// at a time.
											if (time == 0) {
												mainApplication.cancelTimerClock();
												mCloseTextView.setText("暂无设置");
											}else {
												MainApplication.closeTime = time;
												mainApplication.cancelTimerClock();
												mainApplication.timerClock();
												Logs.e("jsx==MainApplication.closeTime =", MainApplication.closeTime + "");
												mCloseTextView.setText(StringTools.getCloseTime(MainApplication.closeTime * 60));
											}
											
										}
									}
								})
								.setNegativeButton("取消", null)
								.show();
					}
				});
				
			}
		});
		LinearLayout llMarketLinearLayout = (LinearLayout) findViewById(R.id.llMarket);
		// Both branches hide tvHaoping; only the market row's visibility depends on isShowGetAd.
		if (MainApplication.isShowGetAd) {
			findViewById(R.id.tvHaoping).setVisibility(View.GONE);
			llMarketLinearLayout.setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.tvHaoping).setVisibility(View.GONE);
			llMarketLinearLayout.setVisibility(View.GONE);
		}		
		llMarketLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						// Opening the market page also stores high quality and updates the quality
						// fields and label, without the score check the quality dialog applies.
						Intent intent = StringTools.getIntent(SettingActivity.this);
						startActivity(intent);
						SharedPreferences spt = getSharedPreferences("ad_on_off",
								Context.MODE_PRIVATE);
						spt.edit().putInt("bite", 1).commit();
						checked = 1;
						isCheck[1] = true;
						isCheck[0] = false;
						mBiteTextView.setText("高音质");
					}
				});				
			}
		});
		LinearLayout resLinearLayout = (LinearLayout) findViewById(R.id.llRes);
		resLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, LiveReservePagerActivity.class);
						startActivity(intent);
					}
				});				 
			}
		});
		LinearLayout clockLayout = (LinearLayout) findViewById(R.id.llClock);
		clockLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, ClockActivity.class);
						startActivity(intent);
					}
				});
				
			}
		});
		// Rows for reservations, clock and downloads each open their own activity after the click
		// animation.
		LinearLayout downLinearLayout = (LinearLayout) findViewById(R.id.llDown);
		downLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, DownLoadMrgActivity.class);
						startActivity(intent);
					}
				});			
			}
		});
		// Wires the interval row; it runs last in initAction.
		initOther();
	}

	private void initOther(){
		// The interval row asks for a number of seconds and stores it under "timeInter".
		LinearLayout kuaijinLinearLayout = (LinearLayout) findViewById(R.id.llKuaijin);
		kuaijinLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						final EditText et  = new EditText(SettingActivity.this);
						et.setInputType(InputType.TYPE_CLASS_NUMBER);
						new AlertDialog.Builder(SettingActivity.this).setTitle("时间间隔(秒)")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setView(et)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String input=et.getText().toString();
										// Blank or non-numeric input falls back to 30.
										int time = 30;
										try {
											time = Integer.valueOf(input);
										} catch (Exception e) {
										}
										// Accepted range is 10 to 300 inclusive; e.g. 5 or 400
										// only show a toast and nothing is saved.
										if (time >300 || time < 10) {
											DialogUtils.getInstance().showToast(that, "数字大于300或者小于10，不合理请重新设置！");
										}else {
											SharedPreferences spt = getSharedPreferences("ad_on_off",
													Context.MODE_PRIVATE);
											// Stored value is what initView shows the next time
											// this screen opens.
											spt.edit().putInt("timeInter", time).commit();
											mTimeInterTextView.setText(time+"秒");
										}
									}
								})
								.setNegativeButton("取消", null)
								.show();				
					}
				});
				 
			}
		});
	}
	/**
	 * Adds nothing beyond the base class; all set-up happens in initView and initAction.
	 */
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 积分不足提示
	 */
	protected void showOpenScoreDialog() {
		// Not cancelable, so a button must be chosen: "后退" just closes, "前进" opens offers as the
		// recommend row does; the stored quality stays unchanged either way.
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage(
						"您的金币不足10，无法不满足选择“高音质”，\n换金币去")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("前进", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						JarLib.showOffers(that);
					}
				}).show();
	}
}

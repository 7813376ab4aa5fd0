/*
 * Splits every stored reservation from ResDao into three pages (coming, on air, past) by comparing
 * the current epoch second with each record's st and et. Each page is a ListView with its own
 * LiveReserveListViewAdapter. STATUS, TITLES, groups and mAdapters share one index, so page i gets
 * status STATUS[i], title TITLES[i] and group i. Pages are inflated once and kept in mPages, and
 * the pager adapter only adds and removes those same views. The edit button flips delete mode on
 * all three adapters together.
 */
package cn.bririrel.activity.more;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.fm.BaseActivity;
import cn.ixtato.adapter.more.LiveReserveListViewAdapter;
import cn.ixtato.adapter.more.LiveReserveListViewAdapter.LiveReserveStatus;
import cn.ixtato.views.indicator.MyViewPage;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.miratra.fmfmfm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约：ResDao 中的预约按即将播出、正在直播、已经播出分成三页。编辑按钮切换删除模式，
 * 删除由 LiveReserveListViewAdapter 自己完成（取消闹钟、删除记录、移出列表），空页显示提示。
 */
public class LiveReservePagerActivity extends BaseActivity {

	/**
	 * Index order matches the group numbers chosen in onCreate: 0 before start, 1 in progress, 2
	 * after end.
	 */
	private static final LiveReserveStatus[] STATUS = { LiveReserveStatus.RESERVE,
			LiveReserveStatus.PLAYING, LiveReserveStatus.TIMEOUT };
	private static final int[] TITLES = { R.string.f2_reserve_coming, R.string.f2_reserve_on_air,
			R.string.f2_reserve_past };

	/**
	 * Fixed at three to match STATUS and TITLES; filled by the page loop in onCreate before any
	 * click can reach the edit listener.
	 */
	private final LiveReserveListViewAdapter[] mAdapters = new LiveReserveListViewAdapter[3];
	private final List<View> mPages = new ArrayList<View>();
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_live_reserve);
		((TextView) findViewById(R.id.f2_title)).setText(R.string.f2_title_reserve);
		findViewById(R.id.f2_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final Button editButton = (Button) findViewById(R.id.f2_edit);
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditMode = !mEditMode;
				editButton.setText(mEditMode ? R.string.f2_done : R.string.edit);
				// All three pages change mode at once, including pages not on screen.
				for (LiveReserveListViewAdapter adapter : mAdapters) {
					adapter.setDeleleItemProperty(mEditMode);
					adapter.notifyDataSetChanged();
				}
			}
		});

		// 按当前时间（秒）分组，与节目单的判断一致：st 之前为预约，et 之后为过期，其间为直播
		List<List<EpgDayBean>> groups = new ArrayList<List<EpgDayBean>>();
		for (int i = 0; i < 3; i++) {
			groups.add(new ArrayList<EpgDayBean>());
		}
		ResDao dao = new ResDao(this);
		List<EpgDayBean> beans = dao.queryInfo();
		dao.close();
		// Divided by 1000 so it is in the same unit as st and et, which are epoch seconds.
		long now = System.currentTimeMillis() / 1000;
		for (EpgDayBean bean : beans) {
			// Example with now = 1000: st 1200 gives group 0; st 800 and et 900 gives group 2; st
			// 800 and et 1000 gives group 1, because now equals et and neither comparison is true.
			groups.get(now < bean.getSt() ? 0 : now > bean.getEt() ? 2 : 1).add(bean);
		}

		for (int i = 0; i < 3; i++) {
			// Inflated without a parent; instantiateItem attaches it to the pager later.
			View page = getLayoutInflater().inflate(R.layout.f2_list_page, null);
			ListView listView = (ListView) page.findViewById(R.id.f2_list);
			TextView empty = (TextView) page.findViewById(R.id.f2_empty);
			empty.setText(R.string.f2_reserve_empty);
			listView.setEmptyView(empty);
			LiveReserveListViewAdapter adapter = new LiveReserveListViewAdapter(this);
			// Status is set before the items, so the adapter knows which group it is showing when
			// it draws.
			adapter.setLiveReserveStatus(STATUS[i]);
			adapter.setItems(groups.get(i));
			listView.setAdapter(adapter);
			mAdapters[i] = adapter;
			mPages.add(page);
		}

		MyViewPage pager = (MyViewPage) findViewById(R.id.f2_pager);
		// With three pages, a limit of 2 keeps every page alive on both sides of the current one,
		// so scroll positions and edit state survive page switches.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// The TabPageIndicator reads its tab labels from here, using the same index as
				// STATUS.
				return getString(TITLES[position]);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The cached view is reused; destroyItem removes it from the container so it has
				// no parent when it is added again.
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		((TabPageIndicator) findViewById(R.id.f2_indicator)).setViewPager(pager);
	}
}

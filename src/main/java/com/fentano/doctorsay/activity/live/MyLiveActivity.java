/*
 * Shows the user's own lives in two tabs, the first for upcoming lives and the second for history,
 * plus a button that opens CreateLiveActivity. onResume rebuilds the tabs, and adding a selected
 * tab fires onTabSelected. That handler sets type and the adapter's copy flag, then reloads from
 * offset 0. initData loads nothing, so every first fetch comes from this path. The handler uses
 * liveAdapter, so initView must have run before the first onResume.
 */
package com.fentano.doctorsay.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.MyLiveAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * 我的直播
 */
public class MyLiveActivity extends BaseActivity<MyLiveActivity> {

	@BindView(R.id.tabLayout)
	TabLayout tabLayout;
	@BindView(R.id.rvContent)
	RecyclerView rvContent;

	private MyLiveAdapter liveAdapter;
	private int total;
	private int offset;
	//4：预告 2：历史
	private int type;
	public static void goActivity(Context context) {
		Intent intent = new Intent(context, MyLiveActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int initLayout(Bundle savedInstanceState) {
		return R.layout.activity_my_live;
	}

	@Override
	protected void initView() {
		initLeftCenter("我的直播");

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				//0：预告1：回看
				if (tab.getPosition() == 0) {
					// The adapter's copy flag is off for the first tab and on for the second.
					liveAdapter.setShowCopy(false);
					type = 4;
				} else {
					liveAdapter.setShowCopy(true);
					type = 2;
				}
				// Each tab change restarts the list from offset 0.
				getMyLive(false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		});

		liveAdapter = new MyLiveAdapter(mActivity, MyLiveAdapter.LIVE);
		View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
		// Load-more callback: paging ends once the list holds at least total items; otherwise the
		// next page is requested for the current type.
		AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), liveAdapter, emptyView, () -> {
			if (liveAdapter.getData().size() >= total) {
				liveAdapter.loadMoreEnd(true);
			} else {
				getMyLive(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding the tabs on every resume reselects one, which reloads the list from the first
		// page.
		tabLayout.removeAllTabs();
		if (type ==2) {
			tabLayout.addTab(tabLayout.newTab().setText("预告"),false);
			tabLayout.addTab(tabLayout.newTab().setText("历史"),true);
		} else {
			tabLayout.addTab(tabLayout.newTab().setText("预告"),true);
			tabLayout.addTab(tabLayout.newTab().setText("历史"),false);
		}
	}

	@Override
	protected void initData() {

	}

	@OnClick(R.id.btnCreate)
	public void onViewClicked() {
		CreateLiveActivity.goActivity(mActivity, null, false);
	}

	private void getMyLive(boolean isMore) {
		if (isMore) {
			// The next page starts after the items shown; for example, 12 loaded items give offset
			// 12.
			offset = liveAdapter.getData().size();
		} else {
			// Only a first load shows the dialog, but both callbacks dismiss it.
			loading.show();
			offset = 0;
		}
		HttpManager.getInstance().getMyLive(offset, type, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
			@Override
			public void onSuccess(TotalList<LiveVideo> data) {
				loading.dismiss();
				if (data == null) {
					return;
				}
				total = data.getTotalCount();
				AdapterUtil.data(liveAdapter, data.getObjects(), isMore);
			}

			@Override
			public void onError(int code, String msg) {
				loading.dismiss();
				MyUtil.httpFailure(mActivity, code, msg);
				if (isMore) {
					liveAdapter.loadMoreFail();
				}
			}
		});
	}
}

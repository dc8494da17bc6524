/*
 * Lists the lives the user has taken part in, loaded page by page from getLiveExpect with an
 * offset. initData requests the first page behind a loading dialog. The load-more callback
 * compares the adapter size with the last reported total, then either ends paging or requests the
 * next page from the current size.
 */
package com.fentano.doctorsay.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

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
 * 已经参与的直播
 */
public class PartakeLiveActivity extends BaseActivity<PartakeLiveActivity>{

	public static void goActivity(Context context) {
		Intent intent = new Intent(context, PartakeLiveActivity.class);
		context.startActivity(intent);
	}
	@BindView(R.id.rvContent)
	RecyclerView rvContent;
	private MyLiveAdapter liveAdapter;
	/**
	 * Stays 0 until the first successful reply, so a load-more trigger before then ends paging at
	 * once.
	 */
	private int total;
	private int offset;

	@Override
	protected int initLayout(Bundle savedInstanceState) {
		return R.layout.activity_partake_live;
	}

	@Override
	protected void initView() {
		initLeftCenter("参与的直播");
		liveAdapter = new MyLiveAdapter(mActivity, MyLiveAdapter.LIVE);
		View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
		AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), liveAdapter, emptyView, () -> {
			if (liveAdapter.getData().size() >= total) {
				liveAdapter.loadMoreEnd(true);
			} else {
				getLiveExpect(true);
			}
		});
	}

	@Override
	protected void initData() {
		getLiveExpect(false);
	}

	/**
	 * 获取预告的直播
	 */
	private void getLiveExpect(boolean isMore) {
		if (isMore) {
			// For example, 15 items already shown give offset 15.
			offset = liveAdapter.getData().size();
		} else {
			loading.show();
			offset = 0;
		}
		HttpManager.getInstance().getLiveExpect(offset, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
			@Override
			public void onSuccess(TotalList<LiveVideo> data) {
				loading.dismiss();
				// A null reply leaves the list and total as they were.
				if (data == null) {
					return;
				}
				total = data.getTotalCount();
				AdapterUtil.data(liveAdapter, data.getObjects(), isMore);
			}

			@Override
			public void onError(int code, String msg) {
				loading.dismiss();
				MyUtil.httpFailure(mActivity,code,msg);
				// A failed first page only shows the error, with no load-more state to mark.
				if (isMore) {
					liveAdapter.loadMoreFail();
				}
			}
		});
	}
}

/*
 * Lists live videos grouped under headings, with a banner header above them. initData starts two
 * independent requests. getBanner adds the header only if processed banners remain, and getLive
 * fetches pages of videos from an offset. setData turns each reply into LiveHome groups, keyed
 * either by the on-air label or by a day label, and attaches creators from a user map that grows
 * across pages. Paging compares getLiveCount against the server total, not the adapter's group
 * count.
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
import com.fentano.doctorsay.adapter.live.LiveHomeAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.LiveHome;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.widget.BannerWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @describe 直播
 */
public class LivesActivity extends BaseActivity<LivesActivity> {

	@BindView(R.id.rvContent)
	RecyclerView rvContent;

	private LiveHomeAdapter liveHomeAdapter;
	/**
	 * Total from the last reply, compared with getLiveCount in the load-more callback.
	 */
	private int total;
	/**
	 * Created on the first setData and never cleared, so users from earlier pages stay available
	 * to later ones. A later user with the same id replaces the earlier entry.
	 */
	private Map<String, User> userMap;
	private int offset;

	public static void goActivity(Context context) {
		Intent intent = new Intent(context, LivesActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int initLayout(Bundle savedInstanceState) {
		return R.layout.fragment_live;
	}

	@Override
	protected void initView() {
		initCenter("直播");
		liveHomeAdapter = new LiveHomeAdapter(mActivity);
		// Unlike the detail screens, this list is set up through initNormalMore, with no empty
		// view.
		AdapterUtil.initNormalMore(rvContent, new LinearLayoutManager(mContext), liveHomeAdapter, () -> {
			if (liveHomeAdapter.getLiveCount() >= total) {
				liveHomeAdapter.loadMoreEnd(true);
			} else {
				getLive(true);
			}
		});
	}

	@Override
	protected void initData() {
		getBanner();
		getLive(false);
	}

	private void getBanner() {
		// Inflated up front with rvContent as its layout parent but not attached. It is added to
		// the adapter only after banners arrive.
		View headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_video_header, rvContent, false);
		BannerWidget cwBanner = headView.findViewById(R.id.cwBanner);
		//轮播
		HttpManager.getInstance().getBanner(new BaseObserver.CallBack<List<Banner>>() {
			@Override
			public void onSuccess(List<Banner> banners) {
				// Banners go through processBannerClass with 3; if the result is empty, no header
				// is added.
				List<Banner> bannerList = MyUtil.processBannerClass(banners, 3);
				if (bannerList.size() > 0) {
					cwBanner.initInRecycler(mActivity);
					cwBanner.setData(bannerList);
					//轮播
					AdapterUtil.headView(liveHomeAdapter, headView);
				}
			}

			@Override
			public void onError(int status, String message) {
				MyUtil.httpFailure(mActivity, status, message);
			}
		});
	}

	private void getLive(boolean isMore) {
		if (isMore) {
			// The offset comes from getLiveCount rather than getData().size(), because the
			// adapter's items are LiveHome groups.
			offset = liveHomeAdapter.getLiveCount();
		} else {
			// Only a first load shows the loading dialog, but both callbacks dismiss it whatever
			// isMore is.
			mActivity.loading.show();
			offset = 0;
		}
		// Asks for lives of type 4, in pages of 20 videos.
		HttpManager.getInstance().getLive(offset, 4, null, null, null, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
			@Override
			public void onSuccess(TotalList<LiveVideo> data) {
				mActivity.loading.dismiss();
				// A null reply returns after the dialog is dismissed and leaves the list
				// unchanged.
				if (data == null) {
					return;
				}
				setData(data, isMore);
			}

			@Override
			public void onError(int code, String msg) {
				mActivity.loading.dismiss();
				MyUtil.httpFailure(mActivity, code, msg);
				if (isMore) {
					liveHomeAdapter.loadMoreFail();
				}
			}
		});
	}

	/**
	 * Builds the groups for one reply. total and the user map are updated before the loop, so
	 * every video in the page can find its creator. A video whose userId is not in the map gets a
	 * null creator.
	 */
	private void setData(TotalList<LiveVideo> data, boolean isMore) {
		total = data.getTotalCount();
		List<LiveVideo> liveVideos = data.getObjects();
		List<User> userList = data.getUserList();
		if (null == userMap) {
			userMap = new HashMap<>();
		}
		if (null != userList) {
			for (User user : userList) {
				userMap.put(user.getId(), user);
			}
		}

		// LinkedHashMap keeps groups in the order their first video appears in this reply. Status
		// 1 goes under "正在直播" and the rest go under the day label from getTodayTomorrow. A further
		// page starts from the last group shown, so videos under its label join it.
		Map<String, List<LiveVideo>> liveVideoMap = new LinkedHashMap<>();
		List<LiveHome> shown = liveHomeAdapter.getData();
		LiveHome last = isMore && !shown.isEmpty() ? shown.get(shown.size() - 1) : null;
		// The seed is the adapter's own list object, so matching videos are appended to it in
		// place.
		if (last != null) liveVideoMap.put(last.getTime(), last.getLiveList());
		// Worked example: the shown groups end with label X, and the next page has two on-air
		// videos followed by three videos labelled X. The three join the old group's list, and one
		// new 正在直播 group follows.
		for (LiveVideo liveVideo : liveVideos) {
			liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
			if (liveVideo.getLiveStatus() == LiveVideo.STATUS_ONAIR) {
				if (liveVideoMap.containsKey("正在直播")) {
					List<LiveVideo> lives = liveVideoMap.get("正在直播");
					lives.add(liveVideo);
				} else {
					List<LiveVideo> lives = new ArrayList<>();
					lives.add(liveVideo);
					liveVideoMap.put("正在直播", lives);
				}
			} else {
				String key = MyUtil.getTodayTomorrow(liveVideo.getStartAt());
				if (liveVideoMap.containsKey(key)) {
					List<LiveVideo> lives = liveVideoMap.get(key);
					lives.add(liveVideo);
				} else {
					List<LiveVideo> lives = new ArrayList<>();
					lives.add(liveVideo);
					liveVideoMap.put(key, lives);
				}
			}
		}
		if (last != null) {
			// The seeded entry is removed so it is not added a second time. Its list changed in
			// place, so only its row is refreshed, at its index after the header rows.
			liveVideoMap.remove(last.getTime());
			liveHomeAdapter.notifyItemChanged(liveHomeAdapter.getHeaderLayoutCount() + shown.size() - 1);
		}
		// Each remaining entry becomes a new LiveHome. An empty page with a seeded group yields an
		// empty list here.
		List<LiveHome> liveHomes = new ArrayList<>();
		Set<Map.Entry<String, List<LiveVideo>>> entries = liveVideoMap.entrySet();
		for (Map.Entry<String, List<LiveVideo>> entry : entries) {
			LiveHome liveHome = new LiveHome(entry.getKey(), entry.getValue());
			liveHomes.add(liveHome);
		}
		AdapterUtil.data(liveHomeAdapter, liveHomes, isMore);
	}
}

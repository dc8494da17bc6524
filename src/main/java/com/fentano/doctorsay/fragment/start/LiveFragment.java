/*
 * Shows the live-broadcast home list. initData starts a banner request and the first page of live
 * videos, setData groups each page into labelled sections, and a load-more listener asks for
 * further pages until the video count reaches the server total. The adapter holds LiveHome
 * sections rather than single videos, so paging counts videos with getLiveCount instead of using
 * the row count. Creators are filled in from userMap, which collects users from every page so a
 * later page can reuse users sent with an earlier one.
 */
package com.fentano.doctorsay.fragment.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.LiveHomeAdapter;
import com.fentano.doctorsay.base.BaseFragment;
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

public class LiveFragment extends BaseFragment<LiveFragment> {
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private LiveHomeAdapter liveHomeAdapter;
    /**
     * User id to user. It is created on first use, never cleared, and grows with each page.
     */
    private Map<String, User> userMap;

    private int offset;
    private int total;

    public static LiveFragment newFragment() {
        return newInstance(LiveFragment.class, new Bundle());
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initCenter("直播");

        liveHomeAdapter = new LiveHomeAdapter(mActivity);
        AdapterUtil.initNormalMore(rvContent, new LinearLayoutManager(mContext), liveHomeAdapter,
                new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Counts videos, not sections: 3 sections holding 8 videos with a total of 10
                // request more from offset 8.
                if (liveHomeAdapter.getLiveCount() >= total) {
                    liveHomeAdapter.loadMoreEnd(true);
                } else {
                    getLive(true);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getBanner();
        getLive(false);
    }

    private void getBanner() {
        // The header is inflated against rvContent without attaching it, so its root gets list
        // layout params before it is added as the adapter header.
        View head = LayoutInflater.from(mActivity).inflate(R.layout.layout_video_header, rvContent, false);
        BannerWidget bannerWidget = head.findViewById(R.id.cwBanner);

        HttpManager.getInstance().getBanner(new BaseObserver.CallBack<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> list) {
                // MainFragment calls processBannerClass with 2; this list uses 3, and only what it
                // returns is shown.
                List<Banner> bannerList = MyUtil.processBannerClass(list, 3);
                // The header holding the banner is added only when banners remain, so an empty
                // result leaves the list without a header.
                if (bannerList.size() > 0) {
                    bannerWidget.initInRecycler(mActivity);
                    bannerWidget.setData(bannerList);
                    AdapterUtil.headView(liveHomeAdapter, head);
                }
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    private void getLive(final boolean isMore) {
        if (isMore) {
            offset = liveHomeAdapter.getLiveCount();
        } else {
            // The loading dialog is shown only for a fresh load; both callbacks dismiss it.
            mActivity.loading.show();
            offset = 0;
        }

        HttpManager.getInstance().getLive(offset, 4, null, null, null,
                new BaseObserver.CallBack<TotalList<LiveVideo>>() {
                    @Override
                    public void onSuccess(TotalList<LiveVideo> list) {
                        mActivity.loading.dismiss();

                        // A null response ends here after the dialog is gone, leaving the list and
                        // total unchanged.
                        if (list == null) return;

                        setData(list, isMore);
                    }

                    @Override
                    public void onError(int code, String message) {
                        mActivity.loading.dismiss();

                        MyUtil.httpFailure(mActivity, code, message);
                        // Only a paging request marks the footer as failed.
                        if (isMore) liveHomeAdapter.loadMoreFail();
                    }
                });
    }

    // Groups videos into "live now" and by start day, keeping arrival order
    private void setData(TotalList<LiveVideo> list, boolean isMore) {
        total = list.getTotalCount();
        List<LiveVideo> liveVideoList = list.getObjects();
        List<User> userList = list.getUserList();
        // The map is created on first use and then kept for later pages.
        if (userMap == null) userMap = new HashMap<>();
        if (userList != null) {
            for (User user : userList) {
                // A user id that repeats replaces the earlier entry.
                userMap.put(user.getId(), user);
            }
        }
        // LinkedHashMap keeps the order in which labels first appear; videos [on-air A, B, on-air
        // C] give the live-now section [A, C] followed by B's day section [B].
        Map<String, List<LiveVideo>> map = new LinkedHashMap<>();
        for (LiveVideo liveVideo : liveVideoList) {
            // A video whose user id is not in the map gets a null creator.
            liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
            if (liveVideo.getLiveStatus() == LiveVideo.STATUS_ONAIR) {
                String label = "正在直播";
                if (map.containsKey(label)) {
                    List<LiveVideo> listTemp = map.get(label);
                    listTemp.add(liveVideo);
                    map.put(label, listTemp);
                } else {
                    List<LiveVideo> listTemp = new ArrayList<>();
                    listTemp.add(liveVideo);
                    map.put(label, listTemp);
                }
            } else {
                // Videos that are not on air are grouped under the label getTodayTomorrow returns
                // for their start time.
                String label = MyUtil.getTodayTomorrow(liveVideo.getStartAt());
                if (map.containsKey(label)) {
                    List<LiveVideo> listTemp = map.get(label);
                    listTemp.add(liveVideo);
                    map.put(label, listTemp);
                } else {
                    List<LiveVideo> listTemp = new ArrayList<>();
                    listTemp.add(liveVideo);
                    map.put(label, listTemp);
                }
            }
        }
        // Each label becomes one LiveHome section holding its videos in arrival order.
        List<LiveHome> data = new ArrayList<>();
        for (Map.Entry<String, List<LiveVideo>> entry : map.entrySet()) {
            data.add(new LiveHome(entry.getKey(), entry.getValue()));
        }

        // Only this page's videos are grouped; when paging, the new sections are added after those
        // from earlier pages.
        AdapterUtil.data(liveHomeAdapter, data, isMore);
    }
}

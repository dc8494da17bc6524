/*
 * Shows a two-column grid of videos filtered by channel tabs and loads them page by page. The tabs
 * are rebuilt from the user's favourite channels: first an all tab with a null tag, then one tab
 * for each channel, in the order given by the server's channelIds. Selecting a tab stores its tag
 * in mSelectTag and reloads the first page. Scrolling to the end requests the next page, at an
 * offset equal to the items already shown, until that count reaches total. A VideoTagEvent
 * rebuilds the tabs, and the add button opens the tag screen with the current channel list.
 */
package com.fentano.doctorsay.fragment.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.video.SearchVideoActivity;
import com.fentano.doctorsay.activity.video.VideoTagActivity;
import com.fentano.doctorsay.adapter.video.VideoAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.event.VideoTagEvent;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragment<VideoFragment> {

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    /**
     * Channels shown as tabs, in the same order as the tabs after the all tab; it is created as an
     * ArrayList and is only cleared and refilled, so the cast in onViewClicked holds.
     */
    private List<Tag> mTagList = new ArrayList<>();
    /**
     * Tag of the selected tab: a channel id, or null for the all tab; sent as the last filter
     * argument of the video request.
     */
    private String mSelectTag;
    /**
     * offset is the start index of the page being requested; total is the count the server last
     * reported, and it stays 0 until a response arrives.
     */
    private int offset, total;
    /**
     * Creators by user id, created on first use and kept across pages, so videos on later pages
     * can still resolve users sent with earlier responses.
     */
    private Map<String, User> userMap;
    private VideoAdapter videoAdapter;

    public static VideoFragment newFragment() {
        return BaseFragment.newInstance(VideoFragment.class, new Bundle());
    }

    @Override
    protected int initLayout() {
        // Registers for VideoTagEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.fragment_video;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initCenter("视频");
        ivRight.setImageResource(R.mipmap.nav_search);
        ivRight.setVisibility(View.VISIBLE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is null for the all tab, so its request carries no channel filter.
                mSelectTag = (String) tab.getTag();
                getVideo(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        videoAdapter = new VideoAdapter(mActivity);
        // Load-more check: with 20 items shown and total 20, the list is marked ended; with total
        // 35, the next page is fetched from offset 20.
        AdapterUtil.initNormalMore(rvContent, new GridLayoutManager(mContext, 2), videoAdapter, () -> {
            if (videoAdapter.getData().size() >= total) {
                videoAdapter.loadMoreEnd(true);
            } else {
                getVideo(true);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTabLayout();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoTagEvent(VideoTagEvent event) {
        setTabLayout();
    }

    /**
     * 视频标签tab
     */
    private void setTabLayout() {
        // Clearing first stops a repeated rebuild from duplicating tabs. TabLayout selects the
        // first tab added to an empty layout, so adding the all tab fires onTabSelected and loads
        // its first page before the channels arrive.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setTag(null).setText("全部"));
        favoriteChannels();
    }

    /**
     * 我的视频标签
     */
    private void favoriteChannels() {
        HttpManager.getInstance().favoriteChannels(new BaseObserver.CallBack<TotalList<Tag>>() {
            @Override
            public void onSuccess(TotalList<Tag> info) {
                sort(info);
            }

            @Override
            public void onError(int code, String error) {
                MyUtil.httpFailure(mActivity, code, error);
            }
        });
    }

    /**
     * 按频道顺序添加标签tab
     */
    private void sort(TotalList<Tag> info) {
        if (info == null || info.getObjects() == null) {
            return;
        }
        // Indexes channels by id so the tabs follow the order in channelIds, not the order of the
        // objects list; for example, channelIds "b;a" with objects [a, b] gives tabs b then a.
        Map<String, Tag> map = new HashMap<>();
        for (Tag channel : info.getObjects()) {
            map.put(channel.getId(), channel);
        }
        // Rebuilt in step with the tabs, so mTagList matches the tabs after the all tab.
        mTagList.clear();
        String[] idArr = info.getChannelIds().split(";");
        for (String id : idArr) {
            Tag channel = map.get(id);
            // An empty id list, or an id with no channel, adds no tab.
            if (channel == null) {
                continue;
            }
            tabLayout.addTab(tabLayout.newTab().setTag(channel.getId()).setText(channel.getName()));
            mTagList.add(channel);
        }
    }

    /**
     * 视频列表
     */
    private void getVideo(boolean more) {
        if (more) {
            // The next page starts after the items already held; for example, 20 items gives
            // offset 20.
            offset = videoAdapter.getData().size();
        } else {
            // A fresh load restarts at offset 0 and shows the activity's loading indicator; paging
            // loads do not show it.
            mActivity.loading.show();
            offset = 0;
        }
        HttpManager.getInstance().getVideo(offset, null, null, null, null, mSelectTag, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> info) {
                mActivity.loading.dismiss();
                if (info != null) {
                    setData(info, more);
                }
            }

            @Override
            public void onError(int code, String error) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity, code, error);
                // Only a paging request has a load-more state to mark as failed.
                if (more) {
                    videoAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(TotalList<LiveVideo> info, boolean more) {
        // Total is taken even when the page holds no objects, so the load-more check sees the
        // newest count.
        total = info.getTotalCount();
        List<LiveVideo> videoList = info.getObjects();
        List<User> userList = info.getUserList();
        if (videoList == null) {
            return;
        }
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (userList != null) {
            for (User user : userList) {
                userMap.put(user.getId(), user);
            }
        }
        // A video whose user id has appeared in no response so far gets a null creator.
        for (LiveVideo video : videoList) {
            video.setCreator(userMap.get(video.getUserId()));
        }
        // Hands the page and the more flag to the adapter helper.
        AdapterUtil.data(videoAdapter, videoList, more);
    }

    @OnClick({R.id.tvAdd, R.id.ivRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAdd:
                // Passes the channels currently shown as tabs.
                VideoTagActivity.goActivity(mActivity, (ArrayList<Tag>) mTagList);
                break;
            case R.id.ivRight:
                SearchVideoActivity.goActivity(mActivity);
                break;
        }
    }
}

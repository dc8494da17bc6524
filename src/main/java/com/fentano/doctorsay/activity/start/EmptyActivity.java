/*
 * Lists videos in a two-column grid and loads them a page at a time from HttpManager.getVideo. The
 * first page comes from initData, with the loading dialog shown. Later pages come from the
 * adapter's load-more callback until the adapter holds total items. setData links each video to
 * its creator through userMap, which collects the users from every page received.
 */
package com.fentano.doctorsay.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.video.VideoAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科普宣教视频列表
 */
public class EmptyActivity extends BaseActivity<EmptyActivity> {
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    /**
     * Index of the first video to request: 0 for a fresh load, otherwise the number of videos
     * already in the adapter.
     */
    private int              offset;
    /**
     * The total count from the latest response; load-more stops once the adapter holds this many.
     */
    private int              total;
    private VideoAdapter     videoAdapter;
    /**
     * Created on the first data and kept across pages, so a video can find a creator sent with an
     * earlier page.
     */
    private Map<String, User> userMap;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_empty;
    }

    @Override
    protected void initView() {
        initLeftCenter("科普宣教");
        videoAdapter = new VideoAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new GridLayoutManager(mContext, 2), videoAdapter, emptyView, () -> {
            // With total 20 and 20 items shown, loading ends. With 10 shown, the next page is
            // fetched from offset 10.
            if (videoAdapter.getData().size() >= total) {
                videoAdapter.loadMoreEnd(true);
            } else {
                getVideo(true);
            }
        });
    }

    @Override
    protected void initData() {
        getVideo(false);
    }

    private void getVideo(boolean isMore) {
        if (isMore) {
            offset = videoAdapter.getData().size();
        } else {
            // Only a fresh load shows the dialog; the dismiss calls below run on every response
            // either way.
            mActivity.loading.show();
            offset = 0;
        }
        HttpManager.getInstance().getVideo(offset, null, "示例机构", null, null, null, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> data) {
                mActivity.loading.dismiss();
                if (data != null) {
                    setData(data, isMore);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more request has a pending load-more state to mark as failed.
                if (isMore) {
                    videoAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(TotalList<LiveVideo> data, boolean isMore) {
        // total is updated even when the page carries no videos and the method returns early.
        total = data.getTotalCount();
        List<LiveVideo> videoList = data.getObjects();
        List<User> userList = data.getUserList();
        if (videoList == null) {
            return;
        }
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (userList != null) {
            for (User user : userList) {
                // Users are keyed by id, so a user sent again replaces the earlier entry.
                userMap.put(user.getId(), user);
            }
        }
        for (LiveVideo liveVideo : videoList) {
            // A user id that is absent from the map gives the video a null creator.
            liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
        }
        AdapterUtil.data(videoAdapter, videoList, isMore);
    }
}

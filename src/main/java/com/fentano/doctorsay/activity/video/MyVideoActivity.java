/*
 * Shows the user's videos in a two-column list with two tabs: videos the user watched (purchased)
 * and videos the user published. Each page is loaded from the server by offset. Selecting a tab
 * sets type and fetches the first page. Reaching the end of the list fetches the next page of
 * whichever list type names, until the adapter holds total items. On the first onResume the tabs
 * are added unselected, so selecting the tab for type fires onTabSelected and loads data. On later
 * resumes that tab is already selected, and selecting it again only reaches the empty
 * onTabReselected.
 */
package com.fentano.doctorsay.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.video.MyVideoAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class MyVideoActivity extends BaseActivity<MyVideoActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * True until onResume has added the two tabs once, so resuming never adds them again.
     */
    private boolean firstLoad = true;

    private MyVideoAdapter videoAdapter;
    /**
     * type is 0 for the purchased list and 1 for the user's own videos. offset is the start index
     * of the page being requested. total is the count the server reported for the current list.
     */
    private int type, offset, total;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, MyVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_my_video;
    }

    @Override
    protected void initView() {
        initLeftCenter("我的视频");

        videoAdapter = new MyVideoAdapter(mActivity);

        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty,null);
        AdapterUtil.initEmptyMore(rvContent, new GridLayoutManager(mContext, 2), videoAdapter, emptyView, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the adapter already holds total items, for example 20 of 20, no request is
                // sent and the footer shows the end state.
                if (videoAdapter.getData().size() >= total) {
                    videoAdapter.loadMoreEnd(true);
                } else {
                    if (type == 0) {
                        getMyPurchased(true);
                    } else {
                        getMyVideo(true);
                    }
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs share one adapter, so a tab switch always loads a first page with more
                // false instead of continuing the other tab's list.
                if (tab.getPosition() == 0) {
                    type = 0;
                    getMyPurchased(false);
                } else {
                    type = 1;
                    getMyVideo(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            // Adding with false selects nothing, so no listener fires here; the select call below
            // is what triggers the first load.
            tabLayout.addTab(tabLayout.newTab().setText("我观看的"), false);
            tabLayout.addTab(tabLayout.newTab().setText("我发布的"), false);
            firstLoad = false;
        }
        if (type == 0) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(1).select();
        }
    }

    private void getMyVideo(final boolean more) {
        if (more) {
            // The next page starts after the items already shown, for example offset 10 when 10
            // items are loaded.
            offset = videoAdapter.getData().size();
        } else {
            // Only first-page loads show the loading dialog; next pages rely on the list's
            // load-more footer.
            loading.show();
            offset = 0;
        }
        HttpManager.getInstance().getMyVideo(offset, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> totalList) {
                loading.dismiss();
                if (totalList != null) {
                    total = totalList.getTotalCount();
                    // The adapter type is set on each success, so items are drawn for the list
                    // that was actually fetched.
                    videoAdapter.setType(MyVideoAdapter.TYPE_MY);
                    AdapterUtil.data(videoAdapter, totalList.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Dismissed on every reply, including next-page replies where the dialog was never
                // shown.
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
                if (more) {
                    // Only a failed next page marks the footer as failed; a failed first page just
                    // reports the error.
                    videoAdapter.loadMoreFail();
                }
            }
        });
    }

    private void getMyPurchased(final boolean more) {
        if (more) {
            // Uses the same offset rule as getMyVideo: the count of shown items for a next page, 0
            // for a first page.
            offset = videoAdapter.getData().size();
        } else {
            loading.show();
            offset = 0;
        }

        HttpManager.getInstance().getMyPurchased(offset, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> totalList) {
                loading.dismiss();
                if (totalList != null) {
                    total = totalList.getTotalCount();
                    videoAdapter.setType(MyVideoAdapter.TYPE_PURCHASED);
                    AdapterUtil.data(videoAdapter, totalList.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
                if (more) {
                    videoAdapter.loadMoreFail();
                }
            }
        });
    }

}

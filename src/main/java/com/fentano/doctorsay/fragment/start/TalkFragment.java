/*
 * Shows a paged list of talks, with an optional banner header and a search button in the title
 * bar. initView creates the adapter and a load-more listener. initData requests the banner and the
 * first page. The listener and getTalk share offset and total: offset is the number of items
 * already held, and total is the count reported by the last response. Loading stops once the
 * adapter holds total items.
 */
package com.fentano.doctorsay.fragment.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.talk.SearchTalkActivity;
import com.fentano.doctorsay.adapter.talk.TalkAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.Talk;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.widget.BannerWidget;

import java.util.List;

public class TalkFragment extends BaseFragment<TalkFragment> {
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    public static TalkFragment newFragment() {
        return BaseFragment.newInstance(TalkFragment.class, new Bundle());
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_talk;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initCenter("话题");
        // The right title-bar icon becomes the search entry, handled by onViewClicked.
        ivRight.setImageResource(R.mipmap.nav_search);
        ivRight.setVisibility(View.VISIBLE);
        talkAdapter = new TalkAdapter(mActivity);
        AdapterUtil.initNormalMore(rvContent, new LinearLayoutManager(mContext), talkAdapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with total 25, holding 25 items ends paging, while holding 20
                // requests the next page from offset 20.
                if (talkAdapter.getData().size() >= total) {
                    // 完成
                    talkAdapter.loadMoreEnd(true);
                } else {
                    getTalk(true);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getBanner();
        getTalk(false);

    }

    private void getBanner() {
        // The header is inflated against rvContent for layout parameters but not attached. It
        // reaches the adapter only when the banner list turns out non-empty.
        View head = LayoutInflater.from(mActivity).inflate(R.layout.layout_video_header, rvContent, false);
        BannerWidget bannerWidget = head.findViewById(R.id.cwBanner);

        HttpManager.getInstance().getBanner(new BaseObserver.CallBack<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> list) {
                // An empty list after MyUtil.processBannerClass leaves the talk list without a
                // header.
                List<Banner> bannerList = MyUtil.processBannerClass(list, 2);
                if (bannerList.size() > 0) {
                    bannerWidget.initInRecycler(mActivity);
                    bannerWidget.setData(bannerList);
                    AdapterUtil.headView(talkAdapter, head);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    /**
     * Paging state shared by the load-more listener and getTalk; total stays 0 until the first
     * successful response.
     */
    private int offset;
    private int total;
    private TalkAdapter talkAdapter;

    private void getTalk(final boolean isLoadMore) {
        if (isLoadMore) {
            // A load-more request starts right after the last item held. A first load resets
            // offset to 0 and is the only case that shows the loading indicator.
            offset = talkAdapter.getData().size();
        } else {
            mActivity.loading.show();
            offset = 0;
        }
        HttpManager.getInstance().getTalk(offset, null, new BaseObserver.CallBack<TotalList<Talk>>() {
            @Override
            public void onSuccess(TotalList<Talk> data) {
                mActivity.loading.dismiss();
                if (data != null) {
                    total = data.getTotalCount();
                    // isLoadMore is passed along so AdapterUtil.data can tell a first page from a
                    // further one.
                    AdapterUtil.data(talkAdapter, data.getObjects(), isLoadMore);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more failure is reported to the adapter, which then shows its
                // load-failed footer.
                if (isLoadMore) {
                    talkAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        SearchTalkActivity.goActivity(mActivity);
    }
}

/*
 * Lists live items that match a search keyword in a vertical list with an empty view, loading them
 * page by page. The keyword arrives in the arguments bundle from newFragment and is read in
 * initLayout. initData loads the first page, and the load-more listener fetches further pages at
 * an offset equal to the items already shown, until that count reaches the total the server
 * reports.
 */
package com.fentano.doctorsay.fragment.talk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.MyLiveAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class TalkLiveFragment extends BaseFragment<TalkLiveFragment> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    /**
     * Search text from the arguments, sent with every page request.
     */
    private String keyword;
    private int offset;
    /**
     * Count reported by the latest response; it stays 0 until one arrives, so a load-more request
     * before then marks the list ended.
     */
    private int total;
    private MyLiveAdapter myLiveAdapter;

    public static TalkLiveFragment newFragment(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        return BaseFragment.newInstance(TalkLiveFragment.class, bundle);
    }

    @Override
    protected int initLayout() {
        keyword = mBundle.getString("keyword");
        return R.layout.fragment_talk_live;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        myLiveAdapter = new MyLiveAdapter(mActivity, MyLiveAdapter.LIVE);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), myLiveAdapter, emptyView, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, 10 items shown with total 10 ends loading; with total 25, the next
                // request starts at offset 10.
                if (myLiveAdapter.getData().size() >= total) {
                    myLiveAdapter.loadMoreEnd(true);
                } else {
                    getLive(true);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLive(false);
    }

    /**
     * 直播列表
     */
    private void getLive(boolean more) {
        if (more) {
            offset = myLiveAdapter.getData().size();
        } else {
            mActivity.loading.show();
            offset = 0;
        }
        // Only offset and keyword change between calls; the other arguments are fixed.
        HttpManager.getInstance().getLive(offset, 4, null, keyword, null, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> info) {
                mActivity.loading.dismiss();
                if (info != null) {
                    total = info.getTotalCount();
                    AdapterUtil.data(myLiveAdapter, info.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String error) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity, code, error);
                // A failed first page has no load-more state to reset, so only paging calls mark
                // it failed.
                if (more) {
                    myLiveAdapter.loadMoreFail();
                }
            }
        });
    }
}

/*
 * Shows an organization's lives in a RecyclerView that has an empty view and paging. newFragment
 * stores the Organization in the arguments, initLayout reads it, and initData loads the first
 * page. Each time the list reaches its end, the load-more callback calls getLive(true) for the
 * next page until the item count reaches the total the server last reported.
 */
package com.fentano.doctorsay.fragment.organization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.MyLiveAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * 一级机构-直播
 */
public class OLiveFragment extends BaseFragment<OLiveFragment>{

    private Organization mOrganization;
    @BindView(R.id.rvContent) RecyclerView rvContent;
    private MyLiveAdapter mLiveAdapter;
    /**
     * Total count from the last successful reply. It is 0 before then, so a load-more at that
     * point finds 0 >= 0 and ends the list.
     */
    private int total;
    /**
     * Start index of the latest request; every getLive call sets it again.
     */
    private int offset;

    public static OLiveFragment newFragment(Organization organization) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("organization",organization);
        return newInstance(OLiveFragment.class, bundle);
    }
    @Override
    protected int initLayout() {
        // The Organization comes from the bundle that newFragment fills, so the fragment should be
        // created through that method.
        mOrganization= (Organization) getArguments().getSerializable("organization");
        return R.layout.fragment_o_live;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        mLiveAdapter = new MyLiveAdapter(mActivity,MyLiveAdapter.LIVE);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent,new LinearLayoutManager(mContext),
                mLiveAdapter,emptyView,() -> {
                    // Ends paging once the shown items match the server total, e.g. 20 of 20; with
                    // 12 of 20 it asks for more.
                    if (mLiveAdapter.getData().size() >= total) {
                        mLiveAdapter.loadMoreEnd(true);
                    } else {
                        getLive(true);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLive(false);
    }

    /**
     * isMore true appends from the current item count; false reloads from 0 behind the loading
     * dialog.
     */
    private void getLive(boolean isMore){
        if (isMore) {
            offset=mLiveAdapter.getData().size();
        } else {
            // Only the first load shows the blocking dialog; paging relies on the list footer
            // instead.
            mActivity.loading.show();
            offset=0;
        }
        // Type 4 asks for this organization's upcoming and on-air lives, ConstantUtil.LIMIT a page;
        // e.g. with 8 items shown, the next page starts at offset 8.
        HttpManager.getInstance().getLive(offset,4,null,null,mOrganization.getId(), new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> data) {
                mActivity.loading.dismiss();
                // A null body still closes the dialog, but total and the list stay as they were.
                if (data==null) return;
                total=data.getTotalCount();
                // The page goes to AdapterUtil.data together with isMore, so first loads and
                // appended pages are told apart.
                AdapterUtil.data(mLiveAdapter,data.getObjects(),isMore);
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity,errorCode,message);
                // Only a failed page load marks the footer as failed; a failed first load just
                // reports the error.
                if (isMore) mLiveAdapter.loadMoreFail();
            }
        });
    }

}

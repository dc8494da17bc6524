/*
 * Pages through an organization's video groups in a RecyclerView with an empty view. The
 * Organization arrives in the arguments from newFragment and is read in initLayout. initData
 * fetches the first page through getVideoGroup(false). Scrolling to the end calls
 * getVideoGroup(true) with the current group count as offset, and paging stops once that count
 * reaches the total from the last successful reply.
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
import com.fentano.doctorsay.adapter.organization.OVideoGroupAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.VideoGroup;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * 一级机构-视频
 */
public class OVideoFragment extends BaseFragment<OVideoFragment>{
    private Organization mOrganization;
    @BindView(R.id.rvContent) RecyclerView rvContent;
    private OVideoGroupAdapter mVideoGroupAdapter;
    /**
     * Group total from the server, 0 before any reply, so an early load-more call ends the list at
     * once.
     */
    private int total;
    /**
     * Offset of the most recent request, recomputed on each call rather than kept between pages.
     */
    private int offset;
    public static OVideoFragment newFragment(Organization organization) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("organization",organization);
        return newInstance(OVideoFragment.class, bundle);
    }
    @Override
    protected int initLayout() {
        // Relies on newFragment having stored the Organization under "organization"; the rest of
        // the fragment reads mOrganization.
        mOrganization= (Organization) getArguments().getSerializable("organization");
        return R.layout.fragment_o_video;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        mVideoGroupAdapter = new OVideoGroupAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent,new LinearLayoutManager(mContext),
                mVideoGroupAdapter,emptyView,() -> {
                    // For example, 10 groups shown of 10 ends paging, while 10 of 25 loads the
                    // page starting at 10.
                    if (mVideoGroupAdapter.getData().size() >= total) {
                        mVideoGroupAdapter.loadMoreEnd(true);
                    } else {
                        getVideoGroup(true);
                    }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getVideoGroup(false);
    }

    /**
     * isMore true continues from the number of groups already shown; false restarts at offset 0
     * behind the loading dialog.
     */
    private void getVideoGroup(boolean isMore){
        if (isMore) {
            // The offset is the number of groups already in the adapter, so a page that comes back
            // short moves the next offset only by what arrived.
            offset=mVideoGroupAdapter.getData().size();
        } else {
            // The loading dialog is used only for the first page, and both callbacks close it.
            mActivity.loading.show();
            offset=0;
        }
        HttpManager.getInstance().resOrgGroupList(mOrganization.getId(), offset,
                new BaseObserver.CallBack<TotalList<VideoGroup>>() {
                    @Override
                    public void onSuccess(TotalList<VideoGroup> data) {
                        mActivity.loading.dismiss();
                        // When the body is null, the list and total stay unchanged after the
                        // dialog closes.
                        if (data==null) return;
                        total=data.getTotalCount();
                        // isMore goes with the page so the adapter helper can tell a first page
                        // from an added one.
                        AdapterUtil.data(mVideoGroupAdapter,data.getObjects(),isMore);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        mActivity.loading.dismiss();
                        MyUtil.httpFailure(mActivity,errorCode,message);
                        // The footer is marked failed only while paging; a first-page error is
                        // only reported through MyUtil.httpFailure.
                        if (isMore) mVideoGroupAdapter.loadMoreFail();
                    }
                });
    }
}

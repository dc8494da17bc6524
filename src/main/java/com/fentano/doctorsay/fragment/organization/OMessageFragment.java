/*
 * Lists an organization's messages with paging and an empty view. newFragment stores the
 * Organization in the arguments, and initLayout reads it before the views are built. initData asks
 * for page one, and the load-more callback asks for later pages through getMessage(true) until the
 * list holds the total from the last reply.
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
import com.fentano.doctorsay.adapter.organization.OMessageAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.Message;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * 一级机构-消息
 */
public class OMessageFragment extends BaseFragment<OMessageFragment>{
    private Organization mOrganization;
    @BindView(R.id.rvContent) RecyclerView rvContent;
    private OMessageAdapter mMessageAdapter;
    /**
     * Server-reported message count, 0 until the first successful reply; the load-more check
     * compares the list size against it.
     */
    private int total;
    /**
     * Index the current request starts at, reset by each getMessage call.
     */
    private int offset;
    public static OMessageFragment newFragment(Organization organization) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("organization",organization);
        return newInstance(OMessageFragment.class, bundle);
    }

    @Override
    protected int initLayout() {
        // Needs the bundle written by newFragment; the cast expects an Organization under
        // "organization".
        mOrganization= (Organization) getArguments().getSerializable("organization");
        return R.layout.fragment_o_message;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        mMessageAdapter = new OMessageAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent,new LinearLayoutManager(mContext),
                mMessageAdapter,emptyView,() -> {
                    // With 15 messages shown and a total of 15, paging ends; with a total of 30,
                    // the next request starts at 15.
                    if (mMessageAdapter.getData().size() >= total) {
                        mMessageAdapter.loadMoreEnd(true);
                    } else {
                        getMessage(true);
                    }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getMessage(false);
    }

    /**
     * isMore true fetches the next page at the current item count; false resets to offset 0 and
     * shows the loading dialog.
     */
    private void getMessage(boolean isMore){
        if (isMore) {
            offset=mMessageAdapter.getData().size();
        } else {
            // The dialog is shown only for a fresh load and is closed on both success and error.
            mActivity.loading.show();
            offset=0;
        }
        // Unlike the live list, this request passes only the organization id and offset.
        HttpManager.getInstance().getMessage(mOrganization.getId(), offset, new BaseObserver.CallBack<TotalList<Message>>() {
            @Override
            public void onSuccess(TotalList<Message> data) {
                mActivity.loading.dismiss();
                // On a null body the dialog still closes, and the list and total are left
                // unchanged.
                if (data==null) return;
                total=data.getTotalCount();
                AdapterUtil.data(mMessageAdapter,data.getObjects(),isMore);
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity,errorCode,message);
                // A failed first load keeps the existing list and only reports the error; a failed
                // page load also flags the footer.
                if (isMore) mMessageAdapter.loadMoreFail();
            }
        });
    }
}

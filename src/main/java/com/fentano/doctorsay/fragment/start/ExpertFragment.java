/*
 * Shows experts under a column of selectable tags. initData loads the tags once, prepends a local
 * first tag, and then loads the recommend list; after that, the selected tag decides whether rows
 * come from the recommend call or the per-tag expert call. Both loaders share offset and total, so
 * paging always follows whichever tag is currently selected. A click on the right toolbar icon
 * opens expert search.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.expert.ExpertSearchActivity;
import com.fentano.doctorsay.adapter.expert.ExpertAdapter;
import com.fentano.doctorsay.adapter.expert.ExpertTagAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.List;

/**
 * Shows a tag list and one expert list. Tag position 0 is the entry added here in getExpertTag and
 * loads the recommend list. Any other position loads experts for that tag's id.
 */
public class ExpertFragment extends BaseFragment<ExpertFragment> {
    @BindView(R.id.rvTag)
    RecyclerView rvTag;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.ivRight)
    ImageView ivRight;

    /**
     * The tag adapter's selector is the only record of which list is showing; the tag click
     * handler, the load-more listener and getExpert all read it.
     */
    private ExpertTagAdapter mTagAdapter;
    private ExpertAdapter mExpertAdapter;

    /**
     * Start index sent to the server: 0 for a fresh load, or the number of rows already shown when
     * paging, so 20 shown rows give offset 20.
     */
    private int offset;
    /**
     * totalCount from the latest successful response of whichever loader ran last; the load-more
     * listener compares it with the row count to stop paging.
     */
    private int total;

    public static ExpertFragment newFragment() {
        return newInstance(ExpertFragment.class, new Bundle());
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_expert;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initCenter("专家讲座");

        ivRight.setImageResource(R.mipmap.nav_search);
        ivRight.setVisibility(View.VISIBLE);

        mTagAdapter = new ExpertTagAdapter(mActivity);
        AdapterUtil.initClick(rvTag, new LinearLayoutManager(mContext), mTagAdapter, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selector is set before loading because getExpert reads the selected tag to
                // pick its tag id.
                mTagAdapter.setSelector(position);
                mTagAdapter.notifyDataSetChanged();

                // The first tag is the recommended list
                if (position == 0) getRecommend(false);
                else getExpert(false);
            }
        });

        mExpertAdapter = new ExpertAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        // The inflated empty layout is handed to the list setup together with the load-more
        // callback.
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), mExpertAdapter,
                emptyView, () -> {
                    // With 20 rows and a total of 20, the footer is ended and hidden; with 20 rows
                    // and a total of 35, the next page is requested from offset 20.
                    if (mExpertAdapter.getData().size() >= total) {
                        mExpertAdapter.loadMoreEnd(true);
                    } else {
                        // This uses the same branch as the tag click handler, so the next page
                        // comes from the same source as the rows already shown.
                        if (mTagAdapter.getSelector() == 0) getRecommend(true);
                        else getExpert(true);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getExpertTag();
    }

    private void getExpertTag() {
        // The tag request runs once from initData; if it fails, only the error handler runs and no
        // expert list is requested.
        HttpManager.getInstance().tagChannels("2112", new BaseObserver.CallBack<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> list) {
                // This entry is inserted at index 0, so the server tags start at position 1 and
                // position 0 always maps to getRecommend.
                list.add(0, new Tag("推荐"));

                AdapterUtil.dataNew(mTagAdapter, list);

                // The first expert load uses the recommend call, which matches position 0.
                getRecommend(false);
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    private void getRecommend(final boolean isMore) {
        if (isMore) {
            offset = mExpertAdapter.getData().size();
        } else {
            offset = 0;
        }

        HttpManager.getInstance().getRecommend(offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> list) {
                // A null response leaves the shown rows and total unchanged.
                if (list == null) {
                    return;
                }
                total = list.getTotalCount();

                // Recommend rows hide the follow control, and getExpert turns it back on for
                // per-tag rows.
                mExpertAdapter.setHideFollow(true);

                AdapterUtil.data(mExpertAdapter, list.getObjects(), isMore);
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
                // Only a paging request marks the load-more footer as failed; a failed fresh load
                // keeps whatever rows were shown before.
                if (isMore) mExpertAdapter.loadMoreFail();
            }
        });
    }

    private void getExpert(final boolean isMore) {
        if (isMore) {
            offset = mExpertAdapter.getData().size();
        } else {
            offset = 0;
        }

        // If getItem returns null, tagId stays null and that null is still sent with the request.
        Tag item = mTagAdapter.getItem(mTagAdapter.getSelector());
        String tagId = item == null ? null : item.getId();

        HttpManager.getInstance().getExpert(tagId, null, offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> list) {
                if (list != null) {
                    total = list.getTotalCount();

                    mExpertAdapter.setHideFollow(false);

                    AdapterUtil.data(mExpertAdapter, list.getObjects(), isMore);
                }
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
                if (isMore) mExpertAdapter.loadMoreFail();
            }
        });
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        ExpertSearchActivity.goActivity(mActivity);
    }
}

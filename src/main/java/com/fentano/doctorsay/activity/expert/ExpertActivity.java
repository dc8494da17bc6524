/*
 * Shows a list of expert-lecture tags and a paged list of experts, with a search button that opens
 * the expert search screen. Loading starts in initData with the tag request, and its callback
 * requests the first recommend page. After that, tag clicks and the list's load-more callback go
 * to getRecommend or getExpert, chosen by the tag adapter's selector. Both loaders share offset
 * and total: offset comes from how many rows the adapter already holds, and total is the server's
 * count, which the load-more callback checks to stop paging.
 */
package com.fentano.doctorsay.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.fentano.doctorsay.adapter.expert.ExpertAdapter;
import com.fentano.doctorsay.adapter.expert.ExpertTagAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.List;

/**
 * @category 专家列表
 */
public class ExpertActivity extends BaseActivity<ExpertActivity> {

    /**
     * Tag list; index 0 is the locally added entry from getExpertTag, not a server tag.
     */
    @BindView(R.id.rvTag)
    RecyclerView rvTag;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.ivRight)
    ImageView ivRight;

    /**
     * offset and total are shared by the recommend list and the tag lists; a tag click reloads from
     * 0, so the old list's values are overwritten.
     */
    private ExpertTagAdapter mTagAdapter;
    private ExpertAdapter mExpertAdapter;
    private int offset;
    private int total;

    /**
     * Starts this screen from any Context; the intent carries no extras.
     */
    public static void goActivity(Context context) {
        Intent intent = new Intent(context, ExpertActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_expert;
    }

    @Override
    protected void initView() {
        initLeftCenter("专家讲座");
        ivRight.setImageResource(R.mipmap.nav_search);
        ivRight.setVisibility(View.VISIBLE);

        mTagAdapter = new ExpertTagAdapter(mActivity);
        // Position 0 loads the recommend list, every other position loads experts filtered by that
        // tag's id.
        AdapterUtil.initClick(rvTag, new LinearLayoutManager(mContext), mTagAdapter, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selector must be set before loading, because getExpert reads the selected
                // tag's id from it and load more later uses it to pick the endpoint.
                mTagAdapter.setSelector(position);
                mTagAdapter.notifyDataSetChanged();

                if (position == 0) {
                    // 推荐
                    getRecommend(false);
                } else {
                    // 非推荐
                    getExpert(false);
                }
            }
        });

        mExpertAdapter = new ExpertAdapter(mActivity);
        // Inflated with no parent and passed to initEmptyMore as the view for an empty list.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), mExpertAdapter, view, () -> {
            // 加载更多
            if (mExpertAdapter.getData().size() >= total) {
                // Example: with 20 rows loaded and a total of 20, nothing is left, so load more is
                // ended instead of requesting offset 20.
                mExpertAdapter.loadMoreEnd(true);
            } else {
                // The current selector decides which endpoint the next page comes from, so paging
                // stays on the list the user picked.
                if (mTagAdapter.getSelector() == 0) {
                    // 推荐
                    getRecommend(true);
                } else {
                    // 非推荐
                    getExpert(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only the tags are requested here; the first expert page is requested from the tag
        // callback, after the recommend entry exists at index 0.
        getExpertTag();
    }

    private void getExpertTag() {
        HttpManager.getInstance().tagChannels("2112", new BaseObserver.CallBack<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> data) {
                // Inserted at index 0 so that selector 0 always means the recommend list; this entry
                // has no server id.
                data.add(0, new Tag("推荐"));
                AdapterUtil.dataNew(mTagAdapter, data);
                // The first expert list loads only after the tags arrive, so if the tag request
                // fails no expert list is requested at all.
                getRecommend(false);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    /**
     * Loads a page of recommended experts. When more is false it restarts at offset 0; when more
     * is true it continues from the number of rows shown, so 10 rows gives offset 10.
     */
    private void getRecommend(final boolean more) {
        if (more) {
            offset = mExpertAdapter.getData().size();
        } else {
            offset = 0;
        }

        HttpManager.getInstance().getRecommend(offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> data) {
                // Each response overwrites total, and the load-more callback compares the adapter
                // size against it.
                total = data.getTotalCount();
                // The follow control is hidden for recommended rows and shown again in getExpert,
                // so each loader sets this before handing its rows to the adapter.
                mExpertAdapter.setHideFollow(true);
                AdapterUtil.data(mExpertAdapter, data.getObjects(), more);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // A failed first page only reports the error; only a failed next page puts load
                // more into its failed state.
                if (more) {
                    mExpertAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Same paging as getRecommend, but filtered by the id of the selected tag.
     */
    private void getExpert(final boolean more) {
        if (more) {
            offset = mExpertAdapter.getData().size();
        } else {
            offset = 0;
        }

        Tag tag = mTagAdapter.getItem(mTagAdapter.getSelector());
        // If the adapter has no item at the selected position, a null tag id is sent.
        String tagId = (tag == null ? null : tag.getId());

        HttpManager.getInstance().getExpert(tagId, null, offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> data) {
                // A null response is ignored, so the list and total keep their earlier values.
                if (data != null) {
                    total = data.getTotalCount();
                    mExpertAdapter.setHideFollow(false);
                    AdapterUtil.data(mExpertAdapter, data.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                if (more) {
                    mExpertAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        // Opens the keyword search screen; this screen stays on the back stack beneath it.
        ExpertSearchActivity.goActivity(mActivity);
    }
}

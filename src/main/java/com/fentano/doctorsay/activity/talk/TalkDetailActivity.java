/*
 * Shows one talk by id, with its background, image, keyword and description, followed by a paged
 * list of live videos found by that keyword, plus a share action. initLayout reads the id from the
 * intent, and initData fetches the talk. Only after the talk arrives does setData fill the header
 * and load the first video page, because getLiveVideo searches by mTalk's keyword. getLiveVideo
 * and the load-more listener share offset and total.
 */
package com.fentano.doctorsay.activity.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.talk.TalkLiveAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Talk;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.threelibrary.ShareUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class TalkDetailActivity extends BaseActivity<TalkDetailActivity> {
    @BindView(R.id.ivBgImage)
    ImageView ivBgImage;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvKeyword)
    TextView tvKeyword;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private TalkLiveAdapter talkLiveAdapter;
    private Talk mTalk;

    /**
     * The id is the only extra, and initLayout reads it back under the same key.
     */
    public static void goActivity(Context context, String id) {
        Intent intent = new Intent(context, TalkDetailActivity.class);
        intent.putExtra("talkId", id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // Read under the key goActivity writes, and kept for getTalkDetail.
        talkId = mIntent.getStringExtra("talkId");
        return R.layout.activity_talk_detail;
    }

    @Override
    protected void initView() {
        initLeftCenter("话题详情");

        talkLiveAdapter = new TalkLiveAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), talkLiveAdapter, emptyView,
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Before the talk arrives, total and the item count are both 0, so the
                        // footer ends and getLiveVideo is not reached with mTalk still null.
                        if (talkLiveAdapter.getData().size() >= total) {
                            talkLiveAdapter.loadMoreEnd(true);
                        }else {
                            getLiveVideo(true);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        getTalkDetail();
    }

    private String talkId;
    private void getTalkDetail() {
        HttpManager.getInstance().getTalkDetail(talkId, new BaseObserver.CallBack<Talk>() {
            @Override
            public void onSuccess(Talk result) {
                // A null talk leaves the header empty and loads no videos.
                if (result != null) {
                    mTalk = result;
                    setData();
                }
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    private void setData() {
        // R.mipmap.bg_talk_detail is passed only for the background, and the image call below has
        // no such argument.
        GlideUtil.load(mContext, mTalk.getBgImage(), R.mipmap.bg_talk_detail, ivBgImage);
        GlideUtil.load(mContext, mTalk.getImage(), ivImage);
        tvKeyword.setText(mTalk.getKeyword());
        tvDesc.setText(mTalk.getDesc());
        // Called last because the video search reads mTalk's keyword, which is only set now.
        getLiveVideo(false);
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        share();
    }

    private int offset;
    private int total;
    /**
     * With more set, paging continues from the number of videos already shown. Otherwise it
     * restarts at 0, and the flag goes to AdapterUtil.data with the page.
     */
    private void getLiveVideo(final boolean more) {
        if (more) {
            offset = talkLiveAdapter.getData().size();
        }else {
            offset = 0;
        }

        // Only the keyword is given. The two arguments before it are left null.
        HttpManager.getInstance().searchLiveVideo(offset, null, null, mTalk.getKeyword(),
                new BaseObserver.CallBack<TotalList<LiveVideo>>() {
                    @Override
                    public void onSuccess(TotalList<LiveVideo> result) {
                        if (result != null) {
                            total = result.getTotalCount();
                            AdapterUtil.data(talkLiveAdapter, result.getObjects(), more);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        MyUtil.httpFailure(mActivity, code, message);
                        // Only a load-more failure resets the footer. A failed first page leaves
                        // the list empty.
                        if (more) {
                            talkLiveAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void share() {
        // Sharing does nothing until the talk detail has loaded.
        if (mTalk == null) {
            return;
        }
        // The first string is fixed, while the keyword, image and description come from the loaded
        // talk.
        ShareUtil.showShareUI(mActivity, "https://www.talkshare.example/", mTalk.getKeyword(), mTalk.getImage(), mTalk.getDesc());
    }
}

/*
 * Shows one theme passed in through the intent: its name, subtitle, date span and a paged list of
 * its live videos. initLayout reads the theme from the intent, initView sets up the adapter with
 * an empty view and a load-more callback, and initData fills the header and requests the first
 * page. getLiveVideo derives the offset from the list size, and its success path sets total, which
 * the load-more callback reads to decide whether to stop.
 */
package com.fentano.doctorsay.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.talk.TalkLiveAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveTheme;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class VideoThemeDetailActivity extends BaseActivity<VideoThemeDetailActivity> {

    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSubName)
    TextView tvSubName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    /**
     * Read in initLayout; initData dereferences it, so the intent must carry the extra.
     */
    private LiveTheme mLiveTheme;
    private TalkLiveAdapter talkLiveAdapter;
    private int offset;
    private int total;

    public static void goActivity(Context context, LiveTheme liveTheme) {
        Intent intent = new Intent(context, VideoThemeDetailActivity.class);
        // LiveTheme travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("liveTheme", liveTheme);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mLiveTheme = (LiveTheme) mIntent.getSerializableExtra("liveTheme");
        return R.layout.activity_live_theme_detail;
    }

    @Override
    protected void initView() {
        initLeft();
        rlTopBar.setBackgroundResource(R.color.color_0549a5);
        talkLiveAdapter = new TalkLiveAdapter(mActivity);
        // Shown by the adapter while the video list is empty.
        View empty = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext),talkLiveAdapter,empty, () -> {
            // With 10 of 25 videos shown the next page starts at offset 10; with 25 of 25 loading
            // ends.
            if (talkLiveAdapter.getData().size() >= total) {
                talkLiveAdapter.loadMoreEnd(true);
            } else {
                getLiveVideo(true);
            }
        });
    }

    @Override
    protected void initData() {
        getLiveVideo(false);
        tvName.setText(mLiveTheme.getName());
        tvSubName.setText(mLiveTheme.getSubname());
        String startDate = TimeUtil.getString(mLiveTheme.getStartAt(), "yyyy.MM.dd");
        /**
         * 首先判断mLiveTheme.getEndAt() 是否为0
         */
        if (mLiveTheme.getEndAt() == 0){
            tvDate.setText(String.format("%s",startDate));
        }else {
            String endDate = TimeUtil.getString(mLiveTheme.getEndAt(), "yyyy.MM.dd");
            /**
             * 判断开始的时间和结束的时间是否一样,如果时间一样则说明该话题是单日话题
             */
            if (startDate.equals(endDate)) {
                TimeUtil.getString(mLiveTheme.getStartAt(), "HH:mm");
                TimeUtil.getString(mLiveTheme.getEndAt(), "HH:mm");
                tvDate.setText(String.format("%s", startDate));
            } else {
                /**
                 * 说明该话题是连日的
                 */
                tvDate.setText(String.format("%s - %s", startDate, endDate));
            }
        }
    }

    private void getLiveVideo(boolean more) {
        if (more) {
            // Videos are rows here, so the offset is simply the list size.
            offset = talkLiveAdapter.getData().size();
        } else {
            offset = 0;
        }
        // Filters only by this theme's id; the other filters are passed as null.
        HttpManager.getInstance().searchLiveVideo(offset, null, mLiveTheme.getId()
                , null, new BaseObserver.CallBack<TotalList<LiveVideo>>() {

                    @Override
                    public void onSuccess(TotalList<LiveVideo> data) {
                        // A null result leaves the list and total unchanged.
                        if (data != null) {
                            total = data.getTotalCount();
                            AdapterUtil.data(talkLiveAdapter, data.getObjects(), more);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MyUtil.httpFailure(mActivity, code, msg);
                        // Only a failed further page is marked on the adapter; a failed first load
                        // only shows the error.
                        if (more) {
                            talkLiveAdapter.loadMoreFail();
                        }
                    }
                });
    }

}

/*
 * Shows one live collection that arrives through the intent: its name, subname and date range in a
 * header, with a paged list of the collection's videos below. goActivity stores the LiveTheme
 * under "liveTheme", and initLayout reads it back before any view setup. initData then uses it for
 * the header and for the first request. getLiveVideo serves the first page and every later page.
 * The loaded item count and the server total, shared through fields, decide when paging stops.
 */
package com.fentano.doctorsay.activity.live;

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

/**
 * 直播合辑详情
 */
public class LiveThemeDetailActivity extends BaseActivity<LiveThemeDetailActivity> {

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
     * Read in initLayout. If the extra is missing it stays null, and initData fails at its first
     * use.
     */
    private LiveTheme mLiveTheme;

    private TalkLiveAdapter talkLiveAdapter;
    private int offset;
	/**
	 * Server total from the last successful reply, used by the load-more callback. It stays 0
	 * until a reply arrives, so an earlier load-more trigger ends paging.
	 */
	private int total;

	public static void goActivity(Context context, LiveTheme liveTheme) {
        Intent intent = new Intent(context, LiveThemeDetailActivity.class);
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
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        // Load-more callback: once the adapter holds at least total items, paging ends; otherwise
        // the next page is requested from the current size.
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), talkLiveAdapter, emptyView, () -> {
        	if (talkLiveAdapter.getData().size() >= total) {
        		talkLiveAdapter.loadMoreEnd(true);
			}  else {
        		getLiveVideo(true);
			}

		});
    }

    @Override
    protected void initData() {
        // 获取直播合辑下的视频
        getLiveVideo(false);

        tvName.setText(mLiveTheme.getName());
        tvSubName.setText(mLiveTheme.getSubname());
        // Both ends are formatted to day precision, so two times on the same calendar day give
        // equal strings and only one date is shown. An end of 0 is treated as no end.
        String startDate = TimeUtil.getString(mLiveTheme.getStartAt(), "yyyy.MM.dd");
        if (mLiveTheme.getEndAt() == 0) {
            tvDate.setText(String.format("%s", startDate));
        } else {
            String endDate = TimeUtil.getString(mLiveTheme.getEndAt(), "yyyy.MM.dd");
            if (startDate.equals(endDate)) {
                tvDate.setText(String.format("%s", startDate));
            } else {
                tvDate.setText(String.format("%s - %s", startDate, endDate));
            }
        }
    }

    /**
     * 获取直播合辑下的视频
     */
    private void getLiveVideo(boolean isMore) {
		// Worked example: with 20 videos already shown, a load-more request asks for offset 20,
		// while a first load always starts at 0.
		if (isMore) {
			offset = talkLiveAdapter.getData().size();
		} else {
			offset = 0;
		}
        HttpManager.getInstance().searchLiveVideo(offset, null, mLiveTheme.getId(), null, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
			@Override
			public void onSuccess(TotalList<LiveVideo> liveVideoTotalList) {
				// A null reply leaves both the list and total unchanged.
				if (liveVideoTotalList == null) {
					return;
				}
				total = liveVideoTotalList.getTotalCount();
				// isMore is passed on so the adapter helper can tell a first page from a later
				// one.
				AdapterUtil.data(talkLiveAdapter, liveVideoTotalList.getObjects(), isMore);
			}

			@Override
			public void onError(int code, String msg) {
				MyUtil.httpFailure(mActivity,code,msg);
				// Only a load-more failure is reported to the adapter; a failed first load just
				// shows the error.
				if (isMore) {
					talkLiveAdapter.loadMoreFail();
				}
			}
		});

    }
}

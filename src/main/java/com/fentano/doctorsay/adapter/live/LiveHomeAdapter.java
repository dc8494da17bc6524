/*
 * Groups live broadcasts into sections. Each section has a header icon, a time label and a nested
 * list drawn by LiveAdapter. getLiveCount adds up the broadcasts across all sections.
 */
package com.fentano.doctorsay.adapter.live;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.LiveHome;
import com.fentano.doctorsay.threelibrary.AdapterUtil;

public class LiveHomeAdapter extends BaseQuickAdapter<LiveHome, BaseViewHolder> {


    private Activity mActivity;

    public LiveHomeAdapter(Activity mActivity) {
        super(R.layout.item_live_home);
        this.mActivity = mActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveHome item) {
        ImageView ivLive = helper.getView(R.id.ivLive);
        // The live icon appears only on an exact text match of the time label; any other label
        // gets the other icon. getTime must not be null.
        if (item.getTime().equals("正在直播")) {
            ivLive.setImageResource(R.mipmap.ic_live);
        } else {
            ivLive.setImageResource(R.mipmap.ic_tody);
        }
        helper.setText(R.id.tvLive, item.getTime());

        RecyclerView rvLive = helper.getView(R.id.rvLive);
        // Each bind creates a new LiveAdapter and layout manager, so a recycled section rebuilds
        // its nested list from item.getLiveList.
        LiveAdapter adapter = new LiveAdapter(mActivity);
        AdapterUtil.initNormal(rvLive, new LinearLayoutManager(mActivity), adapter);
        AdapterUtil.dataNew(adapter, item.getLiveList());
    }

    /**
     * Sections holding 2 and 3 broadcasts give 5. Every getLiveList must be non-null.
     */
    public int getLiveCount() {
        int count = 0;
        for (LiveHome liveHome : getData()) {
            count += liveHome.getLiveList().size();
        }
        return count;
    }
}

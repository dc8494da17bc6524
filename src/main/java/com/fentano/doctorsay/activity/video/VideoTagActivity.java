/*
 * Lets the user edit their favourite video channels in two four-column grids. The intent supplies
 * the chosen list, and tagChannels loads all channels from the server, keeping only those not
 * already chosen. Tapping a chosen tag's delete icon moves it to the other grid, and tapping an
 * other tag moves it to the end of the chosen list. A long press drags chosen tags to reorder
 * them. The done button sends the chosen ids in order to favoriteChannels; on success it posts a
 * VideoTagEvent and closes.
 */
package com.fentano.doctorsay.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.video.MyTagAdapter;
import com.fentano.doctorsay.adapter.video.OtherTagAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.event.VideoTagEvent;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * description 视频渠道
 */

public class VideoTagActivity extends BaseActivity<VideoTagActivity> {
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rvMyTag)
    RecyclerView rvMyTag;
    @BindView(R.id.rvOtherTag)
    RecyclerView rvOtherTag;

    /**
     * mMyList comes from the intent. mOtherList stays empty until tagChannels succeeds.
     */
    private List<Tag> mMyList;
    /**
     * Initialised so that delete taps can add to it before tagChannels returns.
     */
    private List<Tag> mOtherList = new ArrayList<>();
    private MyTagAdapter mMyTagAdapter;
    private OtherTagAdapter mOtherTagAdapter;

    /**
     * The list is passed as an ArrayList so it can go into the intent as a Serializable, which
     * initLayout casts back.
     */
    public static void goActivity(Context context, ArrayList<Tag> list) {
        Intent intent = new Intent(context, VideoTagActivity.class);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // Unchecked cast; the order of this list is the order commit later sends.
        mMyList = (List<Tag>) mIntent.getSerializableExtra("list");
        return R.layout.activity_video_tag;
    }

    @Override
    protected void initView() {
        initLeftCenter("视频");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);

        mMyTagAdapter = new MyTagAdapter();
        AdapterUtil.initNormal(rvMyTag, new GridLayoutManager(mContext, 4), mMyTagAdapter);
        // Only the delete icon is handled: the removed tag goes to the end of the other list, and
        // both grids redraw.
        mMyTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ivDelete) {
                Tag tag = mMyList.remove(position);
                mOtherList.add(tag);

                mMyTagAdapter.notifyDataSetChanged();
                mOtherTagAdapter.notifyDataSetChanged();
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag works in all four directions because the items sit in a grid; swipe flags
                // are zero, so onSwiped stays empty.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Keeps mMyList in step with the order the user drags into, so commit sends that
                // order.
                Collections.swap(mMyList, source.getLayoutPosition(), target.getLayoutPosition());
                mMyTagAdapter.notifyItemMoved(source.getLayoutPosition(), target.getLayoutPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        // Drag-to-reorder applies to the chosen grid only.
        itemTouchHelper.attachToRecyclerView(rvMyTag);

        mOtherTagAdapter = new OtherTagAdapter();

        // A tap moves the tag from the other list to the end of the chosen list, and both grids
        // redraw.
        AdapterUtil.initClick(rvOtherTag, new GridLayoutManager(mContext, 4), mOtherTagAdapter,
                new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Tag tag = mOtherList.remove(position);
                        mMyList.add(tag);

                        mMyTagAdapter.notifyDataSetChanged();
                        mOtherTagAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData() {
        // The chosen grid is filled from the intent first; the other grid waits for the network
        // call.
        AdapterUtil.dataNew(mMyTagAdapter, mMyList);
        tagChannels();
    }

    private void tagChannels() {
        HttpManager.getInstance().tagChannels("2064", new BaseObserver.CallBack<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> list) {
                // drop channels that are already in my list
                Iterator<Tag> iter = list.iterator();
                while (iter.hasNext()) {
                    Tag tag = iter.next();

                    // Tags are compared by id with equals; e.g. server [1,2,3] and mine [2] leave
                    // [1,3].
                    for (Tag myTag : mMyList) {
                        if (tag.getId().equals(myTag.getId())) {
                            iter.remove();
                        }
                    }
                }
                // The filtered server list replaces mOtherList, so later moves act on that list.
                mOtherList = list;
                AdapterUtil.dataNew(mOtherTagAdapter, mOtherList);
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    @OnClick(R.id.tvRight)
    public void onViewClicked() {
        commit();
    }

    private void commit() {
        StringBuilder sb = new StringBuilder();
        // Ids are joined by ';' with nothing leading or trailing: ids 3, 7, 9 give "3;7;9", and an
        // empty list sends an empty string.
        for (int i = 0; i < mMyList.size(); i++) {
            Tag tag = mMyList.get(i);

            if (i == 0) {
                sb.append(tag.getId());
            } else {
                sb.append(";");
                sb.append(tag.getId());
            }
        }

        HttpManager.getInstance().favoriteChannels(sb.toString(), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody info) {
                // Listeners for VideoTagEvent learn that the channels changed; the screen closes
                // only after the server accepts the list and stays open on error.
                EventBus.getDefault().post(new VideoTagEvent());
                finish();
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }
}

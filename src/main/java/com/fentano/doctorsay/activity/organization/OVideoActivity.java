/*
 * Shows one video group's header (avatar, name, intro) above a two-column, paged grid of that
 * group's videos. The group arrives as a serializable intent extra that goActivity sets and
 * initLayout reads, and initView and initData both rely on it. getVideo requests a page starting
 * at an offset. setData then attaches each video's creator from the returned user list and hands
 * the page to the adapter. The total count from the latest response decides when the load-more
 * listener stops asking for pages.
 */
package com.fentano.doctorsay.activity.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.StringUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.video.VideoAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.VideoGroup;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OVideoActivity extends BaseActivity<OVideoActivity> {

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    /**
     * Read from the "videoGroup" extra in initLayout; its name titles the screen and its id
     * filters every video request.
     */
    private VideoGroup mVideoGroup;

    /**
     * Users from every page received so far, keyed by id. The map is kept across pages so a video
     * whose creator arrived in an earlier response can still be matched. A later user with the
     * same id replaces the earlier entry.
     */
    private Map<String, User> userMap;
    private VideoAdapter videoAdapter;

    /**
     * Server-reported number of videos in the group, refreshed on each successful response and
     * compared with the shown item count to end paging.
     */
    private int total;
    /**
     * Start index sent with the next request.
     */
    private int offset;

    public static void goActivity(Context context, VideoGroup videoGroup) {
        Intent intent = new Intent(context, OVideoActivity.class);
        intent.putExtra("videoGroup", videoGroup);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mVideoGroup = (VideoGroup) mIntent.getSerializableExtra("videoGroup");
        return R.layout.activity_o_video;
    }

    @Override
    protected void initView() {
        initLeftCenter(mVideoGroup.getName());
        videoAdapter = new VideoAdapter(mActivity);
        // With total 25 and 20 items shown, this requests the page starting at index 20; once 25
        // or more are shown it marks loading as finished instead. Before the first response total
        // is still 0, so a load-more trigger at that point also ends loading.
        AdapterUtil.initNormalMore(rvContent, new GridLayoutManager(mContext, 2), videoAdapter, () -> {
            if (videoAdapter.getData().size() >= total) {
                videoAdapter.loadMoreEnd(true);
                return;
            }
            getVideo(true);
        });
    }


    @Override
    protected void initData() {
        // The first page request goes out before the header is filled in; the header comes
        // straight from the group and does not wait for the response.
        getVideo(false);

        if (mVideoGroup != null) {
            // With no image the avatar is hidden entirely rather than left blank; otherwise the
            // image path is appended to a fixed base URL.
            if (TextUtils.isEmpty(mVideoGroup.getImage())) {
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                GlideUtil.load(mActivity, "https://cdn.example/" + mVideoGroup.getImage(), ivAvatar);
            }
            tvName.setText(mVideoGroup.getName());

            // An empty description still shows the label, followed by a placeholder text.
            if (StringUtil.isEmpty(mVideoGroup.getDesc())) {
                tvDesc.setText("简介：暂无");
            } else {
                tvDesc.setText("简介：" + mVideoGroup.getDesc());
            }
        }
    }

    /**
     * Requests one page of the group's videos; isMore chooses between replacing the list and
     * appending to it. Only a fresh load shows the loading dialog.
     */
    private void getVideo(boolean isMore) {
        // Loading more continues after the items already shown; a fresh load starts at zero
        if (isMore) {
            offset = videoAdapter.getData().size();
        } else {
            mActivity.loading.show();
            offset = 0;
        }
        HttpManager.getInstance().getVideo(offset, null, null, null, mVideoGroup.getId(), null, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> data) {
                // The dialog is dismissed in both outcomes. A null body is ignored, leaving the
                // list as it was.
                mActivity.loading.dismiss();
                if (data != null) {
                    setData(data, isMore);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more failure is reported to the adapter, so the adapter leaves its
                // loading-more state; a failed fresh load keeps whatever is already displayed.
                if (isMore) {
                    videoAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(TotalList<LiveVideo> data, boolean isMore) {
        // total is updated even when the page's object list is null, in which case the method
        // returns before touching the adapter.
        total = data.getTotalCount();

        List<LiveVideo> list = data.getObjects();
        List<User> users = data.getUserList();
        if (list == null) {
            return;
        }
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (users != null) {
            for (User user : users) {
                userMap.put(user.getId(), user);
            }
        }
        // A video whose user id has no entry in the map gets a null creator.
        for (LiveVideo liveVideo : list) {
            liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
        }
        // isMore is passed on so the page is handled either as an appended page or as a fresh
        // list.
        AdapterUtil.data(videoAdapter, list, isMore);
    }
}

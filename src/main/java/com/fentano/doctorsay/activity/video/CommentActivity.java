/*
 * Lists the comments for one item, named by the id extra, a page at a time, and lets the user post
 * a new comment. getComment requests a page starting at offset. setData attaches each comment's
 * author from a user map that grows across pages, then hands the page to the adapter. The
 * load-more listener asks for further pages until the adapter holds total items. A posted comment
 * goes through a write dialog to HttpManager, and success reloads the list from offset 0.
 */
package com.fentano.doctorsay.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.video.CommentAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.UserComment;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class CommentActivity extends BaseActivity<CommentActivity> {
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    /**
     * Index of the first comment requested: the adapter's current size for a further page, and 0
     * for a fresh load.
     */
    private int offset;
    /**
     * Comment count reported with the latest page; it is compared with the adapter size to decide
     * whether more pages exist.
     */
    private int total;
    // params
    private String id;

    private CommentAdapter commentAdapter;
    /**
     * Authors keyed by user id and kept across pages, so a comment can find a user who arrived
     * with an earlier page.
     */
    private Map<String, User> userMap;

    public static void goActivity(Context context, String id) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        id = mIntent.getStringExtra("id");
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        initLeftCenter("全部评论");
        commentAdapter = new CommentAdapter(mActivity);
        @SuppressLint("InflateParams") View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), commentAdapter, emptyView,
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // With total 25 and 20 loaded, the next page is fetched from offset 20,
                        // and loading ends once the size reaches 25. total is 0 before the first
                        // response, so a load-more request at that point ends loading at once.
                        if (commentAdapter.getData().size() >= total)
                            commentAdapter.loadMoreEnd(true);
                        else
                            getComment(true);
                    }
                });
    }

    @Override
    protected void initData() {
        getComment(false);
    }

    private void getComment(final boolean more) {
        if (more)
            offset = commentAdapter.getData().size();
        else
            offset = 0;
        BaseObserver.CallBack<TotalList<UserComment>> callBack = new BaseObserver.CallBack<TotalList<UserComment>>() {
            @Override
            public void onSuccess(TotalList<UserComment> data) {
                if (data != null) setData(data, more);
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
                // Only paged loads report failure to the adapter; a failed fresh load leaves the
                // list as it was.
                if (more) commentAdapter.loadMoreFail();
            }
        };
        HttpManager.getInstance().getComment(id, offset, callBack);
    }

    private void setData(TotalList<UserComment> data, boolean more) {
        // total is updated even when the page carries no comments.
        total = data.getTotalCount();
        List<UserComment> comments = data.getObjects();
        List<User> users = data.getUserList();
        if (comments == null) return;

        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (users != null) {
            for (User user : users) {
                userMap.put(user.getId(), user);
            }
        }
        for (UserComment comment : comments) {
            // A comment whose author is not in the map gets a null user.
            comment.setUser(userMap.get(comment.getUserId()));
        }
        // more is passed through so AdapterUtil can tell a further page from a fresh load.
        AdapterUtil.data(commentAdapter, comments, more);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.tvComment)
    public void onViewClicked() {
        ViewUtil.showWriteComment(mActivity, new ViewUtil.CommentListener() {
            @Override
            public void comment(String comment) {
                goComment(comment);
            }
        });
    }

    private void goComment(String comment) {
        BaseObserver.CallBack<ResponseBody> callBack = new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                ToastUtil.showShortToast("评论成功，待审核通过后方可显示");
                // Reloads from offset 0, starting the paged list over.
                getComment(false);
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        };
        HttpManager.getInstance().comment(id, comment, callBack);
    }
}

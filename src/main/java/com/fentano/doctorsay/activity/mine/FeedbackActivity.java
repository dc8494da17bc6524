/*
 * Lets the user pick a feedback category from a three-column grid and send a text message.
 * initView builds the adapter, initData fetches the category tags into it, and the submit handler
 * reads the adapter's selected position together with the trimmed text to build a FeedbackRequest.
 * The tag callback fills the adapter that initView created, so the grid must exist before that
 * response arrives. A successful submit shows a toast and closes the screen; any failure goes to
 * MyUtil.httpFailure.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.mine.FeedbackAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.domain.request.FeedbackRequest;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.List;

import okhttp3.ResponseBody;

public class FeedbackActivity extends BaseActivity<FeedbackActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.etContent)
    EditText etContent;

    private FeedbackAdapter feedbackAdapter;

    private String itemId;
    private int itemType;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        initLeftCenter("意见反馈");
        feedbackAdapter = new FeedbackAdapter(mActivity);
        // Shows three categories per row; the adapter keeps the chosen position, which commit
        // reads back through getSelect.
        AdapterUtil.initNormal(rvContent, new GridLayoutManager(mContext, 3), feedbackAdapter);
    }

    @Override
    protected void initData() {
        getFeedbackTag();
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        commit();
    }

    private void commit() {
        String content = etContent.getText().toString().trim();
        // A getSelect of -1 means no category is chosen. The type check runs before the text
        // check, so an empty form first asks for a type.
        if (feedbackAdapter.getSelect() == -1) {
            ToastUtil.showShortToast("请选择反馈类型");
            return;
        }
        Tag tag = feedbackAdapter.getItem(feedbackAdapter.getSelect());
        // The text was trimmed, so whitespace-only input counts as empty. The field's hint is
        // reused as its error message.
        if (TextUtils.isEmpty(content)) {
            etContent.requestFocus();
            etContent.setError(etContent.getHint());
            return;
        }
        // An itemType of 0 is sent as null, so the request carries no type unless a non-zero one
        // is set.
        FeedbackRequest request = new FeedbackRequest(itemId, itemType == 0 ? null : itemType, content, tag.getId());
        HttpManager.getInstance().feedback(request, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                ToastUtil.showShortToast("您反馈的内容已提交");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    private void getFeedbackTag() {
        HttpManager.getInstance().getFeedbackTag(new BaseObserver.CallBack<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                // A null tag list leaves the grid as it was.
                if (tags == null) {
                    return;
                }
                AdapterUtil.dataNew(feedbackAdapter, tags);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }
}

/*
 * Lets the user choose one or more talks, search them by keyword or add a new one, and returns the
 * choice to the activity that started it for a result. Paging works as in the search screen, with
 * keyword, offset and total shared by the editor listener, the load-more listener and getTalk's
 * callbacks. The list reloads from offset 0 in onResume instead of initData, so a talk added in
 * AddTalkActivity appears on return. sure gathers the adapter's selected talks into the result
 * intent.
 */
package com.fentano.doctorsay.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.talk.SelectTalkAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Talk;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelectTalkActivity extends BaseActivity<SelectTalkActivity> {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private SelectTalkAdapter talkAdapter;

    /**
     * Started only for a result, and the caller's requestCode comes back with the talkList extra
     * when sure succeeds.
     */
    public static void goActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectTalkActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_select_talk;
    }

    @Override
    protected void initView() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    // Stored before getTalk is called, because getTalk reads the field for its
                    // request.
                    keyword = etSearch.getText().toString().trim();
                    getTalk(false);
                    return true;
                }
                return false;
            }
        });

        talkAdapter = new SelectTalkAdapter();
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), talkAdapter, emptyView,
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // total is the count from the last accepted page. For example, with 30
                        // reported and 30 shown, the footer ends, and before any response both are
                        // 0, so it ends at once.
                        if (talkAdapter.getData().size() >= total) {
                            talkAdapter.loadMoreEnd(true);
                        }else {
                            getTalk(true);
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first show, which is why initData is empty. Each return to this screen
        // resets the list to the first page of the current keyword.
        getTalk(false);
    }

    @OnClick({R.id.tvCancel, R.id.btnAddTalk, R.id.btnSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.btnAddTalk:
                // No result is awaited here, because the new talk shows through the reload in
                // onResume.
                AddTalkActivity.goActivity(mActivity);
                break;
            case R.id.btnSure:
                sure();
                break;
        }
    }

    private int offset;
    private int total;
    private String keyword;
    /**
     * With more set, paging continues from the number of items already shown. Otherwise it
     * restarts at 0, and the flag goes to AdapterUtil.data with the page.
     */
    private void getTalk(final boolean more) {
        if (more) {
            offset = talkAdapter.getData().size();
        }else {
            offset = 0;
        }

        // Captured so a load-more response can be compared with the keyword current when it
        // arrives.
        final String requested = keyword;
        HttpManager.getInstance().getTalk(offset, keyword,
                new BaseObserver.CallBack<TotalList<Talk>>() {
                    @Override
                    public void onSuccess(TotalList<Talk> result) {
                        // A further page of a keyword that a new search has replaced is dropped.
                        if (result != null && (!more || TextUtils.equals(requested, keyword))) {
                            total = result.getTotalCount();
                            AdapterUtil.data(talkAdapter, result.getObjects(), more);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        MyUtil.httpFailure(mActivity, code, message);
                        // Only a load-more failure resets the footer. A failed first page leaves
                        // the list untouched.
                        if (more) {
                            talkAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void sure() {
        // An empty selection shows a toast and keeps the screen open, so no result is set.
        if (talkAdapter.getSelectMap().size() == 0) {
            ToastUtil.showShortToast("请选择话题");
            return;
        }

        ArrayList<Talk> talkList = new ArrayList<>();
        // Only the map's values are returned, in the map's iteration order.
        for (Map.Entry<String, Talk> entry : talkAdapter.getSelectMap().entrySet()) {
            talkList.add(entry.getValue());
        }

        // Reusing the starting intent means its extras go back with the result, alongside
        // talkList.
        Intent intent = getIntent();
        // The ArrayList is put as a Serializable extra, so its Talk items are written by Java
        // serialization.
        intent.putExtra("talkList", talkList);
        setResult(RESULT_OK, intent);
        finish();
    }
}

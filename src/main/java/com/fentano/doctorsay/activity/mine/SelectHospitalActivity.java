/*
 * Lets the user search hospitals by keyword, page through the results and return the chosen one to
 * the activity that launched this screen. The first page is fetched when the screen opens and
 * again on each keyboard search action, at offset zero. Scrolling to the end of the list asks for
 * the next page at an offset equal to the rows already shown, until that count reaches the total
 * the server reported. The keyword and total fields are shared by the search listener, the
 * load-more listener and the response callback. Confirming with nothing selected shows a toast;
 * otherwise the hospital is returned with RESULT_OK.
 */
package com.fentano.doctorsay.activity.mine;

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
import com.fentano.doctorsay.adapter.mine.HospitalAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Hospital;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class SelectHospitalActivity extends BaseActivity<SelectHospitalActivity> {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private HospitalAdapter hospitalAdapter;

    /**
     * Stays null until the first search action, so the load started from initData sends a null
     * keyword.
     */
    private String keyword;
    /**
     * total is the server's result count for the current keyword; offset is recomputed at the
     * start of every getHospital call.
     */
    private int total, offset;

    /**
     * Started for a result, so the caller receives the chosen hospital under its own requestCode.
     */
    public static void goActivity(Activity activity,int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectHospitalActivity.class),requestCode);
    }


    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_select_hospital;
    }

    @Override
    protected void initView() {
        etSearch.setHint("搜索医院");
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so a blank field gives an empty keyword and still runs
                    // a fresh first-page search.
                    keyword = etSearch.getText().toString().trim();
                    getHospital(false);
                    return true;
                }
                return false;
            }
        });

        hospitalAdapter=new HospitalAdapter();
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), hospitalAdapter, emptyView, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total 25 and 25 rows shown, load-more is ended; with 20 rows
                // shown, the page starting at offset 20 is requested.
                if (hospitalAdapter.getData().size() >= total) {
                    hospitalAdapter.loadMoreEnd(true);
                } else {
                    getHospital(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getHospital(false);
    }

    @OnClick({ R.id.tvCancel, R.id.btnSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.btnSure:
                sure();
                break;
        }
    }

    private void getHospital(final boolean more) {
        if (more) {
            // The next page starts right after the rows already in the adapter, e.g. 20 rows gives
            // offset 20.
            offset = hospitalAdapter.getData().size();
        } else {
            offset = 0;
        }
        // Holds the keyword this request was sent with, so the callback can tell whether a newer
        // search has replaced it.
        final String requested = keyword;
        HttpManager.getInstance().getHospital(offset, keyword, new BaseObserver.CallBack<TotalList<Hospital>>() {
            @Override
            public void onSuccess(TotalList<Hospital> response) {
                // A null body leaves both the list and total unchanged, and so does a further page
                // of a keyword that a new search has replaced.
                if (response == null || more && !TextUtils.equals(requested, keyword)) return;
                total = response.getTotalCount();
                AdapterUtil.data(hospitalAdapter, response.getObjects(), more);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a paging request resets the load-more footer to its failed state; a failed
                // first page leaves the list as it was.
                if (more) hospitalAdapter.loadMoreFail();
            }
        });
    }

    private void sure(){
        // A null result means no hospital has been chosen in the list.
        Hospital hospital=hospitalAdapter.getSelectHospital();
        if(hospital==null){
            ToastUtil.showShortToast("请选择医院");
            return;
        }
        // The launching intent is reused as the result, with the hospital added under the key
        // "hospital".
        Intent intent = getIntent();
        intent.putExtra("hospital", hospital);
        setResult(RESULT_OK, intent);
        finish();
    }
}

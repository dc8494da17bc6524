/*
 * A full-width popup that lets the user search a live session's audience by name and lists the
 * matching users. The request is sent with the current search text when the popup is opened
 * through showPopWindow, and again whenever the keyboard's search action is pressed. Each
 * successful result goes to the one member adapter built at setup, and errors go to the shared
 * HTTP failure handler. The invite adapter from the caller is passed straight into that member
 * adapter.
 */
package com.fentano.doctorsay.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentano.base.utils.InputUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.InviteAdapter;
import com.fentano.doctorsay.adapter.live.MemberAdapter;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.List;
import java.util.Locale;

/**
 * 成员
 */

public class MemberPop extends PopupWindow {
    private TextView tvCancel;
    private RecyclerView rvContent;
    private EditText etSearch;

    private Context mContext;
    private String liveId;
    private InviteAdapter inviteAdapter;
    private MemberAdapter memberAdapter;

    /**
     * All views and listeners are built here, and the live id stays fixed for the life of the
     * popup.
     */
    public MemberPop(Context context, String liveId, InviteAdapter inviteAdapter) {
        this.mContext = context;
        this.liveId = liveId;
        this.inviteAdapter = inviteAdapter;

        initPop();
    }

    private void initPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_member, null);

        etSearch = view.findViewById(R.id.etSearch);
        // The number 3 is formatted into the hint text only; nothing in this class counts or
        // limits invites.
        etSearch.setHint(String.format(Locale.getDefault(), "通过名字搜索观众邀请连麦，最多邀请%d个人", 3));
        tvCancel = view.findViewById(R.id.tvCancel);
        rvContent = view.findViewById(R.id.rvContent);

        // Returning true consumes the search action. Any other editor action returns false, so the
        // default handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputUtil.hideSoftInput(etSearch);
                getMember();
                return true;
            } else {
                return false;
            }
        });

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        memberAdapter = new MemberAdapter(mContext, inviteAdapter);
        AdapterUtil.initNormal(rvContent, new LinearLayoutManager(mContext), memberAdapter);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the search box get keyboard input. Together with outside touch and
        // the background drawable, this lets a tap outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void getMember() {
        // 获取成员
        String keyword = etSearch.getText().toString().trim();
        HttpManager.getInstance().getAudience(liveId, keyword, new BaseObserver.CallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> result) {
                AdapterUtil.dataNew(memberAdapter, result);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mContext, code, msg);
            }
        });
    }

    /**
     * This works as a toggle: calling it while shown only dismisses. Otherwise the request starts
     * before the popup appears, so results arrive after it is visible.
     */
    public void showPopWindow(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            getMember();
            showAtLocation(parent, Gravity.TOP, 0, 0);
        }
    }
}

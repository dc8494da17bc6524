/*
 * A dialog at the bottom of the screen that sends the trimmed contents of etContent as a group
 * text message to the live room's IM group. On success, the text is shown in LiveActivity under
 * the user's nickname, the field is cleared and the dialog closes. On failure, the error is logged
 * and a toast is shown, while the text stays in the field.
 */
package com.fentano.doctorsay.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.fentano.base.utils.LogUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveActivity;
import com.fentano.doctorsay.utils.SPUtil;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

/**
 * 直播间发送文字消息
 */

public class InputTextMsgDialog extends Dialog {

    private final LiveActivity liveActivity;
    private final EditText etContent;

    public InputTextMsgDialog(Context context, int theme, LiveActivity activity) {
        super(context, theme);
        this.liveActivity = activity;
        setContentView(R.layout.dialog_input_text_msg);
        getWindow().setGravity(Gravity.BOTTOM);
        // The soft keyboard opens together with the dialog, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        etContent = findViewById(R.id.etContent);
        findViewById(R.id.tvSend).setOnClickListener(v -> send());
    }

    private void send() {
        final String text = etContent.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and is refused.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShortToast("请输入内容");
            return;
        }
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eGroupMsg,
                ILiveRoomManager.getInstance().getIMGroupId(), text);
        ILVLiveManager.getInstance().sendText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // 自己发的消息不会再收到，直接显示
                liveActivity.refreshText(text, SPUtil.getUserNickname());
                // The field is cleared only on success, so a failed message is still there to send
                // again.
                etContent.setText("");
                dismiss();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("sendText->failed:" + module + "|" + errCode + "|" + errMsg);
                // The dialog stays open with the text kept, so the user can press send again.
                ToastUtil.showShortToast("发送失败");
            }
        });
    }
}

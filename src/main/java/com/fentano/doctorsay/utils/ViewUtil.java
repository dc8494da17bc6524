/*
 * Builds the app's small dialogs: confirmation alerts, choosers for camera or album, payment and
 * private or public, text inputs for a gift count, an invitation code and a comment, a QR code
 * view and the privacy consent prompt. Each method builds or inflates its own dialog, wires its
 * buttons and shows it at once. User choices go back through Android click listeners or the small
 * listener interfaces declared here. Custom layouts go through DialogUtil.createCustom with the
 * DialogCustom style, and their action buttons dismiss the dialog before running the caller's
 * action.
 */
package com.fentano.doctorsay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.DialogUtil;
import com.fentano.base.utils.InputUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.start.WebActivity;
import com.fentano.doctorsay.activity.start.WelcomeActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;

public class ViewUtil {

    //提示删除的AlertDialog
    public static void showDeleteAlert(final Activity activity, String msg, DialogInterface.OnClickListener
            onClickListener) {
        DialogUtil.createAlert(activity, "提示", msg, "确定", "取消", onClickListener).show();
    }

    //显示提示信息的AlertDialog
    public static void showAlert(final Activity activity, String msg) {
        // Only a confirm button with no listener, and the dialog stays cancellable, so a back
        // press or an outside tap also closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    //显示提示信息的AlertDialog
    public static void showAlert(final Activity activity, String msg, DialogInterface.OnClickListener
            positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", positiveListener);
        // Not cancellable, so only the confirm button closes the dialog.
        builder.setCancelable(false);
        builder.create().show();
    }

    //显示提示信息的AlertDialog
    public static AlertDialog showAlert(final Activity activity, String msg, DialogInterface.OnClickListener
            positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);
        builder.setCancelable(false);
        // The shown dialog is returned so the caller can dismiss it from code, since a back press
        // cannot.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    //选择拍照或相册图片的弹出框，返回拍照保存的文件
    public static File showImgSelect(Activity activity) {
        // The target JPG is created before the user chooses and returned at once, so the caller
        // must keep it and read it when the CAMERA result arrives; if the user picks an album
        // image or cancels, the file stays unused.
        File file = ResUtil.createJPGInCache();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_img_select, null);
        Dialog dialog = DialogUtil.createCustom(activity, R.style.DialogCustom, view, 1f, 1f);
        view.findViewById(R.id.tvCamera).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = IntentUtil.getCameraIntent(file);
            // Results come back to the activity's onActivityResult, where the request code
            // ConstantUtil.CAMERA or ConstantUtil.PICTURE tells the two sources apart.
            activity.startActivityForResult(intent, ConstantUtil.CAMERA);
        });
        view.findViewById(R.id.tvPicture).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = IntentUtil.getPictureIntent();
            activity.startActivityForResult(intent, ConstantUtil.PICTURE);
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return file;
    }

    //显示支付的弹出框
    public static void showPayLive(Activity activity, String content, View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_live, null);
        Dialog dialog = DialogUtil.createCustom(activity, R.style.DialogCustom, view, 1f, 1f);
        TextView tvHint = view.findViewById(R.id.tvHint);
        tvHint.setText(content);
        // The dialog is dismissed before the caller's listener runs, so the listener can open
        // another dialog without this one still on screen.
        view.findViewById(R.id.tvPay).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public interface CommentListener {
        void comment(String comment);
    }

    //选择私密或公开的弹出框
    public static void showPrivate(Activity activity, View.OnClickListener privateListener, View
            .OnClickListener publicListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_private, null);
        Dialog dialog = DialogUtil.createCustom(activity, R.style.DialogCustom, view, 1f, 1f);
        view.findViewById(R.id.tvPrivate).setOnClickListener(v -> {
            dialog.dismiss();
            privateListener.onClick(v);
        });
        view.findViewById(R.id.tvPublic).setOnClickListener(v -> {
            dialog.dismiss();
            publicListener.onClick(v);
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    //选择礼物的数量
    public interface GiftNumberListener {
        void number(String number);
    }

    public static void showGiftNumber(Context context, GiftNumberListener giftNumberListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("礼物数量");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_number, null);
        EditText etNumber = view.findViewById(R.id.etNumber);
        builder.setView(view);
        builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed text is passed on with no check, so an empty string or a non-number
                // can reach the listener.
                String number = etNumber.getText().toString().trim();
                giftNumberListener.number(number);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    //输入邀请码的界面
    public interface RecommendListener {
        void recommend(String recommend);
    }

    public static void showRecommend(Activity activity, RecommendListener recommendListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请输入邀请码");
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recommend, null);
        EditText etNumber = view.findViewById(R.id.etNumber);
        builder.setView(view);
        // As with the gift count, empty input is passed through unchecked.
        builder.setPositiveButton("确定", (dialog, which) -> {
            String recommend = etNumber.getText().toString().trim();
            recommendListener.recommend(recommend);
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    //显示二维码的Dialog
    public static void showQRCode(Activity activity, String url) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_qr_code, null);
        Dialog dialog = DialogUtil.createCustom(activity, R.style.DialogCustom, view);
        ImageView ivQRCode = view.findViewById(R.id.ivQRCode);
        // The text is rendered as a square bitmap 200 dp per side, converted to pixels, and null
        // means no logo in the centre.
        Bitmap bitmap = CodeUtils.createImage(url, ConvertUtil.dp2px(200f), ConvertUtil.dp2px(200f), null);
        ivQRCode.setImageBitmap(bitmap);
        view.findViewById(R.id.llCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    //显示隐私政策以及服务条款
    public static void showPrivacy(Context context, WelcomeActivity.PrivacyCallback privacyCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("服务协议和隐私政策");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The listeners are attached to the inflated view itself, so setting them after show
        // works; the dialog keeps the default cancellable setting, so a back press closes it
        // without calling either callback.
        dialog.show();
        view.findViewById(R.id.tvRefuse).setOnClickListener(v -> {
            // The callback runs before dismiss.
            privacyCallback.onRefuse();
            dialog.dismiss();
        });
        view.findViewById(R.id.tvAgree).setOnClickListener(v -> {
            privacyCallback.onAgree();
            dialog.dismiss();
        });
        // Opens the legal terms page in WebActivity without closing the dialog, so the user comes
        // back to it to choose.
        view.findViewById(R.id.tvPrivate).setOnClickListener(v -> WebActivity.goActivity(context, "法律条文",
                "https://www.app-terms.example/web/faq/tag/terms?lang=zh-CN"));
    }

    public static void showWriteComment(final Activity activity, final CommentListener commentListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_comment, null);
        final Dialog dialog = DialogUtil.createCustom(activity, R.style.DialogCustom, view, 1f, 1f);
        final EditText etComment = view.findViewById(R.id.etComment);
        view.findViewById(R.id.tvSend).setOnClickListener(v -> {
            String comment = etComment.getText().toString().trim();
            // Empty or whitespace-only input keeps the dialog open and shows a hint toast instead
            // of sending.
            if (TextUtils.isEmpty(comment)) {
                ToastUtil.showShortToast("请输入评论内容");
                return;
            }
            dialog.dismiss();
            commentListener.comment(comment);
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        //延迟弹出软键盘, on the UI thread
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setFocusable comes before requestFocus because a view that is not focusable
                // ignores the request; the delay lets the dialog window finish appearing first.
                etComment.setFocusable(true);
                etComment.requestFocus();
                InputUtil.showSoftInput(etComment);
            }
        }, 200);
    }
}

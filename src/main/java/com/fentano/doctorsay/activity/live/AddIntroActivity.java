/*
 * Lets the user edit a live broadcast's intro text and attach one file, then returns both to the
 * activity that started it. goActivity starts it for a result and passes the current values as
 * extras. initLayout reads those values back and initData shows them. The upload button opens a
 * file chooser, and its result is checked in onActivityResult. The done button returns the trimmed
 * text and the chosen path under the same two extra keys.
 */
package com.fentano.doctorsay.activity.live;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.IntentUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;

import java.io.File;

/**
 * AddIntroActivity
 * des:创建简介界面
 */
public class AddIntroActivity extends BaseActivity<AddIntroActivity> {

    /**
     * Request code for the chooser that openManager starts; onActivityResult handles no other
     * code.
     */
    private static final int SELECT_FILE = 1;

    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etIntro)
    EditText etIntro;
    @BindView(R.id.tvFileName)
    TextView tvFileName;

    /**
     * Absolute path of the accepted attachment, first taken from the caller's extra; only an
     * accepted pick replaces it.
     */
    private String attachmentPath;
    private String intro;


    /**
     * The caller reads the result under the keys "attachmentPath" and "intro", the same keys used
     * here for input, as CreateLiveActivity does with its SET_INTRO code.
     */
    public static void goActivity(Activity context, int requestCode, String attachmentPath, String intro) {
        Intent intent = new Intent(context, AddIntroActivity.class);
        intent.putExtra("attachmentPath", attachmentPath);
        intent.putExtra("intro", intro);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        attachmentPath = mIntent.getStringExtra("attachmentPath");
        intro = mIntent.getStringExtra("intro");
        return R.layout.activity_add_intro;
    }

    @Override
    protected void initView() {
        initLeftCenter("添加简介");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Either value may be missing or empty on first use, and then the view keeps its layout
        // default. Only the file name is shown, not the full path.
        if (!TextUtils.isEmpty(intro)) {
            etIntro.setText(intro);
        }
        if (!TextUtils.isEmpty(attachmentPath)) {
            File file = new File(attachmentPath);
            tvFileName.setText(file.getName());
        }
    }

    @OnClick({R.id.tvRight, R.id.tvUpload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                save();
                break;
            case R.id.tvUpload:
                openManager();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_FILE:
                    // A null file, as when the URI cannot be turned into one, is refused the same
                    // way as a file of the wrong type.
                    File file = ConvertUtil.URI2File(data.getData());
                    if (file != null) {
                        String name = file.getName();
                        // The test is case-sensitive and checks the exact ending: report.pdf
                        // passes, but report.PDF, slides.pptx and notes.doc are refused.
                        if (name.endsWith(".docx") || name.endsWith(".pdf") || name.endsWith(".ppt")) {
                            attachmentPath = file.getAbsolutePath();
                            tvFileName.setText(name);
                            tvFileName.setVisibility(View.VISIBLE);
                        } else {
                            tvFileName.setText("");
                            tvFileName.setVisibility(View.GONE);
                            ToastUtil.showShortToast("您选择的文件不符合要求");
                        }
                    } else {
                        tvFileName.setText("");
                        tvFileName.setVisibility(View.GONE);
                        ToastUtil.showShortToast("您选择的文件不符合要求");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * IntentUtil builds the chooser intent. When no app can handle it, startActivityForResult
     * throws ActivityNotFoundException, which turns into a toast instead of a crash.
     */
    private void openManager() {
        Intent intent = IntentUtil.getContentIntent();
        try {
            startActivityForResult(intent, SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showShortToast("请安装文件管理器");
        }
    }

    private void save() {
        // The text is trimmed, so input of only spaces comes back as an empty string, which the
        // caller shows as not set.
        intro = etIntro.getText().toString().trim();
        // The starting intent is reused as the result, so its extras are overwritten under the
        // same keys; attachmentPath is still null if no file was ever chosen.
        Intent intent = getIntent();
        intent.putExtra("attachmentPath", attachmentPath);
        intent.putExtra("intro", intro);
        setResult(RESULT_OK, intent);
        finish();
    }

}

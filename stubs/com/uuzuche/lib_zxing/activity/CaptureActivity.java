// Stand-in of lib_zxing's CaptureActivity (com.uuzuche.lib_zxing, not served): the camera scanner.
// There is no camera here: it answers at once that the scan failed.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started for a result; gives back result_type RESULT_FAILED (the scan read nothing) and closes.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        result.putExtra(CodeUtils.RESULT_STRING, "");
        setResult(RESULT_OK, result);
        finish();
    }
}

// Stand-in of lib_zxing's CaptureActivity (com.uuzuche.lib_zxing, not served): the camera scanner.
// There is no camera here: it reads the code from the picture file named by the system property
// scan.image instead, decoding it with the served zxing core, and answers that the scan failed when
// there is no such picture or it holds no code.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Started for a result; gives back result_type RESULT_SUCCESS with the code's text in
 * result_string, or RESULT_FAILED (the scan read nothing), and closes.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(System.getProperty("scan.image"));
        Intent result = new Intent();
        result.putExtra(CodeUtils.RESULT_TYPE, text == null ? CodeUtils.RESULT_FAILED : CodeUtils.RESULT_SUCCESS);
        result.putExtra(CodeUtils.RESULT_STRING, text == null ? "" : text);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The text of the code in the picture at path; null when there is no picture or no code in it. */
    private static String decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (IOException | NotFoundException e) {
            return null;
        }
    }
}

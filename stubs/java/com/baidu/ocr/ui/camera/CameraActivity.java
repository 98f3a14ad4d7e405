// Stand-in for the Baidu OCR camera, which no registry serves: "takes" the picture named by a setting.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The system property {@code net.garrelin.app.camera.picture} names the picture a run hands in.
 * It is copied to the {@code outputFilePath} extra and the screen returns RESULT_OK with the
 * {@code contentType} extra; with no picture set, or none there, it returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final String PICTURE_PROPERTY = "net.garrelin.app.camera.picture";

    /**
     * Shows no camera preview, unlike the SDK's screen, where the user takes the photo; this one
     * finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty(PICTURE_PROPERTY);
        String outputFilePath = getIntent().getStringExtra("outputFilePath");
        setResult(RESULT_CANCELED);
        if (picture != null && !picture.isEmpty() && outputFilePath != null && new File(picture).isFile()) {
            try {
                File output = new File(outputFilePath);
                if (output.getParentFile() != null) {
                    output.getParentFile().mkdirs();
                }
                copy(new File(picture), output);
                setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

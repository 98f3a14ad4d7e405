// Stand-in for the Baidu OCR camera library, which no registry serves: its native camera helper holds nothing.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {
    public static void release() {
    }
}

/*
 * Returns the fixed pic.jpg location inside the app's private files directory.
 */
package net.garrelin.app.log;

import android.content.Context;

import java.io.File;

public class PicFiles {
    public static File getPicFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}

/*
 * Builds the download target, an .apk named after the app in a "utx" folder on external storage,
 * creating both when needed. The caller reads the static updateFile and isCreateFileSucess after
 * createFile.
 */
package com.example.utx.update;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Where UpdateService saves the downloaded app: <external storage>/utx/<name>.apk. */
public class FileUtil {
    public static File updateFile;
    public static boolean isCreateFileSucess;

    public static void createFile(String appName) {
        isCreateFileSucess = false;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File updateDir = new File(Environment.getExternalStorageDirectory(), "utx");
        updateFile = new File(updateDir, appName + ".apk");
        try {
            // An existing folder or file counts as success; only a failed create clears the flag.
            isCreateFileSucess = (updateDir.isDirectory() || updateDir.mkdirs())
                    && (updateFile.exists() || updateFile.createNewFile());
        } catch (IOException e) {
            isCreateFileSucess = false;
        }
    }
}

/*
 * Reads a whole file or asset into a UTF-8 string and deletes files through FileUtils. Both
 * readers open a stream and pass it to readStream, which copies it in 8 KB chunks and always
 * closes it.
 */
package com.zenbefen.android.util.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读 SD 卡文件与 assets 文件（UTF-8 文本），删除文件。读不到时返回 ""。
 */
public class FileHelper {

    public static String readFromSDCard(String path) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it also
            // returns "" after the stack trace. An empty file gives "" as well, so callers cannot
            // tell the two cases apart.
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除文件；目录连同其中的内容一起删除。
     */
    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file);
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Deletes files and whole directory trees, depth-first.
 */
package com.zenbefen.android.util.file;

import java.io.File;

/**
 * 文件操作。
 */
public class FileUtils {

    /**
     * 删除文件；目录连同其中的内容一起删除。
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for plain files. Child results are ignored, but any child that
        // survives makes the directory's own delete fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}

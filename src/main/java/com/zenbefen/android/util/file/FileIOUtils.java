/*
 * Writes a byte array to a file, replacing its contents and creating any missing parent
 * directories.
 */
package com.zenbefen.android.util.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件读写。
 */
public class FileIOUtils {

    /**
     * 把 bytes 写入 file（覆盖），需要时创建上级目录；写成功为 true。
     */
    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the directories cannot be made, opening the
            // stream throws and the method returns false.
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, false));
            os.write(bytes);
            // Flushes the buffer before reporting success; closing happens in finally on every
            // path.
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

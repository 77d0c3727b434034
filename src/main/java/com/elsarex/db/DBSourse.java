/*
 * Makes sure a file exists at a path, creating missing parent directories first.
 */
package com.elsarex.db;

import java.io.File;

/**
 * 数据库文件工具
 */
public class DBSourse {

    /**
     * 建好 path 的上级目录和文件本身（已存在则保留），文件存在且可写时返回 true。
     */
    public static boolean createFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // The result rests only on this check: an existing directory or read-only file gives
            // false, as does any exception.
            return file.isFile() && file.canWrite();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

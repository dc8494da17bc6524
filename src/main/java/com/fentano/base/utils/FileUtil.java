package com.fentano.base.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * The extension without the dot, as written (no case change); "" when the name has none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    /**
     * True when the file does not exist or holds no bytes.
     */
    public static boolean isFileEmpty(File file) {
        return file == null || !file.exists() || file.length() == 0;
    }

    /**
     * Total size in bytes of all files under the directory (0 if it does not exist).
     */
    public static long getDirByte(String dirPath) {
        return size(new File(dirPath));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }
}

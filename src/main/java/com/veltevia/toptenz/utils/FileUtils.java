package com.veltevia.toptenz.utils;

import java.io.File;

public class FileUtils {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Makes the folder with its parents; true when it exists afterwards. The mode is not used.
     */
    public static boolean createFolder(String path, int mode) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }
}

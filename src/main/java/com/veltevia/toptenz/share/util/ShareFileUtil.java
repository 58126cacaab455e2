/*
 * Reads the bundled raw resource and reads and writes files in the app's private files directory.
 * Every read goes through readAll, which collects the whole stream and decodes it as UTF-8, and
 * each failure is printed and turned into "" for reads, or into no effect for writes, instead of
 * being thrown.
 */
package com.veltevia.toptenz.share.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bundled raw config and reads and writes the saved one, a file private to this app.
 */
public class ShareFileUtil {

    public static String readRawFileData(Context context, int rawId) {
        try {
            return readAll(context.getResources().openRawResource(rawId));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "" when the file does not exist or can't be read.
     */
    public static String readFileData(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        // A missing file gives "" without trying to open it.
        if (!file.exists()) {
            return "";
        }
        try {
            return readAll(context.openFileInput(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeFileData(Context context, String fileName, String data) {
        try {
            // MODE_PRIVATE replaces any earlier contents of the file instead of appending to them.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            // The bytes are collected first and decoded once at the end, so a UTF-8 character
            // split across two 4096-byte reads still decodes whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
        return out.toString("UTF-8");
    }
}

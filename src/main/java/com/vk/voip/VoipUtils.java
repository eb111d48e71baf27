/*
 * Logging helpers: decoding bytes as UTF-8 text, and dumping files into the log before deleting
 * them.
 */
package com.vk.voip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class VoipUtils {
    private static final String TAG = "x";

    public static String bytesToString(byte[] data) {
        try {
            // Any failure, including a null array, is logged and turned into a null result.
            return new String(data, "UTF-8");
        } catch (Exception e) {
            VoipLogger.log(TAG, "convert error: " + e, e);
            return null;
        }
    }

    // Logs the content of each file and deletes it afterwards.
    public static void dumpAndDeleteFiles(String[] fileNames) {
        // A null or empty array does nothing.
        if (fileNames != null && fileNames.length != 0) {
            for (String fileName : fileNames) {
                FileInputStream fis = null;
                try {
                    // Each file has its own try, so a failure on one doesn't stop the rest.
                    fis = new FileInputStream(fileName);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                    byte[] buf = new byte[4096];
                    while (true) {
                        int ret = fis.read(buf);
                        if (ret == -1) {
                            break;
                        }
                        baos.write(buf, 0, ret);
                    }
                    // Reads the whole file into memory and decodes with the platform default
                    // charset, unlike bytesToString.
                    VoipLogger.log(TAG, "Dump:" + new String(baos.toByteArray()), null);
                } catch (Exception e) {
                    // The file is deleted anyway.
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            // Ignored on close.
                        }
                    }
                    // Deletion sits in finally, so it is attempted even when opening or reading
                    // failed; its result is not checked.
                    new File(fileName).delete();
                }
            }
        }
    }
}

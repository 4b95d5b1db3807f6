/*
 * Reads a whole asset file through MyApp's context into memory and decodes it as UTF-8. A missing
 * or unreadable file gives an empty string instead of an exception.
 */
package com.kx.nickname.utils;

import com.kx.nickname.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The text of an asset file, or "" where it is missing.
     */
    public static String getAssetsData(String fileName) {
        try (InputStream in = MyApp.context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies up to 4096 bytes per read until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

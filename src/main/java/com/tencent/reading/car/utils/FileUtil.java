/*
 * Moves text and objects between files, assets, streams and Base64 strings. Reads and writes go
 * through pipe, which copies in buffers of CarConstants.READ_BUFFER bytes, and through close,
 * which logs instead of throwing, so most public methods report failure as false, null or the
 * empty string rather than an exception. Text is UTF-8 both ways, so writeString output reads back
 * unchanged through readString. getSeriString and getObjectFromBytes are a matched pair, both
 * using Base64.DEFAULT.
 */
package com.tencent.reading.car.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * File, asset and serialization helpers; text is read and written as UTF-8.
 */
public class FileUtil {

    /**
     * Writes text to path, creating its folders; returns false when writing fails.
     */
    public static boolean writeString(String path, String text, boolean append) {
        OutputStream out = null;
        try {
            // Parent folders and an empty file exist before the stream opens, so a fresh path does
            // not fail here.
            File file = makeDIRAndCreateFile(path);
            out = new FileOutputStream(file, append);
            // A null text writes zero bytes, so with append true the file is left as it was and
            // true is still returned.
            out.write(StringUtil.getNonNullString(text).getBytes(CarConstants.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            // Runs on success and failure alike; out is still null if opening failed, which close
            // ignores.
            close(out);
        }
        return false;
    }

    /**
     * Returns the file's text, or null when it is missing or unreadable.
     */
    public static String readString(String path) {
        // A missing path, an empty path and a directory all give null here, without an exception.
        if (!fileExists(path)) {
            return null;
        }
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Unlike readString, a missing asset or read error is thrown to the caller, not logged;
     * readStream closes the asset stream.
     */
    public static String readJsonFromAssets(Context context, String name) throws IOException {
        return readStream(context.getAssets().open(name));
    }

    /**
     * Java serialization of obj, as Base64 text; the empty string when it fails.
     */
    public static String getSeriString(Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the object stream's internal buffer into bytes; reading toByteArray
            // before this could miss the tail of the data.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return "";
    }

    /**
     * The reverse of getSeriString; null for empty text.
     */
    public static Object getObjectFromBytes(String text) throws IOException, ClassNotFoundException {
        // Both null and "" give null, so the "" that getSeriString returns on failure reads back
        // as null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Bad Base64 or bytes that are not a serialized object fail here, before the try, so the
        // stream is closed only once it exists.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Creates missing parent folders, then the file if absent; an existing file is returned with
     * its content untouched.
     */
    public static File makeDIRAndCreateFile(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // getParentFile is null for a bare name such as "a.txt", so no folder is made. mkdirs
        // returning false means the folder could not be created.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Copies the stream into file and closes both; returns false when it fails.
     */
    public static boolean copy(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            pipe(in, out);
            return true;
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            // The input stream is closed as well, so the caller must not reuse it after copy
            // returns.
            close(in);
            close(out);
        }
        return false;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        // An empty path gives false without touching the disk; File.delete removes a directory
        // only when it is empty.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pipe(in, out);
            // Bytes are decoded in one go after reading, so a UTF-8 character split across two
            // buffer reads still decodes correctly.
            return out.toString(CarConstants.UTF_8);
        } finally {
            close(in);
        }
    }

    /**
     * Copies until read returns -1, writing only the len bytes each read filled; neither stream is
     * closed here.
     */
    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[CarConstants.READ_BUFFER];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Accepts null and logs a failing close, so it can sit in finally blocks without replacing the
     * method's own result.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }
}

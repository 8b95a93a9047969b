/*
 * Path-based file helpers that check whether a file exists, delete it, create it along with its
 * parent folders, write and read its whole text as UTF-8, and pick an icon by extension. write
 * goes through createFile so the parent folders exist before the stream opens, and both text
 * methods close their streams through IOUtils.close in finally. I/O errors are printed and
 * swallowed, so callers learn of a failure only from a null read or a file that is missing.
 */
package com.ralbelio.base.utils;

import android.support.annotation.DrawableRes;

import com.ralbelio.base.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * File helpers by path. Text is read and written as UTF-8.
 */
public class FileUtils {

    /**
     * Shared by write and readAllContent so that text written and read back uses the same
     * encoding.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileUtils() {
    }

    public static boolean isExist(String path) {
        // A null path counts as absent instead of throwing.
        return path != null && new File(path).exists();
    }

    public static void delete(String path) {
        // The boolean result of File.delete is dropped, so deleting an absent file or failing to
        // delete passes silently.
        new File(path).delete();
    }

    /**
     * Creates the file, and its folders, when it does not exist.
     */
    public static void createFile(String path) {
        createFile(false, path);
    }

    /**
     * @param overwrite true replaces an existing file with an empty one
     */
    public static void createFile(boolean overwrite, String path) {
        File file = new File(path);
        // Only with overwrite is an existing file deleted; otherwise createNewFile below leaves it
        // untouched and returns false.
        if (overwrite && file.exists()) {
            file.delete();
        }
        // A bare name such as "a.txt" has no parent, hence the null check.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // mkdirs creates every missing level; for /x/y/z.txt it makes both x and y.
            parent.mkdirs();
        }
        try {
            // createNewFile does nothing when the file already exists, so calling createFile twice
            // is harmless.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the text as the whole content of the file.
     */
    public static void write(String content, String path) {
        createFile(path);
        OutputStream out = null;
        try {
            // FileOutputStream without the append flag truncates the file, so the new text
            // replaces any old content.
            out = new FileOutputStream(path);
            out.write(content.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(out);
        }
    }

    /**
     * @return the whole text of the file, or null when it cannot be read
     */
    public static String readAllContent(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a folder, and both return null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the length at open time, so a file that grows meanwhile is
            // read only up to that size.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends early.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank while being read
            // still yields its shorter text.
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    /**
     * @param fileName null for a folder
     * @return the icon for the file's kind, by extension
     */
    @DrawableRes
    public static int getFileIconRid(String fileName) {
        if (fileName == null) {
            return R.drawable.file_folder;
        }
        int dot = fileName.lastIndexOf('.');
        // Only the part after the last dot counts, lowercased with a fixed locale:
        // "Photo.Final.JPG" gives "jpg", while "README" or "a." give "", which falls through to
        // the unknown icon.
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.file_image;
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
            case "m4a":
            case "ogg":
                return R.drawable.file_audio;
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
            case "mov":
                return R.drawable.file_video;
            case "txt":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "pdf":
                return R.drawable.file_text;
            default:
                return R.drawable.file_unknown;
        }
    }
}

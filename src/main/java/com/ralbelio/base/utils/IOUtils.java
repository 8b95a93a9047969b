/*
 * Saves an object to a file and reads it back. Objects that are Serializable use Java
 * serialization, and Parcelable objects are stored as a Parcel encoded to Base64 text;
 * Serializable is checked first, so a type that is both is always serialized. Writing deletes any
 * existing file and then picks a format from the object, while reading picks one from the Class
 * passed in. Failures print a stack trace and give a negative code on write or null on read; they
 * are not thrown. ParcelableUtil converts between Parcelable objects and bytes, and FileUtils
 * handles the file work.
 */
package com.ralbelio.base.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件操作工具类
 */

public class IOUtils {

    public static final String TAG = "IOUtils";

    private IOUtils() {
    }

    /**
     * 将流关闭
     */
    public static boolean close(Closeable c) {
        // A null argument is ignored and an IOException from close is logged and swallowed, so the
        // result is true in every case and callers can use it in finally blocks without another
        // try.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return true;
    }


    /**
     * Returns 0 on success, -1 when data is neither Serializable nor Parcelable (null included,
     * since instanceof is false for null), and -2 when the Serializable write fails. The old file
     * is deleted before the type check, so an unsupported object still removes it.
     */
    public static final int data2File(Object data, String file) {
        if (FileUtils.isExist(file)) {
            FileUtils.delete(file);
        }
        if (data instanceof Serializable) {
            return data2FileForSerializable(data, file);
        } else if (data instanceof Parcelable) {
            return data2FileForParcelable(data, file);
        }
        return -1;
    }

    /**
     * 将对象存入文件数据库（结构，大小）
     */
    private static final int data2FileForSerializable(Object data, String file) {
        // Stays 0 unless one of the catch blocks below sets -2.
        int result = 0;
        File f = new File(file);
        BufferedOutputStream bos = null;
        try {
            if (!f.exists()) {
                FileUtils.createFile(file);
            } else {
                FileUtils.createFile(true, file);
            }
            // FileOutputStream truncates the file, so it holds exactly one serialized object
            // afterwards.
            bos = new BufferedOutputStream(new FileOutputStream(f));
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(data);
            // Pushes ObjectOutputStream's internal block buffer into bos; oos itself is never
            // closed, so without this flush the tail of the object would not reach the file.
            oos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = -2;
        } catch (IOException e) {
            e.printStackTrace();
            result = -2;
        } finally {
            close(null);
            // Closing bos flushes its buffer to the file and closes the underlying
            // FileOutputStream.
            close(bos);
        }
        return result;
    }


    private static final int data2FileForParcelable(Object data, String file) {
        // The Parcel bytes are binary, so they are Base64-encoded to text before FileUtils.write.
        byte[] result = ParcelableUtil.marshall((Parcelable) data);
        // Base64.DEFAULT inserts line breaks in long output.
        String content = Base64.encodeToString(result, Base64.DEFAULT);
        FileUtils.write(content, file);
        return 0;
    }

    /**
     * 将对象从文件中读取出来
     *
     * @return 实体对象，出错情况下都是null
     */
    public static Object file2Object(Class clazz, Object obj, String file) {
        // Uses the same Serializable-first order as data2File, so a class written by one path is
        // read back by the matching path; a class that is neither returns null.
        if (Serializable.class.isAssignableFrom(clazz)) {
            return file2ObjForSerializable(clazz, null, file);
        } else if (Parcelable.class.isAssignableFrom(clazz)) {
            return file2ObjForParcelable(clazz, obj, file);
        }
        return null;
    }

    /**
     * 通过文件数据库来读取对象
     */
    private static Object file2ObjForSerializable(Class clazz, Object obj, String file) {
        // Stays null on every failure path, so a missing, empty or unreadable file all give null.
        Object obj2 = null;
        ObjectInputStream ois = null;
        BufferedInputStream bis = null;
        try {
            File f = new File(file);
            // A missing file is created empty so the stream below can open; the available() check
            // then returns null for it.
            if (!f.exists()) {
                FileUtils.createFile(file);
            }
            bis = new BufferedInputStream(new FileInputStream(f));
            // An empty file has no serialization header and the ObjectInputStream constructor
            // would throw on it. Returning here still runs the finally block, so bis is closed.
            if (bis.available() == 0) {
                return obj2;
            }
            ois = new ObjectInputStream(bis);
            obj2 = ois.readObject();
        } catch (InvalidClassException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
            // The unreadable file is deleted, so the next read recreates it empty and returns null
            // instead of failing again.
            File f = new File(file);
            f.delete();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(ois);
            close(bis);
        }
        return obj2;
    }

    /**
     * Keeps this method from being removed or renamed by code shrinking.
     */
    @Keep
    private static Object file2ObjForParcelable(Class clazz, Object obj, String file) {
        Object obj2 = null;
        String content = FileUtils.readAllContent(file);
        // An empty or missing file, or a null class, returns null without touching a Parcel.
        if (!TextUtils.isEmpty(content) && clazz != null) {
            Parcel parcel = null;
            try {
                // Decoded with the same flag used when writing; bad padding throws
                // IllegalArgumentException, which the RuntimeException catch handles.
                byte[] cont = Base64.decode(content, Base64.DEFAULT);
                parcel = ParcelableUtil.unmarshall(cont);

                // The class's public static CREATOR builds the object from the parcel. Otherwise
                // the exception is printed and null is returned.
                obj2 = ((Parcelable.Creator) clazz.getField("CREATOR").get(null)).createFromParcel(parcel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The Parcel from unmarshall belongs to this method and is recycled whether or not
                // creation succeeded.
                if (parcel != null) {
                    parcel.recycle();
                }
            }
        }
        return obj2;
    }

    /**
     * marshall recycles its own Parcel, while unmarshall passes the Parcel it returns to the
     * caller, who must recycle it, as file2ObjForParcelable does.
     */
    public final static class ParcelableUtil {

        //从Parcelable对象得到byte数组：
        public static byte[] marshall(Parcelable parcelable) {
            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            // Flags 0 requests an ordinary write, not one for a return value.
            parcelable.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            Log.d("ParcelableTest", "bytes = " + bytes + "parcel" +parcel.toString());
            // The byte array is a copy, so it stays valid after the Parcel goes back to the pool.
            parcel.recycle();

            return bytes;
        }

        //从byte数组转换出一个Parcel对象，然后就可以用readFromParcel等方法进一步获取Parcelable对象了。
        public static Parcel unmarshall(byte[] bytes) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data; rewinding to 0 is needed, or
            // createFromParcel would start reading past the last byte.
            parcel.setDataPosition(0);
            return parcel;
        }
    }

    private final static class PParcelableProxy {

        private void write() {

        }

        private String data;

        private String read() {

            return "";
        }
    }
}

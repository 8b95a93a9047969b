/*
 * A content provider that stands in for the device's media store images table. The test calls
 * install first, then add for each photo. add builds a row and inserts it through the app's
 * content resolver, so every insert passes through insert here. Code under test reads the rows
 * with query, newest first. Because inserts notify the URI that query's cursors watch, a screen
 * that is already showing the rows learns of each new photo.
 */
package com.ralbelio.ajjzr;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media store images table for the tests: rows the test adds, read back newest first as the gallery asks. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each entry is a copy of the inserted values plus an _ID equal to its 1-based insert
     * position. Rows are never removed.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    /** Puts an empty store in place of the device's. */
    public static void install() {
        // Registering under MediaStore.AUTHORITY routes resolver calls on media URIs here. Each
        // install brings a new provider with no rows.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
    }

    /** Adds a photo at that path, taken at that time (seconds), in that album. */
    public static void add(String path, long dateAdded, String bucket) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        // The display name is the last path segment, so "/sdcard/DCIM/a.jpg" gives "a.jpg".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copying keeps the caller's ContentValues free of the added _ID.
        ContentValues row = new ContentValues(values);
        // The id is taken before the add, so the first row gets 1. The returned URI uses the size
        // after the add, which is that same number.
        row.put(MediaStore.Images.Media._ID, rows.size() + 1);
        rows.add(row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Selection, args and sortOrder are ignored. Every row must carry DATE_ADDED, because
        // getAsLong is unboxed in the comparator.
        List<ContentValues> sorted = new ArrayList<>(rows);
        // Comparing b with a sorts descending: dates 100, 300 and 200 come back as 300, 200, 100.
        sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_ADDED),
                a.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
        // The projection must not be null. A projected column that a row lacks comes back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}

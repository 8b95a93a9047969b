package com.ralbelio.base.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image picker as a page of the app opens it (J34). */
public class GalleryFragmentTest extends AppTestSupport {

    /** The media store's images table: rows the test inserts, read back newest first as the gallery asks. */
    public static class MediaStandIn extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<ContentValues> sorted = new ArrayList<>(rows);
            sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_ADDED),
                    a.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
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

    private final List<Intent> picked = new ArrayList<>();
    private GalleryFragment gallery;

    @Before
    public void mediaStore() {
        Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
    }

    /** Puts photos p0, p1... into the store, p0 the oldest, in the given buckets; opens the gallery from the main page. */
    private void open(boolean multi, int max, boolean camera, String... buckets) {
        for (int i = 0; i < buckets.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/p" + i + ".jpg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000L + i);
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, buckets[i]);
            app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        launch();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent);
            }
        }, new IntentFilter(GalleryFragment.ACTION_SELECT_IMG));
        GalleryFragment.openGallery((BaseFragment) mainPage(), multi, max, camera);
        settle();
        gallery = (GalleryFragment) topPage();
        waitUntil(() -> grid().getAdapter() != null);
        advance(100);
    }

    private RecyclerView grid() {
        return gallery.getView().findViewById(R.id.list_view);
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        advance(100);
    }

    private void confirm() {
        gallery.header.mRightImage.performClick();
        advance(100);
    }

    private List<String> pickedPaths() {
        assertEquals(1, picked.size());
        List<String> paths = new ArrayList<>();
        for (GalleryFragment.Image image : picked.get(0).<GalleryFragment.Image>getParcelableArrayListExtra(
                GalleryFragment.ACTION_SELECT_RESULT)) {
            paths.add(image.getPath());
        }
        return paths;
    }

    @Test
    public void singleSelectSendsTheLastPickedImageAndCloses() {
        open(false, 1, false, "A", "A", "B");
        assertEquals("请选择图片", gallery.header.getTilteStr());
        assertEquals("共3张照片", ((TextView) gallery.getView().findViewById(R.id.tv_img_num)).getText().toString());
        assertEquals(3, grid().getAdapter().getItemCount());

        confirm();
        assertEquals("请至少选择一张照片", lastToast());
        assertTrue(picked.isEmpty());

        tap(grid(), 0);
        tap(grid(), 2);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p0.jpg"), pickedPaths());
        assertTrue(topPage() != gallery);
    }

    @Test
    public void multiSelectStopsAtTheClampedMaximum() {
        open(true, 9, false, "A", "A", "A", "A", "A", "A", "A");
        for (int i = 0; i < 7; i++) {
            tap(grid(), i);
        }
        assertEquals("选择图片的最大数量为：6张", lastToast());
        tap(grid(), 0);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p5.jpg", "/sdcard/DCIM/p4.jpg", "/sdcard/DCIM/p3.jpg",
                "/sdcard/DCIM/p2.jpg", "/sdcard/DCIM/p1.jpg"), pickedPaths());
    }

    @Test
    public void albumsListAllPhotosFirstThenEachBucket() {
        open(false, 1, false, "A", "B", "A");
        View albums = gallery.getView().findViewById(R.id.ll_album_container);
        gallery.getView().findViewById(R.id.select_album).performClick();
        advance(100);
        assertEquals(View.VISIBLE, albums.getVisibility());
        RecyclerView list = gallery.getView().findViewById(R.id.album_list);
        assertEquals(asList("所有照片", "3 张", "A", "2 张", "B", "1 张"), texts(list));

        tap(list, 2);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(1, grid().getAdapter().getItemCount());
        tap(grid(), 0);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p1.jpg"), pickedPaths());
    }

    @Test
    public void cameraCellTakesAPhotoAndSendsIt() {
        open(false, 1, true, "A");
        assertEquals(2, grid().getAdapter().getItemCount());
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        tap(grid(), 0);
        assertEquals("需要您打开本应用使用摄像头的权限", lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tap(grid(), 0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        advance(100);
        File photo = new File(pickedPaths().get(0));
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        assertEquals(photo.getName(), output.getLastPathSegment());
        assertTrue(topPage() != gallery);
    }
}

/*
 * Fills a fake media store with photos, opens GalleryFragment from the main page, and checks what
 * it broadcasts on confirm. It covers single and multi selection, the album list, state kept
 * across leaving the app, and the camera cell. Photos are dated 1000, 1001 and so on, so p0 is the
 * oldest, and the traces below show that the grid lists newest first. show registers the broadcast
 * collector before opening and waits for the grid adapter to appear. Every tap or confirm advances
 * the clock 100 ms.
 */
package com.ralbelio.base.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.FakeMediaStore;
import com.ralbelio.base.R;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image picker as a page of the app opens it (J34). */
public class GalleryFragmentTest extends AppTestSupport {

    private List<Intent> picked;
    private GalleryFragment gallery;

    @Before
    public void mediaStore() {
        // Installed before each test, ahead of any add made in open.
        FakeMediaStore.install();
    }

    /** Puts photos p0, p1... into the store, p0 the oldest, in the given buckets; opens the gallery from the main page. */
    private void open(boolean multi, int max, boolean camera, String... buckets) {
        for (int i = 0; i < buckets.length; i++) {
            // A null bucket adds a photo that belongs to no named album.
            FakeMediaStore.add("/sdcard/DCIM/p" + i + ".jpg", 1000L + i, buckets[i]);
        }
        launch();
        show(multi, max, camera);
    }

    /** Opens the gallery again from the main page. */
    private void show(boolean multi, int max, boolean camera) {
        picked = localBroadcasts(GalleryFragment.ACTION_SELECT_IMG);
        // openGallery takes the multi flag, the maximum count and whether a camera cell is shown.
        GalleryFragment.openGallery((BaseFragment) mainPage(), multi, max, camera);
        settle();
        // The gallery is whichever page openGallery put on top.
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
        // Exactly one result broadcast is expected. Its parcelable list under ACTION_SELECT_RESULT
        // holds the chosen images in pick order.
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
        // With p0 and p1 in A and p2 in B, the grid shows p2, p1, p0.
        open(false, 1, false, "A", "A", "B");
        assertEquals("请选择图片", gallery.header.getTilteStr());
        assertEquals("共3张照片", ((TextView) gallery.getView().findViewById(R.id.tv_img_num)).getText().toString());
        assertEquals(3, grid().getAdapter().getItemCount());

        confirm();
        // Confirming with nothing chosen only toasts and sends nothing.
        assertEquals("请至少选择一张照片", lastToast());
        assertTrue(picked.isEmpty());

        tap(grid(), 0);
        // In single mode the second tap replaces the first. Position 0 is p2 and position 2 is p0,
        // so only p0 is sent.
        tap(grid(), 2);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p0.jpg"), pickedPaths());
        assertTrue(topPage() != gallery);
    }

    @Test
    public void multiSelectStopsAtTheClampedMaximum() {
        // Asked for 9, the gallery allows 6, as the toast shows.
        open(true, 9, false, "A", "A", "A", "A", "A", "A", "A");
        for (int i = 0; i < 7; i++) {
            // Positions 0 to 5 are p6 to p1. The seventh tap, on p0, is refused with the toast.
            tap(grid(), i);
        }
        assertEquals("选择图片的最大数量为：6张", lastToast());
        // Tapping p6 again deselects it, leaving p5 down to p1 in the order they were picked.
        tap(grid(), 0);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p5.jpg", "/sdcard/DCIM/p4.jpg", "/sdcard/DCIM/p3.jpg",
                "/sdcard/DCIM/p2.jpg", "/sdcard/DCIM/p1.jpg"), pickedPaths());
    }

    @Test
    public void leavingTheAppKeepsThePickedAlbumAndTheSelection() {
        // p0 and p1 are in A, and p2 has no bucket.
        open(true, 6, false, "A", "A", null);
        gallery.getView().findViewById(R.id.select_album).performClick();
        advance(100);
        // Album position 2 is the one that grows to 3 photos once p3 joins A, so it is A. Its grid
        // starts as p1, p0, and the tap picks p1.
        tap((RecyclerView) gallery.getView().findViewById(R.id.album_list), 2);
        tap(grid(), 0);
        // Away from the app a photo is taken into the album; back in it, the grid is rebuilt.
        controller.pause().stop();
        FakeMediaStore.add("/sdcard/DCIM/p3.jpg", 1003L, "A");
        controller.restart().resume();
        // The rebuilt grid reads p3, p1, p0.
        waitUntil(() -> grid().getAdapter().getItemCount() == 3);
        advance(100);
        tap(grid(), 1);
        // p1 is still selected, so this tap deselects it, and the next one selects p0. Only p0 is
        // sent, which shows that both the album and the selection survived.
        tap(grid(), 2);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p0.jpg"), pickedPaths());
    }

    @Test
    public void albumsListAllPhotosFirstThenEachBucket() {
        open(false, 1, false, "A", "B", "A");
        View albums = gallery.getView().findViewById(R.id.ll_album_container);
        gallery.getView().findViewById(R.id.select_album).performClick();
        advance(100);
        assertEquals(View.VISIBLE, albums.getVisibility());
        RecyclerView list = gallery.getView().findViewById(R.id.album_list);
        // Each album shows its name and count. All photos comes first, then A with p0 and p2, then
        // B with p1.
        assertEquals(asList("所有照片", "3 张", "A", "2 张", "B", "1 张"), texts(list));

        tap(list, 2);
        // Picking an album hides the album list.
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(1, grid().getAdapter().getItemCount());
        tap(grid(), 0);
        confirm();
        assertEquals(asList("/sdcard/DCIM/p1.jpg"), pickedPaths());
    }

    @Test
    public void cameraCellTakesAPhotoAndSendsIt() {
        open(false, 1, true, "A");
        // The grid has one photo plus the camera cell at position 0.
        assertEquals(2, grid().getAdapter().getItemCount());
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        // With the permission denied, tapping the camera cell only toasts and starts nothing.
        tap(grid(), 0);
        assertEquals("需要您打开本应用使用摄像头的权限", lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tap(grid(), 0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI goes through the app's file provider, whose authority is the package name
        // plus .fileprovider.
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        advance(100);
        // The sent path is the file the camera wrote. It lies in the app's external pictures
        // folder and is named as the URI's last segment.
        File photo = new File(pickedPaths().get(0));
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        assertEquals(photo.getName(), output.getLastPathSegment());
        assertTrue(topPage() != gallery);

        // A multi-select that is already full takes no photo.
        show(true, 1, true);
        // Picking position 1, which is p0, fills the one-photo limit before the camera cell is
        // tapped.
        tap(grid(), 1);
        tap(grid(), 0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        advance(100);
        // The camera result is refused with the limit toast, and nothing is sent until confirm.
        assertEquals("选择图片的最大数量为：1张", lastToast());
        assertTrue(picked.isEmpty());
        confirm();
        assertEquals(asList("/sdcard/DCIM/p0.jpg"), pickedPaths());
    }
}

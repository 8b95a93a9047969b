/*
 * Checks ContactAvatarUtil.setAvatar on an AvatarView. With no URL, the avatar is a bitmap drawn
 * from the name: it is 60 dp wide and is also saved once as a PNG. With a URL, it is the server's
 * picture. shown and centre read the bitmap back from circle_img, and heldOpen looks in
 * /proc/self/fd for the saved file; HOST is restored in finally so later tests keep their host.
 */
package com.ralbelio.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.R;
import com.ralbelio.base.widget.AvatarView;

import org.junit.Test;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A contact's avatar in an AvatarView: the picture at its URL, or one drawn from the name. */
public class ContactAvatarUtilTest extends AppTestSupport {

    /**
     * Waits until a bitmap is in the image, since setAvatar may set it later, and returns it, so
     * no check reads the view too early.
     */
    private static Bitmap shown(AvatarView view) {
        ImageView image = view.findViewById(R.id.circle_img);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * The pixel at the middle of the shown bitmap; for a 180 by 180 bitmap that is (90, 90).
     */
    private static int centre(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether one of this process's open file descriptors (Linux) is on that file. */
    private static boolean heldOpen(File file) throws Exception {
        // Each entry is a symbolic link to what that descriptor has open; canonical paths are
        // compared, so a link inside the file's path still matches.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                // A descriptor closed between the listing and this read throws here and is
                // skipped.
                try {
                    if (Files.readSymbolicLink(fd).toString().equals(file.getCanonicalPath())) {
                        return true;
                    }
                } catch (IOException gone) {
                    // closed while listing
                }
            }
        }
        return false;
    }

    @Test
    public void withoutUrlTheAvatarIsDrawnFromTheName() throws Exception {
        // HOST is private and static, so it is read by reflection before attachHost changes it,
        // for the finally block to put it back.
        Field host = ContactAvatarUtil.class.getDeclaredField("HOST");
        host.setAccessible(true);
        String hostBefore = (String) host.get(null);
        try {
            // Robolectric's legacy canvas paints no pixels, so the avatar_bg colour cannot be seen here.
            ContactAvatarUtil.attachHost(SERVER.baseUrl());
            AvatarView view = new AvatarView(app());
            ContactAvatarUtil.setAvatar(view, "191216100000000001", "测试雇主", null, null);
            assertEquals(DensityUtil.dip2px(60), shown(view).getWidth());
            // drawn once into the host's avatar folder, under the user's id
            File file = new File(app().getFilesDir(), MD5.md5(SERVER.baseUrl()) + "/defAvatar/" + MD5.md5("191216100000000001") + ".png");
            assertTrue(file.isFile());
            // After setAvatar returns, no descriptor of this process may still hold the PNG, so
            // its writer must have closed it.
            assertFalse(heldOpen(file));
            assertEquals(DensityUtil.dip2px(60), BitmapFactory.decodeFile(file.getPath()).getWidth());
        } finally {
            ContactAvatarUtil.attachHost(hostBefore);
        }
    }

    @Test
    public void withUrlTheAvatarIsThePicture() throws Exception {
        String url = SERVER.baseUrl() + "household/img/avatar/default.png";
        AvatarView view = new AvatarView(app());
        ContactAvatarUtil.setAvatar(view, "191216100000000001", "测试雇主", url, null);

        Bitmap picture;
        // Reads the same picture straight from the server, to know which colour the view should
        // show.
        try (InputStream in = new URL(url).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        ImageView image = view.findViewById(R.id.circle_img);
        // The view's bitmap may be scaled, so its centre is matched against the source's pixel at
        // (1, 1); this holds only when the picture has the same colour at both places.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && centre(image) == picture.getPixel(1, 1));
    }
}

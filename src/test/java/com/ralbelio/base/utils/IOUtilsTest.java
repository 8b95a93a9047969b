/*
 * Saves a HashMap and a GalleryFragment.Image with IOUtils.data2File and reads each back with
 * file2Object from a "saved" folder under filesDir. data2File gives 0 when it writes, and
 * file2Object gives null for a file that is not there.
 */
package com.ralbelio.base.utils;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.ui.fragments.GalleryFragment;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Saving data to a file and reading it back, as a caller keeps a bean between runs. */
public class IOUtilsTest extends AppTestSupport {

    @Test
    public void savedSerializableAndParcelableDataReadBack() {
        String dir = app().getFilesDir() + File.separator + "saved" + File.separator;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "191216100000000001");
        assertEquals(0, IOUtils.data2File(map, dir + "map.data"));
        // HashMap equality is by entries, so a copy read back from the file equals the original.
        assertEquals(map, IOUtils.file2Object(HashMap.class, null, dir + "map.data"));

        GalleryFragment.Image image = new GalleryFragment.Image();
        image.setPath("/storage/emulated/0/DCIM/Camera/IMG_20200101_120000_with_a_long_name.jpg");
        image.setName("IMG_20200101_120000_with_a_long_name.jpg");
        image.setDate(1577851200L);
        image.setId(42);
        image.setFolderName("Camera");
        assertEquals(0, IOUtils.data2File(image, dir + "image.data"));
        Object back = IOUtils.file2Object(GalleryFragment.Image.class, null, dir + "image.data");
        // String.valueOf turns a null read into "null", so a failed read fails this check instead
        // of throwing.
        assertEquals(image.toString(), String.valueOf(back));

        assertNull(IOUtils.file2Object(HashMap.class, null, dir + "missing.data"));
    }
}

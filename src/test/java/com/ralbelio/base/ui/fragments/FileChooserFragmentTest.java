/*
 * Opens FileChooserFragment as a child page of the main page and works it like a user. It browses
 * folders on the shadowed external storage, goes back up with Back, and picks a file, which is
 * reported by a local broadcast. open registers the broadcast collector before the page exists,
 * and each tap advances the clock 100 ms before the list is read again. The second test covers the
 * missing-card case: a toast, and the header's back button still closes the page.
 */
package com.ralbelio.base.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The file chooser as a page of the app opens it (J35). */
public class FileChooserFragmentTest extends AppTestSupport {

    /**
     * Holds the intents caught for ACTION_SELECT since the page was opened.
     */
    private List<Intent> chosen;
    private FileChooserFragment page;

    private void open(String callerId) {
        launch();
        chosen = localBroadcasts(FileChooserFragment.ACTION_SELECT);
        page = new FileChooserFragment();
        Bundle args = new Bundle();
        // The caller id is echoed back in the result broadcast, as the last test checks.
        args.putString(FileChooserFragment.EXTRA_KEY_ID, callerId);
        page.setArguments(args);
        ((BaseFragment) mainPage()).replaceChildContainer(page, true);
        settle();
        // Advances the clock so that the first listing is on screen before the tests read it.
        advance(100);
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.recycler_view);
    }

    private String index() {
        return ((TextView) page.getView().findViewById(R.id.tv_index)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // Reads every row by adapter position, so the whole folder must be laid out on screen.
            View item = list().findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) item.findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    private void tap(String name) {
        // Finds the row by its shown name, so names must be unique within the folder.
        list().findViewHolderForAdapterPosition(names().indexOf(name)).itemView.performClick();
        advance(100);
    }

    @Test
    public void listsFoldersFirstGoesUpOnBackAndSendsTheTappedFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Docs").mkdirs();
        new File(root, "empty").mkdirs();
        new File(root, "b.txt").createNewFile();
        new File(root, "A.txt").createNewFile();
        new File(root, "Docs/inner.txt").createNewFile();
        open("avatar");
        assertEquals("选择文件", page.header.getTilteStr());
        // tv_index shows the folder being listed, starting at the storage root.
        assertEquals(root.toString(), index());
        List<String> names = names();
        // The root may already hold an Android folder; remove does nothing if it is absent.
        names.remove("Android");
        // Folders come before files: Docs and empty first, then A.txt and b.txt.
        assertEquals(Arrays.asList("Docs", "empty", "A.txt", "b.txt"), names);

        tap("Docs");
        assertEquals(new File(root, "Docs").toString(), index());
        assertEquals(Arrays.asList("inner.txt"), names());
        activity.onBackPressed();
        advance(100);
        assertEquals(root.toString(), index());
        tap("empty");
        // An empty folder shows the tv_empty placeholder instead of rows.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_empty).getVisibility());
        activity.onBackPressed();
        advance(100);

        tap("b.txt");
        // Tapping a file sends exactly one broadcast, carrying a bundle with the file's absolute
        // path and name.
        assertEquals(1, chosen.size());
        Bundle file = chosen.get(0).getBundleExtra("file");
        assertEquals(new File(root, "b.txt").getAbsolutePath(), file.getString("path"));
        assertEquals("b.txt", file.getString("name"));
        assertEquals("avatar", chosen.get(0).getStringExtra(FileChooserFragment.EXTRA_KEY_ID));
        settle();
        // After the pick, the chooser is no longer the top page.
        assertTrue(topPage() != page);
    }

    @Test
    public void withoutACardItWarnsAndBackCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        open("avatar");
        assertEquals("SD卡不可用", lastToast());
        page.header.mLeftImage.performClick();
        settle();
        assertTrue(topPage() != page);
    }
}

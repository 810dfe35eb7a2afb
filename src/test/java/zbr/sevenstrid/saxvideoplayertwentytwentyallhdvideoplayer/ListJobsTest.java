/*
 * Runs the main screen under Robolectric on a fresh temporary folder with two Camera videos, one
 * Movies video and a text file, and checks what a user sees: font, pages, scaled sizes, storage
 * permission, list rows, folder highlight, sort dialog, tabs and grid toggle. Each test starts the
 * screen through StartApp and reads rows back as strings of name, size and length, with a leading
 * "* " marking the chosen folder. Helper.isGrid is a static flag, so setup puts it back to list
 * mode before the files are made. The last test calls Helper's folder queries directly after a
 * media scan.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import host.MediaStoreStandIn;
import host.StartApp;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments.SortedListFragment;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Bucket;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 6: the main screen started from the launcher on a folder of videos, as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * A new empty root for each test, removed afterwards, so files and modified times do not leak
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so tests can delete a or c, or look up b's path, after setup.
     */
    private File a, b, c;

    /**
     * Camera holds a (older) and b (newer), Movies holds c; b is large, c small.
     */
    @Before
    public void videos() throws IOException {
        // The flag is static, so a value set by an earlier test in the same run would carry over;
        // list mode is what the row assertions below expect.
        Helper.isGrid = false;
        // Sizes give the shown units: 3000 / 1024 = 2.93 KB, 2000000 / 1048576 = 1.91 MB, and 500
        // stays in Bytes. Times are in seconds, so a (1000) is older than b (2000), and c (3000)
        // is newest.
        a = file("Camera/a.mp4", 3000, 1000);
        b = file("Camera/b.mp4", 2000000, 2000);
        c = file("Movies/c.mkv", 500, 3000);
        // Not a video, so the lists below count only a, b and c.
        file("Movies/notes.txt", 10, 3000);
    }

    /**
     * Writes size zero bytes under the temporary root, creating the folder first, and sets the
     * modified time in the milliseconds that File expects.
     */
    private File file(String path, int size, long modifiedSeconds) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startShowsFontPagesSizedViewsAndAsksForStorage() {
        Activity activity = StartApp.launch(folder.getRoot());
        TextView title = activity.findViewById(R.id.actionbarnames);
        // A typeface other than the default means the screen set its own font on the title.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        // Three pages in the pager, one for each tab clicked in tabsMoveThePager.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.videoViewPager)).getAdapter().getCount());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, activity.findViewById(R.id.actionbar).getLayoutParams().width);
        // Sizes are scaled from a 1080-wide design: the AllFiles tab is 357 of 1080, so on a 540
        // px screen it would be 540 * 357 / 1080 = 178 after integer division.
        assertEquals(width * 357 / 1080, activity.findViewById(R.id.AllFiles).getLayoutParams().width);
        // With nothing granted in this test, the launch must ask for read storage.
        assertTrue(asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The main screen's own banner container, below the pager, holds the empty banner.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.videoViewPager).getParent();
        // Takes the last child of the pager's parent, so the banner container has to stay last in
        // that layout.
        FrameLayout ads = (FrameLayout) screen.getChildAt(screen.getChildCount() - 1);
        assertEquals(R.id.ad_view_container, ads.getId());
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void storageAlreadyGrantedIsNotAskedAgain() {
        // Granted before launch, so the screen must skip the request and no requested permission
        // is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = StartApp.launch(folder.getRoot());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantingStorageLoadsThePagesAgain() {
        // Registers the media provider under the "media" authority before anything is scanned, so
        // the first load finds no videos.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Activity activity = StartApp.startLauncher();
        // Waits for that first, empty load so the count of 0 is not read while loading.
        StartApp.waitFor(() -> StartApp.loaded(activity));
        assertEquals(0, list(activity, R.id.allVideoFileRecycler).getAdapter().getItemCount());
        // Scans after the empty load; granting storage then makes the screen query again, and the
        // three videos appear, without notes.txt.
        media.scan(folder.getRoot());
        StartApp.grantStorage(activity);
        assertEquals(3, list(activity, R.id.allVideoFileRecycler).getAdapter().getItemCount());
    }

    @Test
    public void allVideosFolderByFolderNewestFirstWithSizeAndLength() {
        // Only b gets a duration: 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as 01:02:05; rows
        // without one end in an empty length.
        ShadowMediaMetadataRetriever.addMetadata(b.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        Activity activity = StartApp.launch(folder.getRoot());
        // Camera's b then a, newest first within the folder, then Movies' c.
        assertEquals(asList("b.mp4 | 1.91 MB | 01:02:05", "a.mp4 | 2.93 KB | ", "c.mkv | 500.00 Bytes | "),
                StartApp.rows(list(activity, R.id.allVideoFileRecycler)));
    }

    @Test
    public void folderClickMovesHighlightAndListsThatFolder() {
        Activity activity = StartApp.launch(folder.getRoot());
        RecyclerView folders = list(activity, R.id.videoFolderRecycler);
        RecyclerView files = list(activity, R.id.videoFileRecycler);
        // Camera is highlighted at start and the files page lists its two videos.
        assertEquals(asList("* Camera", "  Movies"), StartApp.rows(folders));
        assertEquals(asList("b.mp4 | 1.91 MB | ", "a.mp4 | 2.93 KB | "), StartApp.rows(files));
        // Clicking a folder sets a new adapter on the files list, so the test waits for the
        // adapter object to change rather than for a count.
        Object before = files.getAdapter();
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.waitFor(() -> files.getAdapter() != before);
        assertEquals(asList("  Camera", "* Movies"), StartApp.rows(folders));
        assertEquals(asList("c.mkv | 500.00 Bytes | "), StartApp.rows(files));
    }

    @Test
    public void sortChoiceListsVideosInThatOrderGroupedByFolder() {
        Activity activity = StartApp.launch(folder.getRoot());
        activity.findViewById(R.id.sortByButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView choices = dialog.findViewById(R.id.list_type);
        // Six sort choices; index 5 is Size (Small - Large).
        assertEquals(6, choices.getAdapter().getCount());
        // Size (Small - Large): c, a, b by size; a and b join under Camera after Movies.
        choices.performItemClick(choices.getAdapter().getView(5, null, choices), 5, 5);
        // Picking a choice closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(asList("c.mkv | 500.00 Bytes | ", "a.mp4 | 2.93 KB | ", "b.mp4 | 1.91 MB | "),
                StartApp.rows(list(activity, R.id.sortedListRecycler)));
    }

    @Test
    public void sortInGridAfterThePageViewIsMadeAgainKeepsSixChoicesAndGridCells() {
        // Switches to grid, then detaches and reattaches the sorted page so its view is made again
        // while grid mode is on.
        FragmentActivity activity = (FragmentActivity) StartApp.launch(folder.getRoot());
        activity.findViewById(R.id.changeLayout).performClick();
        StartApp.waitFor(() -> StartApp.loaded(activity));
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment page = fragments.getFragments().stream()
                .filter(f -> f instanceof SortedListFragment).findFirst().get();
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        StartApp.waitFor(() -> StartApp.loaded(activity));
        RecyclerView sorted = list(activity, R.id.sortedListRecycler);
        // Width of a fresh view-type-0 cell from the rebuilt page: the grid cell size to compare
        // against after sorting.
        int cell = sorted.getAdapter().createViewHolder(sorted, 0).itemView.getLayoutParams().width;
        activity.findViewById(R.id.sortByButton).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_type);
        assertEquals(6, choices.getAdapter().getCount());
        // Picks choice 0 with a null view; the adapter set after sorting must still make cells of
        // the same width.
        choices.performItemClick(null, 0, 0);
        assertEquals(cell, sorted.getAdapter().createViewHolder(sorted, 0).itemView.getLayoutParams().width);
    }

    @Test
    public void tabsMoveThePager() {
        Activity activity = StartApp.launch(folder.getRoot());
        ViewPager pager = activity.findViewById(R.id.videoViewPager);
        // allFolders selects page 1, sortedOrder page 2 and AllFiles page 0; in this order each
        // click lands on a different page than the click before it.
        int[] tabs = {R.id.allFolders, R.id.sortedOrder, R.id.AllFiles};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void gridToggleFlipsIconAndRebuildsPages() {
        Activity activity = StartApp.launch(folder.getRoot());
        ImageView toggle = activity.findViewById(R.id.changeLayout);
        toggle.performClick();
        // Pages are rebuilt after a toggle, so the list is looked up again once it has an adapter.
        StartApp.waitFor(() -> list(activity, R.id.allVideoFileRecycler).getAdapter() != null);
        assertEquals(R.drawable.menu_1, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        RecyclerView all = list(activity, R.id.allVideoFileRecycler);
        assertEquals(3, ((GridLayoutManager) all.getLayoutManager()).getSpanCount());
        View cell = all.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.id.videoItemImageView, cell.getId());
        toggle.performClick();
        StartApp.waitFor(() -> list(activity, R.id.allVideoFileRecycler).getAdapter() != null);
        assertEquals(R.drawable.menu, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertFalse(list(activity, R.id.allVideoFileRecycler).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, StartApp.rows(list(activity, R.id.allVideoFileRecycler)).size());
    }

    @Test
    public void videoFoldersSkipGoneFilesAndRepeatedBuckets() throws IOException {
        // d is the oldest file (500 s) and joins Camera, so Camera still holds b and d after a is
        // deleted.
        file("Camera/d.mp4", 10, 500);
        // Scans while a and c still exist, then deletes them, so the index lists files that are
        // gone.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").scan(folder.getRoot());
        a.delete();
        c.delete();
        ArrayList<Bucket> buckets = Helper.getVideoFolders(RuntimeEnvironment.getApplication());
        // Movies held only c, so it drops out; Camera appears once although several of its files
        // are indexed.
        assertEquals(1, buckets.size());
        assertEquals("Camera", buckets.get(0).getName());
        // The folder's path is b, its newest remaining video.
        assertEquals(b.getAbsolutePath(), buckets.get(0).getPath());
        // The bucket's videos newest first, with the deleted a left out.
        assertEquals(Arrays.asList(b.getAbsolutePath(), new File(folder.getRoot(), "Camera/d.mp4").getAbsolutePath()),
                Helper.getVideoByBucketId(RuntimeEnvironment.getApplication(), buckets.get(0).getId()));
    }
}

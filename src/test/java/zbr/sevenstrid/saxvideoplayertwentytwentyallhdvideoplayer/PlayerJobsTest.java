/*
 * Starts the main screen on one folder of three videos, clicks rows and runs the player activity
 * built from the intent each click asks to start, then checks playback, title, error toast,
 * lifecycle, next and previous, favourites, closing and rotation. clickRow reads the intent that
 * Robolectric records instead of starting it, and open turns that intent into a player taken
 * through setup. Paths are stored in row order, so paths.get(i) is the video at row i on every
 * page. Favourites are read straight from the "saxPlayer" shared preferences to check what the
 * player stored.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import host.StartApp;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.activities.videoplayer;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7 to 12: a row clicked on the main screen opens the player, then the player's controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Filled in row order by setup and compared whole against each intent's videoList.
     */
    private final List<String> paths = new ArrayList<>();
    private Activity main;

    /**
     * One folder of three videos, listed newest first: v1, v2, v3.
     */
    @Before
    public void videos() throws IOException {
        // Reset because the flag is static; rows are clicked below by list position.
        Helper.isGrid = false;
        for (int i = 1; i <= 3; i++) {
            File file = new File(folder.getRoot(), "Camera/v" + i + ".mp4");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[100]);
            // (10 - i) million ms gives v1 9000000, v2 8000000 and v3 7000000, so newest first is
            // v1, v2, v3 and row i holds paths.get(i).
            file.setLastModified((10 - i) * 1000000L);
            paths.add(file.getAbsolutePath());
        }
        // Launched after the files exist, so its lists hold all three.
        main = StartApp.launch(folder.getRoot());
    }

    /**
     * Clicks a row and returns the intent the main screen asked to start; reading it takes it off
     * Robolectric's queue, so the next call sees only later starts.
     */
    private Intent clickRow(int listId, int row) {
        RecyclerView list = main.findViewById(listId);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds the player from the intent of an all-videos row and takes it through create, start
     * and resume.
     */
    private ActivityController<videoplayer> open(int row) {
        return Robolectric.buildActivity(videoplayer.class, clickRow(R.id.allVideoFileRecycler, row)).setup();
    }

    private static ShadowVideoView video(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.app_video_view));
    }

    @Test
    public void rowClickOnEveryPageOpensPlayerWithPathPositionAndList() {
        // With one folder every page lists the same three videos, so row 1 is paths.get(1) on each
        // page; each pass reads its own intent because the previous one was already taken.
        for (int listId : new int[]{R.id.allVideoFileRecycler, R.id.videoFileRecycler, R.id.sortedListRecycler}) {
            Intent intent = clickRow(listId, 1);
            assertEquals(videoplayer.class.getName(), intent.getComponent().getClassName());
            assertEquals(paths.get(1), intent.getStringExtra("path"));
            assertEquals(1, intent.getIntExtra("position", -1));
            assertEquals(paths, intent.getStringArrayListExtra("videoList"));
        }
        // The player built from row 1 plays that path.
        assertEquals(paths.get(1), video(open(1).get()).getVideoPath());
    }

    @Test
    public void playerPlaysPathShowsTitlePausesResumesAndReportsErrors() {
        ActivityController<videoplayer> controller = open(0);
        Activity player = controller.get();
        ShadowVideoView video = video(player);
        assertEquals(paths.get(0), video.getVideoPath());
        // START right after setup shows that playback begins on open, and the title shows the full
        // path.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(paths.get(0), ((TextView) player.findViewById(R.id.app_video_title)).getText().toString());
        View play = player.findViewById(R.id.app_video_play);
        // The play control toggles: the first click pauses and the second resumes.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Calls the player's error callback directly with an unknown media error; it must answer
        // with a toast.
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("video play error", ShadowToast.getTextOfLatestToast());
        // Pausing the activity pauses the video and resuming starts it again; destroy leaves it
        // stopped.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void nextAndPreviousOpenTheNeighbourInANewPlayer() {
        // Next from row 1 asks for row 2 with the same list and finishes this player, so next and
        // previous replace the player instead of stacking players.
        Activity player = open(1).get();
        player.findViewById(R.id.app_video_next).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(paths.get(2), next.getStringExtra("path"));
        assertEquals(2, next.getIntExtra("position", -1));
        assertEquals(paths, next.getStringArrayListExtra("videoList"));
        assertTrue(player.isFinishing());
        player = open(1).get();
        player.findViewById(R.id.app_video_previous).performClick();
        Intent previous = shadowOf(player).getNextStartedActivity();
        assertEquals(paths.get(0), previous.getStringExtra("path"));
        assertEquals(0, previous.getIntExtra("position", -1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void nextAtLastAndPreviousAtFirstStayWithAToast() {
        // At the last video, next shows a toast, starts nothing and keeps the player open.
        Activity last = open(2).get();
        last.findViewById(R.id.app_video_next).performClick();
        assertEquals("Last video in list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(last).getNextStartedActivity());
        assertFalse(last.isFinishing());
        // The position stayed at the last video, so previous opens the one before it.
        last.findViewById(R.id.app_video_previous).performClick();
        assertEquals(1, shadowOf(last).getNextStartedActivity().getIntExtra("position", -1));

        Activity first = open(0).get();
        first.findViewById(R.id.app_video_previous).performClick();
        assertEquals("First video in list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
        // From the first video, next goes to position 1.
        first.findViewById(R.id.app_video_next).performClick();
        assertEquals(1, shadowOf(first).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void favouriteAddsAndRemovesThePathAndTheIconFollows() {
        Activity player = open(0).get();
        ImageView favourite = player.findViewById(R.id.favouriteVideo);
        assertEquals(R.drawable.baseline_favorite_border_white_48dp, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.baseline_favorite_white_48dp, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singleton(paths.get(0)), savedPaths());
        ImageView reopened = open(0).get().findViewById(R.id.favouriteVideo);
        assertEquals(R.drawable.baseline_favorite_white_48dp, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        // Clicking the first player again removes the path, even though another player was opened
        // on it in between.
        favourite.performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.baseline_favorite_border_white_48dp, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertTrue(savedPaths().isEmpty());
    }

    @Test
    public void favouriteTogglesOnlyItsOwnPath() {
        // Saves v2 from one player, then toggles v1 in another, so removing v1 has to leave v2
        // saved.
        open(1).get().findViewById(R.id.favouriteVideo).performClick();
        ImageView favourite = open(0).get().findViewById(R.id.favouriteVideo);
        favourite.performClick();
        assertEquals(new HashSet<>(paths.subList(0, 2)), savedPaths());
        favourite.performClick();
        assertEquals(Collections.singleton(paths.get(1)), savedPaths());
    }

    /**
     * Reads the saved set from the "saxPlayer" preferences, or an empty set when nothing is saved
     * yet.
     */
    private static java.util.Set<String> savedPaths() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("saxPlayer", Context.MODE_PRIVATE)
                .getStringSet("savedPaths", new HashSet<>());
    }

    @Test
    public void backAndCloseCloseThePlayerAndBackClosesTheMainScreen() {
        Activity player = open(0).get();
        player.onBackPressed();
        assertTrue(player.isFinishing());
        player = open(0).get();
        player.findViewById(R.id.app_video_finish).performClick();
        assertTrue(player.isFinishing());
        main.findViewById(R.id.back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rotationGivesTheControlsLandscapeThenPortraitSizes() {
        // The views are fetched before rotating and checked after, so the test expects those same
        // views to be resized rather than replaced.
        ActivityController<videoplayer> controller = open(0);
        View next = controller.get().findViewById(R.id.app_video_next);
        View bar = controller.get().findViewById(R.id.actionbar);
        // Switches to landscape and reports the change to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, controller.get().getResources().getConfiguration().orientation);
        // Landscape design sizes: next is 73 wide and the action bar 1920, each passed through
        // Helper.setWidth.
        assertEquals(Helper.setWidth(73), next.getLayoutParams().width);
        assertEquals(Helper.setWidth(1920), bar.getLayoutParams().width);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Portrait brings them back to 124 and 1080.
        assertEquals(Helper.setWidth(124), next.getLayoutParams().width);
        assertEquals(Helper.setWidth(1080), bar.getLayoutParams().width);
    }
}

/*
 * Checks the size and length text of the all-videos list row, calling the adapter's formatSize
 * directly and binding rows whose durations are set through Robolectric's metadata retriever.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters;

import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * The list row's size and length rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AllVideoFilesAdapterTest {

    @Test
    public void formatSizeTakesAUnitOnlyAboveOneOfIt() {
        // An empty list and a null listener are enough because formatSize needs no rows. 1024
        // stays in Bytes because it is not above one KB, 1025 / 1024 = 1.00 KB, and 1572864 /
        // 1048576 = 1.50 MB.
        AllVideoFilesAdapter adapter = new AllVideoFilesAdapter(new ArrayList<>(), null, 1, 1, 1);
        assertEquals("1024.00 Bytes", adapter.formatSize(1024));
        assertEquals("1.00 KB", adapter.formatSize(1025));
        assertEquals("1.50 MB", adapter.formatSize(1572864));
        assertEquals("2.00 GB", adapter.formatSize(2L << 30));
        assertEquals("3.00 TB", adapter.formatSize(3L << 40));
    }

    @Test
    public void formatLengthShowsHoursMinutesAndSecondsPastADay() {
        // List mode, so the row layout has videoLengthText.
        Helper.isGrid = false;
        ArrayList<String> paths = new ArrayList<>(asList("/v/short.mp4", "/v/hour.mp4", "/v/long.mp4"));
        // Milliseconds to shown text: 59999 is 59 s once the fraction is dropped; 3725000 is 1 h 2
        // min 5 s; 90061000 is 90061 s, or 25 h 1 min 1 s, so hours keep counting past 24 instead
        // of wrapping.
        String[] durations = {"59999", "3725000", "90061000"};
        String[] shown = {"00:00:59", "01:02:05", "25:01:01"};
        AllVideoFilesAdapter adapter = new AllVideoFilesAdapter(paths, null, 1, 1, 1);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < paths.size(); i++) {
            // The duration is set before binding because binding reads it for that path.
            ShadowMediaMetadataRetriever.addMetadata(paths.get(i), MediaMetadataRetriever.METADATA_KEY_DURATION, durations[i]);
            AllVideoFilesAdapter.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(shown[i], ((TextView) holder.itemView.findViewById(R.id.videoLengthText)).getText().toString());
        }
    }
}

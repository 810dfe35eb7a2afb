/*
 * Starts the app as its users do, here under Robolectric (the host): the media-store stand-in
 * scans the folder given by -Dvideos, the manifest's launcher activity starts, asks for the storage
 * permission and the user grants it; then it prints what each of the three pages shows.
 * Run it with: mvn -q test -Dtest=StartApp -Dvideos=/path/to/folder
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = launch(new File(System.getProperty("videos", ".")));
        System.out.println("== All videos");
        print(rows(activity.findViewById(R.id.allVideoFileRecycler)));
        System.out.println("== Folders (* highlighted)");
        print(rows(activity.findViewById(R.id.videoFolderRecycler)));
        System.out.println("-- videos of the highlighted folder");
        print(rows(activity.findViewById(R.id.videoFileRecycler)));
        System.out.println("== Sorted");
        print(rows(activity.findViewById(R.id.sortedListRecycler)));
    }

    /**
     * Scans the folder into the media store, starts the launcher activity, grants the storage
     * permission it asks for and waits until its three pages have loaded.
     */
    public static Activity launch(File videos) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").scan(videos);
        Activity activity = startLauncher();
        grantStorage(activity);
        return activity;
    }

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    public static Activity startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class), launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the permission request, if the activity made one, as a user who grants it, then
     * waits until the pages have loaded.
     */
    public static void grantStorage(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            shadowOf(activity).clearNextStartedActivities();
        }
        waitFor(() -> loaded(activity));
    }

    public static boolean loaded(Activity activity) {
        RecyclerView folders = activity.findViewById(R.id.videoFolderRecycler);
        return ((RecyclerView) activity.findViewById(R.id.allVideoFileRecycler)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.sortedListRecycler)).getAdapter() != null
                && folders.getAdapter() != null
                && (folders.getAdapter().getItemCount() == 0
                || ((RecyclerView) activity.findViewById(R.id.videoFileRecycler)).getAdapter() != null);
    }

    /**
     * Runs the main looper, where the lists' background loads deliver and the next frame lays
     * them out, until condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What each row of a list shows, bound by the list's own adapter: a video's name, size and
     * length, or a folder's name, starred when it is highlighted.
     */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView folder = holder.itemView.findViewById(R.id.folderName);
            TextView name = holder.itemView.findViewById(R.id.videoNameText);
            if (folder != null) {
                rows.add((folder.getCurrentTextColor() == Color.BLACK ? "* " : "  ") + folder.getText());
            } else if (name != null) {
                rows.add(name.getText() + " | " + text(holder, R.id.videoSize) + " | " + text(holder, R.id.videoLengthText));
            }
        }
        return rows;
    }

    private static CharSequence text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText();
    }

    private static void print(List<String> rows) {
        for (String row : rows) {
            System.out.println(row);
        }
    }
}

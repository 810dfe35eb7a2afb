/*
 * Scales layout sizes from a 1080 by 1920 design to the real screen, checks and requests storage
 * permissions, and lists device videos grouped by MediaStore bucket. getHeightAndWidth caches the
 * screen size in the static height and width fields. It must run before setHeight, setWidth,
 * setSize or setMargin, because those read the cache and return 0 while it is still 0.
 * getVideoFolders calls getVideoByBucketId once for each new bucket and keeps only buckets that
 * still hold existing files.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public class Helper {

    public static boolean isGrid = false;
    public static int height = 0, width = 0;
    public static String TAG = "HELPER";

    public static void getHeightAndWidth(Context applicationContext) {
        getHeight(applicationContext);
        getwidth(applicationContext);
    }

    public static int getwidth(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public static int getHeight(Context context) {
        height = context.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    /**
     * Maps a size given on a 1920-pixel-tall design to this screen. With a cached height of 2340,
     * h 100 gives 234000 / 1920 = 121, and the fraction is truncated.
     */
    public static int setHeight(int h) {
        return (height * h) / 1920;
    }

    /**
     * Does the same mapping against a 1080-pixel-wide design, so a cached width of 720 turns w 540
     * into 360.
     */
    public static int setWidth(int w) {
        return (width * w) / 1080;
    }

    /**
     * Width and height are scaled separately, so the design's proportions hold only when the
     * screen is also 9:16.
     */
    public static void setSize(View v, int width, int height) {
        v.getLayoutParams().height = setHeight(height);
        v.getLayoutParams().width = setWidth(width);
    }

    /**
     * A true isFraction scales both sides by screen width, false scales both by screen height.
     */
    public static void setSize(View v, int width, int height, boolean isFraction) {
        if (isFraction) {
            v.getLayoutParams().height = setWidth(height);
            v.getLayoutParams().width = setWidth(width);
        } else {
            v.getLayoutParams().height = setHeight(height);
            v.getLayoutParams().width = setHeight(width);
        }
    }

    /**
     * All four margins, top and bottom included, scale by screen width. The view's layout params
     * must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    public static void setMargin(View v, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams param = ((ViewGroup.MarginLayoutParams) v.getLayoutParams());
        param.setMargins(setWidth(l), setWidth(t), setWidth(r), setWidth(b));
    }

    public static boolean check_permission(Context context) {
        // Returns true when either permission is still missing.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * The context must be an Activity for the cast to succeed. The method always returns true,
     * which says nothing about what the user grants; the answer arrives later through the
     * activity's permission callback with permission_code.
     */
    public static boolean request_permission(Context context, int permission_code) {
        ActivityCompat.requestPermissions((Activity) context, new String[]
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permission_code);
        return true;
    }

    /**
     * Walks every video row and keeps the first row of each bucket whose file exists, storing that
     * row's path with the bucket's id and display name. bucketIds records which buckets are
     * already listed, so later rows of the same bucket are skipped.
     */
    public static ArrayList<Bucket> getVideoFolders(Context mCon) {
        ArrayList<Bucket> filefolders = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA};

        Cursor cursor = mCon.getContentResolver().query(uri,
                projection, null, null, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {
                String folder = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));

                if (new File(datapath).exists()) {
                    if (!bucketIds.contains(bucketId)) {
                        // A second query for each new bucket confirms it still has at least one
                        // existing file.
                        if (getVideoByBucketId(mCon, bucketId).size() != 0) {
                            filefolders.add(new Bucket(bucketId, folder, datapath));
                            bucketIds.add(bucketId);
                        }
                    }
                }
            }

            cursor.close();
        }
        return filefolders;
    }

    /**
     * Returns the bucket's video paths with the newest DATE_ADDED first, dropping rows whose file
     * is gone and repeated paths. An empty list means either nothing is on disk or the cursor was
     * null.
     */
    public static ArrayList<String> getVideoByBucketId(Context context, String bucketId) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA};

        ArrayList<String> videoList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(
                uri,
                projection,
                MediaStore.Video.Media.BUCKET_ID + " =?",
                new String[]{bucketId},
                MediaStore.Video.Media.DATE_ADDED + " DESC"
        );

        if (cursor != null) {

            while (cursor.moveToNext()) {

                String datapath = cursor.getString(cursor.getColumnIndex(projection[0]));

                if (new File(datapath).exists()) {
                    if (!videoList.contains(datapath)) {
                        videoList.add(datapath);
                    }
                }
            }

            cursor.close();
        }
        return videoList;
    }
}

/*
 * Stand-in for the device's media store (authority "media"): an in-memory SQLite table of videos,
 * filled by scan() from a folder as a phone's media scanner would, and queried with the caller's
 * projection, selection, selection arguments and sort order. Register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov", "m4v");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, "
                + "bucket_display_name TEXT, date_added INTEGER, datetaken INTEGER, _size INTEGER)");
        return true;
    }

    /**
     * Adds a row for each video file below folder, in name order: its path, its folder's id and
     * name, its modification time as date added (seconds) and date taken (milliseconds), its size.
     */
    public void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
                row.put("bucket_display_name", folder.getName());
                row.put("date_added", file.lastModified() / 1000);
                row.put("datetaken", file.lastModified());
                row.put("_size", file.length());
                db.insert("video", null, row);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Stand-in for the phone's media store, which Robolectric lacks: a ContentProvider, registered at
 * authority "media" by Phone.insertStorage, over one SQLite table of videos. query and delete
 * answer from that table; call("scan_file", path) scans one file as the phone's media scanner
 * does: a video file gets its row put in or updated (bucket: its folder's name; duration: read
 * from the MP4 file; datetaken: its last-modified time), and a file that is gone, or no video,
 * loses its row. The duration is fed to Robolectric's MediaMetadataRetriever too.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.mp4parser.IsoFile;
import org.mp4parser.PropertyBoxParserImpl;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " bucket_display_name TEXT, duration INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        File file = new File(path);
        String[] args = {path};
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
        if (!file.isFile() || type == null || !type.startsWith("video/")) {
            db.delete(TABLE, "_data=?", args);
            return null;
        }
        Long duration = durationOf(file);
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("duration", duration);
        values.put("datetaken", file.lastModified());
        if (db.update(TABLE, values, "_data=?", args) == 0) {
            db.insert(TABLE, null, values);
        }
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(getContext(), Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
        Bundle result = new Bundle();
        long id = DatabaseUtils.longForQuery(db, "SELECT _id FROM video WHERE _data=?", args);
        result.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
        return result;
    }

    /**
     * The duration in ms from the movie header, or null when the file holds none. The box table
     * is handed in, since isoparser looks for its own only on the system class path.
     */
    private static Long durationOf(File file) {
        try (InputStream table = IsoFile.class.getResourceAsStream("/isoparser2-default.properties");
             FileInputStream in = new FileInputStream(file)) {
            Properties boxes = new Properties();
            boxes.load(table);
            MovieHeaderBox header = new IsoFile(in.getChannel(), new PropertyBoxParserImpl(boxes)).getMovieBox().getMovieHeaderBox();
            return header.getDuration() * 1000 / header.getTimescale();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media scanner puts rows in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media scanner updates rows");
    }
}

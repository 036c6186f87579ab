/*
 * Static helpers for permission and network checks, duration and date formatting, MediaStore
 * deletion, a constant hash string and the video scan. GetAllVideosScanne queries every external
 * video newest first. It adds one entry per row to MainActivity.AllVideos and groups rows by
 * bucket name into MainActivity.ArrayListVideo, marking each path as new when it is not in the
 * list kept by SharedPreferencesClass. ScanFilesAllVideo has the media scanner index one file and,
 * once that finishes, reruns GetAllVideosScanne on the main thread. Both MainActivity lists are
 * cleared and refilled on every scan.
 */
package com.privodor.videoplayer.utilis;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.privodor.videoplayer.activity.MainActivity;
import com.privodor.videoplayer.model.AllVideo;
import com.privodor.videoplayer.model.GetAllVideos;
import com.privodor.videoplayer.model.Model_Videos;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Returns true below Android M, and also when context or permissions is null. Otherwise it
     * returns false at the first permission not granted, and true when every permission is granted
     * or the array is empty.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void GetAllVideosScanne(Context mContext) {
        // Both shared lists are cleared first so that a rescan replaces earlier results instead of
        // appending to them.
        MainActivity.ArrayListVideo.clear();
        MainActivity.AllVideos.clear();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name, column_index_id, column_index_thumb, column_duration;
        String absolutePathOfVideo = null;

        ArrayList<Model_Videos> list = new ArrayList<>();
        ArrayList<String> storedPaths=new ArrayList<>();
        // If getPath returns null because nothing was ever stored, storedPaths becomes null, and
        // the second pass checks for that.
        try {
            storedPaths=new SharedPreferencesClass().getPath(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Thumbnails.DATA, MediaStore.Video.VideoColumns.DURATION};


        // Sorting by DATE_TAKEN descending puts the newest video first in AllVideos and in each
        // folder's lists. It also orders folders by when their newest video appears.
        cursor = mContext.getContentResolver().query(uri, projection, null,
                null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // cursor.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        column_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
        column_index_thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);

        while (cursor.moveToNext()) {
            absolutePathOfVideo = cursor.getString(column_index_data);
            AllVideo vid = new AllVideo();
            vid.setVideoPath(absolutePathOfVideo);
            vid.setVidDuration(cursor.getString(column_duration));
            MainActivity.AllVideos.add(vid);
            boolean boolean_folder = false;
            int pos = 0;
            // Linear search by bucket name, where pos means something only when boolean_folder
            // ends true. For example, rows from folders A, B, A give two models, and A holds two
            // paths in row order.
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getStr_foldername().equals(cursor.getString(column_index_folder_name))) {
                    boolean_folder = true;
                    pos = j;
                    break;
                } else {
                    boolean_folder = false;
                }
            }

            if (boolean_folder) {

                // Copies the folder's three lists, appends this row to each copy and sets the
                // copies back. This keeps paths, thumbnails and durations the same length with
                // matching indexes.
                ArrayList<String> al_video = new ArrayList<>();
                ArrayList<String> getAllVidThumb = new ArrayList<>();
                ArrayList<String> getAllVidDuration = new ArrayList<>();
                al_video.addAll(list.get(pos).getAll_videopath());
                al_video.add(absolutePathOfVideo);
                getAllVidThumb.addAll(list.get(pos).getAllVideoPathThumb());
                getAllVidThumb.add(cursor.getString(column_index_thumb));
                getAllVidDuration.addAll(list.get(pos).getVidDuration());
                getAllVidDuration.add(cursor.getString(column_duration));
                list.get(pos).setAll_videopath(al_video);
                list.get(pos).setAllVideoPathThumb(getAllVidThumb);
                list.get(pos).setVidDuration(getAllVidDuration);
            } else {
                // This is the first row seen for the bucket, so its thumbnail also becomes the
                // folder's cover in str_thumb.
                ArrayList<String> al_path = new ArrayList<>();
                ArrayList<String> getAllVidThumb = new ArrayList<>();
                ArrayList<String> getAllVidDuration = new ArrayList<>();
                al_path.add(absolutePathOfVideo);
                getAllVidThumb.add(cursor.getString(column_index_thumb));
                getAllVidDuration.add(cursor.getString(column_duration));
                Model_Videos obj_model = new Model_Videos();
                obj_model.setBoolean_selected(false);
                obj_model.setAll_videopath(al_path);
                obj_model.setAllVideoPathThumb(getAllVidThumb);
                obj_model.setVidDuration(getAllVidDuration);
                obj_model.setStr_thumb(cursor.getString(column_index_thumb));
                obj_model.setStr_foldername(cursor.getString(column_index_folder_name));
                list.add(obj_model);
            }

        }
        cursor.close();

        // Second pass: flag each path against the stored list, building newVideoFlags in the
        // same order as all_videopath.
        for (Model_Videos model_videos : list) {
            ArrayList<GetAllVideos> arrNewVideo = new ArrayList<>();
            boolean isStored = false;
            for (String videoPath : model_videos.getAll_videopath()) {
                // true when the path is already stored in the preferences, i.e. the video was seen before
                isStored = false;
                if (storedPaths != null && storedPaths.size() != 0) {
                    // Uses exact string equality, so a path stored with a different spelling of
                    // the same file still counts as new.
                    for (String storedPath : storedPaths) {
                        if (storedPath.equals(videoPath)) {
                            isStored = true;
                            break;
                        }
                    }
                }
                GetAllVideos s = new GetAllVideos();
                // A path missing from storage is reported as new.
                if (!isStored) {
                    s.setStr_path(videoPath);
                    s.setNewVideo(true);
                } else {
                    s.setStr_path(videoPath);
                    s.setNewVideo(false);
                }
                arrNewVideo.add(s);
                // The same list object is set again on each pass, so after the loop the model
                // holds every flag.
                model_videos.setNewVideoFlags(arrNewVideo);
            }
            // Folders are published only after their flags are set, in the order they were first
            // found.
            MainActivity.ArrayListVideo.add(model_videos);
        }
    }

    /**
     * Integer division drops leftover milliseconds, and hours wrap modulo 24. For example, 3725000
     * ms is 3725 s, giving hour 1, minute 2 and second 5, so "01:02:05". 65000 ms gives "01:05",
     * and exactly 24 hours shows as "00:00".
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }

    }

    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            // The canonical path resolves links and relative parts; if resolving it throws, the
            // absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // Deletes rows from the generic Files table on external storage whose DATA column matches
        // the path exactly.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // A second delete with the absolute path runs only when nothing matched and that path
        // differs from the canonical one; its result is not checked.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Hashes a constant string, so every call returns the same value: the first 16 of the 32
     * digest bytes as 32 lowercase hex characters, each zero-padded to two.
     */
    public static String sha256() {
        String base = "gallery";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < 16; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception ex) {
            // Wraps the checked exceptions from getInstance and getBytes in an unchecked one.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Parses epoch milliseconds from the string and formats them in the default time zone, with
     * English month names and a 12-hour clock with AM/PM. Input that is not a number throws
     * NumberFormatException.
     */
    public static String convertDate(String dateInMilliseconds) {
        return new SimpleDateFormat("dd MMMM yyyy hh:mm:ss a", Locale.ENGLISH).format(
                new Date(Long.parseLong(dateInMilliseconds))
        );
    }


    /**
     * Month names here follow the default locale, unlike convertDate, and Calendar handles month
     * and year rollover when stepping back a day.
     */
    public static String getYesterdayDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * On M and later, a null capabilities object for the active network gives false, and otherwise
     * the network must report internet capability. Earlier versions accept any active network that
     * is connected or connecting.
     */
    public static boolean isOnline(Context mContext) {

        boolean result=false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {

                result = true;
            } else {
                result = false;
            }
        } else {

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Each instance scans the single file given to its constructor and disconnects when that scan
     * completes.
     */
    public static class ScanFilesAllVideo implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mConn;
        private String mFilename;
        private String mMimetype;
        Context context;

        public ScanFilesAllVideo(Context context, File f, String mimeType) {
            mFilename = f.getAbsolutePath();
            mMimetype = mimeType;
            this.context = context;
            mConn = new MediaScannerConnection(context, this);
            // The scan starts only in onMediaScannerConnected, which may run before connect()
            // returns, so every field is set first.
            mConn.connect();
        }

        public void onMediaScannerConnected() {

            mConn.scanFile(mFilename, mMimetype);
        }

        /**
         * Broadcasts a scan request for the external storage root, then posts GetAllVideosScanne
         * to the main looper. This way the shared MainActivity lists are rebuilt on the main
         * thread, whichever thread delivers this callback.
         */
        public void onScanCompleted(String path, Uri uri) {
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" +
                                    Environment.getExternalStorageDirectory())));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    GetAllVideosScanne(context);
                }
            });
            // Disconnects after posting the rescan, because the connection exists only for this
            // one file.
            mConn.disconnect();
        }
    }

}

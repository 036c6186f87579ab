/*
 * Checks Util's formatting helpers and its two scans against files in a temporary folder, reading
 * the scan results from MainActivity's static lists. Each scan test gives the folder to Phone
 * before scanning. The single-file scan is followed by idling the background thread's looper and
 * then the main looper, so that its results are in place before the lists are read.
 */
package com.privodor.videoplayer.utilis;

import android.os.Looper;

import com.android.internal.os.BackgroundThread;
import com.privodor.videoplayer.Videos;
import com.privodor.videoplayer.activity.MainActivity;
import com.privodor.videoplayer.model.Model_Videos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void formatsDurationsDatesAndTheHash() {
        // 65999 ms is 65.999 s; the fraction is dropped, giving 1 minute 5 seconds.
        assertEquals("01:05", Util.convertMillieToHMmSs(65999));
        // 3725400 ms is 3725 s: 1 hour, 2 minutes and 5 seconds, with hours shown once the
        // duration reaches an hour.
        assertEquals("01:02:05", Util.convertMillieToHMmSs(3725400));
        TimeZone zone = TimeZone.getDefault();
        // Pins the zone so the date is fixed: 133200000 ms is 37 hours after the epoch, which is 2
        // January 1970 at 13:00 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("02 January 1970 01:00:00 PM", Util.convertDate("133200000"));
        } finally {
            // Restores the zone so later tests run under the machine's own zone.
            TimeZone.setDefault(zone);
        }
        assertEquals("ce387d5e0a2972dea9e5129a52ac3b8d", Util.sha256());
    }

    @Test
    public void scanGroupsVideosByFolderWithListsInStep() throws Exception {
        Videos.write(storage.getRoot(), "Camera/new.mp4", 2000, 3000000);
        Videos.write(storage.getRoot(), "Trips/alps.mp4", 3000, 2000000);
        // The canonical path is used because the scanned lists hold canonical paths, and played
        // marks are matched against them.
        String played = Videos.write(storage.getRoot(), "Camera/old.mp4", 4000, 1000000).getCanonicalPath();
        Phone.insertStorage(storage.getRoot());
        // Marking old.mp4 as played before the scan makes its new-video flag false.
        new SharedPreferencesClass().addImagePath(RuntimeEnvironment.getApplication(), played);

        Util.GetAllVideosScanne(RuntimeEnvironment.getApplication());

        assertEquals(3, MainActivity.AllVideos.size());
        Model_Videos camera = MainActivity.ArrayListVideo.get(0);
        assertEquals("Camera", camera.getStr_foldername());
        // Within a folder, paths are ordered newest first by time taken.
        assertEquals(Arrays.asList(new File(storage.getRoot(), "Camera/new.mp4").getCanonicalPath(), played), camera.getAll_videopath());
        assertEquals(camera.getAll_videopath(), camera.getAllVideoPathThumb());
        // Durations are kept as millisecond strings in the same order as the paths.
        assertEquals(Arrays.asList("2000", "4000"), camera.getVidDuration());
        assertTrue(camera.getNewVideoFlags().get(0).isNewVideo());
        assertFalse(camera.getNewVideoFlags().get(1).isNewVideo());
        // Folders are ordered by their newest video: Camera's 3000000 comes before Trips' 2000000.
        assertEquals("Trips", MainActivity.ArrayListVideo.get(1).getStr_foldername());
    }

    @Test
    public void scanOfOneNewFileRebuildsTheLists() throws Exception {
        Phone.insertStorage(storage.getRoot());
        File video = Videos.write(storage.getRoot(), "Camera/new.mp4", 2000, 3000000);

        // The constructor alone starts the scan of the one file.
        new Util.ScanFilesAllVideo(RuntimeEnvironment.getApplication(), video, "video/mp4");
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(video.getCanonicalPath(), MainActivity.AllVideos.get(0).getVideoPath());
        assertEquals("Camera", MainActivity.ArrayListVideo.get(0).getStr_foldername());
    }
}

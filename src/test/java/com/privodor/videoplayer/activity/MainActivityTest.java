/*
 * Drives MainActivity under Robolectric against a real folder of small MP4 files written by
 * Videos, and checks the rows the RecyclerView actually lays out. Each test wipes and refills the
 * storage folder, then calls start to hand it to Phone and build the activity. It acts through the
 * helpers menu, click and press, each of which idles the main looper so posted layout and dialog
 * work finish before the assertions. rows renders only the rows on screen, so the screen height
 * set in @Config decides how many rows a test can see.
 */
package com.privodor.videoplayer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privodor.videoplayer.R;
import com.privodor.videoplayer.Videos;
import com.privodor.videoplayer.utilis.SharedPreferencesClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall 2000dp screen lets every row of these small lists be laid out at once, so rows() sees
 * them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MainActivityTest {
    /**
     * Same two permissions the activity requests.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * One folder for every test, since FileProvider keeps the storage root it first sees.
     */
    private final File storage = new File("target/storage").getAbsoluteFile();
    /**
     * Kept so a test can pause, stop, restart and resume the activity, as happens when the player
     * app returns.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * beach.mp4 (65000 ms, taken 3000000) is the newest, then alps.mp4 (3725000 ms), then
     * party.mp4 (5000 ms).
     */
    @Before
    public void recordVideos() throws Exception {
        if (storage.exists()) {
            try (Stream<Path> old = Files.walk(storage.toPath())) {
                // Reverse order deletes files before their folders, so each folder is empty when
                // it is deleted.
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Videos.write(storage, "Camera/beach.mp4", 65000, 3000000);
        Videos.write(storage, "Trips/alps.mp4", 3725000, 2000000);
        Videos.write(storage, "Camera/party.mp4", 5000, 1000000);
    }

    /**
     * setup runs onCreate, which requests permission, and onResume, which draws nothing yet. With
     * allow the permissions are granted and the result handler is called by hand, which triggers
     * the first scan.
     */
    private void start(boolean allow) throws Exception {
        Phone.insertStorage(storage);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
            activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // Runs the layout and adapter work posted to the main thread before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView recyclerView() {
        return activity.findViewById(R.id.recycler_view);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for an off-screen position.
        return recyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each row on screen as "name duration" with " NEW" when its badge shows, or "ad: headline" for
     * an ad slot ("ad:" when it is empty).
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only the attached child views are counted, so rows scrolled off screen are not listed.
        for (int i = 0; i < recyclerView().getChildCount(); i++) {
            View row = recyclerView().getChildAt(i);
            TextView name = row.findViewById(R.id.txt_folder_name);
            TextView headline = row.findViewById(R.id.ad_headline);
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.txt_duration)).getText()
                        + (row.findViewById(R.id.txt_new_highlight).getVisibility() == View.VISIBLE ? " NEW" : ""));
            } else {
                // An ad row with no ad_headline view is rendered as "ad:"; with a loaded ad it
                // becomes "ad: Test ad".
                rows.add("ad:" + (headline == null ? "" : " " + headline.getText()));
            }
        }
        return rows;
    }

    /**
     * Each call builds a new menu through onCreateOptionsMenu and selects the item with the given
     * id.
     */
    private void menu(int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        activity.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int position, int view) {
        row(position).findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedListsEveryVideoNewestFirst() throws Exception {
        start(true);

        assertEquals("Video Player", activity.getTitle().toString());
        // Durations: 65000 ms is 01:05 and 3725000 ms is 01:02:05. Every row is NEW because
        // nothing has been played yet.
        assertEquals(Arrays.asList("beach.mp4 01:05 NEW", "alps.mp4 01:02:05 NEW", "party.mp4 00:05 NEW"), rows());
    }

    @Test
    public void deniedAsksThenListsNothing() throws Exception {
        start(false);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // The handler rechecks the real permissions, still ungranted, so it shows the toast and
        // sets no adapter.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("Storage access is needed to list your videos", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void folderShowsEachOfItsVideosOnceWithAnAdSlot() throws Exception {
        // Movies videos taken at 4000001 to 4000006 ms are newer than every other video, which
        // puts Movies first in the folders dialog.
        for (int i = 1; i <= 6; i++) {
            Videos.write(storage, "Movies/m" + i + ".mp4", i * 1000, 4000000 + i);
        }
        // On the folder screen the ad slot sits after the fourth video, so m6 to m3 come before it
        // and m2 and m1 after it.
        List<String> movies = Arrays.asList("m6.mp4 00:06 NEW", "m5.mp4 00:05 NEW", "m4.mp4 00:04 NEW",
                "m3.mp4 00:03 NEW", "ad:", "m2.mp4 00:02 NEW", "m1.mp4 00:01 NEW");
        start(true);
        // Running the whole round trip twice checks that each redraw starts from a fresh scan,
        // with no video repeated and no extra ad slot.
        for (int twice = 0; twice < 2; twice++) {
            menu(R.id.action_folders);
            AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(Arrays.asList("Movies", "Camera", "Trips"), Arrays.asList(shadowOf(folders).getItems()));
            shadowOf(folders).clickOnItem(0);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Movies", activity.getTitle().toString());
            assertEquals(movies, rows());

            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Video Player", activity.getTitle().toString());
            // The nine videos plus two ad slots.
            assertEquals(11, rows().size());
        }
    }

    @Test
    @Config(qualifiers = "w480dp-h400dp")
    public void tapPlaysTheVideoAndClearsItsBadge() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // Taken at 1 to 6 ms, these are older than the three default videos and sort below
            // them.
            Videos.write(storage, "Old/o" + i + ".mp4", i * 1000, i);
        }
        start(true);
        // Row 1 is alps.mp4, the second newest video.
        click(1, R.id.lout_list_videos);

        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("video/*", played.getType());
        assertEquals("content://com.privodor.videoplayer.provider/external_files/Trips/alps.mp4", played.getData().toString());
        assertTrue((played.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The same lifecycle as returning from the player; onResume rescans and redraws.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only alps.mp4 lost its badge, because it is now recorded as played.
        assertEquals(Arrays.asList("beach.mp4 01:05 NEW", "alps.mp4 01:02:05", "party.mp4 00:05 NEW"), rows());

        // Scrolled down, the played row's holder shows another video, which has not been played.
        recyclerView().scrollBy(0, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling 1000 px down, holders recycled from the rows above show the old,
        // unplayed videos, and none of them carries over the played state.
        assertEquals(Arrays.asList("o3.mp4 00:03 NEW", "o2.mp4 00:02 NEW", "ad:", "o1.mp4 00:01 NEW"), rows());
    }

    @Test
    public void deleteRemovesTheVideoAndCancelKeepsIt() throws Exception {
        start(true);
        // Playing beach.mp4 first marks it played, so the last assertion can show that deleting it
        // also clears that mark.
        click(0, R.id.lout_list_videos);
        click(0, R.id.iv_option_menu);
        assertEquals("Delete beach.mp4?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancel leaves the file in place and the list still at three rows.
        assertEquals(3, rows().size());

        click(0, R.id.iv_option_menu);
        press(AlertDialog.BUTTON_POSITIVE);

        assertFalse(new File(storage, "Camera/beach.mp4").exists());
        assertEquals(Arrays.asList("alps.mp4 01:02:05 NEW", "party.mp4 00:05 NEW"), rows());
        assertTrue(new SharedPreferencesClass().getPath(activity).isEmpty());
    }

    @Test
    public void deleteOnTheFolderScreenTakesTheVideoBehindTheAdSlot() throws Exception {
        // Taken at 500001 to 500006 ms, these sort after beach.mp4 and party.mp4 in Camera: beach,
        // party, c6, c5, the ad slot at position 4, then c4 at position 5.
        for (int i = 1; i <= 6; i++) {
            Videos.write(storage, "Camera/c" + i + ".mp4", i * 1000, 500000 + i);
        }
        start(true);
        menu(R.id.action_folders);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c4.mp4 00:04 NEW", rows().get(5));

        // Position 5 on screen has to reach c4.mp4, index 4 in the folder's path list, past the ad
        // slot.
        click(5, R.id.iv_option_menu);
        press(AlertDialog.BUTTON_POSITIVE);

        assertFalse(new File(storage, "Camera/c4.mp4").exists());
        assertEquals("Camera", activity.getTitle().toString());
        assertFalse(rows().contains("c4.mp4 00:04 NEW"));
        // The folder still exists, so the screen stays on Camera. Its eight videos drop to seven,
        // plus the ad slot, which makes eight rows.
        assertEquals(8, rows().size());
    }

    @Test
    public void gridIsRememberedAndColumnsStep() throws Exception {
        start(true);
        // The toggled layout is stored, so a second activity built afterwards starts in grid mode
        // with the default 2 columns.
        menu(R.id.action_view_type);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        GridLayoutManager grid = (GridLayoutManager) recyclerView().getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // In grid mode each row's root view lays its children out vertically.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row(0)).getOrientation());
        // Three presses go 2 to 3, 3 to 4, and 4 back to 2.
        int[] steps = {3, 4, 2};
        for (int columns : steps) {
            menu(R.id.action_columns);
            assertEquals(columns, ((GridLayoutManager) recyclerView().getLayoutManager()).getSpanCount());
        }
        menu(R.id.action_view_type);
        assertFalse(recyclerView().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void adSlotShowsTheTestAdOnlyOnline() throws Exception {
        // Two more Camera videos bring the main list to five, enough for an ad slot at position 4.
        Videos.write(storage, "Camera/d.mp4", 1000, 100);
        Videos.write(storage, "Camera/e.mp4", 1000, 50);
        start(true);
        // Offline, the slot stays empty.
        assertEquals("ad:", rows().get(4));

        Phone.goOnline();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Once online, a new activity loads the ad stub's text ad into the slot.
        assertEquals("ad: Test ad", rows().get(4));
        assertEquals("Open", ((TextView) row(4).findViewById(R.id.ad_call_to_action)).getText().toString());
        // The ad stub has no icon and no price, so both views are hidden, though in different
        // ways: the icon is GONE and the price INVISIBLE.
        assertEquals(View.GONE, row(4).findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, row(4).findViewById(R.id.ad_price).getVisibility());
    }
}

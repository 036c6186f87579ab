/*
 * Runs the app's single screen: once storage permission is granted, each call to showAfresh
 * rescans the media store into the two static lists and sets a new adapter. That adapter shows
 * either every video or the videos of the folder picked from the folders dialog. Taps come back
 * through the three onClick overloads: a tap plays the file through a FileProvider content URI and
 * marks it played, and an option button asks whether to delete it. The list/grid choice and column
 * count live in SharedPreferencesClass and are read again on every redraw.
 */
package com.privodor.videoplayer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.privodor.videoplayer.R;
import com.privodor.videoplayer.adapter.GalleryAllVideoAdapter;
import com.privodor.videoplayer.adapter.RecordedVideosAdapter;
import com.privodor.videoplayer.methods.FragmentPosition;
import com.privodor.videoplayer.methods.OnFragmentChange;
import com.privodor.videoplayer.methods.RecyclerClick;
import com.privodor.videoplayer.methods.RecyclerVideoClick;
import com.privodor.videoplayer.methods.VideoClick;
import com.privodor.videoplayer.model.AllVideo;
import com.privodor.videoplayer.model.Model_Videos;
import com.privodor.videoplayer.utilis.SharedPreferencesClass;
import com.privodor.videoplayer.utilis.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * The one screen: a RecyclerView showing either every video (MAIN_VIDEO) or one folder's videos
 * (FOLDER_LIST_VIDEO). Each time a screen is shown the media store is scanned afresh, since the
 * adapters insert their ad fillers into the lists they are given.
 */
public class MainActivity extends Activity implements OnFragmentChange, RecyclerVideoClick, RecyclerClick, VideoClick {

    /**
     * Refilled by Util.GetAllVideosScanne on every redraw. ArrayListVideo holds one entry per
     * folder, with path, duration and new-flag lists kept in step. AllVideos holds one entry per
     * video. Both are static, so the scan, this activity and the tests all read the same lists.
     */
    public static ArrayList<Model_Videos> ArrayListVideo = new ArrayList<>();
    public static ArrayList<AllVideo> AllVideos = new ArrayList<>();

    /**
     * Bundle key for the picked folder's index in ArrayListVideo as it stood when the folders
     * dialog was built.
     */
    private static final String FOLDER_INDEX = "folder_index";
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it and rechecks
     * the permissions themselves instead.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    RecyclerView recyclerView;
    /**
     * Starts on the main screen; showAfresh also falls back to it whenever folderIndex cannot find
     * folderName.
     */
    FragmentPosition fragmentPosition = FragmentPosition.MAIN_VIDEO;
    /**
     * The folder is kept by name rather than by index, because each rescan rebuilds
     * ArrayListVideo. After a delete the same index can name another folder, or none.
     */
    String folderName;
    /**
     * The main screen adapter's own list, ad fillers included, so a row's position finds its path.
     */
    ArrayList<String> mainVideoPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recycler_view);

        // Until the user answers, onResume's showAfresh returns at once and the list stays empty;
        // onRequestPermissionsResult does the first real redraw.
        if (!Util.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again when the app returns from the video player, so the played video's badge is
        // cleared by the rescan.
        showAfresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the actual permission state rather than grantResults, so a partial grant still
        // counts as a denial.
        if (Util.hasPermissions(this, PERMISSIONS)) {
            showAfresh();
        } else {
            Toast.makeText(this, R.string.need_storage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFragmentChange(FragmentPosition position, Bundle bundle) {
        fragmentPosition = position;
        // The bundle is read only for the folder screen, which is why onBackPressed can pass null
        // when going to MAIN_VIDEO.
        if (position == FragmentPosition.FOLDER_LIST_VIDEO) {
            // The name is taken before showAfresh rescans, and the rescan may reorder
            // ArrayListVideo.
            folderName = ArrayListVideo.get(bundle.getInt(FOLDER_INDEX)).getStr_foldername();
        }
        showAfresh();
    }

    private void showAfresh() {
        if (!Util.hasPermissions(this, PERMISSIONS)) {
            return;
        }
        // The adapters change the lists they get, so every screen starts from a new scan.
        Util.GetAllVideosScanne(this);
        // With folderName still null, equals(null) is false for every folder, so the result is -1
        // and the main screen is chosen.
        int index = folderIndex(folderName);
        if (index < 0) {
            // No folder was picked, or its last video is gone.
            fragmentPosition = FragmentPosition.MAIN_VIDEO;
        }

        // True means list layout, false means grid.
        boolean isViewLayout = SharedPreferencesClass.getViewType(this);
        recyclerView.setLayoutManager(isViewLayout ? new LinearLayoutManager(this) : new GridLayoutManager(this, spanCount()));
        if (fragmentPosition == FragmentPosition.FOLDER_LIST_VIDEO) {
            setTitle(folderName);
            // The adapter gets the whole folder list plus the index of the folder to show, and
            // also this activity as both click listeners.
            recyclerView.setAdapter(new GalleryAllVideoAdapter(this, ArrayListVideo, this, index, this, isViewLayout));
        } else {
            setTitle(R.string.app_name);
            // A new list for each screen, because the adapter adds ad filler entries to it.
            // onClick(int) then looks paths up in this same list by adapter position.
            mainVideoPaths = new ArrayList<>();
            for (AllVideo video : AllVideos) {
                mainVideoPaths.add(video.getVideoPath());
            }
            recyclerView.setAdapter(new RecordedVideosAdapter(this, mainVideoPaths, this, this, isViewLayout));
        }
    }

    /**
     * Linear search that returns the first folder with that name, or -1 when none matches.
     */
    private int folderIndex(String name) {
        for (int i = 0; i < ArrayListVideo.size(); i++) {
            if (ArrayListVideo.get(i).getStr_foldername().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private int spanCount() {
        int spanCount = SharedPreferencesClass.getSpanCount(this);
        // A stored 0 is treated as the default of 2 columns.
        return spanCount == 0 ? 2 : spanCount;
    }

    @Override
    public void onBackPressed() {
        // On the folder screen Back returns to the list of all videos instead of closing the
        // activity.
        if (fragmentPosition == FragmentPosition.FOLDER_LIST_VIDEO) {
            onFragmentChange(FragmentPosition.MAIN_VIDEO, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The item is titled with the layout it switches to: in list mode it reads "grid", and in
        // grid mode it reads "list".
        menu.findItem(R.id.action_view_type).setTitle(SharedPreferencesClass.getViewType(this) ? R.string.grid : R.string.list);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_folders:
                // The names keep ArrayListVideo's order, so the dialog's `which` is directly the
                // folder index.
                String[] names = new String[ArrayListVideo.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = ArrayListVideo.get(i).getStr_foldername();
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.folders)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(FOLDER_INDEX, which);
                                onFragmentChange(FragmentPosition.FOLDER_LIST_VIDEO, bundle);
                            }
                        })
                        .show();
                return true;
            case R.id.action_view_type:
                // Flips and stores the layout. invalidateOptionsMenu rebuilds the menu so the
                // item's title follows the new mode.
                SharedPreferencesClass.storeViewType(!SharedPreferencesClass.getViewType(this), this);
                invalidateOptionsMenu();
                showAfresh();
                return true;
            case R.id.action_columns:
                int spanCount = spanCount();
                // Columns cycle 2, 3, 4 and back to 2; for example, a stored 4 becomes 2, and a
                // stored 0 reads as 2 and becomes 3.
                SharedPreferencesClass.storeSpanCount(spanCount == 4 ? 2 : spanCount + 1, this);
                showAfresh();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Play: marks the video as played and hands it to the device's video player.
     */
    @Override
    public void onClick(String path) {
        // Records the path as played, which is what hides its NEW badge after the next scan.
        new SharedPreferencesClass().addImagePath(this, path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)), "video/*");
        // Lets the receiving player read the content URI without any storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * The option button of a main screen row, by its position in mainVideoPaths.
     */
    @Override
    public void onClick(int position) {
        // The position counts the ad fillers, which is why mainVideoPaths must be the adapter's
        // own list.
        askDelete(mainVideoPaths.get(position));
    }

    /**
     * The option button of a folder screen row, by folder index and position in its path list.
     */
    @Override
    public void onClick(int folderPosition, int position) {
        // The folder index and position come from the folder adapter, which maps the row's
        // position past the ad slot into the folder's path list.
        askDelete(ArrayListVideo.get(folderPosition).getAll_videopath().get(position));
    }

    private void askDelete(final String path) {
        final File file = new File(path);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_prompt, file.getName()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order after confirming: the file is removed, then its media store entry,
                        // then its played mark. The redraw comes last so the rescan no longer
                        // lists it.
                        file.delete();
                        Util.deleteFileFromMediaStore(getContentResolver(), file);
                        new SharedPreferencesClass().removeImagePath(MainActivity.this, path);
                        showAfresh();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

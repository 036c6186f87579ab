/*
 * The launcher, a stand-in for a phone running the app: main(folder) starts MainActivity in a
 * Robolectric session whose external storage is that folder, with every video under it scanned
 * by the media store stand-in and the network online. It reads one command a line from standard
 * input (allow, deny, tap N, options N, menu TITLE, pick TEXT, back, quit) and prints the screen
 * as text after each. The device's video player is not rebuilt: an activity that the app starts
 * is printed, and the app is brought back to the front.
 */
package phone;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privodor.videoplayer.R;
import com.privodor.videoplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {
    private static final String FOLDER = "launcher.folder";

    public static void main(String[] args) {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: Launcher FOLDER (a folder of video files: the phone's storage)");
            System.exit(2);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty(FOLDER, new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        ActivityController<MainActivity> controller;
        MainActivity activity;
        int toastsShown;

        @Test
        public void run() throws Exception {
            dalvik.system.CloseGuard.setEnabled(false);
            Phone.insertStorage(new File(System.getProperty(FOLDER)));
            Phone.goOnline();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf(activity).getNextStartedActivity();
                System.out.println("asks for " + Arrays.toString(request.requestedPermissions) + ": allow or deny");
            }
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                System.out.println("> " + line.trim());
                try {
                    command(line.trim());
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                print();
            }
        }

        private void command(String line) {
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1].trim() : "";
            switch (words[0]) {
                case "allow":
                case "deny":
                    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    // When no permission request is on record, the two storage permissions are
                    // answered with request code 0 anyway, though a real phone only delivers a
                    // result for a request the app actually made.
                    String[] permissions = request != null ? request.requestedPermissions
                            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Each slot starts at 0, which is PackageManager.PERMISSION_GRANTED, so
                    // "allow" reports every permission granted without filling the array, while
                    // "deny" overwrites every slot with PERMISSION_DENIED.
                    int[] results = new int[permissions.length];
                    if (words[0].equals("allow")) {
                        shadowOf(activity.getApplication()).grantPermissions(permissions);
                    } else {
                        shadowOf(activity.getApplication()).denyPermissions(permissions);
                        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    }
                    // The result goes straight into onRequestPermissionsResult on the calling
                    // thread instead of arriving after a system dialog; the grant or denial is
                    // first set on the application so that later permission checks agree with it.
                    activity.onRequestPermissionsResult(request != null ? request.requestCode : 0, permissions, results);
                    break;
                case "tap":
                    row(Integer.parseInt(arg)).findViewById(R.id.lout_list_videos).performClick();
                    break;
                case "options":
                    row(Integer.parseInt(arg)).findViewById(R.id.iv_option_menu).performClick();
                    break;
                case "menu":
                    RoboMenu menu = new RoboMenu(activity);
                    activity.onCreateOptionsMenu(menu);
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        if (item.getTitle().toString().equalsIgnoreCase(arg)) {
                            activity.onOptionsItemSelected(item);
                            return;
                        }
                    }
                    System.out.println("! no menu item " + arg);
                    break;
                case "pick":
                    pick(arg);
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                default:
                    System.out.println("! commands: allow, deny, tap N, options N, menu TITLE, pick TEXT, back, quit");
            }
        }

        private void pick(String text) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                CharSequence[] items = items((AlertDialog) dialog);
                for (int i = 0; i < items.length; i++) {
                    if (items[i].toString().equalsIgnoreCase(text)) {
                        shadowOf((AlertDialog) dialog).clickOnItem(i);
                        return;
                    }
                }
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equalsIgnoreCase(text)) {
                        button.performClick();
                        return;
                    }
                }
            }
            System.out.println("! nothing to pick named " + text);
        }

        private CharSequence[] items(AlertDialog dialog) {
            return dialog.getListView() == null ? new CharSequence[0] : shadowOf(dialog).getItems();
        }

        private RecyclerView recyclerView() {
            return activity.findViewById(R.id.recycler_view);
        }

        /**
         * Row n's view, scrolled into place first.
         */
        private View row(int n) {
            recyclerView().scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = recyclerView().findViewHolderForAdapterPosition(n);
            if (holder == null) {
                throw new IllegalArgumentException("no row " + n);
            }
            return holder.itemView;
        }

        private void print() {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started activity: action " + started.getAction() + ", type " + started.getType()
                        + ", data " + started.getData()
                        + ((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 ? ", read permission granted" : ""));
                System.out.println("(the player is not rebuilt; the app comes back to the front)");
                controller.pause().stop().restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
            RecyclerView.LayoutManager layout = recyclerView().getLayoutManager();
            System.out.println("== " + activity.getTitle() + (layout == null ? ""
                    : layout instanceof GridLayoutManager ? " (grid of " + ((GridLayoutManager) layout).getSpanCount() + " columns)" : " (list)"));
            int count = recyclerView().getAdapter() == null ? 0 : recyclerView().getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                View row = row(i);
                TextView name = row.findViewById(R.id.txt_folder_name);
                if (name != null) {
                    boolean isNew = row.findViewById(R.id.txt_new_highlight).getVisibility() == View.VISIBLE;
                    System.out.println(String.format("%3d  %-30s %s%s", i, name.getText(),
                            ((TextView) row.findViewById(R.id.txt_duration)).getText(), isNew ? "  NEW" : ""));
                } else {
                    TextView headline = row.findViewById(R.id.ad_headline);
                    System.out.println(String.format("%3d  [ad] %s", i, headline == null ? "(empty)"
                            : headline.getText() + " | " + ((TextView) row.findViewById(R.id.ad_body)).getText()
                            + " | " + ((TextView) row.findViewById(R.id.ad_call_to_action)).getText()));
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("[dialog] " + shadowOf(alert).getTitle()
                        + (shadowOf(alert).getMessage().length() == 0 ? "" : ": " + shadowOf(alert).getMessage()));
                if (items(alert).length > 0) {
                    System.out.println("  items: " + Arrays.toString(items(alert)));
                }
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        System.out.println("  button: " + button.getText());
                    }
                }
            }
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}

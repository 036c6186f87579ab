/*
 * Stand-in for the parts of a phone that Robolectric lacks, used by the launcher and the tests:
 * external storage on a folder of this machine with the media store stand-in over it, and an
 * online network.
 */
package phone;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

    /**
     * Makes folder the external storage and has the media store scan every file under it.
     */
    public static void insertStorage(File folder) throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        scanAll(RuntimeEnvironment.getApplication().getContentResolver(), folder);
    }

    private static void scanAll(ContentResolver resolver, File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanAll(resolver, file);
                } else {
                    resolver.call(Uri.parse("content://media"), "scan_file", file.getCanonicalPath(), null);
                }
            }
        }
    }

    public static void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }
}

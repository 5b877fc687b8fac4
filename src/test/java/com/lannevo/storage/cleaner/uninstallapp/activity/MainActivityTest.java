/*
 * Tests the uninstaller list screen. Fake packages are installed into Robolectric's package
 * manager, each with a temporary APK file of a chosen length, and then the activity is built. The
 * tests check filtering and row text, check that the static selection follows checkbox clicks
 * across RecyclerView recycling, and drive the uninstall chain through success and cancel results
 * and both UninstallActivity states. They also check the defaults and persistence of the Uninstall
 * preferences.
 */
package com.lannevo.storage.cleaner.uninstallapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.TextView;

import com.lannevo.storage.cleaner.R;
import com.lannevo.storage.cleaner.uninstallapp.adapter.MyAdapter;
import com.lannevo.storage.cleaner.uninstallapp.config.Uninstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private RecyclerView list;

    private void install(String packageName, String label, int apkBytes, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The version name carries the APK size, so 2048 bytes gives "1.2048", a known string for
        // the version cell.
        info.versionName = "1." + apkBytes;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        File apk = File.createTempFile(packageName, ".apk");
        // Sets the file length to apkBytes, which the activity reads back as the app's size.
        new RandomAccessFile(apk, "rw").setLength(apkBytes);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Packages must be installed before the activity is built, because the list is read in
     * onCreate.
     */
    private void start(int apps) throws Exception {
        for (int i = 0; i < apps; i++) {
            install("com.example.app" + i, "App " + i, 1000 + i, 0);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private MyAdapter.ViewHolder row(int position) {
        // Returns null for positions not currently laid out, so only rows on screen are used.
        return (MyAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsInstalledNonSystemAppsWithNameSizeAndVersion() throws Exception {
        install("com.example.long", "An application with a long name", 2048, 0);
        // The system-flagged package must be left out, so only one row is expected.
        install("com.example.system", "System", 4096, ApplicationInfo.FLAG_SYSTEM);
        start(0);
        assertEquals(1, list.getAdapter().getItemCount());
        MyAdapter.ViewHolder row = row(0);
        // The 31-character label shows as its first 24 characters.
        assertEquals("An application with a lo", row.title.getText().toString());
        assertEquals(Formatter.formatShortFileSize(activity, 2048), row.size.getText().toString());
        assertEquals("1.2048", row.version.getText().toString());
    }

    @Test
    public void selectionFollowsTheBoxesAlsoWhenRowsAreRecycled() throws Exception {
        // Forty rows are enough for scrolling to the end to push the first rows out of view, so
        // they are rebound on the way back.
        start(40);
        row(0).checkbox.performClick();
        assertEquals(activity.getResources().getColor(R.color.checkcolor), row(0).title.getCurrentTextColor());
        row(1).checkbox.performClick();
        row(2).checkbox.performClick();
        // A second click on row 2 deselects it, leaving the selection in click order with two
        // entries.
        row(2).checkbox.performClick();
        String first = activity.appList.get(0).getPackageName(), second = activity.appList.get(1).getPackageName();
        assertEquals(Arrays.asList(first, second), MainActivity.allPackagesSelected);

        // Scrolling far down and back forces rows to be recycled and rebound; the selection, the
        // counter and the box states must survive this.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        assertEquals(Arrays.asList(first, second), MainActivity.allPackagesSelected);
        assertEquals(2, MainActivity.appCounter);
        assertTrue(row(0).checkbox.isChecked() && !row(2).checkbox.isChecked());
    }

    @Test
    public void uninstallsTheSelectedAppsInTurn() throws Exception {
        start(3);
        // With nothing selected, the button opens UninstallActivity showing the no_app text, and
        // its close button finishes it.
        activity.findViewById(R.id.uninstall).performClick();
        Intent state = next();
        assertEquals(UninstallActivity.class.getName(), state.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UninstallActivity.class, state).setup().get();
        assertEquals(activity.getString(R.string.no_app), ((TextView) screen.findViewById(R.id.textDelete)).getText().toString());
        screen.findViewById(R.id.closeDelete).performClick();
        assertTrue(screen.isFinishing());

        // The selection order of rows 0 and 2 becomes the uninstall order.
        String first = activity.appList.get(0).getPackageName(), second = activity.appList.get(2).getPackageName();
        row(0).checkbox.performClick();
        row(2).checkbox.performClick();
        activity.findViewById(R.id.uninstall).performClick();
        Intent request = next();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.getAction());
        assertEquals(Uri.parse("package:" + first), request.getData());
        assertTrue(request.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // RESULT_OK removes the first app and immediately requests the second.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        request = next();
        assertEquals(Uri.parse("package:" + second), request.getData());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // After the last success, state 0 shows remove_app_success, one row remains and the
        // counter is back to 0.
        state = next();
        assertEquals(0, state.getIntExtra("state", 1));
        screen = Robolectric.buildActivity(UninstallActivity.class, state).setup().get();
        assertEquals(activity.getString(R.string.remove_app_success), ((TextView) screen.findViewById(R.id.textDelete)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, MainActivity.appCounter);

        row(0).checkbox.performClick();
        activity.findViewById(R.id.uninstall).performClick();
        // A cancelled result starts nothing more and leaves both the counter and the row in place.
        shadowOf(activity).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertNull(next());
        assertEquals(1, MainActivity.appCounter);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void uninstallPreferencesKeepTheirDefaultsUntilSet() {
        Uninstall preferences = new Uninstall(RuntimeEnvironment.getApplication());
        assertTrue(preferences.getShowRateUs());
        assertEquals(1, preferences.getUsageCount());
        preferences.setShowRateUs(false);
        preferences.setUsageCount(7);
        Uninstall reread = new Uninstall(RuntimeEnvironment.getApplication());
        assertFalse(reread.getShowRateUs());
        assertEquals(7, reread.getUsageCount());
    }
}

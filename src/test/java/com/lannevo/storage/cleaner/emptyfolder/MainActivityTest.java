/*
 * Drives the empty-folder cleaner screen under Robolectric. The tests build folders in emulated
 * external storage, tap views, run the queued async scans by hand, and then check what was
 * deleted, the title of the result dialog and the rows the adapter shows. A context shadow can add
 * a second storage volume so that the SD card path can be tested, and the AsyncTask executor is
 * swapped for a list so that scans run only when tap drains it. Further tests cover ads and the
 * AppPref interstitial count, permission answers, the rating dialog, back navigation and link
 * opening.
 */
package com.lannevo.storage.cleaner.emptyfolder;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.lannevo.storage.cleaner.R;
import com.lannevo.storage.cleaner.duplicatefiles.utils.Ad_Global;
import com.lannevo.storage.cleaner.duplicatefiles.utils.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowSdCardContext.class)
public class MainActivityTest {
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /** Lists a removable volume after the primary one, as a device with an SD card does. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowSdCardContext extends ShadowContextImpl {
        /**
         * Static because Robolectric creates the shadow instance itself; setUp resets it to null
         * so a card set by one test does not leak into the next.
         */
        static File sdCard;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File primary = getExternalFilesDir(type);
            // With a card set, the second volume's directory lies under sdCard, where the SD test
            // places its folders.
            return sdCard == null ? new File[]{primary}
                    : new File[]{primary, new File(sdCard, "Android/data/com.lannevo.storage.cleaner/files/" + type)};
        }
    }

    private final File storage = Environment.getExternalStorageDirectory();
    /** Scans wait here, as on a background thread, until the tap that started them returns. */
    private final List<Runnable> background = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Installed before the activity is built, so every AsyncTask executed during a test lands
        // in background instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ShadowSdCardContext.sdCard = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // npaflag is static and one test sets it to true; resetting it keeps later tests on
        // personalized requests.
        Ad_Global.npaflag = false;
    }

    private File folder(File parent, String path) {
        File folder = new File(parent, path);
        // mkdirs returns false for a folder that already exists, so leftovers within a test fail
        // loudly here.
        assertTrue(folder.mkdirs());
        return folder;
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Runs the click, then every scan the click queued, then idles the main looper so that posted
     * results and dialogs are delivered; clearing the list stops a scan from running a second time
     * on the next tap.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        for (Runnable scan : background) {
            scan.run();
        }
        background.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the title of the latest dialog, then closes it through its ok button.
     */
    private Dialog closeResult(String shows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(shows, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    private void assertRows(String... rows) {
        Arrays.sort(rows);
        String[] shown = new String[activity.adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Rows begin with a number and a space, which are stripped so only paths are compared;
            // for example "12 Empty" becomes "Empty". Both sides are sorted, so scan order does
            // not matter.
            shown[i] = activity.adapter.getItem(i).replaceFirst("^\\d+ ", "");
        }
        Arrays.sort(shown);
        assertEquals(Arrays.asList(rows), Arrays.asList(shown));
    }

    @Test
    public void scanDeletesEmptyFoldersByTheTickedRules() throws Exception {
        File empty = folder(storage, "Empty");
        File inner = folder(storage, "Full/Inner");
        assertTrue(new File(storage, "Full/file.txt").createNewFile());
        File androidEmpty = folder(storage, "Android/Empty");
        File hidden = folder(storage, ".hidden");
        File lost = folder(storage, "LOST.DIR");
        grant();

        tap(R.id.getFolder);
        assertRows(empty.getPath(), inner.getPath());
        assertEquals("Finished..!!", activity.scanfileText.getText().toString());
        assertFalse(empty.exists() || inner.exists());
        assertTrue(androidEmpty.exists() && hidden.exists() && lost.exists() && new File(storage, "Full").exists());
        closeResult("2 empty folders deleted");

        // Checkbox taps queue no scan, so draining the list does nothing here.
        tap(R.id.is_android);
        tap(R.id.is_hidden);
        tap(R.id.getFolder);
        assertRows(androidEmpty.getPath(), hidden.getPath());
        assertTrue(lost.exists() && new File(storage, "Android").exists());
        closeResult("2 empty folders deleted");
    }

    @Test
    public void permissionAnswersStartTheScanAskAgainOrOpenSettings() {
        File empty = folder(storage, "Empty");
        ShadowActivity shadow = shadowOf(activity);
        tap(R.id.getFolder);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        // Robolectric records the permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        assertTrue(empty.exists());

        grant();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(1, PERMISSIONS, granted);
        // The granted answer shows the progress circle and queues a scan; the next tap runs the
        // queued work.
        assertEquals(View.VISIBLE, activity.circle_progress.getVisibility());
        tap(R.id.getFolder);
        assertFalse(empty.exists());
        closeResult("1 empty folders deleted");

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A fresh activity ensures that the earlier request does not answer
        // getNextStartedActivityForResult.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through a posted message, so the looper is idled
        // before the settings intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.lannevo.storage.cleaner"), settings.getData());
    }

    @Test
    public void sdCardRootIsPickedSavedAndCleaned() {
        ShadowSdCardContext.sdCard = new File(storage.getParentFile(), "sdcard");
        File sdEmpty = folder(ShadowSdCardContext.sdCard, "Music/Old");
        // Both are tree URIs of the external storage documents provider; the second points at the
        // primary volume's root.
        Uri card = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "ABCD-1234:");
        Uri primary = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:");

        tap(R.id.is_sd);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(primary));
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.sd_checkBox.isChecked());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(card));
        assertTrue(activity.sd_checkBox.isChecked());
        assertEquals(card.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("sdCardUri", null));

        // Destroying and rebuilding shows that the choice is read back from preferences, not from
        // fields of the old instance.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tap(R.id.is_sd);
        assertTrue(activity.sd_checkBox.isChecked());
        controller.pause().resume();
        assertTrue(activity.sd_checkBox.isChecked());
        grant();
        tap(R.id.getFolder);
        assertFalse(sdEmpty.exists());
        // Only the empty leaf is deleted; Music itself is kept.
        assertTrue(sdEmpty.getParentFile().exists());
    }

    @Test
    public void bannerAndInterstitialsShowUntilTheCap() {
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((AdView) ((android.view.ViewGroup) banner).getChildAt(0)).getAdListener().onAdFailedToLoad(0);
        assertEquals(View.GONE, banner.getVisibility());

        grant();
        int[] counts = new int[4];
        for (int close = 0; close < 4; close++) {
            tap(R.id.getFolder);
            closeResult("0 empty folders deleted");
            counts[close] = AppPref.getCount(activity);
        }
        assertEquals("[1, 1, 2, 2]", Arrays.toString(counts));

        // showcount + 1 is 6, which is greater than 5, so the ad cap applies.
        AppPref.setCount(activity, Ad_Global.showcount + 1);
        Ad_Global.npaflag = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertNull(activity.admob_interstitial);
        AppPref.setCount(activity, 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", activity.interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void rateItemOpensTheRatingDialogUntilFeedbackIsSent() {
        android.view.MenuItem rate = activity.toolbarempty.getMenu().findItem(R.id.rate);
        activity.onOptionsItemSelected(rate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        activity.getSharedPreferences("com.lannevo.storage.cleaner.duplicatefiles", 0).edit().putBoolean("shownever", true).commit();
        activity.onOptionsItemSelected(rate);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIconAndBackKeyCloseTheScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) activity.toolbarempty).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uriparseOpensTheLinkElseTheDeveloperPage() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent developer = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(developer, viewer);
        activity.uriparse("https://play.google.com/store/apps/developer?id=Example+Developer");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(developer.getData(), opened.getData());
        // The opened intent must carry FLAG_ACTIVITY_NO_HISTORY.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        activity.uriparse("unknown://link");
        assertEquals(developer.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}

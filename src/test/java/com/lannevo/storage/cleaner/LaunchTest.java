/*
 * Resolves every MAIN/LAUNCHER activity of the app under test and launches each through
 * Robolectric with that launcher intent. Each visible view tree is dumped into a text outline with
 * one indented line per view, giving its class, its resource entry name and any non-empty text.
 * The test expects exactly two entry screens. It tells the empty-folder one apart by the
 * ".emptyfolder." in its class name, then checks both outlines for known ids and labels.
 */
package com.lannevo.storage.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch run: starts each MAIN/LAUNCHER activity that PackageManager finds in the packaged
 * manifest, as a user would from the launcher, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsEachLauncherScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> screens = new ArrayList<>();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Class.forName needs the resolved activity on the test classpath, and asSubclass
            // throws ClassCastException if it is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
            StringBuilder screen = new StringBuilder(entry.activityInfo.name + "\n");
            show(activity.getWindow().getDecorView(), "  ", screen);
            System.out.println(screen);
            screens.add(screen.toString());
        }
        assertEquals(2, screens.size());
        // Query order is not relied on; the screen is chosen by the name on its first line.
        String emptyFolder = screens.get(0).contains(".emptyfolder.") ? screens.get(0) : screens.get(1);
        for (String part : new String[]{"toolbarTextempty \"Empty Folder Cleaner\"", "is_android \"Scan Android folder\"",
                "is_hidden", "is_sd", "getFolder", "\"Scan\"", "scanfileText", "listview", "adView", "AdView"}) {
            assertTrue(part, emptyFolder.contains(part));
        }
        // Comparing references is enough here because emptyFolder is itself one of the two list
        // elements.
        String uninstaller = screens.get(0) == emptyFolder ? screens.get(1) : screens.get(0);
        assertTrue(uninstaller, uninstaller.contains("recyclerView") && uninstaller.contains("uninstall \"Uninstall\""));
    }

    /** One line a shown view: its class, its id, and its text where it has one. */
    private static void show(View view, String indent, StringBuilder screen) {
        // A view that is not VISIBLE is dropped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        screen.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // The bare entry name, such as "uninstall", is what the assertions match on.
            screen.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(" \"").append(((TextView) view).getText()).append('"');
        }
        screen.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                show(((ViewGroup) view).getChildAt(i), indent + "  ", screen);
            }
        }
    }
}

/*
 * Robolectric tests that build MainActivity fresh for each test, drive it through its buttons,
 * options menu, permission callback and lifecycle, and then check the files on disk, the status
 * and count views and the toasts. Background work goes through a paused executor installed into
 * AsyncTask, so nothing runs until settle drains the main looper, runs every queued task and
 * drains the looper again. The usual sequence is clean: set the path, give the field focus, press
 * Clean, settle. makeTree and assertTreeCleaned pair up: one builds a temp tree with a single
 * chain of empty folders, the other checks that only that chain is gone and how the screen reports
 * it.
 */
package com.selvara.emptyfoldercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets its own directory, removed afterwards, so trees and files from one test never
     * meet another's.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Holds submitted tasks until runAll, which lets a test press a second button while a scan is
     * still queued.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EditText pathField;
    private TextView statusView;
    private TextView countView;

    @Before
    public void setUp() {
        // Must come before the activity is built so that every AsyncTask it starts lands on the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // setup() takes the activity through create, start and resume, so the permission request
        // and path filling checked later have already happened.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pathField = activity.findViewById(R.id.et_path);
        statusView = activity.findViewById(R.id.tv_status);
        countView = activity.findViewById(R.id.tv_count);
    }

    @After
    public void tearDown() {
        // Drops any tasks a test left queued so they cannot run against a later test's activity.
        executor.shutdownNow();
    }

    private static String storage() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Types the path as a user would, presses Clean and lets the ad, the scan and its result run. */
    private void clean(String path) {
        pathField.setText(path);
        typedIn();
        activity.findViewById(R.id.b_clean).performClick();
        settle();
    }

    /** Focuses the field as a user who typed in it has; the Robolectric activity tracks that focus itself. */
    private void typedIn() {
        shadowOf(activity).setCurrentFocus(pathField);
    }

    private void settle() {
        // The first idle runs main-thread posts, including the interstitial's close callback that
        // InterstitialAd.show posts to its handler.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the queued scan off the looper.
        executor.runAll();
        // The second idle delivers what the scan posts back to the main thread, such as the status
        // text and count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** top/a/b with b empty, and top/c holding a file. */
    private File makeTree() throws Exception {
        File top = temp.newFolder();
        assertTrue(new File(top, "a/b").mkdirs());
        assertTrue(new File(top, "c").mkdirs());
        assertTrue(new File(top, "c/file.txt").createNewFile());
        return top;
    }

    /**
     * For makeTree's tree the deepest folder goes first, so the expected status is
     * "<deleted>top/a/b" then a newline then "<deleted>top/a", with a count of 2.
     */
    private void assertTreeCleaned(File top) {
        assertFalse(new File(top, "a").exists());
        assertTrue(new File(top, "c/file.txt").exists());
        // top survives even though it became a candidate only after a went, and c stays because it
        // holds a file.
        assertTrue(top.exists());
        String deleted = activity.getString(R.string.text_deleted);
        String status = statusView.getText().toString();
        assertEquals(deleted + new File(top, "a/b").getAbsolutePath() + "\n"
                + deleted + new File(top, "a").getAbsolutePath(), status);
        // Two bold spans, one per deleted line; only the first span's end is checked, and it must
        // stop right after the prefix.
        StyleSpan[] bold = ((Spanned) statusView.getText()).getSpans(0, status.length(), StyleSpan.class);
        assertEquals(2, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(deleted.length(), ((Spanned) statusView.getText()).getSpanEnd(bold[0]));
        assertEquals(View.VISIBLE, countView.getVisibility());
        assertEquals(activity.getString(R.string.text_cleared, 2), countView.getText().toString());
        assertTrue(activity.findViewById(R.id.b_clean).isEnabled());
    }

    @Test
    public void startFillsThePathHidesTheCountAndAsksForStorage() {
        assertEquals(storage(), pathField.getText().toString());
        assertEquals(View.GONE, countView.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0.f, activity.getSupportActionBar().getElevation(), 0.f);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1000 is the request code that permissionAnswerToastsAndClosesWhenRefused feeds back to
        // the activity.
        assertEquals(1000, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void cleanDeletesNestedEmptyFoldersThroughTheAdAndDirectly() throws Exception {
        File first = makeTree();
        clean(first.getAbsolutePath()); // the loaded interstitial runs the work from its callback
        assertTreeCleaned(first);

        File second = makeTree();
        clean(second.getAbsolutePath()); // no ad is loaded now: the work runs at once
        assertTreeCleaned(second);
    }

    @Test
    public void cleanReportsItsCheckedMistakes() throws Exception {
        // A path that does not exist sets the missing message rather than a toast.
        clean(new File(temp.getRoot(), "missing").getAbsolutePath());
        assertEquals(activity.getString(R.string.text_missing), statusView.getText().toString());

        // A plain file gives a toast and also leaves the no-empty-subfolders status.
        clean(temp.newFile("plain.txt").getAbsolutePath());
        assertEquals(activity.getString(R.string.text_no_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.text_no_empy_subfolders), statusView.getText().toString());

        // A folder whose only subfolder holds a file: nothing is deleted and the count stays
        // hidden.
        File top = temp.newFolder();
        assertTrue(new File(top, "c/file.txt").getParentFile().mkdirs());
        assertTrue(new File(top, "c/file.txt").createNewFile());
        clean(top.getAbsolutePath());
        assertEquals(activity.getString(R.string.text_no_empy_subfolders), statusView.getText().toString());
        assertEquals(View.GONE, countView.getVisibility());
        assertTrue(new File(top, "c").exists());
    }

    @Test
    public void defaultButtonPutsTheStorageFolderBack() throws Exception {
        pathField.setText("/elsewhere");
        typedIn();
        activity.findViewById(R.id.b_default).performClick();
        settle();
        assertEquals(storage(), pathField.getText().toString());

        File top = makeTree(); // pressed while a clean's scan waits to run: that scan keeps its folder
        pathField.setText(top.getAbsolutePath());
        // No typedIn and no settle between the two clicks, so Default runs while Clean's work is
        // still pending; the tree must still be cleaned from the path read at Clean.
        activity.findViewById(R.id.b_clean).performClick();
        activity.findViewById(R.id.b_default).performClick();
        settle();
        assertTreeCleaned(top);
        assertEquals(storage(), pathField.getText().toString());
    }

    @Test
    public void photosItemFillsTheCameraFolderWithoutScanning() {
        // The popup is only a way to get a real Menu to inflate the activity's items into.
        Menu menu = new PopupMenu(activity, pathField).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.item_photos));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.item_photos)));
        assertEquals(storage() + "/DCIM/Camera", pathField.getText().toString());
        // Settling and finding an empty status shows that choosing the item started no scan.
        settle();
        assertEquals("", statusView.getText().toString());
    }

    @Test
    public void permissionAnswerToastsAndClosesWhenRefused() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The granted case must not finish the activity; the refused case below must.
        activity.onRequestPermissionsResult(1000, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(1000, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleHandsOnToTheBanner() throws Exception {
        final StringBuilder calls = new StringBuilder();
        // Records the order of lifecycle calls instead of doing banner work.
        AdView banner = new AdView(activity, null) {
            @Override public void resume() { calls.append("resume "); }
            @Override public void pause() { calls.append("pause "); }
            @Override public void destroy() { calls.append("destroy"); }
        };
        // The banner is held in a private field, so reflection swaps the recorder in after setup,
        // which is why setup's own resume is not recorded.
        Field field = MainActivity.class.getDeclaredField("adView");
        field.setAccessible(true);
        field.set(activity, banner);
        controller.pause().resume().pause().stop().destroy();
        // stop adds nothing to the record: only pause, resume and destroy are handed on to the
        // banner.
        assertEquals("pause resume pause destroy", calls.toString());
    }
}

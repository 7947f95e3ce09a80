/*
 * Drives MainActivity under Robolectric against a fake external storage. Each test writes small
 * real PNG files into the WhatsApp, Business or saver folders, starts the activity, and then
 * checks grid counts, empty labels, toasts, dialogs and started intents. The helpers wrap the
 * controller: start sets up and idles, resume runs a full pause-to-resume cycle, and click and tap
 * idle after clicking so posted work finishes before the asserts run. Files must be written before
 * start or before a resume, because the tests show that the listing is read only then.
 */
package com.pelvavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * These are paths under the external storage root that the tests fill. They must match the
     * folders the app reads, or the listing tests find nothing.
     */
    private static final String STATUSES = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private static final String BUSINESS = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    private static final String SAVED = "/StatusSaver/SavedStatuses";
    /**
     * This is the exact toast text, because ShadowToast.showedToast compares whole strings, so any
     * change of wording in the app breaks these asserts.
     */
    private static final String NOT_FOUND = "WhatsApp status folder not found. Open WhatsApp and view statuses first.";

    /**
     * Kept so that resume can move the same activity through further lifecycle steps.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void giveExternalStorage() {
        // Runs before each test so the app and the status helper share an external storage folder
        // to read and write.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * Writes a 7x5 PNG under the folder, creating the parent folders. The extension alone decides
     * the kind, so .mp4 and .txt files here also hold PNG bytes. The width of 7 lets tests check
     * that a cell or dialog shows this exact file.
     */
    private static File status(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stop, restart and start mirror leaving the app and coming back, so onRestart, onStart and
     * onResume all run again before the asserts.
     */
    private void resume() {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    private void click(int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Counts the adapter's items, not the laid-out children, so it works for grids whose section
     * is hidden.
     */
    private int listed(int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The first cell of a grid, once its section and its side of the flipper show. */
    private View firstCell(int recyclerId, int tab, int switchId) {
        click(tab);
        click(switchId);
        // findViewHolderForAdapterPosition gives null until the grid is visible and laid out,
        // which is why the tab and the switch are clicked first.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Idles after the click because what a click sets off, such as a DialogFragment's transaction,
     * runs later on the main looper.
     */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void eachTabLeavesOnlyItsOwnSectionVisible() {
        start();
        int[] sections = {R.id.layoutStatus, R.id.layoutBStatus, R.id.layoutSavedStatus};
        int[] tabs = {R.id.tabStatus, R.id.tabBStatus, R.id.tabSaved};
        // Visiting tab 0 last means its section is checked after another tab has hidden it, not
        // only in its starting state.
        for (int tab : new int[]{1, 2, 0}) {
            click(tabs[tab]);
            for (int section = 0; section < 3; section++) {
                // Exactly one section is visible per tab. For tab 2, only layoutSavedStatus is
                // true.
                assertEquals(section == tab, shown(sections[section]));
            }
        }
    }

    @Test
    public void imageAndVideoSwitchesFlipEachSectionAndSwapTheirColours() {
        start();
        int[][] sections = {{R.id.viewFlipper, R.id.tvImage, R.id.tvVideo},
                {R.id.viewFlipperB, R.id.tvImageB, R.id.tvVideoB},
                {R.id.viewFlipperBSaved, R.id.tvImageBSaved, R.id.tvVideoBSaved}};
        int white = activity.getColor(android.R.color.white);
        int gray = activity.getColor(android.R.color.darker_gray);
        for (int[] section : sections) {
            ViewFlipper flipper = activity.findViewById(section[0]);
            TextView image = activity.findViewById(section[1]);
            TextView video = activity.findViewById(section[2]);
            // Child 1 of each flipper holds the videos and child 0 the images. The selected label
            // turns white and the other turns dark gray.
            click(section[2]);
            assertEquals(1, flipper.getDisplayedChild());
            assertArrayEquals(new int[]{gray, white}, new int[]{image.getCurrentTextColor(), video.getCurrentTextColor()});
            click(section[1]);
            assertEquals(0, flipper.getDisplayedChild());
            assertArrayEquals(new int[]{white, gray}, new int[]{image.getCurrentTextColor(), video.getCurrentTextColor()});
        }
    }

    @Test
    public void whatsAppStatusesAreListedByKindAndEmptyGridsSayNothingFound() throws IOException {
        status(STATUSES, "a.jpg");
        status(STATUSES, "b.png");
        status(STATUSES, "notes.txt");
        status(STATUSES, "c.JPG");
        start();
        // Only a.jpg and b.png count, giving 2. notes.txt is skipped, and c.JPG is skipped too, so
        // the extension match is case-sensitive.
        assertEquals(2, listed(R.id.rvImageStatus));
        assertEquals(0, listed(R.id.rvVideoStatus));
        assertFalse(shown(R.id.tvNoImageFound));
        assertTrue(shown(R.id.tvNoVideoFound));

        // A file added after start appears only once resume has reloaded the listing.
        status(STATUSES, "d.mp4");
        resume();
        assertEquals(1, listed(R.id.rvVideoStatus));
        assertFalse(shown(R.id.tvNoVideoFound));
        // The folder exists, so the not-found toast never shows, even though it started with no
        // video.
        assertFalse(ShadowToast.showedToast(NOT_FOUND));
    }

    @Test
    public void noStatusFolderShowsTheNotFoundToast() {
        // No file was written, so none of the searched folders exist, and both empty labels show
        // with the toast.
        start();
        assertTrue(ShadowToast.showedToast(NOT_FOUND));
        assertTrue(shown(R.id.tvNoImageFound));
        assertTrue(shown(R.id.tvNoVideoFound));
    }

    @Test
    public void firstExistingStatusFolderWinsEvenWithoutMedia() throws IOException {
        // An empty STATUSES folder exists while a file sits in the older /WhatsApp/Media/.Statuses
        // path. Nothing is listed and no toast shows, so the first existing folder is used even
        // when it is empty, and later ones are not tried.
        new File(Environment.getExternalStorageDirectory() + STATUSES).mkdirs();
        status("/WhatsApp/Media/.Statuses", "later.jpg");
        start();
        assertEquals(0, listed(R.id.rvImageStatus));
        assertFalse(ShadowToast.showedToast(NOT_FOUND));
    }

    @Test
    public void businessStatusesFillTheirOwnGrids() throws IOException {
        status(BUSINESS, "a.jpg");
        status(BUSINESS, "b.mp4");
        status(BUSINESS, "c.mp4");
        start();
        assertEquals(1, listed(R.id.rvImageStatusB));
        assertEquals(2, listed(R.id.rvVideoStatusB));
        // Business files fill only the B grids, so the regular image grid stays at 0.
        assertEquals(0, listed(R.id.rvImageStatus));
        assertFalse(shown(R.id.tvNoImageFoundB));
    }

    @Test
    public void savedStatusesAreListedFromTheSaverFolder() throws IOException {
        status(SAVED, "a.png");
        status(SAVED, "b.mp4");
        start();
        assertEquals(1, listed(R.id.rvImageStatusBSaved));
        assertEquals(1, listed(R.id.rvVideoStatusBSaved));
        assertFalse(shown(R.id.tvNoVideoFoundBSaved));
    }

    @Test
    public void tappingAnImageOpensItInADialogThatATapCloses() throws IOException {
        status(STATUSES, "a.png");
        start();
        View cell = firstCell(R.id.rvImageStatus, R.id.tabStatus, R.id.tvImage);
        // A drawable width of 7 proves the cell decoded the file written by status.
        assertEquals(7, ((ImageView) cell.findViewById(R.id.statusImage)).getDrawable().getIntrinsicWidth());
        assertFalse(cell.findViewById(R.id.playIcon).isShown());
        tap(cell);
        // The dialog is found by the tag the activity shows it under, "imageDialog", to reach its
        // view.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("imageDialog");
        ImageView picture = dialog.requireView().findViewById(R.id.dialogImageView);
        assertEquals(7, picture.getDrawable().getIntrinsicWidth());

        // A tap on the dialog's root view dismisses it, and after idling the fragment is gone from
        // the manager.
        tap(dialog.requireView());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("imageDialog"));
    }

    @Test
    public void tappingAVideoPlaysItInVideoPlayerActivity() throws IOException {
        File video = status(STATUSES, "a.mp4");
        start();
        View cell = firstCell(R.id.rvVideoStatus, R.id.tabStatus, R.id.tvVideo);
        assertTrue(cell.findViewById(R.id.playIcon).isShown());
        tap(cell);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), started.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        // The player's content is a single VideoView, child 0 of android.R.id.content.
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file://" + video.getAbsolutePath(), shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
        assertFalse(player.isFinishing());
    }

    @Test
    public void videoPlayerWithoutAPathFinishes() {
        // With no EXTRA_VIDEO_PATH, the player finishes during setup.
        assertTrue(Robolectric.buildActivity(VideoPlayerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void saveCopiesTheStatusIntoTheSavedGrid() throws IOException {
        File image = status(BUSINESS, "a.png");
        start();
        // The save is tapped in the Business image grid, and the copy lands in the shared saver
        // folder.
        tap(firstCell(R.id.rvImageStatusB, R.id.tabBStatus, R.id.tvImageB).findViewById(R.id.btnSave));
        File saved = new File(Environment.getExternalStorageDirectory() + SAVED, "a.png");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved.toPath()));
        // The copy is on disk, but the saved grid still counts 0 until a resume reloads it.
        assertEquals(0, listed(R.id.rvImageStatusBSaved));

        resume();
        assertEquals(1, listed(R.id.rvImageStatusBSaved));
    }

    @Test
    public void openButtonsStartWhatsAppAndBusinessOrSayNotFound() {
        start();
        click(R.id.btnViewimagestatus);
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // Robolectric records these starts without resolving them.
        assertEquals("com.whatsapp/com.whatsapp.HomeActivity", whatsApp.getComponent().flattenToString());
        click(R.id.btnViewimagestatusB);
        assertEquals("com.whatsapp.w4b/com.whatsapp.Main",
                shadowOf(activity).getNextStartedActivity().getComponent().flattenToString());

        // With checkActivities on, startActivity throws ActivityNotFoundException when no
        // installed activity matches, so the not-found branch runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.btnViewvideostatusB);
        assertEquals("WhatsApp Business not found", ShadowToast.getTextOfLatestToast());
        // Null because the failed start was never recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        start();
        click(R.id.btnShareSaved);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.pelvavex"));
    }

    @Test
    public void withoutAllFilesAccessTheStartAsksForItAndResumesListNothing() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Denies the all-files-access op for this app, so start sends the user to the settings
        // screen instead of listing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        start();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent names this app through a package: URI.
        assertEquals("package:com.pelvavex", settings.getDataString());

        status(STATUSES, "a.jpg");
        resume();
        // While access is denied, a resume shows the grant toast and lists nothing, even though a
        // file is present.
        assertEquals("Please grant All Files Access permission.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listed(R.id.rvImageStatus));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, the next resume lists the file written earlier, with no need to
        // rebuild the activity.
        resume();
        assertEquals(1, listed(R.id.rvImageStatus));
    }
}

/*
 * Robolectric tests of the photo vault flows: locking images from a gallery album, moving them
 * back out, deleting them, and handling one image on its own screen. FakeMediaStore, registered
 * under MediaStore's authority, serves as the image index. image and picture write files into a
 * temporary folder and add index rows, while locked moves a file into the vault under
 * LockedFileHelper's name and empties the rows. AsyncTasks run inline, so only the gallery's scan
 * needs real-time waiting through awaitScan; the other helpers drain the main looper after each
 * click. Activities are chained by building each one from the intent the previous one started,
 * then feeding results back with receiveResult.
 */
package com.brivanix.applock.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivanix.applock.activity.ImageGalleryActivity;
import com.brivanix.applock.activity.ListImageActivity;
import com.brivanix.applock.activity.PhotoVaultActivity;
import com.brivanix.applock.activity.ShowImageActivity;
import com.brivanix.applock.adapter.AlbumItem;
import com.brivanix.applock.util.LockedFileHelper;
import com.mone.app.lock.applock.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultFlowTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The test's own MediaStore: rows of path and MIME type. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Each row is path then MIME type. The list is static and shared across tests; onCreate,
         * which runs when setUp registers the provider, clears rows left by an earlier test.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (String[] row : rows) {
                if (args == null || Arrays.asList(args).contains(row[1])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // args[0] is taken as the path; every row with that path is removed, so two rows
            // sharing one path report 2.
            int before = rows.size();
            rows.removeIf(row -> row[0].equals(args[0]));
            return before - rows.size();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The uri comes back unchanged rather than as a row URI.
            rows.add(new String[]{values.getAsString(MediaStore.Images.Media.DATA), values.getAsString(MediaStore.Images.Media.MIME_TYPE)});
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every AsyncTask body runs on the calling thread, so work started by a click is done once
        // the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the fake registered under MediaStore's authority, MediaStore content URIs reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The activities find external storage read permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File image(String folder, String name) throws Exception {
        // The folder may be nested, as in "Fotos/Été", so parents are created too. Three bytes
        // that are no decodable image are written, and the row is typed image/jpeg whatever the
        // extension.
        File dir = new File(temp.getRoot(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        FakeMediaStore.rows.add(new String[]{file.getAbsolutePath(), "image/jpeg"});
        return file;
    }

    private File picture(String folder, String name, int size) throws Exception {
        // The file that image created is overwritten with a real PNG of size by size pixels,
        // keeping its image/jpeg row, for tests that decode the content.
        File file = image(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts an image into the vault the way locking leaves it. */
    private File locked(File original) throws Exception {
        // The target name comes from LockedFileHelper, so the vault lists the file just as it
        // would one it locked itself.
        File target = new File(LockedFileHelper.getLockedDir(RuntimeEnvironment.getApplication()),
                LockedFileHelper.getLockedFileName(original.getAbsolutePath()));
        assertTrue(original.renameTo(target));
        // Clearing the rows mirrors the original leaving the index; any other image recorded so
        // far vanishes from the index as well.
        FakeMediaStore.rows.clear();
        return target;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits in real time for the gallery's scan thread to set an adapter other than previous. */
    private static void awaitScan(GridView albums, Object previous) throws InterruptedException {
        // Waits up to 1000 rounds of 10 ms, about 10 seconds, draining the main looper each round
        // so a posted adapter change lands. On timeout it returns silently, and the following
        // assertions fail instead.
        for (int i = 0; i < 1000 && albums.getAdapter() == previous; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static int gridCount(Activity activity) {
        idle();
        GridView grid = activity.findViewById(R.id.grid);
        // -1 means no adapter is set yet, which keeps "not loaded" apart from an empty vault's 0.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    private static void confirmLatestDialog(int button) {
        // The most recent dialog is taken as an AppCompat AlertDialog, and button is pressed on
        // it, e.g. BUTTON_POSITIVE to confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static PhotoVaultActivity vault() {
        // Each call builds a new vault activity up to resumed and drains the looper so its grid is
        // filled.
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        idle();
        return vault;
    }

    @Test
    public void lockingTwoImagesFromAnAlbumMovesThemIntoTheVault() throws Exception {
        // Two Camera images and one Screenshots image give two albums; the vault grid starts empty
        // with count 0, not -1.
        File a = image("Camera", "a.jpg");
        File b = image("Camera", "b.jpg");
        File other = image("Screenshots", "c.png");
        PhotoVaultActivity vault = vault();
        assertEquals(0, gridCount(vault));

        click(vault, R.id.add_image);
        // The vault starts the gallery for a result, and that same intent builds the gallery, so
        // the chain follows what the app launched.
        Intent galleryIntent = shadowOf(vault).getNextStartedActivityForResult().intent;
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, galleryIntent).setup().get();
        GridView albums = gallery.findViewById(R.id.grid);
        // previous is null because no adapter exists before the first scan.
        awaitScan(albums, null);
        assertEquals(2, albums.getAdapter().getCount());
        int camera = -1;
        for (int i = 0; i < 2; i++) {
            AlbumItem album = (AlbumItem) albums.getAdapter().getItem(i);
            // Album order is not assumed: Camera is found by title, and its key must be the path
            // of a.jpg, the first Camera image recorded.
            if (album.getTitle().equals("Camera")) {
                camera = i;
                assertEquals(2, album.getCount());
                assertEquals(a.getAbsolutePath(), album.getKey());
            }
        }
        // The click uses a freshly made view for the Camera position; the album's list activity is
        // then started for a result.
        albums.performItemClick(albums.getAdapter().getView(camera, null, albums), camera, camera);
        Intent listIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;

        ListImageActivity list = Robolectric.buildActivity(ListImageActivity.class, listIntent).setup().get();
        assertEquals(2, gridCount(list));
        click(list, R.id.select_all);
        click(list, R.id.lock);

        // Locking removes both Camera originals, keeps the Screenshots file and its single
        // remaining row, empties the list and sets RESULT_OK.
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(other.exists());
        assertEquals(1, FakeMediaStore.rows.size());
        assertEquals(0, gridCount(list));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // The current adapter is kept so awaitScan can tell when the rescan after the result has
        // replaced it.
        Object scanned = albums.getAdapter();
        shadowOf(gallery).receiveResult(listIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Back in the gallery, the locked pictures' album is gone.
        awaitScan(albums, scanned);
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals("Screenshots", ((AlbumItem) albums.getAdapter().getItem(0)).getTitle());
        // Passing the gallery's result to the vault reloads its grid with the two locked files.
        shadowOf(vault).receiveResult(galleryIntent, Activity.RESULT_OK, null);
        assertEquals(2, gridCount(vault));
        assertEquals(2, LockedFileHelper.listLockedFiles(vault).size());
    }

    @Test
    public void moveOutPutsSelectedImagesBackWhereTheyCameFrom() throws Exception {
        // A name with a space and a non-ASCII nested folder check that move-out finds the full
        // original path. Deleting the emptied Été folder checks that the folder is recreated.
        File a = image("Camera", "a b.jpg");
        File b = image("Fotos/Été", "b.jpg");
        locked(a);
        locked(b);
        new File(temp.getRoot(), "Fotos/Été").delete();
        PhotoVaultActivity vault = vault();
        assertEquals(2, gridCount(vault));

        click(vault, R.id.select_all);
        click(vault, R.id.move_out);
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(a.exists());
        assertTrue(b.exists());
        assertEquals(0, gridCount(vault));
        assertTrue(LockedFileHelper.listLockedFiles(vault).isEmpty());
        // A restored file is handed to the media scanner so it is indexed again.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b.getAbsolutePath()));
    }

    @Test
    public void deleteRemovesSelectedImagesOnlyWhenConfirmed() throws Exception {
        File a = image("Camera", "a.jpg");
        File b = image("Camera", "b.jpg");
        File lockedA = locked(a);
        File lockedB = locked(b);
        PhotoVaultActivity vault = vault();

        click(vault, R.id.select_all);
        click(vault, R.id.delete);
        // Cancelling leaves the files and the grid unchanged. The second delete needs no new
        // select-all, so the selection outlives a cancelled dialog.
        confirmLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(lockedA.exists());
        assertEquals(2, gridCount(vault));

        click(vault, R.id.delete);
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(lockedA.exists());
        assertFalse(lockedB.exists());
        // Deleting from the vault does not restore the original.
        assertFalse(a.exists());
        assertEquals(0, gridCount(vault));
    }

    /**
     * Taps the image of a freshly made tile view, checks that the vault started ShowImageActivity
     * for a result, and builds that activity from the same intent.
     */
    private ShowImageActivity openImage(PhotoVaultActivity vault, int position) {
        GridView grid = vault.findViewById(R.id.grid);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.child_image).performClick();
        Intent intent = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
    }

    @Test
    public void oneImageIsDeletedOrUnlockedFromItsOwnScreen() throws Exception {
        // 2000-pixel PNGs let the test check that the shown bitmap is sampled down.
        File a = picture("Camera", "a.png", 2000);
        File b = picture("Camera", "b.png", 2000);
        locked(a);
        locked(b);
        PhotoVaultActivity vault = vault();
        GridView grid = vault.findViewById(R.id.grid);
        // Grid order is not assumed: the locked file name at position 0 is compared with the
        // locked name of a to learn which original it came from.
        String first = (String) grid.getAdapter().getItem(0);
        File firstOriginal = new File(first).getName().equals(LockedFileHelper.getLockedFileName(a.getAbsolutePath())) ? a : b;
        // The vault starts in selection mode; the menu switch makes a tap open the image.
        shadowOf(vault).clickMenuItem(R.id.action_select_mode);

        ShowImageActivity show = openImage(vault, 0);
        // The image is decoded sampled down to the size of its view.
        ImageView image = show.findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The width must be under 2000 but at least the view's width, so the image is decoded
        // smaller than the file yet still covers the view.
        assertTrue(shown.getWidth() < 2000 && shown.getWidth() >= image.getWidth());
        click(show, R.id.delete);
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The image screen only reports the action and path in its result; the file changes happen
        // once the vault receives it, e.g. "delete" with the locked path removes that file and the
        // grid drops from 2 to 1.
        assertTrue(show.isFinishing());
        Intent result = shadowOf(show).getResultIntent();
        assertEquals("delete", result.getStringExtra("action"));
        assertEquals(first, result.getStringExtra("data"));
        shadowOf(vault).receiveResult(show.getIntent(), Activity.RESULT_OK, result);
        assertFalse(new File(first).exists());
        // The original was already moved away by locked, so deleting does not bring it back.
        assertFalse(firstOriginal.exists());
        assertEquals(1, gridCount(vault));

        // The remaining image is now at position 0; "unlock" restores its original and empties the
        // grid.
        show = openImage(vault, 0);
        click(show, R.id.unlock);
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        result = shadowOf(show).getResultIntent();
        assertEquals("unlock", result.getStringExtra("action"));
        shadowOf(vault).receiveResult(show.getIntent(), Activity.RESULT_OK, result);
        assertTrue((firstOriginal == a ? b : a).exists());
        assertEquals(0, gridCount(vault));
    }

    @Test
    public void inSelectionModeATapSelectsAndSelectAllTogglesOff() throws Exception {
        locked(image("Camera", "a.jpg"));
        locked(image("Camera", "b.jpg"));
        PhotoVaultActivity vault = vault();
        GridView grid = vault.findViewById(R.id.grid);
        // Item 1 is picked and item 0 kept. In selection mode a tap starts no activity, and a
        // confirmed delete removes only the picked file.
        File picked = new File((String) grid.getAdapter().getItem(1));
        File kept = new File((String) grid.getAdapter().getItem(0));

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.child_image).performClick();
        assertNull(shadowOf(vault).getNextStartedActivityForResult());
        click(vault, R.id.delete);
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(picked.exists());
        assertTrue(kept.exists());
        assertEquals(1, gridCount(vault));

        // Select all, then select all again, leaves nothing selected.
        click(vault, R.id.select_all);
        click(vault, R.id.select_all);
        // With nothing selected, move out opens no new dialog, so the latest dialog is still the
        // one from the delete.
        Dialog before = ShadowDialog.getLatestDialog();
        click(vault, R.id.move_out);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(kept.exists());
    }

    @Test
    public void galleryDropsStaleRowsAndLockSkipsMissingFiles() throws Exception {
        // gone.jpg keeps its row after its file is deleted. The scan counts one image in the album
        // and drops the stale row, leaving one row.
        File a = image("Camera", "a.jpg");
        File gone = image("Camera", "gone.jpg");
        gone.delete();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
        GridView albums = gallery.findViewById(R.id.grid);
        awaitScan(albums, null);
        assertEquals(1, ((AlbumItem) albums.getAdapter().getItem(0)).getCount());
        assertEquals(1, FakeMediaStore.rows.size());

        // An image removed after the album was listed is not locked and stays in the list.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(a.getAbsolutePath(), gone.getAbsolutePath()));
        ListImageActivity list = Robolectric.buildActivity(ListImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListImageActivity.class).putStringArrayListExtra("data", paths)).setup().get();
        click(list, R.id.select_all);
        click(list, R.id.lock);
        // Only a is locked: the missing file stays as one tile, the result is still OK, and the
        // vault holds a locked file.
        assertEquals(1, gridCount(list));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertNotNull(LockedFileHelper.listLockedFiles(list).get(0));
    }
}

/*
 * Moves files into and out of a private vault directory whose entries are named by
 * getLockedFileName, a reversible Base64 form of the original path. listLockedFiles reports what
 * is there, moveOutLockedFiles decodes each name with getOriginalPath to rename the file back, and
 * removeLockedFiles deletes without restoring.
 */
package com.brivanix.applock.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files in the vault live in one directory under names that encode their original paths, so moving
 * a file out puts it back where it was locked from.
 */
public final class LockedFileHelper {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * URL-safe Base64 uses '-' and '_' instead of '+' and '/', so a path never puts a '/' inside a
     * file name; no wrapping and no padding keep newlines and '=' out, e.g. "/a" encodes as "L2E".
     */
    private static final int NAME_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private LockedFileHelper() {
    }

    public static File getLockedDir(Context context) {
        // External app storage can be unavailable, in which case this is null and an app-private
        // internal directory is used instead.
        File dir = context.getExternalFilesDir("locked");
        if (dir == null) {
            dir = context.getDir("locked", Context.MODE_PRIVATE);
        }
        dir.mkdirs();
        return dir;
    }

    public static String getLockedFileName(String originalPath) {
        return Base64.encodeToString(originalPath.getBytes(UTF_8), NAME_FLAGS);
    }

    static String getOriginalPath(String lockedFileName) {
        return new String(Base64.decode(lockedFileName, NAME_FLAGS), UTF_8);
    }

    /**
     * Paths of all files in the vault, in name order, in a list the caller may change.
     */
    public static List<String> listLockedFiles(Context context) {
        List<String> files = new ArrayList<String>();
        File[] lockedFiles = getLockedDir(context).listFiles();
        if (lockedFiles != null) {
            // Sorts by the encoded names, not by the original paths.
            Arrays.sort(lockedFiles);
            for (File file : lockedFiles) {
                if (file.isFile()) {
                    files.add(file.getAbsolutePath());
                }
            }
        }
        return files;
    }

    /**
     * Moves each locked file back to its original path and has the media scanner list it again.
     * Returns the locked paths that were moved.
     */
    public static List<String> moveOutLockedFiles(Context context, List<String> lockedPaths) {
        List<String> moved = new ArrayList<String>();
        List<String> restored = new ArrayList<String>();
        for (String lockedPath : lockedPaths) {
            File lockedFile = new File(lockedPath);
            // The locked file's name must be one made by getLockedFileName for this to give back
            // the path it came from.
            File originFile = new File(getOriginalPath(lockedFile.getName()));
            File parent = originFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // An existing file at the original path is never overwritten; that entry stays in the
            // vault and is left out of the result, as is one whose rename fails.
            if (!originFile.exists() && lockedFile.renameTo(originFile)) {
                moved.add(lockedPath);
                restored.add(originFile.getAbsolutePath());
            }
        }
        if (!restored.isEmpty()) {
            // One scan request for all restored paths, with no MIME types and no completion
            // callback.
            MediaScannerConnection.scanFile(context, restored.toArray(new String[restored.size()]), null, null);
        }
        return moved;
    }

    /**
     * Deletes the locked files and returns the paths that were deleted.
     */
    public static List<String> removeLockedFiles(List<String> lockedPaths) {
        List<String> removed = new ArrayList<String>();
        for (String lockedPath : lockedPaths) {
            if (new File(lockedPath).delete()) {
                removed.add(lockedPath);
            }
        }
        return removed;
    }
}

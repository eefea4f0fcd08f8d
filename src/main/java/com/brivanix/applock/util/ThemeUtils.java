/*
 * Resolves theme files under the app's internal "theme" directory and reads them. getTheme returns
 * a theme's description text, and isPatternTheme decides from its themeId which lock view it uses.
 * loadDrawable turns the images it names into drawables, and createStateDrawable pairs a normal
 * and a pressed image for keys.
 */
package com.brivanix.applock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where downloaded themes live and how they are read. A theme's zip is named after its themeId
 * ("2.zip") and is unpacked, flat, into a folder of the same name ("2/") next to it; the folder
 * holds the description file theme.json and the images it names. Even theme ids are pattern
 * themes (the built-in 0 among them), odd ids are number themes (the built-in 1).
 */
public class ThemeUtils {

    static final String DESCRIPTION_FILE = "theme.json";

    public static File getThemeDir(Context context) {
        File dir = new File(context.getFilesDir(), "theme");
        dir.mkdirs();
        return dir;
    }

    /** The last path segment of the url, e.g. "2.zip". */
    public static String getFileName(String url) {
        // With no '/' in url, lastIndexOf gives -1 and the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static File getUnzipDirectory(File zip) {
        String name = zip.getName();
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character counts as an extension: "2.zip" gives "2", while
        // "theme" or ".zip" gives "theme_files" or ".zip_files".
        File dir = new File(zip.getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_files");
        dir.mkdirs();
        return dir;
    }

    static File getThemeFolder(Context context, int themeId) {
        return new File(getThemeDir(context), String.valueOf(themeId));
    }

    public static boolean isThemeExtracted(Context context, int themeId) {
        // A theme counts as extracted once its description file exists; its images are not
        // checked.
        return new File(getThemeFolder(context, themeId), DESCRIPTION_FILE).exists();
    }

    /** The unpacked theme's description JSON, or null when it cannot be read. */
    public static String getTheme(Context context, int themeId) {
        File file = new File(getThemeFolder(context, themeId), DESCRIPTION_FILE);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Bytes are collected first and decoded as UTF-8 once at the end, so a multi-byte
            // character split across two 1024-byte reads is still decoded whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isPatternTheme(int themeId) {
        // Parity alone decides, e.g. 4 is a pattern theme and 7 is a number theme.
        return themeId % 2 == 0;
    }

    /** Reads themeId from a theme description; one that cannot be read is no pattern theme. */
    public static boolean isPatternTheme(String theme) {
        try {
            // A description without a themeId also throws JSONException and so counts as a number
            // theme.
            return isPatternTheme(new JSONObject(theme).getInt("themeId"));
        } catch (JSONException e) {
            return false;
        }
    }

    /** An image of the unpacked theme, or null when it is missing. */
    public static Drawable loadDrawable(Context context, int themeId, String path) {
        File file = new File(getThemeFolder(context, themeId), path);
        // path is relative to the theme folder; decodeFile gives null for a missing or undecodable
        // file.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Shows pressed while pressed or selected, normal otherwise. */
    public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        // A StateListDrawable shows the first entry whose states match, so the empty state set
        // must come last as the fallback; the selected entry is what lets ButtonView flash a key
        // and fill an indicator through setSelected.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}

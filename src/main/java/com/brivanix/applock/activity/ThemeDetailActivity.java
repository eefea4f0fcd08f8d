/*
 * Shows the details of one theme, using values passed in the launching Intent: a preview image
 * loaded by Glide from "iconUrl", a "zipUrl" and a "themeId". The archive's local file is found
 * from the theme directory and a file name taken from the url. Whether that file exists decides
 * which button is visible: download or apply. Both click listeners get this activity, the url and
 * the theme id. extractZip unpacks an archive next to where ThemeUtils places it, and deletes the
 * archive if any entry fails. Screen views and back actions go to the analytics tracker.
 */
package com.brivanix.applock.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.util.ThemeUtils;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ThemeDetailActivity extends android.support.v7.app.AppCompatActivity {

    View progressView;
    View downloadButton;
    View applyButton;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        ImageView imageView = (ImageView)findViewById(R.id.theme_icon);
        android.support.v4.view.ViewCompat.setTransitionName(imageView, "detail:image");

        byte[] bytes = getIntent().getByteArrayExtra("thumbnail");
        String imageUrl = getIntent().getStringExtra("iconUrl");
        // The preview is resized to 360 by 640 and center-cropped, so images of any size fill the
        // view the same way.
        Glide.with(this).load(imageUrl).override(360, 640).centerCrop().into(imageView);
        final String url = getIntent().getStringExtra("zipUrl");
        final int themeId = getIntent().getIntExtra("themeId", 0);
        File dir = ThemeUtils.getThemeDir(this);
        // The same url always maps to the same file, so a theme downloaded earlier is found again
        // here.
        String fileName = ThemeUtils.getFileName(url);
        File file = new File(dir, fileName);
        downloadButton = findViewById(R.id.download);
        applyButton = findViewById(R.id.apply);
        progressView = findViewById(R.id.progress);
        // An existing archive means the theme was already downloaded, so only Apply is offered;
        // otherwise only Download. The progress view starts hidden in both cases.
        if (file.exists()) {
            downloadButton.setVisibility(View.INVISIBLE);
            applyButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        }
        downloadButton.setOnClickListener(new ThemeDownloadClickListener(this, url, themeId));
        applyButton.setOnClickListener(new ApplyThemeClickListener(this, url, themeId));
        tracker = ((AppLockerApplication)getApplication()).getTracker();
    }

    void extractZip(File file) {
        // Entry data is copied in chunks of up to 1024 bytes; each write uses the length that read
        // returned, so a short final chunk is written exactly.
        byte buffer[] = new byte[1024];
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ZipFile  zipFile = null;
        try {
            // ThemeUtils derives the target directory from the archive file. Every entry is
            // written directly under that directory as outputDir/name.
            File outputDir = ThemeUtils.getUnzipDirectory(file);
            zipFile = new ZipFile(file);
            Enumeration entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                InputStream inputStream = zipFile.getInputStream(entry);
                String name = entry.getName();
                File outputFile = new File(outputDir, name);
                // Reject entries whose path leads outside the output directory
                if (!outputFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    throw new ZipException("Entry outside target directory: " + name);
                }
                fileOutputStream = new FileOutputStream(outputFile);
                bufferedInputStream = new BufferedInputStream(inputStream);
                int readLength = 0;
                while ((readLength = bufferedInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, readLength);
                }
                // Each entry's streams are closed before the next entry opens. The fields then
                // hold only the most recent streams, which the finally block closes again.
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
            }
            zipFile.close();
        } catch (ZipException e) {
            Crashlytics.logException(e);
            file.delete();
        } catch(IOException e) {
            Crashlytics.logException(e);
            file.delete();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            // The back event is sent after finish(); finish only schedules the close, so the
            // tracker is still usable at this point.
            tracker.send(new HitBuilders.EventBuilder().setCategory("主题详情").setAction("后退").build());
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("主题详情");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tracker.send(new HitBuilders.EventBuilder().setCategory("主题详情").setAction("后退").build());
    }

    @Override
    protected void onStop() {
        // Glide's memory cache is cleared whenever the screen stops, freeing the decoded preview
        // image.
        Glide.get(this).clearMemory();
        super.onStop();
    }
}

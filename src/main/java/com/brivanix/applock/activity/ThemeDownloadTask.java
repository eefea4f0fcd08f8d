package com.brivanix.applock.activity;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.brivanix.applock.util.ThemeUtils;
import com.crashlytics.android.Crashlytics;
import com.mone.app.lock.applock.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ThemeDownloadTask extends AsyncTask<String, Integer, File> {

    ThemeDownloadTask(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... strings) {
        return download(strings);
    }

    @Override
    protected void onPreExecute() {
        activity.downloadButton.setVisibility(View.INVISIBLE);
        activity.applyButton.setVisibility(View.INVISIBLE);
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values) {
        activity.progressView.getBackground().setLevel(values[0] * 100);
    }

    @Override
    protected void onPostExecute(File result) {
        onDownloadFinished(result);
    }

    protected void onDownloadFinished(File file) {
        if (file != null && file.exists()) {
            activity.downloadButton.setVisibility(View.INVISIBLE);
            activity.applyButton.setVisibility(View.VISIBLE);
            activity.progressView.setVisibility(View.INVISIBLE);
        } else {
            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.applyButton.setVisibility(View.INVISIBLE);
            activity.progressView.setVisibility(View.INVISIBLE);
            final View view = activity.downloadButton;
            Snackbar.make(view, activity.getResources().getString(R.string.error_download_failed),
                    Snackbar.LENGTH_SHORT).a();

        }
    }

    protected File download(String... strings) {
        publishProgress(20);
        String url = strings[0];
        b.ba response = fetchResponse(url);
        File output = null;
        if (response != null) {
            publishProgress(40);
            String filename = ThemeUtils.getFileName(url);
            publishProgress(60);
            File outputDir = ThemeUtils.getThemeDir(activity.getBaseContext());
            publishProgress(80);
            output = saveResponseToFile(response, outputDir.getAbsolutePath(), filename);
            publishProgress(100);
        }

        return output;
    }

    private b.ba fetchResponse(String url) {
        b.aq client = new b.aq();
        b.aw request = new b.ay()
                .a(url)
                .a();

        b.ba response = null;
        try {
            response = client.a(request).a();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return response;
    }

    private File saveResponseToFile(b.ba response, String outputDir, String filename) {
        File output = new File(outputDir, filename);
        boolean success = true;
        InputStream inputStream = response.g().d();
        OutputStream outputStream = null;
        BufferedInputStream inputSource = null;
        byte data[] = new byte[1024];
        int count;
        try {
            inputSource = new BufferedInputStream(inputStream);
            outputStream = new FileOutputStream(output);
            while ((count = inputSource.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
        } catch (IOException e) {
            Crashlytics.logException(e);
            success = false;
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (inputSource != null) inputSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            output.delete();
            output = null;
        }
        return output;
    }

    final ThemeDetailActivity activity;

}

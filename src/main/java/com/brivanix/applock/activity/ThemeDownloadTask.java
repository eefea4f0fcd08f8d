/*
 * Downloads a theme zip off the UI thread and updates the detail screen's controls around it.
 * onPreExecute hides both buttons and shows the progress view. download fetches the URL with a new
 * OkHttpClient, writes the body into the theme directory under the name from
 * ThemeUtils.getFileName, and returns the file or null. onDownloadFinished then shows the apply
 * button on success, or the download button and an error snackbar on null.
 */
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
        // Drawable levels run from 0 to 10000, so a percentage is multiplied by 100: 40 becomes
        // level 4000.
        activity.progressView.getBackground().setLevel(values[0] * 100);
    }

    @Override
    protected void onPostExecute(File result) {
        onDownloadFinished(result);
    }

    protected void onDownloadFinished(File file) {
        // Null covers both a failed request and a failed write, since download and
        // saveResponseToFile return null in those cases.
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
                    Snackbar.LENGTH_SHORT).show();

        }
    }

    protected File download(String... strings) {
        // The progress values are fixed milestones, not byte counts. A failed or non-2xx response
        // stops at 20 and returns null.
        publishProgress(20);
        String url = strings[0];
        okhttp3.Response response = fetchResponse(url);
        File output = null;
        if (response != null && response.isSuccessful()) {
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

    private okhttp3.Response fetchResponse(String url) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .build();

        okhttp3.Response response = null;
        try {
            // execute() blocks, which is allowed here because this runs from doInBackground. An
            // IOException is logged and leaves the response null.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return response;
    }

    private File saveResponseToFile(okhttp3.Response response, String outputDir, String filename) {
        File output = new File(outputDir, filename);
        boolean success = true;
        // Copies the body in 1024-byte chunks straight into the output file, replacing any
        // existing file with that name.
        InputStream inputStream = response.body().byteStream();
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
        // On a write error the partial file is deleted and null is returned, so a half-written zip
        // is not left for ApplyThemeClickListener to find.
        if (!success) {
            output.delete();
            output = null;
        }
        return output;
    }

    final ThemeDetailActivity activity;

}

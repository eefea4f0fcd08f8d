/*
 * Shared base for the photo vault's background tasks. onPreExecute shows a progress dialog on the
 * activity, a subclass's doInBackground produces a list, and onPostExecute hands that list to
 * showResult. showResult closes the dialog and rebuilds the grid adapter, reading and writing the
 * activity's fields directly.
 */
package com.brivanix.applock.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.brivanix.applock.adapter.ImageGridAdapter;
import com.mone.app.lock.applock.R;

import java.util.List;

public abstract class PhotoVaultAsyncTask extends AsyncTask {
    protected PhotoVaultActivity activity;

    public PhotoVaultAsyncTask(PhotoVaultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        Resources resources = activity.getResources();
        activity.progressDialog = ProgressDialog.show(activity, resources.getString(R.string.progress_dlg_title), resources.getString(R.string.progress_dlg_loading));
    }

    protected void showResult(List resultList) {
        // The dialog is nulled after dismissal so that a second call skips it.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        activity.items = resultList;
        // Selection mode is read from the old adapter before it is replaced, so the new adapter
        // keeps the same mode.
        boolean isSelectAllMode = activity.adapter.isSelectionMode();
        activity.adapter = new ImageGridAdapter(activity, activity.items, activity.gridView);
        activity.adapter.setSelectionMode(isSelectAllMode);
        activity.gridView.setAdapter(activity.adapter);
    }

    @Override
    protected void onPostExecute(Object listObject) {
        showResult((List)listObject);
    }
}

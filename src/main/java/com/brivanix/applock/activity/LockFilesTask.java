/*
 * Moves the selected images of ListImageActivity into the app's locked directory off the UI
 * thread. onPreExecute shows a progress dialog stored on the activity. doInBackground renames each
 * file and drops its MediaStore entry. onPostExecute dismisses the dialog and removes the moved
 * paths from the activity's list. The task reads and writes the activity's items, adapter,
 * gridView and progressDialog fields directly.
 */
package com.brivanix.applock.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.adapter.ImageGridAdapter;
import com.brivanix.applock.util.LockedFileHelper;
import com.mone.app.lock.applock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LockFilesTask extends AsyncTask<Void, Void, List<String>> {
    final LockFilesClickListener owner;
    /**
     * Positions into the activity's items list, as returned by the adapter's getCheckedItems.
     */
    final List<Integer> files;

    LockFilesTask(LockFilesClickListener owner, List<Integer> files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    protected void onPreExecute() {
        Resources r = owner.activity.getResources();
        owner.activity.progressDialog = ProgressDialog.show(owner.activity, r.getString(R.string.progress_dlg_title),
            r.getString(R.string.progress_dlg_locking));
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> lockedFiles = new ArrayList<String>();

        // Positions are turned into paths here, before any item is removed, so every index still
        // points at the right entry. Removal happens later, by path value, in onPostExecute.
        for (int select : files) {
            String file = owner.activity.items.get(select);
            String lockedFileName = LockedFileHelper.getLockedFileName(file);
            File targetDir = LockedFileHelper.getLockedDir(owner.activity);
            File targetFile = new File(targetDir, lockedFileName);
            File originFile = new File(file);

            // A file that no longer exists, or whose rename fails (File.renameTo returns false,
            // for example across storage volumes), is skipped and stays in the list.
            if (originFile.exists() && originFile.renameTo(targetFile)) {
                lockedFiles.add(file);

                // The selection matches the MediaStore row whose DATA column equals the original
                // path. The path is passed as a selection argument rather than built into the
                // string.
                String where = MediaStore.Images.Media.DATA + "=?";
                String[] selectionArgs = {file};

                // 在加密的时候, 删除图库里面的对应文件
                AppLockerApplication appLockerApplication = (AppLockerApplication) owner.activity.getApplication();
                appLockerApplication.log("TAG","delete file: " + file);
                owner.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
            }
        }

        // onPostExecute only checks isEmpty and iterates, so the immutable shared empty list is
        // enough for the no-file case.
        return lockedFiles.isEmpty()? Collections.EMPTY_LIST : lockedFiles;
    }

    @Override
    protected void onPostExecute(List<String> lockedFiles) {
        if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
            owner.activity.progressDialog.dismiss();
            owner.activity.progressDialog = null;
        }

        // RESULT_OK is set only when at least one file moved. With none moved, the list, adapter
        // and result stay untouched.
        if (!lockedFiles.isEmpty()) {
            owner.activity.setResult(Activity.RESULT_OK);
            for (String file : lockedFiles) {
                owner.activity.items.remove(file);
            }
            // A fresh adapter is built over the shortened list and reattached to the grid, so grid
            // positions line up with the remaining paths.
            owner.activity.adapter = new ImageGridAdapter(owner.activity, owner.activity.items, owner.activity.gridView);
            owner.activity.gridView.setAdapter(owner.activity.adapter);
            owner.activity.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Background task that loads the activity's locked-file list and passes it to the base showResult,
 * which replaces the grid contents with it.
 */
package com.brivanix.applock.activity;

import java.util.List;

import com.brivanix.applock.util.LockedFileHelper;

public class PhotoVaultListTask extends PhotoVaultAsyncTask {
    public PhotoVaultListTask(PhotoVaultActivity activity) {
        super(activity);
    }

    protected List loadPhotos(Void... params) {
        // Runs on the background thread; the params are ignored.
        return LockedFileHelper.listLockedFiles(activity);
    }

    @Override
    protected void showResult(List resultList) {
        super.showResult(resultList);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadPhotos((Void[])objects);
    }

    @Override
    protected void onPostExecute(Object listObject) {
        showResult((List)listObject);
    }
}

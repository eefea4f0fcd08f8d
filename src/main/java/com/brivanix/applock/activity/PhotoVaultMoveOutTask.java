/*
 * Background task that moves the grid's checked files out of the vault through LockedFileHelper.
 * It then drops each returned path from the activity's item list and lets the base class rebuild
 * the grid from that list.
 */
package com.brivanix.applock.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.brivanix.applock.util.LockedFileHelper;

public class PhotoVaultMoveOutTask extends PhotoVaultAsyncTask {
    public PhotoVaultMoveOutTask(PhotoVaultActivity activity) {
        super(activity);
    }

    protected List loadMovedPhotos(Void... params) {
        // With nothing checked, the helper is not called and the empty result leaves the list
        // unchanged.
        List<String> result = Collections.EMPTY_LIST;
        List<Integer> selectedIndexes = activity.adapter.getCheckedItems();
        if (!selectedIndexes.isEmpty()) {
            List selectedFiles = new ArrayList();
            for (Integer index : selectedIndexes) {
                // Indexes at or past the end of the item list are skipped, so a stale selection
                // cannot read beyond the list.
                if (index < activity.items.size()) {
                    selectedFiles.add(activity.items.get(index));
                }
            }

            result = LockedFileHelper.moveOutLockedFiles(activity, selectedFiles);
        }

        return result;
    }

    @Override
    protected void showResult(List removeList) {
        // Removal is by value, so only returned paths leave the list. For example, 3 selected
        // files with 2 returned leave 1 in the grid.
        if (!removeList.isEmpty()) {
            for (String item : (List<String>)removeList) {
                activity.items.remove(item);
            }
        }
        super.showResult(activity.items);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadMovedPhotos((Void[])objects);
    }

    @Override
    protected void onPostExecute(Object listObject) {
        showResult((List)listObject);
    }
}

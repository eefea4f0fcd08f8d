/*
 * Background task that passes the grid's checked files to LockedFileHelper.removeLockedFiles. It
 * removes each path the helper returns from the activity's item list, then rebuilds the grid from
 * what remains.
 */
package com.brivanix.applock.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.brivanix.applock.util.LockedFileHelper;

public class PhotoVaultRemoveTask extends PhotoVaultAsyncTask {
    public PhotoVaultRemoveTask(PhotoVaultActivity activity) {
        super(activity);
    }

    protected List loadRemovedPhotos(Void... params) {
        // With nothing checked, the result stays empty and no helper call is made.
        List<String> result = Collections.EMPTY_LIST;
        List<Integer> selectedIndexes = activity.adapter.getCheckedItems();
        if (!selectedIndexes.isEmpty()) {
            List selectedFiles = new ArrayList();
            for (Integer index : selectedIndexes) {
                // Checked indexes at or beyond the list size are ignored rather than read.
                if (index < activity.items.size()) {
                    selectedFiles.add(activity.items.get(index));
                }
            }

            result = LockedFileHelper.removeLockedFiles(selectedFiles);
        }

        return result;
    }

    @Override
    protected void showResult(List deleteList) {
        if (!deleteList.isEmpty()) {
            // Each returned path removes only its first equal entry from the list.
            for (String item : (List<String>)deleteList) {
                activity.items.remove(item);
            }
        }
        super.showResult(activity.items);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadRemovedPhotos((Void[])objects);
    }

    @Override
    protected void onPostExecute(Object listObject) {
        showResult((List)listObject);
    }
}

/*
 * Fetches a theme list as JSON in the background and hands the parsed ThemeInfo list to a
 * ThemeListFragment. The request uses the application's shared OkHttpClient and the fragment's
 * url. On success the raw JSON is cached on the fragment and the list goes to setThemes, then
 * refreshThemes. A null result shows a network-error snackbar instead.
 */
package com.brivanix.applock.activity;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.brivanix.applock.AppLockerApplication;
import com.crashlytics.android.Crashlytics;
import com.mone.app.lock.applock.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeLoadTask extends AsyncTask<Void, Void, List> {

    public ThemeLoadTask(ThemeActivity activity, ThemeListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    protected List doInBackground(Void... params) {
        return fetchThemes(params);
    }

    @Override
    protected void onPreExecute() {
        // A dialog is shown only when none is open yet and the fragment has no JSON, so a tab with
        // cached data loads without a dialog.
        if (activity.progressDialog == null && !fragment.hasJson()) {
            String title = activity.getResources().getString(R.string.theme);
            String message = activity.getResources().getString(R.string.progress_dlg_loading);
            activity.showProgressDialog(title, message);
        }
    }


    @Override
    protected void onPostExecute(List result) {
        handleResult(result);
    }

    protected void handleResult(List result) {
        // The dialog is dismissed on every outcome, including when this task did not show it.
        activity.dismissProgressDialog();
        if (result != null) {
            fragment.setThemes(result);
            fragment.refreshThemes();
        } else if (fragment != null && fragment.getView() != null) {
            Snackbar.make(fragment.getView(), R.string.error_network_faliure, Snackbar.LENGTH_SHORT).show();
        }
    }

    protected List fetchThemes(Void... params) {
        okhttp3.OkHttpClient client = ((AppLockerApplication)activity.getApplication()).getHttpClient();
        // A cached response up to one day old is used as it is, and an expired cached copy up to
        // 28 days past expiry is also accepted.
        okhttp3.CacheControl cacheControl = new okhttp3.CacheControl.Builder().maxAge(1, TimeUnit.DAYS)
                .maxStale(28, TimeUnit.DAYS)
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(fragment.url)
                .cacheControl(cacheControl)
                .build();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            String json = response.body().string();
            JSONObject result = new JSONObject(json);
            final JSONArray data = result.getJSONArray("data");
            List themes = new ArrayList(data.length());
            for (int i = 0; i < data.length(); ++i) {
                final JSONObject dataobj = data.getJSONObject(i);
                ThemeInfo theme = new ThemeInfo();
                // themeId, version and bgImagePath are required: if any is missing, JSONException
                // is thrown and the whole fetch returns null. The optString fields become an empty
                // string when absent.
                theme.themeId = dataobj.getInt("themeId");
                theme.version = dataobj.getString("version");
                theme.baseUrl = dataobj.optString("baseUrl");
                theme.zipUrl = dataobj.optString("zipUrl");
                theme.iconUrl = dataobj.optString("iconUrl");
                theme.thumbnail = dataobj.optString("thumbnail");
                theme.bgImagePath = dataobj.getString("bgImagePath");
                // A non-empty baseUrl is put in front of the three relative paths. For example,
                // baseUrl base/ with zipUrl 7.zip gives base/7.zip.
                if (!theme.baseUrl.isEmpty()) {
                    theme.zipUrl = theme.baseUrl + theme.zipUrl;
                    theme.iconUrl = theme.baseUrl + theme.iconUrl;
                    theme.thumbnail = theme.baseUrl + theme.thumbnail;
                }
                themes.add(theme);
            }

            // Cache the json string
            fragment.json = json;
            return themes;
        } catch (IOException e) {
            Crashlytics.logException(e);
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    private ThemeActivity activity;
    private ThemeListFragment fragment;
}

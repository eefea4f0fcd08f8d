/*
 * Background task that parses the fragment's theme JSON into ThemeInfo records and then, on the
 * main thread, hands them to the fragment and refreshes its view. doInBackground does the parsing
 * and onPostExecute calls applyThemes. A null list, from missing JSON or a parse error, leaves the
 * fragment untouched.
 */
package com.brivanix.applock.activity;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListLoadTask extends AsyncTask {
    private ThemeListFragment delegate;

    public ThemeListLoadTask(ThemeListFragment delegate) {
        this.delegate = delegate;
    }

    protected List parseThemes(Void... voids) {
        List<ThemeInfo> themes = null;
        if (delegate.hasJson()) {
            try {
                // Expects a root object holding a data array. themeId, version and bgImagePath are
                // required, so one missing entry throws and discards the whole list, while the URL
                // fields default to empty strings.
                JSONObject rootJson = new JSONObject(delegate.json);
                JSONArray dataArray = rootJson.getJSONArray("data");
                themes = new ArrayList<ThemeInfo>(dataArray.length());
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject itemJson = dataArray.getJSONObject(i);
                    ThemeInfo info = new ThemeInfo();
                    info.themeId = itemJson.getInt("themeId");
                    info.version = itemJson.getString("version");
                    info.baseUrl = itemJson.optString("baseUrl");
                    info.zipUrl = itemJson.optString("zipUrl");
                    info.iconUrl = itemJson.optString("iconUrl");
                    info.thumbnail = itemJson.optString("thumbnail");
                    info.bgImagePath = itemJson.getString("bgImagePath");

                    // A non-empty baseUrl is prefixed to the zip, icon and thumbnail values; for
                    // example, base "a/" with zipUrl "t.zip" gives "a/t.zip".
                    if (!info.baseUrl.isEmpty()) {
                        info.zipUrl = info.baseUrl + info.zipUrl;
                        info.iconUrl = info.baseUrl + info.iconUrl;
                        info.thumbnail = info.baseUrl + info.thumbnail;
                    }
                    themes.add(info);
                }
            } catch (JSONException e) {
                // The error is logged to Crashlytics, and the partly filled list is dropped so
                // that no themes are applied.
                Crashlytics.logException(e);
                themes = null;
            }
        }
        return themes;
    }

    protected void applyThemes(List themes) {
        if (themes != null) {
            delegate.setThemes(themes);
            delegate.refreshThemes();
        }
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return parseThemes();
    }

    @Override
    protected void onPostExecute(Object themesObj) {
        applyThemes((List) themesObj);
    }
}

/*
 * One album group: its key, which AlbumAdapter uses as the thumbnail file path, its display title
 * and its item count, with plain getters and setters.
 */
package com.brivanix.applock.adapter;

public class AlbumItem
{
    private String key;
    private String title;
    private int count;

    public String getKey() {

        return key;
    }

    public void setKey(String key) {

        this.key = key;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public int getCount() {

        return count;
    }

    public void setCount(int count) {

        this.count = count;
    }
}

/*
 * Grid adapter for album groups. Each cell shows an AlbumItem's title and count plus a thumbnail
 * of its key path. Thumbnails come from ImageLoader at the cell size that GroupMeasureListener
 * records in thumbSize. When a bitmap is not returned at once, GroupImageLoadCallback later finds
 * the cell in gridView by its path tag.
 */
package com.brivanix.applock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brivanix.applock.util.ImageLoader;
import com.brivanix.applock.view.MyImageView;
import com.mone.app.lock.applock.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter
{
    protected LayoutInflater inflater;
    private List groups;
    /**
     * Shared by all cells, and 0×0 until the first cell is measured.
     */
    Point thumbSize = new Point(0, 0);
    GridView gridView;

    public AlbumAdapter(Context context, List groups, GridView view) {

        this.groups = groups;
        this.gridView = view;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {

        // A null list shows an empty grid.
        return groups != null ? groups.size() : 0;
    }

    public Object getItem(int position) {

        return groups.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        AlbumItem item = (AlbumItem) groups.get(position);
        String filePath = item.getKey();
        GroupViewHolder holder;
        if (view == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.grid_group_item, null);
            holder.image = (MyImageView) view.findViewById(R.id.group_image);
            holder.title = (TextView) view.findViewById(R.id.group_title);
            holder.image.setOnMeasureListener(new GroupMeasureListener(this));
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
            // A recycled cell shows the placeholder first, so the previous album's image does not
            // linger.
            holder.image.setImageResource(R.drawable.lock_white);
        }
        // Example: the title "Camera" with count 12 shows "Camera (12)".
        holder.title.setText(String.format("%s (%s)", item.getTitle(), item.getCount()));

        // The tag must be set before the load so the callback can match this cell by path. A
        // recycled cell that is retagged for another album no longer matches the old path.
        holder.image.setTag(filePath);
        Bitmap imageBitmap = ImageLoader.getInstance().loadBitmap(filePath, thumbSize, new GroupImageLoadCallback(this));

        if (imageBitmap != null) {
            holder.image.setImageBitmap(imageBitmap);
        } else {
            // When no bitmap is returned, the placeholder stays until the callback delivers one.
            holder.image.setImageResource(R.drawable.lock_white);
        }
        return view;
    }
}

/*
 * Grid adapter for image file paths with multi-selection. getView tags each thumbnail with its
 * path, asks ImageLoader for a bitmap at the shared thumbSize and attaches a
 * GridItemClickListener. Selections live in checkedStates, keyed by position. The click listener
 * and the select methods write that map, and getView reads it to draw the checkbox. Selection mode
 * is on from construction.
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
import android.widget.ImageView;

import com.brivanix.applock.util.ImageLoader;
import com.brivanix.applock.view.MyImageView;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageGridAdapter extends BaseAdapter
{
    protected LayoutInflater inflater;
    private List items;
    /**
     * Shared by all cells and set from the measured cell size. ImageLoader reads it when a load
     * runs, after the layout pass that measured the cell.
     */
    Point thumbSize = new Point(0, 0);
    /**
     * Maps each position to a Boolean. Deselected positions stay in the map with false, so only
     * true values count as selected.
     */
    HashMap checkedStates = new HashMap();
    boolean selectionMode;
    GridView gridView;

    public ImageGridAdapter(Context context, List items, GridView view) {

        this.items = items;
        this.gridView = view;
        this.inflater = LayoutInflater.from(context);
        // Starts in selection mode, so clicks select cells until setSelectionMode(false) is
        // called.
        this.selectionMode = true;
    }

    public int getCount() {

        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        String filePath = (String)items.get(position);
        ImageViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.grid_child_item, null);
            holder = new ImageViewHolder();
            holder.image = (MyImageView) view.findViewById(R.id.child_image);
            holder.checkbox = (ImageView) view.findViewById(R.id.child_checkbox);
            holder.image.setOnMeasureListener(new GridMeasureListener(this));
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder)view.getTag();
            // Clearing the recycled image keeps the previous file's thumbnail from showing while
            // this one loads.
            holder.image.setImageDrawable(null);
        }


        holder.image.setTag(filePath);
        Bitmap imageBitmap = ImageLoader.getInstance().loadBitmap(filePath, thumbSize, new GridImageLoadCallback(this));

        // A new listener is attached on each bind, so its stored position matches the file now
        // shown.
        holder.image.setOnClickListener(new GridItemClickListener(this, holder, position));

        holder.image.setSelected(checkedStates.containsKey(position) ? (boolean)checkedStates.get(position) : false);
        if (checkedStates.containsKey(position) && (boolean)checkedStates.get(position)) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.INVISIBLE);
        }

        if (imageBitmap != null) {
            holder.image.setImageBitmap(imageBitmap);
        } else {
            holder.image.setImageDrawable(null);
        }
        return view;
    }

    public List getCheckedItems() {
        List checkedItems = new ArrayList();
        // Returns the selected positions as Integers, not paths, in HashMap iteration order. A
        // caller that needs list order must sort them.
        for (Map.Entry<Integer, Boolean> entry : ((Set<Map.Entry<Integer, Boolean>>)checkedStates.entrySet())) {
            if (entry.getValue()) {
                checkedItems.add(entry.getKey());
            }
        }
        return checkedItems;
    }

    public void selectItem(String filePath) {
        // indexOf finds the first equal path. A path that is not in the list is stored under -1,
        // which no cell shows.
        checkedStates.put(items.indexOf(filePath), true);
    }

    public HashMap getCheckedStates() {
        // Returns the live map, so changes made through it affect what getView draws.
        return checkedStates;
    }


    public void selectAll() {
        for (int i = 0; i < items.size(); ++i) {
            // Marks every position from 0 to size-1. Nothing here notifies the grid, so visible
            // cells redraw only on their next getView.
            checkedStates.put(i, true);
        }
    }

    public void clearSelection() {
        checkedStates.clear();
    }

    public void setSelectionMode(boolean selection) {
        this.selectionMode = selection;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }


}

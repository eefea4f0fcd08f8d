/*
 * Holds an image cell's thumbnail and checkbox views, and is kept as the cell's tag for reuse.
 */
package com.brivanix.applock.adapter;

import android.widget.ImageView;

import com.brivanix.applock.view.MyImageView;

public class ImageViewHolder
{
    public MyImageView image;
    public ImageView checkbox;
}

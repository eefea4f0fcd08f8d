/*
 * Holds an album cell's thumbnail and title views so that recycled cells skip the view lookups.
 */
package com.brivanix.applock.adapter;

import android.widget.TextView;

import com.brivanix.applock.view.MyImageView;

public class GroupViewHolder
{
    public MyImageView image;
    public TextView title;
}

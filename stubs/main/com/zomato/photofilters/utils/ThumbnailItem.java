// Stand-in for the photo-filter library's thumbnail item, which is not served:
// a thumbnail bitmap and the filter it shows.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public Bitmap image;
    public Filter filter;
}

// Stand-in for the photo-filter library's filter, which is not served: a list of sub-filters
// (image.ImageFilter) applied to a bitmap in the order they were added.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import image.ImageFilter;

public class Filter {

    private final List<ImageFilter> subFilters = new ArrayList<>();

    public void addSubFilter(ImageFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Runs every sub-filter on the bitmap in turn; with none the bitmap comes back unchanged. */
    public Bitmap processFilter(Bitmap bitmap) {
        for (ImageFilter subFilter : subFilters) {
            bitmap = subFilter.apply(bitmap);
        }
        return bitmap;
    }
}

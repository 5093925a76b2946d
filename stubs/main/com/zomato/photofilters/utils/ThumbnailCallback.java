// Stand-in for the photo-filter library's thumbnail callback, which is not served:
// told which filter the user tapped in the thumbnail list.
package com.zomato.photofilters.utils;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {

    void onThumbnailClick(Filter filter);
}

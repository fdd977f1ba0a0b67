/*
 * Forwards a click on an ImageGroup image to the group's itemPagerListener, passing the image and
 * its Integer tag as the position; nothing happens when no listener is set.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {

    final ImageGroup group;
    final ImageView imageView;

    ImageClickListener(ImageGroup group, ImageView imageView) {
        this.group = group;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (group.itemPagerListener != null) {
            group.itemPagerListener.onItemClick(imageView, (Integer) imageView.getTag());
        }
    }
}

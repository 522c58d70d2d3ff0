// Stand-in for the UMeng social SDK (not served by any registry): an image to share (the stand-in share service sends nothing, so it is not kept).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}

// Stand-in for the UMeng social SDK (not served by any registry): a web link to share (the stand-in share service sends nothing, so nothing is kept).
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}

// Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): the requested ad view size (unused, ads never fill).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Both sizes are dropped; the SDK's ADSize keeps them for the request.
     */
    public ADSize(int width, int height) {
    }
}

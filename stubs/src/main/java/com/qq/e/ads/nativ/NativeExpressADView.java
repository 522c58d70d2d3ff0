// Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): a feed ad view; never created, since ads never fill.
package com.qq.e.ads.nativ;

public class NativeExpressADView {

    public void destroy() {
    }
}

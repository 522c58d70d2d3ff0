// Stand-in for the Baidu Mobads SDK (not served by any registry): splash ad callbacks; no Baidu ad is ever loaded.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}

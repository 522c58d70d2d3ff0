// Stand-in for the OpenInstall SDK (not served by any registry): install parameters (the JSON the invite link carried).
package com.fm.openinstall.model;

public class AppData {
    /**
     * Only the data string is kept, while OpenInstall's own AppData also carries a channel.
     */
    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{data='" + data + "'}";
    }
}

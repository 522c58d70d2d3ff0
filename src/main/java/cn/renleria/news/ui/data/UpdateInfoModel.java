/*
 * Wraps the version check answer: info carries the update level, the new version, its download
 * address and the release notes. info is null if the answer lacks it, so check it before reading.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.io.Serializable;

/**
 * Answer of users/checkVersion. updateType: 0 no update, 1 optional, 2 forced.
 */
public class UpdateInfoModel extends BaseModel {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        /**
         * Defaults to 0 when absent, which reads as no update.
         */
        private int updateType;
        private String newVersion;
        private String downloadUrl;
        private String updateInfo;

        public int getUpdateType() {
            return updateType;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }
    }
}

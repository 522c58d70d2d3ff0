package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

/**
 * Answer of the ad server: value is the picture, target_url the landing page, show_urls / click_urls the trackers.
 */
public class AdData extends BaseModel {
    private AdBean data;

    public AdBean getData() {
        return data;
    }

    public static class AdBean {
        private String value;
        private String target_url;
        public String deeplink;
        private String title;
        public List<String> show_urls;
        private List<String> click_urls;

        public String getValue() {
            return value;
        }

        public String getTarget_url() {
            return target_url;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getShow_urls() {
            return show_urls;
        }

        public List<String> getClick_urls() {
            return click_urls;
        }
    }
}

/*
 * Read-only station data for the radio detail screen: its id, icon and image addresses, name,
 * description and title. All of them are filled by parsing and are null when missing. Being
 * Serializable, the whole station can be put into an Intent or Bundle.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;

/**
 * The radio station shown on the radio detail screen.
 */
public class TraceiverModel implements Serializable {
    private String menuId;
    private String menuIcon;
    private String imageUrl;
    private String menuName;
    private String description;
    private String title;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * One language choice: local and name come from the list, while selected is toggled on the client
 * to mark the current language.
 */
package cn.renleria.news.ui.data;

/**
 * One entry of the language list (raw test_language): local is the language code.
 */
public class LanguageData {
    private String local;
    private String name;
    private boolean selected;

    public String getLocal() {
        return local;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

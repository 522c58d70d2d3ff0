/*
 * Wraps the single tagId that the JS open-more call passes.
 */
package cn.renleria.news.ui.data;

/**
 * Payload of the JS bridge open-more call.
 */
public class JsOpenMoreData {
    private String tagId;

    public String getTagId() {
        return tagId;
    }
}

/*
 * Holds the title-bar setup for one URL: title text, a left-button setting that starts as a new
 * LeftButton, and a right-button setting that starts null. Equality and hashing use only url, with
 * two null urls counted equal, so in a set or map two entries for the same URL count as one
 * whatever their titles or buttons.
 */
package com.elvano.sdk.gtarcade.module.web.view;

/**
 * 一个网址的标题栏配置 (URL 参数 extend_params 中 Base64 的 JSON)；按 url 判断相等
 */
public class WebTitle {
    private String url;
    private String title;
    /**
     * Non-null by default so readers get an object, though setLeftButton can still store null.
     */
    private LeftButton leftButton = new LeftButton();
    private RightButton rightButton;

    public WebTitle() {
    }

    public WebTitle(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LeftButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(LeftButton leftButton) {
        this.leftButton = leftButton;
    }

    public RightButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(RightButton rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebTitle && (url == null ? ((WebTitle) o).url == null : url.equals(((WebTitle) o).url));
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}

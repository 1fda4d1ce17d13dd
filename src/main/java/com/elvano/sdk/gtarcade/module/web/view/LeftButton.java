/*
 * Holds one page's left title-bar setup. WebModel reads only showBack and showClose; style is a
 * nullable Integer and may be absent.
 */
package com.elvano.sdk.gtarcade.module.web.view;

/**
 * 标题栏左侧按钮配置: style -1 默认 (能后退时显示返回)，0 无，1 返回，2 关闭，3 返回和关闭
 */
public class LeftButton {
    private Integer style;
    private boolean showBack;
    private boolean showClose;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }
}

/*
 * Holds one page's right title-bar setup: a nullable Integer style and the text to show.
 */
package com.elvano.sdk.gtarcade.module.web.view;

/**
 * 标题栏右侧按钮配置: style 2 显示文字 text，0 清空
 */
public class RightButton {
    private Integer style;
    private String text;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Callback given one account string; the upgrade form passes it on through setOnLoseFocus.
 */
package com.elvano.sdk.gtarcade.module.base;

public interface OnLoseFocusListener {
    void loseFocus(String account);
}

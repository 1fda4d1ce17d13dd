/* Stand-in for the MelleRel SDK's game listener (outside code, not served): every result of the SDK. */
package com.mellerel.openapi;

public interface OnMelleRelListener {

    void onMelleRel(String moduleName, String funcName, String result);
}

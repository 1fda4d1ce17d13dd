/*
 * Holds the uuid, type and e-mail of a bind as strings, with a toString that shows all three.
 */
package com.elvano.sdk.gtarcade.module.base.response;

/**
 * The e-mail bound to an account; all three fields set means bound.
 */
public class BindInfo {
    private String uuid;
    private String type;
    private String email;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Prints all three fields, the e-mail address included.
        return "BindInfo{uuid=" + uuid + ", type=" + type + ", email=" + email + "}";
    }
}

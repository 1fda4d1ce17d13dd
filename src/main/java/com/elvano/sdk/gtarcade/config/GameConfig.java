/*
 * Holds the settings a game passes in, as a plain mutable bean. It stores identifiers and role
 * data as strings, grade and vip grade as ints, orientation as an int code, three visibility
 * switches named after Google, Twitter and Facebook, three more flags, and a guest upgrade
 * callback. Each setter stores its argument as given, with no check, and each getter returns the
 * stored value.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;

/**
 * 游戏传入的配置。grade/vipGrade 为 -1 表示未设置; orientation 为 0 或 6 时横屏
 */
public class GameConfig {
    /**
     * Every string field is null until it is set; nothing here replaces a null with a default.
     */
    private String appId;
    private String gameId;
    private String channel;
    private String opId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Stays -1 until setGrade runs, so a reader can tell an unset grade from a real grade of 0.
     */
    private int grade = -1;
    private int vipGrade = -1;
    /**
     * Unset, this is Java's int default of 0; the setter accepts any int.
     */
    private int orientation;
    /**
     * The three visibility switches start true, so each stays on unless the game turns it off.
     */
    private boolean googleVisibility = true;
    private boolean twitterVisibility = true;
    private boolean facebokVisibility = true;
    /**
     * These three flags start false by Java default.
     */
    private boolean facebook_user_friends_flag;
    private boolean isdeleteGuest;
    private boolean applyPermissionDialog;
    /**
     * Null until set, so a caller gets null before the game supplies a callback.
     */
    private GuestUpgradeCallback guestUpgradeCallback;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    /**
     * Accepts any value; passing -1 restores the unset state.
     */
    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Not checked against the codes the class comment names; any int is stored.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isGoogleVisibility() {
        return googleVisibility;
    }

    public void setGoogleVisibility(boolean googleVisibility) {
        this.googleVisibility = googleVisibility;
    }

    public boolean isTwitterVisibility() {
        return twitterVisibility;
    }

    public void setTwitterVisibility(boolean twitterVisibility) {
        this.twitterVisibility = twitterVisibility;
    }

    public boolean isFacebokVisibility() {
        return facebokVisibility;
    }

    public void setFacebokVisibility(boolean facebokVisibility) {
        this.facebokVisibility = facebokVisibility;
    }

    public boolean getFacebook_user_friends_flag() {
        return facebook_user_friends_flag;
    }

    public void setFacebook_user_friends_flag(boolean facebook_user_friends_flag) {
        this.facebook_user_friends_flag = facebook_user_friends_flag;
    }

    public boolean isIsdeleteGuest() {
        return isdeleteGuest;
    }

    public void setIsdeleteGuest(boolean isdeleteGuest) {
        this.isdeleteGuest = isdeleteGuest;
    }

    public boolean isApplyPermissionDialog() {
        return applyPermissionDialog;
    }

    public void setApplyPermissionDialog(boolean applyPermissionDialog) {
        this.applyPermissionDialog = applyPermissionDialog;
    }

    public GuestUpgradeCallback getGuestUpgradeCallback() {
        return guestUpgradeCallback;
    }

    public void setGuestUpgradeCallback(GuestUpgradeCallback guestUpgradeCallback) {
        this.guestUpgradeCallback = guestUpgradeCallback;
    }
}

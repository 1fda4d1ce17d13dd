/*
 * Stand-in for the MelleRel framework's platform data (outside code, not served): the game's account, server
 * and role ids, set by MelleRel.invoke("platform", "enterGame", {accountId, serverId, roleId}).
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.data.GameParams;

public class PlatformData {

    private static final PlatformData INSTANCE = new PlatformData();
    private final GameParams gameData = new GameParams();

    public static PlatformData getInstance() {
        return INSTANCE;
    }

    public GameParams getGameData() {
        return gameData;
    }

    /** Context attached to statistics reports: the game data. */
    public Object getStatsData() {
        return gameData;
    }
}

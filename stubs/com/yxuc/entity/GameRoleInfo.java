/*
 * Stand-in for the channel SDK's role report: keeps what the game sets, for the log.
 */
package com.yxuc.entity;

public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel;
    private String roleCreateTime, vipLevel, gameBalance, partyName, gameRolePower;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    @Override
    public String toString() {
        return "role=" + gameRoleName + " id=" + gameRoleID + " level=" + gameUserLevel
                + " server=" + serverID + "/" + serverName + " vip=" + vipLevel + " balance=" + gameBalance
                + " party=" + partyName + " power=" + gameRolePower + " created=" + roleCreateTime;
    }
}

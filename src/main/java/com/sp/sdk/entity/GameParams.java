/*
 * Collects the game settings, set one by one, that ParamsGenerate copies into every request:
 * toString serializes the object with Gson, and ParamsGenerate parses that JSON as the start of
 * the request body. Gson writes the field names, so game_id, _server and the rest are the keys the
 * server sees, not the getter names; null fields are left out by Gson's default.
 */
package com.sp.sdk.entity;

import com.google.gson.Gson;

/**
 * The game's settings that go with every request to the SDK server.
 */
public class GameParams {
    private String game_id;
    private String referer;
    private String union;
    private String developer_server;
    private String ad_param;
    private int platform;
    private String _server;
    private String server;
    private String device_imei;
    private int screen_orientation;

    public String getGameId() {
        return game_id;
    }

    public void setGameId(String gameId) {
        this.game_id = gameId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public void setDeveloperServer(String developerServer) {
        this.developer_server = developerServer;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String get_server() {
        return _server;
    }

    public void set_server(String server) {
        this._server = server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screen_orientation = screenOrientation;
    }

    @Override
    public String toString() {
        // A new Gson on each call; platform and screen_orientation appear as 0 when never set.
        return new Gson().toJson(this);
    }
}

/*
 * Keeps per-game menu configuration from a game-config response in a sparse map keyed by game
 * type, with key 1 holding the hok_config entry and each pugb_config menu stored under its own
 * game_type.
 */
package com.tencent.nowgreenhand.ordermenu.data;

import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.shangfen.SFCommonProto;
import com.tencent.shangfen.SFConfigProto;

public class GameConfig {

    private SparseArray<Object> configs = new SparseArray<>();

    public GameConfig(SFConfigProto.GetGameConfigRsp rsp) {
        load(rsp);
    }

    /**
     * Entries are added without clearing, so a later response overwrites matching keys and leaves
     * the rest; a pugb entry with type 1 would replace hok_config.
     */
    public void load(SFConfigProto.GetGameConfigRsp rsp) {
        configs.put(1, rsp.hok_config.get());
        for (SFCommonProto.PUGBMenu pugb : rsp.pugb_config.get()) {
            configs.put(pugb.game_type.get(), pugb);
            LogUtil.info("GameConfig", "pubg:" + pugb.game_type.get());
        }
    }

    public Object getConfig(int gameType) {
        return configs.get(gameType);
    }
}

/*
 * Music name enum on the sound contract; its extension is .mp3 when Data.CUR_PLATFORM is IOS,
 * otherwise .ogg.
 */
package com.jalnoza.drawingmaster.sounds;

import com.jalnoza.drawingmaster.data.Data;

public enum MusicName implements IEnumSound {

    ;

    @Override
    public String getExt() {
        return Data.CUR_PLATFORM == Data.PlatformValue.IOS ? ".mp3" : ".ogg";
    }
}

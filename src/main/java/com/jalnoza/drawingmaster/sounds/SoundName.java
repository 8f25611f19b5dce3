/*
 * Sound effect names; getExt gives every constant .mp3 when Data.CUR_PLATFORM is IOS and .ogg on
 * any other platform.
 */
package com.jalnoza.drawingmaster.sounds;

import com.jalnoza.drawingmaster.data.Data;

public enum SoundName implements IEnumSound {

    click,
    LayerDone,
    Level_completed3,
    LevelDone,
    SprayPaint2;

    @Override
    public String getExt() {
        return Data.CUR_PLATFORM == Data.PlatformValue.IOS ? ".mp3" : ".ogg";
    }
}

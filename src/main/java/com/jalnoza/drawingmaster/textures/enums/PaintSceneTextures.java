/*
 * Texture names under the PAINT_SCENE group; getType returns that tag for each of the fifteen
 * constants, so none can report another group.
 */
package com.jalnoza.drawingmaster.textures.enums;

import com.jalnoza.drawingmaster.textures.IEnumTex;
import com.jalnoza.drawingmaster.textures.TexturesType;

public enum PaintSceneTextures implements IEnumTex {
    circle,
    colorSprayPaintCan,
    hand,
    home_btn,
    next_btn,
    progress_base,
    progress_line,
    restart_drawing_btn,
    restart_timelapse_btn,
    share_btn,
    sprayGradient,
    sprayPaintCan,
    sprayPaintShadow,
    tips_Btn_ads,
    tipsBtn;

    @Override
    public TexturesType getType() {
        return TexturesType.PAINT_SCENE;
    }
}

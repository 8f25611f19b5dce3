/*
 * Texture names for the menu scene, all tagged MENU by getType.
 */
package com.jalnoza.drawingmaster.textures.enums;

import com.jalnoza.drawingmaster.textures.IEnumTex;
import com.jalnoza.drawingmaster.textures.TexturesType;

public enum MenuSceneTextures implements IEnumTex {
    drawingMasterLogo,
    frame0,
    frame_premium,
    frameColor,
    grayFrame,
    level_lock0,
    level_lock1,
    main_background,
    main_bg_mask,
    main_bg_mask_down,
    new_level_play,
    settingsBtn,
    sound0,
    sound1,
    soundVibroPlate,
    vibro0,
    vibro1;

    /**
     * The result is fixed for the whole enum, so each constant, numbered variants such as sound0
     * and sound1 included, reports MENU.
     */
    @Override
    public TexturesType getType() {
        return TexturesType.MENU;
    }
}

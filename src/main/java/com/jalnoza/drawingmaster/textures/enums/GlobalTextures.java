/*
 * Texture names in the GLOBAL group; getType ignores which constant it is called on and returns
 * TexturesType.GLOBAL for all six.
 */
package com.jalnoza.drawingmaster.textures.enums;

import com.jalnoza.drawingmaster.textures.IEnumTex;
import com.jalnoza.drawingmaster.textures.TexturesType;

public enum GlobalTextures implements IEnumTex {
    buttonPlate,
    close_btn,
    frame_ads,
    loading,
    native_banner,
    popupPlate,
    ;

    @Override
    public TexturesType getType() {
        return TexturesType.GLOBAL;
    }
}

/*
 * Two texture names, pic and picGray, both tagged MINI_PICTURES by getType whichever constant is
 * asked.
 */
package com.jalnoza.drawingmaster.textures.enums;

import com.jalnoza.drawingmaster.textures.IEnumTex;
import com.jalnoza.drawingmaster.textures.TexturesType;

public enum MiniPicturesTextures implements IEnumTex {
    pic,
    picGray;

    @Override
    public TexturesType getType() {
        return TexturesType.MINI_PICTURES;
    }
}

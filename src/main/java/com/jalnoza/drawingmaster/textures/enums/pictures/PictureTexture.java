/*
 * Single texture name, layer, in the PICTURE group; getType returns TexturesType.PICTURE for it.
 */
package com.jalnoza.drawingmaster.textures.enums.pictures;

import com.jalnoza.drawingmaster.textures.IEnumTex;
import com.jalnoza.drawingmaster.textures.TexturesType;

public enum PictureTexture implements IEnumTex {
    layer;

    @Override
    public TexturesType getType() {
        return TexturesType.PICTURE;
    }
}

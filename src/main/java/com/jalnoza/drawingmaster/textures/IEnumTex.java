/*
 * Contract for texture name enums: each reports the TexturesType group it belongs to.
 */
package com.jalnoza.drawingmaster.textures;

public interface IEnumTex {
    TexturesType getType();
}

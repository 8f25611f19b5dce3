/*
 * Group tags that texture name enums return from IEnumTex.getType.
 */
package com.jalnoza.drawingmaster.textures;

public enum TexturesType {
    PAINT_SCENE,
    PICTURE,
    MENU,
    MINI_PICTURES,
    GLOBAL
}

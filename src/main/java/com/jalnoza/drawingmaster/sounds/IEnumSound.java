/*
 * Contract for sound name enums: each supplies the file extension its audio uses.
 */
package com.jalnoza.drawingmaster.sounds;

public interface IEnumSound {
    String getExt();
}

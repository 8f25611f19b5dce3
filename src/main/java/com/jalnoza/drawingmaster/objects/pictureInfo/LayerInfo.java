/*
 * Holds hint data for one layer: its index, a hint colour and a hint alpha.
 */
package com.jalnoza.drawingmaster.objects.pictureInfo;

import com.jalnoza.drawingmaster.managers.ColorManager;

public class LayerInfo {
    public int index;
    public ColorManager.ColorName colorHint;
    public float alphaHint;
}

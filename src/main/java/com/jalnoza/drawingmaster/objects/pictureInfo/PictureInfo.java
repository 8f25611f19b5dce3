/*
 * Holds a picture's layer list and default colour. The no-argument constructor leaves the list
 * null, so getLayerInfoList can then return null.
 */
package com.jalnoza.drawingmaster.objects.pictureInfo;

import com.jalnoza.drawingmaster.managers.ColorManager;

import java.util.List;

public class PictureInfo {
    private List<LayerInfo> layerInfoList;

    public ColorManager.ColorName defaultColor;

    public PictureInfo() {
    }

    public PictureInfo(List<LayerInfo> layerInfoList) {
        this.layerInfoList = layerInfoList;
    }

    public List<LayerInfo> getLayerInfoList() {
        return this.layerInfoList;
    }
}

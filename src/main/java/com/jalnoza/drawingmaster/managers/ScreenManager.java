package com.jalnoza.drawingmaster.managers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.drawingmaster.LogUtils;

/**
 * Maps the 720x1280 design layout onto any screen. All fields are static and resize recomputes
 * them.
 */
public class ScreenManager {
    // ширина и высота нашего viewport при старте
    public final static int WIN_WIDTH_CONST = 720;
    public final static int WIN_HEIGHT_CONST = 1280;

    public static int CAMERA_WIDTH = WIN_WIDTH_CONST;
    public static int CAMERA_HEIGHT = WIN_HEIGHT_CONST;
    public static float PADDING_X, PADDING_Y;
    public static float RATIO_FACTOR; // ratio factor для применения разных стратегий удержания размеров и размещения  объектов на разных экранах

    // ширина и высота текущего устройства
    public static int svWidth, svHeight;

    // левый нижний угол нашего окна внутри устройства
    public static int svX, svY;

    public static void resize(int width, int height) {
        LogUtils.printLog("width: " + width + " height: " + height);

        // 720 / 1280 = 0.5625. If the device ratio equals this exactly (e.g. 1080x1920), neither
        // comparison holds and the last branch runs.
        final float RATIO = (float) WIN_WIDTH_CONST / WIN_HEIGHT_CONST;
        float ratioCurrent = (float) width / height; // текущий ratio устройства
        LogUtils.printLog("ratio: " + RATIO + " ratioCurrent: " + ratioCurrent);

        // A wider device keeps the height at 1280 and extends the width. For example, 1536x2048
        // gives CAMERA_WIDTH 960 and PADDING_X 120.
        if (width > height * RATIO) { // ratio текущего устройства > ratio разработки
            CAMERA_WIDTH = (int) (WIN_HEIGHT_CONST * ratioCurrent);
            CAMERA_HEIGHT = WIN_HEIGHT_CONST;
            RATIO_FACTOR = (float) height / WIN_HEIGHT_CONST; // ratio factor для масштабирования макетов
            svWidth = (int) (height * RATIO);
            svHeight = height;
            svX = (width - svWidth) / 2;
            svY = 0;
        } else if (width < height * RATIO) { // ratio < ratio разработки
            CAMERA_WIDTH = WIN_WIDTH_CONST;
            CAMERA_HEIGHT = (int) (WIN_WIDTH_CONST / ratioCurrent);
            RATIO_FACTOR = (float) width / WIN_WIDTH_CONST; // ratio factor для масштабирования макетов
            svWidth = width;
            svHeight = (int) (width / RATIO);
            svX = 0;
            svY = (height - svHeight) / 2;
        } else { // ratio разработки
            CAMERA_WIDTH = WIN_WIDTH_CONST;
            CAMERA_HEIGHT = WIN_HEIGHT_CONST;
            RATIO_FACTOR = (float) width / WIN_WIDTH_CONST; // ratio factor для масштабирования макетов
            svWidth = width;
            svHeight = height;
            svX = 0;
            svY = 0;
        }

        // Padding is half the extra camera space, which keeps the design area centred. It is 0 on
        // the axis that matches the design size.
        PADDING_X = (CAMERA_WIDTH - WIN_WIDTH_CONST) / 2f;
        PADDING_Y = (CAMERA_HEIGHT - WIN_HEIGHT_CONST) / 2f;

        // viewport всегда занимает весь экран
        svWidth = width;
        svHeight = height;
        svX = 0;
        svY = 0;

        // This must run after the sv fields are reset above, or GL would get the rectangle
        // computed in the branches.
        setViewport();
        LogUtils.printLog("svWidth: " + svWidth + " svHeight: " + svHeight + " svX: " + svX + " svY: " + svY);
        LogUtils.printLog("CAMERA_WIDTH: " + CAMERA_WIDTH + " CAMERA_HEIGHT: " + CAMERA_HEIGHT);
        LogUtils.printLog("PADDING_X: " + PADDING_X + " PADDING_Y: " + PADDING_Y);
        LogUtils.printLog("RATIO_FACTOR: " + RATIO_FACTOR);
        LogUtils.printLog("===============================================");
    }

    public static void setViewport() {
        Gdx.gl.glViewport(svX, svY, svWidth, svHeight);
    }

    // получить x координату, на которую кликнули, в координатах нашего нового окна
    static public int getScreenX(int input_x) {
        // Multiplying before dividing keeps precision in the int result. An svWidth of 0 throws
        // ArithmeticException.
        return (input_x - svX) * CAMERA_WIDTH / svWidth;
    }

    // получить y координату, на которую кликнули, в координатах нашего нового окна
    static public int getScreenY(int input_y) {
        // Input y grows downward from the top but camera y grows upward, so the scaled value is
        // subtracted from CAMERA_HEIGHT.
        return CAMERA_HEIGHT - (input_y - svY) * CAMERA_HEIGHT / svHeight;
    }
}

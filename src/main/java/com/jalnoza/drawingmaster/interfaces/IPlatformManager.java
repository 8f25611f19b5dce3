/*
 * Declares callbacks from the platform into the game for pause, resume, focus, connectivity and
 * destroy, plus a message coded as an int with a string parameter.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IPlatformManager {
    void onResume();
    void onPause();
    void onWindowFocusChanged(boolean hasFocus);
    void changeConnectivity(boolean isConnected);

    void globalMessage(int message, String parameter);

    void onDestroy();
}

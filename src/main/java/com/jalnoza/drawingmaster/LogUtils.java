/*
 * Wraps libGDX and console logging behind one static PRINT_LOG switch; each method prints only
 * while it is true, and the one-argument form tags messages with TAG.
 */
package com.jalnoza.drawingmaster;

import com.badlogic.gdx.Gdx;

public class LogUtils {
    private static boolean PRINT_LOG;
    public static final String TAG = "com.jalnoza.artmaster";

    public static void printLog(String msg) {
        if (PRINT_LOG) {
            Gdx.app.log(TAG, msg);
        }
    }

    public static void printLog(String tag, String msg) {
        if (PRINT_LOG) {
            Gdx.app.log(tag, msg);
        }
    }

    public static void printSystemLog(String msg) {
        if (PRINT_LOG) {
            System.out.print(msg);
        }
    }
}

package com.jalnoza.drawingmaster.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnoza.drawingmaster.GameManager;

/**
 * Desktop start: the game in a portrait window on libGDX's LWJGL3 backend, with the default
 * resolvers GameManager sets for itself.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(GameManager.getInstance(), config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Drawing Master");
        config.setWindowedMode(360, 640);
        return config;
    }
}

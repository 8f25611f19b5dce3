package com.jalnoza.drawingmaster.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.managers.ScreenManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as the desktop start does, on a thread of its own, and plays its user: touches and
 * keys go into the window's own input event queue, as GLFW's callbacks put them, so they reach the
 * game's input processors on the next frame. Positions are in the game's 720x1280 camera space.
 */
public class DesktopGame {
    private final Thread thread;
    private volatile Throwable failure;

    public DesktopGame(File preferences) {
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        config.setPreferencesConfig(preferences.getAbsolutePath() + File.separator, Files.FileType.Absolute);
        Gdx.app = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Lwjgl3Application(GameManager.getInstance(), config);
                } catch (Throwable t) {
                    failure = t;
                }
            }
        });
        thread.start();
    }

    /** Runs callable on the game thread, between two frames. */
    public <T> T call(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        while (Gdx.app == null) {
            check();
            Thread.sleep(20);
        }
        Gdx.app.postRunnable(task);
        while (!task.isDone()) {
            check();
            Thread.sleep(5);
        }
        return task.get();
    }

    public void run(final Runnable runnable) throws Exception {
        call(new Callable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    /** Lets a frame pass. */
    public void frame() throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Lets the game run for the given seconds of frames. */
    public void pass(float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            frame();
        }
    }

    private void input(final int type, final float x, final float y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                InputEventQueue queue = queue();
                int screenX = (int) (x * ScreenManager.svWidth / ScreenManager.CAMERA_WIDTH);
                int screenY = (int) ((ScreenManager.CAMERA_HEIGHT - y) * ScreenManager.svHeight / ScreenManager.CAMERA_HEIGHT);
                if (type == 0) {
                    queue.touchDown(screenX, screenY, 0, 0);
                } else if (type == 1) {
                    queue.touchDragged(screenX, screenY, 0);
                } else {
                    queue.touchUp(screenX, screenY, 0, 0);
                }
            }
        });
        frame();
    }

    public void touchDown(float x, float y) throws Exception {
        input(0, x, y);
    }

    public void drag(float x, float y) throws Exception {
        input(1, x, y);
    }

    public void touchUp(float x, float y) throws Exception {
        input(2, x, y);
    }

    public void tap(float x, float y) throws Exception {
        touchDown(x, y);
        touchUp(x, y);
    }

    public void key(final int keycode) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                queue().keyDown(keycode);
                queue().keyUp(keycode);
            }
        });
        frame();
    }

    private static InputEventQueue queue() {
        try {
            Field field = Gdx.input.getClass().getDeclaredField("eventQueue");
            field.setAccessible(true);
            return (InputEventQueue) field.get(Gdx.input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The colour drawn at a camera position, read back from a frame rendered for it. */
    public int pixel(final float x, final float y) throws Exception {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() {
                GameManager.getInstance().render();
                int screenX = (int) (x * ScreenManager.svWidth / ScreenManager.CAMERA_WIDTH);
                int screenY = (int) (y * ScreenManager.svHeight / ScreenManager.CAMERA_HEIGHT);
                Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(screenX, screenY, 1, 1);
                int rgba = pixmap.getPixel(0, 0);
                pixmap.dispose();
                return rgba;
            }
        });
    }

    /** Ends the game as its exit does, and waits for the window to close. */
    public void exit() throws Exception {
        if (thread.isAlive()) {
            run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.exit();
                }
            });
        }
        thread.join(30000);
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
    }

    public boolean isRunning() {
        return thread.isAlive();
    }

    private void check() {
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
        if (!thread.isAlive()) {
            throw new AssertionError("the game is not running");
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}

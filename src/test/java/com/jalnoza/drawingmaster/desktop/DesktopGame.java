/*
 * Runs the real game in an LWJGL3 window on a background thread and drives it from the test
 * thread. call and run post a FutureTask with postRunnable and poll until it is done, so reads and
 * changes of game state happen between frames. frame posts an empty task to wait out one loop
 * pass, and waitFor polls a condition on the game thread for up to 60 seconds. Input is written
 * into the Lwjgl3Input event queue in screen pixels converted from camera space. A crash of the
 * game thread is kept in failure and rethrown by check and exit.
 */
package com.jalnoza.drawingmaster.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.objects.GamePlay;
import com.jalnoza.drawingmaster.scenes.MenuScene;
import com.jalnoza.drawingmaster.scenes.PaintScene;
import com.jalnoza.drawingmaster.scroll.ScrollListVert;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.UiMenuScene;
import com.jalnoza.drawingmaster.ui.UiPaintScene;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs the game as the desktop start does, on a thread of its own, and plays its user: touches and
 * keys go into the window's own input event queue, as GLFW's callbacks put them, so they reach the
 * game's input processors on the next frame. Positions are in the game's 720x1280 camera space.
 */
public class DesktopGame {
    /**
     * The same singleton the game thread hands to Lwjgl3Application, so tests read the running
     * game through it.
     */
    public final GameManager gm = GameManager.getInstance();
    private final Thread thread;
    /**
     * Volatile because the game thread writes it and the test thread reads it.
     */
    private volatile Throwable failure;
    /**
     * Filled on the first queue() call. recordVibrations relies on it holding the real input
     * before it swaps the window's input for a proxy.
     */
    private Lwjgl3Input input;

    public DesktopGame(File preferences) {
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        // Preferences become absolute files in the given folder, so each test has its own and can
        // write them before the game starts with preferences().
        config.setPreferencesConfig(preferences.getAbsolutePath() + File.separator, Files.FileType.Absolute);
        // Cleared so that post() waits for this game's application to set Gdx.app, rather than
        // posting to one left by an earlier game in the same JVM.
        Gdx.app = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The constructor runs the whole game loop and returns only when the window
                    // closes, so the thread lives exactly as long as the game.
                    new Lwjgl3Application(GameManager.getInstance(), config);
                } catch (Throwable t) {
                    // Errors are caught as well as exceptions, so check and exit can rethrow any
                    // crash on the test thread.
                    failure = t;
                }
            }
        });
        thread.start();
    }

    /** Runs callable on the game thread, between two frames. */
    public <T> T call(Callable<T> callable) throws Exception {
        // Each 5 ms poll runs check, so a dead or crashed game fails at once instead of waiting
        // forever for a task that will never run. task.get rethrows a failure of the callable
        // wrapped in ExecutionException.
        FutureTask<T> task = post(callable);
        while (!task.isDone()) {
            check();
            Thread.sleep(5);
        }
        return task.get();
    }

    private <T> FutureTask<T> post(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        // Waits until the game thread's application has been created and has set Gdx.app.
        while (Gdx.app == null) {
            check();
            Thread.sleep(20);
        }
        Gdx.app.postRunnable(task);
        return task;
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

    /** Lets a frame pass, unless the game ends in it. */
    public void frame() throws Exception {
        // The empty task finishes on the next loop pass. Unlike call this does not check, and it
        // also stops waiting once the thread has ended, so it is safe to use while the game is
        // closing.
        FutureTask<Void> task = post(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
        while (!task.isDone() && thread.isAlive()) {
            Thread.sleep(5);
        }
    }

    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is tested only after a false result, so the condition always runs at least
        // once, each time on the game thread.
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
        // Measured in wall-clock time, so the number of frames depends on the frame rate.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            frame();
        }
    }

    private static int screenX(float x) {
        // Scales camera x to screen pixels by svWidth over CAMERA_WIDTH. For example, with 720 and
        // 360 they give x 240 → 120.
        return (int) (x * ScreenManager.svWidth / ScreenManager.CAMERA_WIDTH);
    }

    private static int screenY(float y) {
        // Screen y grows down from the top and camera y grows up from the bottom, so y is flipped
        // before scaling. With CAMERA_HEIGHT 1280 and svHeight 640, y 880 → (1280 − 880) × 640 /
        // 1280 = 200.
        return (int) ((ScreenManager.CAMERA_HEIGHT - y) * ScreenManager.svHeight / ScreenManager.CAMERA_HEIGHT);
    }

    private void input(final int type, final float x, final float y, final int pointer) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Type 0 is a touch down, 1 a drag, and anything else a touch up. The event is
                // queued on the game thread, and frame() then lets the game process it.
                if (type == 0) {
                    queue().touchDown(screenX(x), screenY(y), pointer, 0);
                } else if (type == 1) {
                    queue().touchDragged(screenX(x), screenY(y), pointer);
                } else {
                    queue().touchUp(screenX(x), screenY(y), pointer, 0);
                }
            }
        });
        frame();
    }

    /** A quick upward swipe, its events 10 ms apart whatever the frame rate. */
    public void swipe(float x, float fromY, float toY) throws Exception {
        // Writes straight into the queue from the test thread, without waiting for frames between
        // events, so the 10 ms spacing holds. y steps up by 30 camera units from fromY; if toY is
        // below fromY only the down and up are sent. Two frames let the queued events be
        // processed.
        queue().touchDown(screenX(x), screenY(fromY), 0, 0);
        for (float y = fromY; y <= toY; y += 30) {
            Thread.sleep(10);
            queue().touchDragged(screenX(x), screenY(y), 0);
        }
        queue().touchUp(screenX(x), screenY(toY), 0, 0);
        frame();
        frame();
    }

    public void touchDown(float x, float y) throws Exception {
        touchDown(x, y, 0);
    }

    /** A touch of the given finger, 0 the first. */
    public void touchDown(float x, float y, int pointer) throws Exception {
        input(0, x, y, pointer);
    }

    public void drag(float x, float y) throws Exception {
        input(1, x, y, 0);
    }

    public void touchUp(float x, float y) throws Exception {
        touchUp(x, y, 0);
    }

    public void touchUp(float x, float y, int pointer) throws Exception {
        input(2, x, y, pointer);
    }

    /**
     * A tap takes two frames: one after the down and one after the up.
     */
    public void tap(float x, float y) throws Exception {
        touchDown(x, y);
        touchUp(x, y);
    }

    public void key(final int keycode) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Down and up go into the same frame, so a key press lasts one frame.
                queue().keyDown(keycode);
                queue().keyUp(keycode);
            }
        });
        frame();
    }

    private InputEventQueue queue() {
        try {
            // The window's real input is cached once; its private eventQueue is read again on
            // every call.
            if (input == null) {
                input = (Lwjgl3Input) Gdx.input;
            }
            return (InputEventQueue) field(input, "eventQueue");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The colour drawn at a camera position, read back from a frame rendered for it. */
    public int pixel(final float x, final float y) throws Exception {
        return call(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Rendering inside the same game-thread task means the frame buffer holds a fresh
                // frame when it is read back.
                GameManager.getInstance().render();
                // The frame buffer counts y up from the bottom, as the camera does.
                int screenY = (int) (y * ScreenManager.svHeight / ScreenManager.CAMERA_HEIGHT);
                // A 1x1 read whose pixel is an RGBA8888 int. For example, with svHeight 640,
                // camera y 880 reads buffer row 440.
                Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(screenX(x), screenY, 1, 1);
                int rgba = pixmap.getPixel(0, 0);
                pixmap.dispose();
                return rgba;
            }
        });
    }

    /** Ends the game as its exit does, and waits for the window to close. */
    public void exit() throws Exception {
        // The exit task is posted only while the loop still runs. join then waits up to 30 s for
        // the window to close, and a crash during the test or its exit is rethrown afterwards.
        if (thread.isAlive()) {
            post(new Callable<Void>() {
                @Override
                public Void call() {
                    Gdx.app.exit();
                    return null;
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
        // The failure is checked first, so a crash reports its cause rather than only that the
        // game is not running.
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
        if (!thread.isAlive()) {
            throw new AssertionError("the game is not running");
        }
    }

    /** Preferences as the desktop start keeps them in the given folder, e.g. to play a returning player. */
    public static Preferences preferences(File folder, String name) {
        // Uses the same file the desktop start uses in that folder, so a test can write it before
        // a game starts and read it after a game saves. Writes reach the file only on flush.
        return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(folder, name), Files.FileType.Absolute));
    }

    public Object scene() throws Exception {
        // GameManager's private current scene; menu() and paint() cast its userInterface, so use
        // them only after waitForMenu or waitForPaint.
        return field(gm, "scene");
    }

    public UiMenuScene menu() throws Exception {
        return (UiMenuScene) field(scene(), "userInterface");
    }

    public UiPaintScene paint() throws Exception {
        return (UiPaintScene) field(scene(), "userInterface");
    }

    public GamePlay gamePlay() throws Exception {
        return (GamePlay) field(scene(), "gamePlay");
    }

    /** Waits until the given processor takes the game's input. */
    public void waitForInput(final Object processor) throws Exception {
        waitFor("the input of " + processor, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Gdx.input.getInputProcessor() == processor;
            }
        });
    }

    /** Waits until the menu takes input. */
    public void waitForMenu() throws Exception {
        waitFor("the menu", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Requires both a MenuScene and the menu's own multiplexer as the input processor,
                // so taps after this reach the menu.
                return scene() instanceof MenuScene && Gdx.input.getInputProcessor() == menu().inputMultiplexer;
            }
        });
    }

    /** Waits until the paint scene takes input. */
    public void waitForPaint() throws Exception {
        waitFor("the paint scene", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The loading overlay must also be hidden, because it shows while the game moves
                // between scenes.
                return scene() instanceof PaintScene && !gm.loadingVisual.isVisible() && Gdx.input.getInputProcessor() != null;
            }
        });
    }

    /** The "n/N" layer counter over the progress bar. */
    public String counter() throws Exception {
        // For example, "1/2" while the first of two layers is being sprayed.
        return ((TextLabel) field(gamePlay(), "amountLayersProgressBar")).getLabel().getText().toString();
    }

    /** Waits until layer index of a two-layer picture takes the spray, with its counter shown. */
    public void waitForLayer(final int index) throws Exception {
        waitFor("layer " + index, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // All of these must hold at once: the layer index, listenTouches on, processors in
                // the paint UI, an input processor set, and a counter of index/2. This assumes the
                // picture has two layers.
                return (Integer) field(gamePlay(), "currentIndexLayer") == index && (Boolean) field(gamePlay(), "listenTouches")
                        && !paint().inputMultiplexer.getProcessors().isEmpty() && Gdx.input.getInputProcessor() != null
                        && counter().equals(index + "/2");
            }
        });
    }

    /** Taps the middle of an actor. */
    public void tap(Actor actor) throws Exception {
        // The centre in the actor's own coordinates, mapped to stage coordinates, which are the
        // camera space tap expects.
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(middle.x, middle.y);
    }

    public ScrollListVert cards() throws Exception {
        return (ScrollListVert) field(menu(), "scrollList");
    }

    public void tapCard(int index) throws Exception {
        // Index 0 is the first entry of the menu's scroll list.
        tap((Actor) cards().getListObject(index));
    }

    /**
     * Sprays the current layer as a user would: finger down, then rows over the layer's bounds
     * until it counts as done, finger up. The circle, where the can sprays, sits 120 above the
     * finger.
     */
    public void sprayLayer() throws Exception {
        GamePlay gamePlay = gamePlay();
        // The layer region is grown by 30 on every side. For example, posX 140 and width 200 give
        // left 110 and right 370. Rows are 35 apart from the top down, each swept left to right in
        // steps of 35, with the finger 120 below each aimed point.
        int left = (Integer) field(gamePlay, "posXRegion") - 30;
        int bottom = (Integer) field(gamePlay, "posYRegion") - 30;
        int right = left + (Integer) field(gamePlay, "widthRegion") + 60;
        int top = bottom + (Integer) field(gamePlay, "heightRegion") + 60;
        touchDown(left, top - 120);
        // Drags start only once the game reports that the can is moving with the finger.
        waitFor("the can at the finger", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(gamePlay(), "isMoveWithCircle");
            }
        });
        // Stops between rows as soon as listenTouches turns off. A layer still in progress after
        // the whole area is swept fails the test.
        for (int y = top; y >= bottom && layerInProgress(); y -= 35) {
            for (int x = left; x <= right; x += 35) {
                drag(x, y - 120);
            }
        }
        if (layerInProgress()) {
            throw new AssertionError("the layer was sprayed all over but is not done");
        }
        touchUp(right, bottom - 120);
    }

    private boolean layerInProgress() throws Exception {
        return (Boolean) field(gamePlay(), "listenTouches");
    }

    /** From now on, records each sound the game plays, in place of playing it. */
    public List<SoundName> recordSounds() throws Exception {
        // Synchronized because the game thread adds names while the test thread reads them.
        final List<SoundName> played = Collections.synchronizedList(new ArrayList<SoundName>());
        waitFor("the sounds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until SoundManager holds a sound for the last SoundName before any sound
                // is replaced.
                return SoundManager.noNull(SoundName.values()[SoundName.values().length - 1]);
            }
        });
        for (final SoundName name : SoundName.values()) {
            SoundManager.addSound(name, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // play and loop record the name and return sound id 1. Other long-returning
                    // methods give 0 and the rest null, so nothing is heard.
                    if (method.getName().equals("play") || method.getName().equals("loop")) {
                        played.add(name);
                        return 1L;
                    }
                    return method.getReturnType() == long.class ? 0L : null;
                }
            }));
        }
        return played;
    }

    /** From now on, records each vibration the game asks of the window's input. */
    public List<Object> recordVibrations() throws Exception {
        final List<Object> vibrations = Collections.synchronizedList(new ArrayList<Object>());
        run(new Runnable() {
            @Override
            public void run() {
                // Caches the real Lwjgl3Input in input before the window's input field is
                // replaced, so the proxy can forward to it.
                queue();
                try {
                    Object window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
                    Field field = window.getClass().getDeclaredField("input");
                    field.setAccessible(true);
                    // Gdx.input itself is left alone; only the window's own input field is
                    // swapped. The proxy records the first argument of each vibrate call and
                    // forwards every call to the real input.
                    field.set(window, Proxy.newProxyInstance(Lwjgl3Input.class.getClassLoader(), new Class<?>[]{Lwjgl3Input.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                            if (method.getName().equals("vibrate")) {
                                vibrations.add(args[0]);
                            }
                            return method.invoke(input, args);
                        }
                    }));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return vibrations;
    }

    /** The visible image child of a group that shows the given region, or null. */
    public static ImagePro image(Group group, TextureRegion region) throws Exception {
        for (Actor child : group.getChildren()) {
            // The private texture field is compared by identity, so the region must be the very
            // object the image was given. The first visible match is returned.
            if (child instanceof ImagePro && child.isVisible() && field(child, "texture") == region) {
                return (ImagePro) child;
            }
        }
        return null;
    }

    /** Whether a pixel is near a colour, by each channel. */
    public static boolean near(int rgba, Color color) {
        Color pixel = new Color(rgba);
        // Alpha is ignored. Each of r, g and b must be within 0.12, about 30 of 255; amber FFB300,
        // for example, is 1, 0.70, 0.
        return Math.abs(pixel.r - color.r) < 0.12f && Math.abs(pixel.g - color.g) < 0.12f && Math.abs(pixel.b - color.b) < 0.12f;
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Walks up the superclasses, unlike AndroidLauncherTest.field, so inherited fields are
        // found too. Past Object, the last NoSuchFieldException is thrown.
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

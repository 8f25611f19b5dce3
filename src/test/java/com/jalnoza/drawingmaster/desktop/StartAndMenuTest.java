/*
 * End-to-end tests start a real desktop run through DesktopGame on a fresh temporary folder and
 * check the splash timing, the menu card grid and its scrolling, locked and unlocked cards, the
 * settings plate, the exit popup, font coverage and fullscreen ad pacing. Most checks tap or swipe
 * at the game and then poll with waitFor, reading values through game.call or game.run and private
 * fields by reflection. Two tests write an integer 1 under the key d007 in the preferences named d
 * before the game starts, and with that write card 1 opens a picture. The ad test swaps in a proxy
 * resolver that only records calls.
 */
package com.jalnoza.drawingmaster.desktop;

import static com.jalnoza.drawingmaster.desktop.DesktopGame.field;
import static com.jalnoza.drawingmaster.desktop.DesktopGame.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.data.AdsData;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.interfaces.IAdsResolver;
import com.jalnoza.drawingmaster.scenes.MenuScene;
import com.jalnoza.drawingmaster.scenes.PreLoaderScene;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.textures.enums.pictures.PictureTexture;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;
import com.jalnoza.drawingmaster.ui.popups.ExitPopup;
import com.jalnoza.drawingmaster.ui.popups.SettingsPlate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The desktop start from the splash to the menu, and what the menu offers.
 */
public class StartAndMenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DesktopGame game;

    @After
    public void exit() throws Exception {
        game.exit();
    }

    @Test
    public void splashGrowsTheLogoOnWhiteForThreeSecondsThenOpensTheMenu() throws Exception {
        game = new DesktopGame(folder.getRoot());
        // The clock starts only once the splash scene is current, so the 2900 ms check times the
        // splash itself.
        game.waitFor("the splash", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return game.scene() instanceof PreLoaderScene;
            }
        });
        long shown = System.currentTimeMillis();
        // A corner pixel must be white while the pixel at (360, 640) must not be, since the logo
        // covers that point.
        assertTrue(DesktopGame.near(game.pixel(20, 20), Color.WHITE));
        assertFalse(DesktopGame.near(game.pixel(360, 640), Color.WHITE));
        final Image logo = (Image) field(game.scene(), "logo");
        // The first scale is read through game.call; the later check needs it to have grown.
        float scale = game.call(new Callable<Float>() {
            @Override
            public Float call() {
                return logo.getScaleX();
            }
        });

        game.waitFor("the loading overlay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.gm.loadingVisual != null && game.gm.loadingVisual.isVisible();
            }
        });
        // The overlay may not appear before about three seconds; 2900 leaves 100 ms of slack for
        // timing.
        assertTrue(System.currentTimeMillis() - shown >= 2900);
        assertTrue(logo.getScaleX() > scale);
        // the desktop's policy counts as accepted, which lets the ads start
        assertEquals(true, field(game.gm.adsManager, "initialized"));
        game.waitForMenu();
        assertTrue(game.scene() instanceof MenuScene);
    }

    @Test
    public void menuShowsTwentyFourNumberedCardsInTwoColumnsAndScrolls() throws Exception {
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        final Resources res = game.gm.getResources();
        // The grid has exactly 24 cards, numbered 1 to 24 by their last child label.
        assertEquals(24, game.cards().size());
        for (int i = 0; i < 24; i++) {
            Group card = game.cards().getListObject(i).getGroup();
            // Card i shares its X with card i % 2, so even cards line up with card 0 and odd cards
            // with card 1; for example, card 5 matches card 1.
            assertEquals(game.cards().getListObject(i % 2).getX(), card.getX(), 0);
            // Cards 1 to 22 show a lock; card 0 is the playable one and card 23 has the gray frame
            // instead.
            assertEquals(i > 0 && i < 23, image(card, res.getTexture(MenuSceneTextures.level_lock0)) != null);
            // Only card 0 has the colored frame and the play icon.
            assertEquals(i == 0, image(card, res.getTexture(MenuSceneTextures.frameColor)) != null);
            assertEquals(i == 0, image(card, res.getTexture(MenuSceneTextures.new_level_play)) != null);
            // The number label is the card's last child, so card 0 must read "1" and card 23 "24".
            TextLabel number = (TextLabel) card.getChildren().peek();
            assertEquals(String.valueOf(i + 1), number.getLabel().getText().toString());
        }
        assertTrue(game.cards().getListObject(0).getX() < game.cards().getListObject(1).getX());
        assertNotNull(image(game.cards().getListObject(23).getGroup(), res.getTexture(MenuSceneTextures.grayFrame)));
        final Actor play = image(game.cards().getListObject(0).getGroup(), res.getTexture(MenuSceneTextures.new_level_play));
        final float pulse = play.getScaleX();
        // The play icon pulses, so its scale has to change from the value read first.
        game.waitFor("the play icon pulsing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return play.getScaleX() != pulse;
            }
        });

        // a swipe moves the list with the finger, and the fling carries it on after the finger is up
        final Group list = game.cards().getListGroup();
        float start = list.getY();
        game.swipe(360, 400, 700);
        final float released = list.getY();
        // While the finger is down the list must follow it by more than 200 units.
        assertTrue(released > start + 200);
        game.waitFor("the fling", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After release the list must go on by more than 100 units of its own.
                return list.getY() > released + 100;
            }
        });
    }

    @Test
    public void anUnlockedCardOpensItsPictureAndALockedCardNothing() throws Exception {
        DesktopGame.preferences(folder.getRoot(), "d").putInteger("d007", 1).flush();
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();

        // Card 2 is locked: after game.pass(1) the menu stays current and no loading overlay
        // shows.
        game.tapCard(2);
        game.pass(1);
        assertTrue(game.scene() instanceof MenuScene);
        assertFalse(game.gm.loadingVisual.isVisible());

        game.tapCard(1);
        game.waitForPaint();
        // Opening card 1 sets the current picture index to 1 and loads layer textures whose names
        // contain picture1.
        assertEquals(1, Data.CUR_INDEX_PICTURE);
        assertTrue(game.gm.getResources().getTextures(PictureTexture.layer)[0].getTexture().toString().contains("picture1"));
        // the second picture on asks for a fullscreen ad, which starts the ad stopwatch
        assertTrue(game.gm.getStopwatch().isCountTime());
    }

    @Test
    public void settingsPlateSlidesOpenAndItsTogglesFlipAndAreSaved() throws Exception {
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        final SettingsPlate plate = (SettingsPlate) field(game.menu(), "settingsPlate");
        // Processor 1 is the settings button, and plate children 1 and 2 are the sound and
        // vibration toggles.
        ButtonActor settings = (ButtonActor) game.menu().inputMultiplexer.getProcessors().get(1);
        final ButtonActor sound = (ButtonActor) plate.getChildren().get(1);
        final ButtonActor vibration = (ButtonActor) plate.getChildren().get(2);
        // The shut position is kept for the check at the end, after an interrupted slide.
        float shutY = plate.getY();
        List<SoundName> sounds = game.recordSounds();

        // A second finger that touches elsewhere while the first holds the button leaves its
        // release to count.
        float x = settings.getX() + settings.getWidth() / 2, y = settings.getY() + settings.getHeight() / 2;
        game.touchDown(x, y, 0);
        // The second pointer goes down and up at (600, 1230), away from the button.
        game.touchDown(600, 1230, 1);
        game.touchUp(x, y, 0);
        game.touchUp(600, 1230, 1);
        game.waitFor("the plate open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plate.isVisible() && !plate.hasActions();
            }
        });
        // The open plate rests 161 units below the button's Y, within 0.5.
        assertEquals(settings.getY() - 161, plate.getY(), 0.5f);
        // Child 1 of a toggle shows while it is on, and child 0 shows while it is off.
        assertTrue(sound.getChildren().get(1).isVisible());
        sounds.clear();

        game.tap(sound);
        assertFalse(game.gm.getData().isSoundOn());
        assertFalse(sound.getChildren().get(1).isVisible());
        assertTrue(sound.getChildren().get(0).isVisible());
        game.tap(vibration);
        assertFalse(game.gm.getData().isVibrateOn());
        assertFalse(vibration.getChildren().get(1).isVisible());
        assertTrue(vibration.getChildren().get(0).isVisible());
        // Both switches are already written as false to the preferences named d, under the keys
        // d002 and d003, while the plate is still open.
        assertFalse(DesktopGame.preferences(folder.getRoot(), "d").getBoolean("d002"));
        assertFalse(DesktopGame.preferences(folder.getRoot(), "d").getBoolean("d003"));
        // Sound turns back on after a second tap, while vibration stays off.
        game.tap(sound);
        assertTrue(game.gm.getData().isSoundOn());
        assertTrue(sound.getChildren().get(1).isVisible());
        // the toggles are made without sounds of their own
        assertEquals(Collections.emptyList(), sounds);

        game.tap(settings);
        game.waitFor("the plate shut", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !plate.isVisible();
            }
        });
        // Once shut, the plate's own input multiplexer is gone from the menu's processors, so its
        // toggles take no taps.
        assertFalse(game.menu().inputMultiplexer.getProcessors().contains(plate.getInputMultiplexer(), true));

        // A second tap while the plate still slides sends it back to its resting spot; the taps are
        // at the button's right edge, clear of the toggles sliding past.
        game.tap(settings.getX() + settings.getWidth() - 5, y);
        game.tap(settings.getX() + settings.getWidth() - 5, y);
        game.waitFor("the plate shut", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !plate.isVisible();
            }
        });
        assertEquals(shutY, plate.getY(), 0.5f);
    }

    @Test
    public void backOpensTheExitPopupWhichClosesAndGivesInputBackOrEndsTheGame() throws Exception {
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        final ExitPopup popup = (ExitPopup) field(game.menu(), "exitPopup");
        Actor cross = popup.getChildren().get(1);
        Actor yes = popup.getChildren().get(3);
        Actor no = popup.getChildren().get(4);
        assertTrue(cross instanceof ButtonActor);

        // Each closer opens and closes the popup once; null means a tap at the point (360, 100)
        // instead of a popup button.
        Actor[] closers = {no, cross, null};
        for (Actor closer : closers) {
            // The Q key opens the popup here, and the BACK key at the end does too.
            game.key(Input.Keys.Q);
            // The popup is open once its own input multiplexer receives input; waitForMenu after
            // the tap shows the menu has it back.
            game.waitForInput(field(popup, "inputMultiplexer"));
            if (closer == null) {
                game.tap(360, 100);
            } else {
                game.tap(closer);
            }
            game.waitForMenu();
            assertFalse(popup.isVisible());
        }

        game.key(Input.Keys.BACK);
        game.waitForInput(field(popup, "inputMultiplexer"));
        // Yes ends the game, so after exit the run must have stopped.
        game.tap(yes);
        game.exit();
        assertFalse(game.isRunning());
    }

    @Test
    public void theFontHasEveryCharacterOfTheEnglishAndRussianTexts() throws Exception {
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        for (String language : new String[]{"en", "ru"}) {
            // Each top-level value of json/en.json and json/ru.json is walked through its child
            // and next links, and every character needs a glyph; the failure message names the
            // language and the character.
            for (JsonValue text = new JsonReader().parse(Gdx.files.internal("json/" + language + ".json")).child; text != null; text = text.next) {
                for (char c : text.asString().toCharArray()) {
                    assertNotNull(language + " " + c, game.gm.getFont().getData().getGlyph(c));
                }
            }
        }
    }

    @Test
    public void fullscreenAdsWaitForTheNetworkAndComeAtMostEveryThirtySeconds() throws Exception {
        DesktopGame.preferences(folder.getRoot(), "d").putInteger("d007", 1).flush();
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        // The proxy may record on the game thread while the test thread reads, so the list is
        // synchronized.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        game.run(new Runnable() {
            @Override
            public void run() {
                // The proxy records only loadFullscreenAd and showFullscreenAd with their first
                // argument, answers true for boolean methods and null otherwise.
                game.gm.adsManager.setAdsResolver((IAdsResolver) Proxy.newProxyInstance(IAdsResolver.class.getClassLoader(), new Class<?>[]{IAdsResolver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().matches("(load|show)FullscreenAd")) {
                            calls.add(method.getName() + " " + args[0]);
                        }
                        return method.getReturnType() == boolean.class ? true : null;
                    }
                }));
            }
        });

        // the menu asked for the first load; it comes once the network reports it is ready
        assertTrue(calls.isEmpty());
        game.run(new Runnable() {
            @Override
            public void run() {
                game.gm.adsManager.onInitializationComplete();
                // Completing initialization and then the first load gives exactly one load call,
                // with the base fullscreen id.
                game.gm.adsManager.firstLoadAds();
            }
        });
        assertEquals(Collections.singletonList("loadFullscreenAd " + AdsData.AD_FULLSCREEN_BASE_ID), calls);

        game.tapCard(1);
        game.waitForPaint();
        game.tap(game.paint().buttonHome);
        game.waitForMenu();
        // Opening picture 1 and going home adds one show after the load.
        assertEquals(2, calls.size());
        game.run(new Runnable() {
            @Override
            public void run() {
                // Moving the ad stopwatch 30.5 seconds on passes the thirty-second gap, so the
                // next picture shows an ad again.
                game.gm.getStopwatch().update(30.5f);
            }
        });
        game.tapCard(1);
        game.waitForPaint();
        // No further load is recorded, only a second show with the same id.
        assertEquals(Arrays.asList("loadFullscreenAd " + AdsData.AD_FULLSCREEN_BASE_ID, "showFullscreenAd " + AdsData.AD_FULLSCREEN_BASE_ID,
                "showFullscreenAd " + AdsData.AD_FULLSCREEN_BASE_ID), calls);
    }
}

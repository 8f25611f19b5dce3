/*
 * Tests the paint scene end to end on the desktop start. Each test starts a DesktopGame on a fresh
 * temporary preferences folder, may seed the player's level, opens a picture from the menu, and
 * plays it through DesktopGame's helpers. Checks cover private game state read by reflection,
 * rendered pixels, recorded sounds and vibrations, and preferences saved to disk. Pictures 0 and 1
 * are both played as two-layer pictures.
 */
package com.jalnoza.drawingmaster.desktop;

import static com.jalnoza.drawingmaster.desktop.DesktopGame.field;
import static com.jalnoza.drawingmaster.desktop.DesktopGame.image;
import static com.jalnoza.drawingmaster.desktop.DesktopGame.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnoza.drawingmaster.Dynamics;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.data.AdsData;
import com.jalnoza.drawingmaster.managers.AdsManager;
import com.jalnoza.drawingmaster.managers.ColorManager;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.objects.GamePlay;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.textures.enums.MiniPicturesTextures;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.tools.ProgressBar;
import com.jalnoza.drawingmaster.ui.UiPaintScene;
import com.jalnoza.drawingmaster.ui.popups.Popup;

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
 * The paint scene on the desktop start: spraying the layers of a picture, finishing it, tips,
 * restart and replay, the way back to the menu and the rate popup.
 */
public class PaintingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DesktopGame game;

    @After
    public void exit() throws Exception {
        // exit also rethrows any crash of the game thread, so a crash fails the test even when
        // every assertion passed.
        game.exit();
    }

    /** Starts the game at the given level and opens the picture of the given card. */
    private void open(int level, int picture) throws Exception {
        if (level > 0) {
            // At level 0 no file is written. Otherwise the level goes under "d007" in preferences
            // file "d", flushed before the game starts and reads it. At level 1, picture 0 opens
            // already finished.
            DesktopGame.preferences(folder.getRoot(), "d").putInteger("d007", level).flush();
        }
        game = new DesktopGame(folder.getRoot());
        // The menu must take input before the card tap, and the paint scene before the test goes
        // on.
        game.waitForMenu();
        game.tapCard(picture);
        game.waitForPaint();
    }

    private Group finalButtons() throws Exception {
        return (Group) field(game.paint(), "finalButtonsGroup");
    }

    private void waitForFinalButtons() throws Exception {
        game.waitFor("the final buttons", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Five processors in the paint UI's multiplexer mark the final buttons as
                // listening; each button must then be visible at full scale.
                return game.paint().inputMultiplexer.size() == 5;
            }
        });
        for (Actor button : finalButtons().getChildren()) {
            assertTrue(button.isVisible());
            assertEquals(1f, button.getScaleX(), 0.001f);
        }
    }

    @Test
    public void sprayingRevealsTheLayerAndAFinishedLayerStartsTheNext() throws Exception {
        open(0, 0);
        final List<SoundName> sounds = game.recordSounds();
        List<Object> vibrations = game.recordVibrations();
        final GamePlay gamePlay = game.gamePlay();
        final ImagePro hand = (ImagePro) field(game.scene(), "imageHand");
        assertTrue(hand.isVisible());
        assertTrue(game.gm.getData().isTutorialCompleted());
        assertFalse(game.gm.getStopwatch().isCountTime());
        assertEquals("1/2", game.counter());

        // the first layer of picture 0 is an amber circle at x 140..340, y 780..980
        game.touchDown(240, 880 - 120);
        final Actor can = (Actor) field(gamePlay, "sprayPaintCan");
        game.waitFor("the can at the finger", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(gamePlay, "isMoveWithCircle");
            }
        });
        // The can sits at finger x − 30 + 170, so a finger at 240 puts it at 380, within one unit.
        assertEquals(240 - 30 + 170, can.getX(), 1);
        final ProgressBar bar = (ProgressBar) field(gamePlay, "progressBar");
        // Spraying has begun once the hand guide is hidden and progress is past 5 percent.
        game.waitFor("the first stamps", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !hand.isVisible() && (Float) field(bar, "percentProgress") > 5;
            }
        });
        assertTrue(sounds.contains(SoundName.SprayPaint2));
        Color amber = Color.valueOf("FFB300");
        // The sprayed centre is amber. x 165 is still inside the circle's 140..340, but it has not
        // been sprayed yet.
        assertTrue(near(game.pixel(240, 880), amber));
        assertFalse(near(game.pixel(240 - 75, 880), amber));
        game.touchUp(240, 880 - 120);

        game.sprayLayer();
        // A finished layer plays LayerDone, vibrates once with the pattern {0, 30}, starts the
        // star particles, and adds one drawn layer. The next layer then starts from zero progress.
        assertTrue(sounds.contains(SoundName.LayerDone));
        assertEquals(1, vibrations.size());
        assertTrue(Arrays.equals(new long[]{0, 30}, (long[]) vibrations.get(0)));
        assertFalse(game.gm.getResources().particlesStars.isComplete());
        assertEquals(1, ((Group) field(gamePlay, "drawnLayers")).getChildren().size);
        game.waitForLayer(2);
        assertEquals(0, (Float) field(field(gamePlay, "progressBar"), "percentProgress"), 0.01f);
    }

    @Test
    public void finishingAPictureRaisesTheLevelReplaysItAndUnlocksTheNextCard() throws Exception {
        open(0, 0);
        List<SoundName> sounds = game.recordSounds();
        game.sprayLayer();
        game.waitForLayer(2);
        game.sprayLayer();
        waitForFinalButtons();
        assertTrue(sounds.contains(SoundName.LevelDone));
        // Finishing picture 0 from level 0 raises the level to 1, both in memory and under "d007"
        // on disk.
        assertEquals(1, game.gm.getData().getCurLevel());
        assertEquals(1, DesktopGame.preferences(folder.getRoot(), "d").getInteger("d007"));
        for (Actor layer : ((Group) field(game.gamePlay(), "drawnLayers")).getChildren()) {
            assertTrue(layer.isVisible());
        }

        // Final button 3 leads on, here back to the menu, where the reveal runs.
        game.tap(finalButtons().getChildren().get(3));
        game.waitForMenu();
        // the reveal's mask is released once it has run
        assertTrue(((Pixmap) field(field(game.menu(), "maskShader"), "pixmapMask")).isDisposed());
        Resources res = game.gm.getResources();
        Group first = game.cards().getListObject(0).getGroup();
        Group second = game.cards().getListObject(1).getGroup();
        // The first card now shows its mini picture and has no coloured frame. The second card
        // swaps lock0 for lock1 and gains the frame; its play icon appears later.
        assertNotNull(image(first, res.getTextures(MiniPicturesTextures.pic)[0]));
        assertTrue(sounds.contains(SoundName.Level_completed3));
        assertNull(image(second, res.getTexture(MenuSceneTextures.level_lock0)));
        assertNotNull(image(second, res.getTexture(MenuSceneTextures.level_lock1)));
        assertNotNull(image(second, res.getTexture(MenuSceneTextures.frameColor)));
        assertNull(image(first, res.getTexture(MenuSceneTextures.frameColor)));
        game.waitFor("the play icon", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return image(game.cards().getListObject(1).getGroup(), game.gm.getResources().getTexture(MenuSceneTextures.new_level_play)) != null;
            }
        });
    }

    @Test
    public void tipsShowTheHintUntilTheyRunOutAndARewardedVideoGivesOneBack() throws Exception {
        open(0, 0);
        final GamePlay gamePlay = game.gamePlay();
        final UiPaintScene ui = game.paint();
        final Actor hint = (Actor) field(gamePlay, "shaderLayerActor");
        Actor badge = (Actor) field(ui, "adsTipsImage");
        // picture 0's pictureInfo.json gives its hints their colour
        assertSame(game.gm.getColorManager().getColor(ColorManager.ColorName.BLUE_VIOLET), field(gamePlay, "colorHint"));
        // Once the hint has faded in, the pixel at the circle's centre must differ from one at y
        // 1100.
        game.waitFor("the hint faded in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getColor().a == 1;
            }
        });
        assertFalse(near(game.pixel(240, 880), new Color(game.pixel(240, 1100))));
        assertTrue(hint.isVisible());
        // A tap on the picture hides the hint.
        game.tap(240, 880 - 120);
        game.waitFor("the hint gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !hint.isVisible();
            }
        });

        // Waits until the tips button is in the UI multiplexer and the current input processor is
        // a multiplexer of two.
        game.waitFor("the buttons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ui.inputMultiplexer.getProcessors().contains(ui.buttonTips, true) && Gdx.input.getInputProcessor() != null
                        && ((InputMultiplexer) Gdx.input.getInputProcessor()).size() == 2;
            }
        });
        // Using the one tip shows the hint, leaves 0 tips, shows the ad badge and hides the count.
        game.tap(ui.buttonTips);
        assertTrue(hint.isVisible());
        assertEquals(0, game.gm.getData().getTips());
        assertTrue(badge.isVisible());
        assertFalse(ui.amountTipsText.isVisible());

        game.tap(240, 880 - 120);
        game.waitFor("the hint gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !hint.isVisible();
            }
        });
        // With no tips left the button shows no hint and marks the rewarded video's placement as
        // tips.
        game.tap(ui.buttonTips);
        assertFalse(hint.isVisible());
        assertEquals(AdsManager.RewardedVideoPlacement.tips, field(game.gm.getAdsManager(), "rewardedVideoPlacement"));
        // the ad network (AdsResolverSt shows nothing) plays the video through to its reward
        game.run(new Runnable() {
            @Override
            public void run() {
                // Run on the game thread, as ad callbacks are. The reward gives one tip back, so
                // the badge hides and the count shows "1".
                game.gm.getAdsManager().onVideoAdRewarded(AdsData.AD_REWARDED_VIDEO_BASE_ID, "reward", 1);
            }
        });
        assertEquals(1, game.gm.getData().getTips());
        assertFalse(badge.isVisible());
        assertTrue(ui.amountTipsText.isVisible());
        assertEquals("1", ui.amountTipsText.getLabel().getText().toString());
    }

    @Test
    public void replayRunsTheTimeLapseAgainAndRestartStartsFromTheFirstLayer() throws Exception {
        // Level 1 opens picture 0 finished, straight to the final buttons.
        open(1, 0);
        waitForFinalButtons();
        List<SoundName> sounds = game.recordSounds();
        final Group layers = (Group) field(game.gamePlay(), "drawnLayers");
        // Button 1 replays the picture: the layers are hidden, then shown again, and LevelDone
        // sounds.
        game.tap(finalButtons().getChildren().get(1));
        game.waitFor("the layers hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !layers.getChildren().peek().isVisible();
            }
        });
        waitForFinalButtons();
        assertTrue(sounds.contains(SoundName.LevelDone));
        assertTrue(layers.getChildren().peek().isVisible());

        Popup popup = (Popup) field(game.paint(), "restartDrawingPopup");
        Object sceneInput = field(game.scene(), "inputMultiplexer");
        // Button 0 opens the restart popup. Its child 4 closes the popup without a restart, so the
        // scene's input comes back and both layers stay.
        game.tap(finalButtons().getChildren().get(0));
        game.waitForInput(field(popup, "inputMultiplexer"));
        game.tap(popup.getChildren().get(4));
        game.waitForInput(sceneInput);
        assertFalse(popup.isVisible());
        assertEquals(2, layers.getChildren().size);

        game.tap(finalButtons().getChildren().get(0));
        game.waitForInput(field(popup, "inputMultiplexer"));
        Callable<List<Integer>> managed = new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() {
                return Arrays.asList(Texture.getNumManagedTextures(), ShaderProgram.getNumManagedShaderPrograms());
            }
        };
        // The counts of managed textures and shaders are taken just before confirming the restart
        // with child 3.
        List<Integer> before = game.call(managed);
        game.tap(popup.getChildren().get(3));
        game.waitForLayer(1);
        // the restart releases the textures and shaders of the first go as it takes new ones
        assertEquals(before, game.call(managed));
        // After the restart there are no drawn layers, progress is 0, and the gameplay multiplexer
        // is back in the scene's input.
        assertEquals(0, ((Group) field(game.gamePlay(), "drawnLayers")).getChildren().size);
        assertEquals(0, (Float) field(field(game.gamePlay(), "progressBar"), "percentProgress"), 0.01f);
        assertTrue(((InputMultiplexer) sceneInput).getProcessors().contains(game.gamePlay().inputMultiplexer, true));
    }

    @Test
    public void homeGoesBackToTheMenuThroughTheLoadingOverlay() throws Exception {
        open(0, 0);
        // Home passes through the visible loading overlay before the menu takes input.
        game.tap(game.paint().buttonHome);
        game.waitFor("the loading overlay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.gm.loadingVisual.isVisible();
            }
        });
        game.waitForMenu();
    }

    @Test
    public void nextAfterTheSecondFinishedPictureAsksForARatingThenGoesToTheMenu() throws Exception {
        // At level 1 picture 0 is already done, so finishing card 1 makes the second finished
        // picture. Gdx.net is swapped on the game thread for a proxy that records the first
        // argument of each call and returns true.
        open(1, 1);
        final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
        game.run(new Runnable() {
            @Override
            public void run() {
                Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        opened.add((String) args[0]);
                        return true;
                    }
                });
            }
        });
        game.sprayLayer();
        game.waitForLayer(2);
        // picture 1 has no pictureInfo.json: its hints are green
        assertSame(Color.GREEN, field(game.gamePlay(), "colorHint"));
        game.sprayLayer();
        waitForFinalButtons();

        // Here button 3 opens the rate popup instead of going to the menu. Its child 3 opens
        // RATE_IT_URL exactly once, sets touchRate, saves "d005" as true, and then leads to the
        // menu.
        game.tap(finalButtons().getChildren().get(3));
        Popup popup = game.paint().ratePopup;
        game.waitForInput(field(popup, "inputMultiplexer"));
        game.tap(popup.getChildren().get(3));
        assertTrue(game.gm.getData().isTouchRate());
        assertTrue(DesktopGame.preferences(folder.getRoot(), "d").getBoolean("d005"));
        assertEquals(Collections.singletonList(Dynamics.RATE_IT_URL), opened);
        game.waitForMenu();
    }

    @Test
    public void aFinishedPictureReopensWholeWithTheFinalButtons() throws Exception {
        open(1, 0);
        waitForFinalButtons();
        GamePlay gamePlay = game.gamePlay();
        // A reopened finished picture shows both layers, parks the can 40 past the right edge,
        // scales the tips button to 0, and leaves the gameplay multiplexer out of the current
        // input.
        for (Actor layer : ((Group) field(gamePlay, "drawnLayers")).getChildren()) {
            assertTrue(layer.isVisible());
        }
        assertEquals(2, ((Group) field(gamePlay, "drawnLayers")).getChildren().size);
        assertEquals(ScreenManager.CAMERA_WIDTH + 40, ((Actor) field(gamePlay, "sprayPaintCan")).getX(), 0);
        assertEquals(0, game.paint().buttonTips.getScaleX(), 0);
        assertFalse(((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(gamePlay.inputMultiplexer, true));

        // ending the game on the paint scene releases what the scene took
        Pixmap layer = (Pixmap) field(gamePlay, "pixmapLayer");
        Texture hint = (Texture) field(gamePlay, "textureAnim");
        // After the window closes, the layer pixmap is disposed and the hint texture's GL handle
        // is 0.
        game.exit();
        assertTrue(layer.isDisposed());
        assertEquals(0, hint.getTextureObjectHandle());
    }
}

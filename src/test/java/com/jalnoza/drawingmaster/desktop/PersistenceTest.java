/*
 * Two end-to-end tests drive a desktop run of the game through DesktopGame, tapping the menu's
 * settings plate, a level card and the paint scene. The first test checks which sounds and
 * vibrations are recorded while the switches are on or off, and that a SoundManager can load every
 * SoundName. The second test restarts on the same temporary folder and reads what the saved data
 * restored. JUnit makes a fresh folder for each test, each test creates its own game, and the
 * @After method exits it.
 */
package com.jalnoza.drawingmaster.desktop;

import static com.jalnoza.drawingmaster.desktop.DesktopGame.field;
import static com.jalnoza.drawingmaster.desktop.DesktopGame.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.ui.popups.SettingsPlate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The sound and vibration switches, and what the preferences keep from one run to the next.
 */
public class PersistenceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DesktopGame game;

    @After
    public void exit() throws Exception {
        game.exit();
    }

    /** Opens the settings plate, taps its toggles (1 sound, 2 vibration) and shuts it. */
    private void toggleSettings(int... toggles) throws Exception {
        // The plate is read by reflection from the menu's private field, so the visibility and
        // action checks below see the real instance.
        final SettingsPlate plate = (SettingsPlate) field(game.menu(), "settingsPlate");
        // Processor 1 of the menu's input multiplexer is the settings button; the same tap both
        // opens and shuts the plate.
        Actor settings = (Actor) game.menu().inputMultiplexer.getProcessors().get(1);
        game.tap(settings);
        // Taps on the toggles wait until the slide-in has no actions left, so they land on the
        // toggles where they rest.
        game.waitFor("the plate open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plate.isVisible() && !plate.hasActions();
            }
        });
        for (int toggle : toggles) {
            game.tap(plate.getChildren().get(toggle));
        }
        game.tap(settings);
        // Waiting for the plate to hide makes the next step start with the menu taking input
        // again.
        game.waitFor("the plate shut", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !plate.isVisible();
            }
        });
    }

    @Test
    public void soundsAndVibrationComeOnlyWhileSwitchedOn() throws Exception {
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        List<SoundName> sounds = game.recordSounds();
        List<Object> vibrations = game.recordVibrations();
        // Only vibration is switched off first, so sound is still on and the settings tap must
        // record a click.
        toggleSettings(2);
        assertTrue(sounds.contains(SoundName.click));
        toggleSettings(1);
        // Clearing drops the sounds of the toggling itself, so the empty checks below cover only
        // the level.
        sounds.clear();

        game.tapCard(0);
        game.waitForPaint();
        game.sprayLayer();
        assertEquals(Collections.emptyList(), sounds);
        assertEquals(Collections.emptyList(), vibrations);

        // a sound manager that loads every sound and all music at once fills the sound table
        final SoundManager manager = game.call(new Callable<SoundManager>() {
            @Override
            public SoundManager call() {
                SoundManager manager = new SoundManager();
                manager.loadAllSounds();
                manager.loadAllMusic();
                return manager;
            }
        });
        // Each poll calls update(0.02f), so loading moves on while waiting; it returns false at
        // the first SoundName that fails SoundManager.noNull.
        game.waitFor("every sound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                manager.update(0.02f);
                for (SoundName name : SoundName.values()) {
                    if (!SoundManager.noNull(name)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void settingsLevelTipsTutorialAndSessionsSurviveARestart() throws Exception {
        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        // Both switches go off here, and the restarted data must show them still off.
        toggleSettings(1, 2);
        game.tapCard(0);
        game.waitForPaint();
        // Tapping tips in the paint scene is why the restarted data must report 0 tips.
        game.tap(game.paint().buttonTips);
        for (int layer = 1; layer <= 2; layer++) {
            game.waitForLayer(layer);
            game.sprayLayer();
        }
        // Spraying both layers finishes the picture, and current level 1 confirms the progress was
        // counted before exiting.
        game.waitFor("the level", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.gm.getData().getCurLevel() == 1;
            }
        });
        // The first run exits before the second starts on the same folder, so the second reads the
        // stored preferences afresh.
        game.exit();

        game = new DesktopGame(folder.getRoot());
        game.waitForMenu();
        Data data = game.gm.getData();
        assertFalse(data.isSoundOn());
        assertFalse(data.isVibrateOn());
        assertEquals(1, data.getCurLevel());
        assertEquals(0, data.getTips());
        assertTrue(data.isTutorialCompleted());
        // The restart counts as a second session, so the stored count is 2.
        assertEquals(2, game.gm.getAnalyticsData().getNumSession());
        // Card 1 now carries the colored frame that only the playable card has in a fresh menu.
        assertNotNull(image(game.cards().getListObject(1).getGroup(), game.gm.getResources().getTexture(MenuSceneTextures.frameColor)));
    }
}

/*
 * Shows a splash screen with a white backdrop and a logo that grows from scale 0.9 to 1 over 3
 * seconds while the first resources load. update waits ten frames, starts the first load, then
 * polls the asset manager each frame. Once loading has finished and at least three seconds have
 * passed, it finalises the load, shows the policy popup if needed, and opens the loading visual.
 * When that visual's opening animation ends, the scene switches to the menu.
 */
package com.jalnoza.drawingmaster.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.Scene;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_HEIGHT;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_WIDTH;

public class PreLoaderScene extends Scene {
    private Resources res;
    private Image logo;
    private boolean isStartFirstLoad;
    private int updateCount;
    private GameManager gm;
    /**
     * An invisible actor used as a 3-second timer: its delayed action makes it visible, and update
     * reads that visibility as "minimum splash time reached".
     */
    private Actor timer = new Actor();
    private boolean isLoadCompleted;

    public PreLoaderScene(GameManager gm) {
        super(gm);

        this.gm = gm;

        res = gm.getResources();

        timer.setVisible(false);
        timer.addAction(delay(3, new RunnableAction() {
            @Override
            public void run() {
                timer.setVisible(true);
            }
        }));

        logo = new Image(res.fonLogo);
        logo.setOrigin(Align.center);
        logo.clearActions();
        logo.setScale(0.9f);
        logo.addAction(Actions.scaleTo(1f, 1f, 3));
        logo.setPosition((CAMERA_WIDTH - logo.getWidth()) / 2f, (CAMERA_HEIGHT - logo.getHeight()) / 2f);
    }

    @Override
    public void update(float delta) {
        timer.act(delta);
        // The pre-increment makes firstLoad start on the 11th update call.
        if (!isStartFirstLoad) {
            if (++updateCount > 10) {
                isStartFirstLoad = true;
                res.firstLoad();
            }
        } else {
            // The asset manager is polled every frame until update reports that loading is done.
            // isLoadCompleted makes the completion branch run once. If loading ends before the 3 s
            // timer, polling simply repeats until the timer is visible.
            if (res.getManager().update() && !isLoadCompleted) {
                if (timer.isVisible()) {
                    isLoadCompleted = true;
                    res.firstLoadCompleted();
                    // If the policy has not been accepted, ads are initialised with true and the
                    // loading visual opens only from the popup's callback. Otherwise the loading
                    // visual opens right away.
                    if (!gm.platformResolver.isAcceptedPolicy()) {
                            gm.platformResolver.showAcceptPopup(new EventListener() {
                                @Override
                                public void onEvent(Object... args) {
                                    gm.adsManager.initAds(true);

                                    openLoadingVisual();
                                }
                            });
                    } else {
                        openLoadingVisual();
                    }
                }
            }
        }
    }

    /**
     * The menu scene is set when the visual's opening animation ends, and the visual is then
     * closed with no listener.
     */
    private void openLoadingVisual() {
        gm.loadingVisual.open(false, new EventListener() {
            @Override
            public void onEvent(Object... args) {
                switch ((EventName) args[0]) {
                    case ON_END_ACTION:
                        gm.setScene(GameManager.SceneName.MENU);
                        gm.loadingVisual.close(null);
                        break;
                }
            }
        });
    }

    /**
     * Drawing comes before update, so the logo is drawn on each frame even while loading work runs
     * in update.
     */
    @Override
    public void present(float delta) {
        batch.begin();
        batch.draw(res.whiteBackground, 0,0, CAMERA_WIDTH,CAMERA_HEIGHT);
        logo.act(delta);
        logo.draw(batch, 1);
        batch.end();
        update(delta);
    }

    @Override
    public void create() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void restoreCompleted() {

    }

    @Override
    public void loadingVisualCompleted() {

    }
}

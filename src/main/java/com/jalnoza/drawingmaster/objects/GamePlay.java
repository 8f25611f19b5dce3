/*
 * Runs the painting game for one picture: the player drags a spray can over the screen, and each
 * brush stamp inside the current layer's opaque pixels paints more of that layer. Layer 0 of the
 * picture's layer textures is the background, and layers 1 to the last are painted one at a time.
 * A brush pixmap is stamped into a mask pixmap, which is uploaded to a texture that the brush
 * shader uses to show only the painted part of the layer. Byte matrices of the layer, the brush
 * and the painted pixels count coverage. When coverage reaches the threshold, the layer becomes a
 * plain image in drawnLayers and the next layer is loaded. After the last layer, progress is saved
 * and a time-lapse replays the layers. Callers draw through drawBackground and present each frame
 * and route input through inputMultiplexer.
 */
package com.jalnoza.drawingmaster.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.managers.ColorManager;
import com.jalnoza.drawingmaster.managers.JsonManager;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;
import com.jalnoza.drawingmaster.objects.pictureInfo.LayerInfo;
import com.jalnoza.drawingmaster.objects.pictureInfo.PictureInfo;
import com.jalnoza.drawingmaster.shaders.ShaderColor;
import com.jalnoza.drawingmaster.shaders.ShaderDrawBrushAtlas;
import com.jalnoza.drawingmaster.shaders.ShaderMaskTexture;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.PaintSceneTextures;
import com.jalnoza.drawingmaster.textures.enums.pictures.PictureTexture;
import com.jalnoza.drawingmaster.tools.GroupPro;
import com.jalnoza.drawingmaster.tools.ImageChangeColor;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.tools.ProgressBar;
import com.jalnoza.drawingmaster.tools.TextLabel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Takes input as the first processor of inputMultiplexer. Each touch handler returns false, so
 * processors added to the multiplexer after it still receive the same events.
 */
public class GamePlay extends InputAdapter {
    private final GameManager gm;
    private final SpriteBatch batch;
    private final EventListener eventListener;
    private final Resources res;
    private final TextureAtlas.AtlasRegion backgroundTexture;
    private final PictureInfo pictureInfo;

    /**
     * Holds one image per finished layer, in the order the layers were completed, so the
     * time-lapse can replay them by child index. restartDrawing replaces it with a new group.
     */
    private GroupPro drawnLayers = new GroupPro();
    /**
     * Index into the layer textures. It starts at 1 because index 0 is the background drawn by
     * drawBackground.
     */
    private int currentIndexLayer = 1;
    private ParticleEffectPool.PooledEffect particlesSpray;  // спрей для анимации закрашивания

    private final float ALPHA_LOWER_THRESHOLD = 0.009f;  // если альфа канал пикселя  больше этого значения, тогда закрашиваем

    private ShaderDrawBrushAtlas shaderDrawBrush;  // основной шейдинг закрашивания
    private Texture textureMask;  // текстура, которую мы используем в качестве маски закрашивания
    private Pixmap pixmapMask, pixmapBrush; // изображение маски закрашивания и текстур кисти (brush.png)
    private TextureAtlas.AtlasRegion textureRegionLayer; // текущий слой
    /**
     * Each matrix is indexed [x][row], with row counted from the top as in a pixmap. World y must
     * be flipped as height - y - 1 before a lookup.
     */
    private byte[][] layerMatrix, drawnLayerMatrix, brushMatrix; // матрицы слоя, закрашенных пикселей и кисти
    /**
     * tempArea only grows while a layer is painted, because each pixel is counted once through
     * drawnLayerMatrix. setColorSpray resets both counts for each new layer.
     */
    private int tempArea, layerArea; // кол-во нарисованых пикселей и площадь слоя
    private int posXMask, posYMask, posXRegion, posYRegion, originalWidthRegion, originalHeightRegion, widthRegion, heightRegion, widthBrush, heightBrush; // позиция и размеры текстуры закрашивания, региона текущего слоя, кисти
    private float currentThreshold; // порог (1-0)
    /**
     * Never drawn. It only runs delayed actions in update, and clearing its actions cancels a
     * pending step.
     */
    private final Actor timer = new Actor();
    /**
     * Set to false once the picture is complete, so present draws only the finished layer images.
     */
    private boolean drawLayerMask = true; // отрисовывать маску закрашивания текущего слоя


    private ShaderColor shaderColor; // шейдер цвета
    private ShaderMaskTexture shaderMaskTexture; // шейдинг для анимации закрашивания
    private Texture textureAnim;
    /**
     * Only the alpha of this actor's color is used. present copies it into shaderMaskTexture each
     * frame, so fadeIn and fadeOut actions animate the hint.
     */
    private final Actor shaderLayerActor = new Actor(); // управляет прозрачностью анимации подсказки

    private ImagePro circleImg;
    /**
     * True once the can has finished flying to the finger. From then on, drags move the can
     * straight to the circle instead of starting a new flight.
     */
    private boolean isMoveWithCircle;
    private GroupPro sprayPaintCan;
    private boolean isEnabledParticlesSpray;
    private ImagePro shadowSprayCan;
    private float xSprayPaintCanStart, ySprayPaintCanStart;
    /**
     * Pointer id of the finger that controls the can, or -1 when no finger is down. Touches from
     * any other pointer are ignored.
     */
    protected int lastFingerId = -1;
    private ImageChangeColor gradientImg;
    private final Color colorSpay = new Color();
    private Pixmap pixmapLayer;

    private ProgressBar progressBar;
    private TextLabel amountLayersProgressBar;
    /**
     * listenTouches blocks new strokes while a finished layer animates away.
     * listenStartVisualProgressBar makes sure the completion sequence in setBrush starts only once
     * per layer.
     */
    private boolean listenTouches = true, listenStartVisualProgressBar = true;
    private float yOnProgressbar, yOffProgressbar;
    /**
     * Built around this object by createInputMultiplexer. Other code can add more processors after
     * it.
     */
    public InputMultiplexer inputMultiplexer;


    /**
     * Tint of the hint animation for the current layer. setColorSpray picks it from pictureInfo,
     * and green is used when nothing is set.
     */
    private Color colorHint;


    /**
     * The call order matters. createMask needs the region sizes from createTextureRegionLayer.
     * setColorSpray recolors children built in createActors and sets the floor on the shader made
     * in createMask.
     */
    public GamePlay(EventListener eventListener) {
        gm = GameManager.getInstance();
        batch = gm.batch;
        this.eventListener = eventListener;
        res = gm.getResources();
        backgroundTexture = res.getTextures(PictureTexture.layer)[0];
        // pictureInfo may be null, and setColorSpray checks for that before reading hint colors.
        pictureInfo = new JsonManager().getPictureInfo(Data.CUR_INDEX_PICTURE);
        createInputMultiplexer();
        createParticles();
        createActors();
        createTextureRegionLayer();
        createMask();
        // A picture finished earlier is shown complete at once. Every layer from 1 to the last is
        // added as an image, the can is parked off the right edge, and the final buttons open
        // without painting.
        if (gm.getData().pictureIsCompleted(Data.CUR_INDEX_PICTURE)) {
            for (int i = 1; i < res.getTextures(PictureTexture.layer).length; i++) {
                addLayerToDrawnLayersGroup(i);
            }
            sprayPaintCan.setPosition(ScreenManager.CAMERA_WIDTH + 40, ySprayPaintCanStart);
            eventListener.onEvent(EventName.OPEN_FINAL_BUTTONS);
        } else {
            enableTipsLayer();
        }
        // Runs in both branches because it builds the layer and brush coverage matrices and the
        // spray color for currentIndexLayer.
        setColorSpray();
    }

    /**
     * Slides the bar down from yOffProgressbar, above the screen, to yOnProgressbar over 0.4 s.
     * Clearing the bar's actions first stops a slide that is still running.
     */
    public void openProgressBar() {
        progressBar.clearActions();
        progressBar.addAction(Actions.moveTo(progressBar.getX(), yOnProgressbar, 0.4f, Interpolation.swingOut));
    }

    private void closeProgressBar() {
        progressBar.clearActions();
        progressBar.addAction(Actions.moveTo(progressBar.getX(), yOffProgressbar, 0.4f, Interpolation.swingIn));
    }

    private void createInputMultiplexer() {
        inputMultiplexer = new InputMultiplexer(this);
    }

    private void createParticles() {
        particlesSpray = res.particlesSprayPool.obtain();
        // Parked far off screen so nothing shows before the first stroke. allowCompletion lets a
        // running effect finish its cycle and then stop.
        particlesSpray.setPosition(-2000, -2000);
        particlesSpray.allowCompletion();
        // The star effect is shared through Resources, so it is parked and stopped here as well.
        res.particlesStars.allowCompletion();
        res.particlesStars.setPosition(-2000, -2000);
    }

    private void createActors() {
        circleImg = new ImagePro(res.getTexture(PaintSceneTextures.circle));
        circleImg.setVisible(false);

        // The can is a group of a shadow, a color fill, the can image and a spray gradient. Its
        // origin is centered so rotations turn it about its middle.
        sprayPaintCan = new GroupPro();
        sprayPaintCan.setSize(res.getTexture(PaintSceneTextures.sprayPaintCan).originalWidth, res.getTexture(PaintSceneTextures.sprayPaintCan).originalHeight);
        sprayPaintCan.setOrigin(Align.center);
        shadowSprayCan = new ImagePro(res.getTexture(PaintSceneTextures.sprayPaintShadow));
        shadowSprayCan.setPosition(-27, -19);
        sprayPaintCan.addActor(shadowSprayCan);

        ImageChangeColor colorImg = new ImageChangeColor(res.getTexture(PaintSceneTextures.colorSprayPaintCan), colorSpay.r, colorSpay.g, colorSpay.b);
        // The names "color" and "gradient" let setColorSpray find these two children and tint them
        // for each layer.
        colorImg.setName("color");
        sprayPaintCan.addActor(colorImg);

        sprayPaintCan.addActor(new ImagePro(res.getTexture(PaintSceneTextures.sprayPaintCan)));

        gradientImg = new ImageChangeColor(res.getTexture(PaintSceneTextures.sprayGradient), colorSpay.r, colorSpay.g, colorSpay.b);
        gradientImg.setPosition(-130, 85);
        // The gradient stays invisible until spraying starts. checkEnableParticlesSpray fades it
        // in and the disable methods fade it out.
        gradientImg.getColor().a = 0;
        gradientImg.setName("gradient");
        sprayPaintCan.addActor(gradientImg);
        // Home position of the can: 20 units in from the right edge of the padded fixed-width
        // area. Every stroke flies it back here.
        xSprayPaintCanStart = ScreenManager.PADDING_X + ScreenManager.WIN_WIDTH_CONST - (sprayPaintCan.getWidth() + 20);
        ySprayPaintCanStart = 120;
        sprayPaintCan.setPosition(xSprayPaintCanStart, ySprayPaintCanStart);

        int xProgressBar = (ScreenManager.CAMERA_WIDTH - res.getTexture(PaintSceneTextures.progress_base).originalWidth) / 2;
        yOnProgressbar = ScreenManager.CAMERA_HEIGHT - (res.getTexture(PaintSceneTextures.progress_base).originalHeight + 20);
        // The bar starts 20 units above the top of the camera, out of view. openProgressBar and
        // closeProgressBar slide it between the two heights.
        yOffProgressbar = ScreenManager.CAMERA_HEIGHT + 20;
        progressBar = new ProgressBar(gm, res.getTexture(PaintSceneTextures.progress_base), res.getTexture(PaintSceneTextures.progress_line), xProgressBar, yOffProgressbar, 0.0f);
        progressBar.setOrigin(Align.center);

        // Shows "current/total", where total leaves out the background layer. For five layer
        // textures it starts as "1/4".
        amountLayersProgressBar = new TextLabel(currentIndexLayer + "/" + (res.getTextures(PictureTexture.layer).length - 1), gm.getColorManager().styleWhite, gm.getColorManager().styleBlack, 0.5f, -2, -2, progressBar.getX() + 5, progressBar.getY() + 24, res.getTexture(PaintSceneTextures.progress_base).originalWidth, Align.center, false, 0.42f);
        amountLayersProgressBar.setOrigin(Align.center);
    }

    private void createTextureRegionLayer() {
        textureRegionLayer = res.getTextures(PictureTexture.layer)[currentIndexLayer];
        originalWidthRegion = textureRegionLayer.originalWidth;
        originalHeightRegion = textureRegionLayer.originalHeight;
        // Regions in the atlas may be trimmed. The original sizes hold the full layer, while the
        // region sizes and offsets describe the stored pixels. posXRegion and posYRegion place the
        // trimmed pixels where they sit inside the centered full layer.
        widthRegion = textureRegionLayer.getRegionWidth();
        heightRegion = textureRegionLayer.getRegionHeight();
        // смещение в центр
        posXRegion = (int) ((ScreenManager.CAMERA_WIDTH - textureRegionLayer.originalWidth) * 0.5f + textureRegionLayer.offsetX);
        posYRegion = (int) ((ScreenManager.CAMERA_HEIGHT - textureRegionLayer.originalHeight) * 0.5f + textureRegionLayer.offsetY);
    }

    private void createMask() {
        // The mask covers the full untrimmed layer, centered without the trim offsets. The region
        // therefore lies inside the mask, shifted by offsetX and offsetY.
        posXMask = (int) ((ScreenManager.CAMERA_WIDTH - originalWidthRegion) * 0.5f);
        posYMask = (int) ((ScreenManager.CAMERA_HEIGHT - originalHeightRegion) * 0.5f);

        // A new RGBA8888 pixmap is used as the empty starting mask. Brush stamps are drawn into it
        // and it is uploaded to textureMask after each change.
        pixmapMask = new Pixmap(originalWidthRegion, originalHeightRegion, Pixmap.Format.RGBA8888);
        textureMask = new Texture(pixmapMask);
        textureMask.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Texture textureBrush = new Texture(Gdx.files.internal("gfx/textures/brush.png"));
        textureBrush.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The brush texture is loaded only to get its pixel data. prepare and consumePixmap hand
        // over the pixmap, which is kept and released in dispose.
        textureBrush.getTextureData().prepare();
        pixmapBrush = textureBrush.getTextureData().consumePixmap();

        // заполняем матрицу кисти
        widthBrush = textureBrush.getWidth();
        heightBrush = textureBrush.getHeight();
        // Only its pixmap is used from here on.
        textureBrush.dispose();
        // Marks brush pixels whose alpha is above ALPHA_LOWER_THRESHOLD. Only these pixels count
        // as painted when coverage is measured.
        brushMatrix = new byte[widthBrush][heightBrush];
        for (int x = 0; x < widthBrush; x++) {
            for (int y = 0; y < heightBrush; y++) {
                Color pixelColor = new Color(pixmapBrush.getPixel(x, y));
                if (pixelColor.a > ALPHA_LOWER_THRESHOLD) {
                    brushMatrix[x][y] = 1;
                } else {
                    brushMatrix[x][y] = 0;
                }
            }
        }

        // The brush shader draws the current layer region only where textureMask has been painted.
        // It needs the mask and the region placed in the same world coordinates.
        shaderDrawBrush = new ShaderDrawBrushAtlas("mask_texture");
        shaderDrawBrush.setProjectionMatrix(batch.getProjectionMatrix());
        shaderDrawBrush.setMask(textureMask, posXMask, posYMask);
        shaderDrawBrush.setRegion(textureRegionLayer, posXRegion, posYRegion);
        shaderDrawBrush.alpha = 1f;

        shaderColor = new ShaderColor("color");
        shaderColor.setProjectionMatrix(batch.getProjectionMatrix());
        shaderColor.setColor(0.3125f, 0.3125f, 0.3125f);
        shaderLayerActor.getColor().a = 0;
        shaderColor.alpha = shaderLayerActor.getColor().a;

        shaderMaskTexture = new ShaderMaskTexture("anim_texture");
        shaderMaskTexture.setProjectionMatrix(batch.getProjectionMatrix());

        // The hint pattern repeats, so the shader can scroll it by a time value wrapped into 0 to
        // 1 without running past the texture edge.
        textureAnim = new Texture(Gdx.files.internal("gfx/textures/tip_mask.png"));
        textureAnim.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureAnim.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        shaderMaskTexture.setTargetTexture(textureAnim);
        shaderMaskTexture.setMask(textureMask, posXMask, posYMask);
        shaderMaskTexture.setRegion(textureRegionLayer, posXRegion, posYRegion);
        shaderMaskTexture.setAlpha(1f);
    }

    /**
     * Rebuilds everything that depends on the current layer: its pixmap, the opaque-pixel matrix,
     * an empty painted matrix, the areas, the threshold, the average spray color and the hint
     * color. It expects at least one layer pixel with alpha above the threshold, because the color
     * averages and coverage divide by that count.
     */
    private void setColorSpray() {
        // The layer pixmap taken for the previous layer is released before a new one is taken.
        // dispose sets it to null, so this is skipped after a restart.
        if (pixmapLayer != null) {
            pixmapLayer.dispose();
        }
        if (!textureRegionLayer.getTexture().getTextureData().isPrepared()) {
            textureRegionLayer.getTexture().getTextureData().prepare();
        }
        // This is the pixmap of the whole atlas page. The loop below reads the layer through
        // getRegionX and getRegionY offsets.
        pixmapLayer = textureRegionLayer.getTexture().getTextureData().consumePixmap();
        // заполнение матрицы пикселей
        layerMatrix = new byte[widthRegion][heightRegion];
        drawnLayerMatrix = new byte[widthRegion][heightRegion];

        float rColor = 0, gColor = 0, bColor = 0, pColor = 0;
        tempArea = 0;
        layerArea = 0;

        // For each opaque pixel, the loop adds its color to the sums, counts it in layerArea and
        // marks it in layerMatrix. Transparent pixels stay 0. drawnLayerMatrix starts empty for
        // every layer.
        for (int x = 0; x < widthRegion; x++) {
            for (int y = 0; y < heightRegion; y++) {
                Color pixelColor = new Color(pixmapLayer.getPixel(textureRegionLayer.getRegionX() + x, textureRegionLayer.getRegionY() + y));
                if (pixelColor.a > ALPHA_LOWER_THRESHOLD) {
                    rColor += pixelColor.r;
                    gColor += pixelColor.g;
                    bColor += pixelColor.b;
                    pColor++;
                    layerMatrix[x][y] = 1;
                    layerArea++;
                } else {
                    layerMatrix[x][y] = 0;
                }
                drawnLayerMatrix[x][y] = 0;
            }
        }
        currentThreshold = getThreshold();

        // The spray particles take the mean color of the layer's opaque pixels. If two pixels have
        // red 1.0 and 0.5, the red tint is 0.75.
        particlesSpray.getEmitters().first().getTint().getColors()[0] = rColor / pColor;
        particlesSpray.getEmitters().first().getTint().getColors()[1] = gColor / pColor;
        particlesSpray.getEmitters().first().getTint().getColors()[2] = bColor / pColor;

        colorSpay.set(rColor / pColor, gColor / pColor, bColor / pColor, 1.0f);


        // Only the children named in createActors are recolored, so the can body and shadow keep
        // their own colors.
        for (int i = 0; i < sprayPaintCan.getChildren().size; i++) {
            Actor actor = sprayPaintCan.getChild(i);
            if (actor.getName() != null && (actor.getName().equals("color") || actor.getName().equals("gradient"))) {
                ((ImageChangeColor) actor).changeColor(colorSpay);
            }
        }

        // The hint color falls back step by step: green first, then the picture's default color,
        // then the entry for this layer, whose DEFAULT value means green again. A layer entry also
        // sets the hint floor, which is otherwise 0.3.
        colorHint = Color.GREEN;
        shaderMaskTexture.setFloor(0.3f);
        if (pictureInfo != null) {
            if (pictureInfo.defaultColor != null) {
                colorHint = gm.getColorManager().getColor(pictureInfo.defaultColor);
            }
            for (LayerInfo info : pictureInfo.getLayerInfoList()) {
                if (info.index == currentIndexLayer) {
                    colorHint = (info.colorHint == ColorManager.ColorName.DEFAULT) ? Color.GREEN : gm.getColorManager().getColor(info.colorHint);
                    shaderMaskTexture.setFloor(info.alphaHint);
                    break;
                }
            }
        }

    }

    /**
     * Drives the timer's delayed steps and scrolls the hint animation. The time goes up by 0.9 per
     * second and wraps at 1, so one pass takes about 1.11 s.
     */
    private void update(float deltaTime) {
        timer.act(deltaTime);
        shaderMaskTexture.setTime((shaderMaskTexture.getTime() + deltaTime * 0.9f) % 1);
    }

    /**
     * The background is centered on the camera by its untrimmed size and drawn at scale 1 with no
     * rotation.
     */
    public void drawBackground(SpriteBatch batch) {
        batch.draw(backgroundTexture, (ScreenManager.CAMERA_WIDTH - backgroundTexture.originalWidth) / 2f, (ScreenManager.CAMERA_HEIGHT - backgroundTexture.originalHeight) / 2f,
                0, 0, backgroundTexture.getRegionWidth(), backgroundTexture.getRegionHeight(), 1, 1, 0);
    }

    /**
     * Must be called between batch.begin and batch.end. The custom shaders draw with their own
     * begin and end, so the batch is ended around them and begun again afterward. It draws in this
     * order: finished layers, hint, painted part of the current layer, progress bar, counter,
     * spray, circle, can, stars.
     */
    public void present(SpriteBatch batch, float deltaTime) {
        update(deltaTime);

        drawnLayers.act(deltaTime);
        drawnLayers.draw(batch, 1);

        if (drawLayerMask) {
            batch.end();
            // The hint is drawn under the painted part, so painted pixels cover it. Its alpha
            // follows shaderLayerActor, which fades it in and out.
            if (shaderLayerActor.isVisible()) {
                shaderLayerActor.act(deltaTime);
                shaderMaskTexture.begin();
                shaderMaskTexture.setAlpha(shaderLayerActor.getColor().a);
                shaderMaskTexture.setColor(colorHint.r, colorHint.g, colorHint.b);
                shaderMaskTexture.draw(textureRegionLayer, posXRegion, posYRegion);
                shaderMaskTexture.end();
            }
            shaderDrawBrush.begin();
            shaderDrawBrush.draw(textureRegionLayer, posXRegion, posYRegion);
            shaderDrawBrush.end();

            batch.begin();
        }

        progressBar.act(deltaTime);
        progressBar.draw(batch, 1);

        // The counter is not a child of the bar, so it is moved each frame to follow the bar's
        // slide.
        amountLayersProgressBar.setPosition(progressBar.getX() + 5, progressBar.getY() + 24);
        amountLayersProgressBar.act(deltaTime);
        amountLayersProgressBar.draw(batch, 1);

        particlesSpray.draw(batch, deltaTime);

        circleImg.act(deltaTime);
        circleImg.draw(batch, 1);

        sprayPaintCan.act(deltaTime);
        sprayPaintCan.draw(batch, 1);

        // Stars are started when a layer is done and follow the center of the can as it flies
        // away. They stop drawing once the effect completes.
        if (!res.particlesStars.isComplete()) {
            res.particlesStars.setPosition(sprayPaintCan.getX() + sprayPaintCan.getWidth() / 2, sprayPaintCan.getY() + sprayPaintCan.getHeight() / 2);
            res.particlesStars.draw(batch, deltaTime);
        }

    }

    /**
     * Restarts the hint from fully transparent and fades it in over 0.2 s. Clearing actions first
     * cancels a fade-out that would hide it again.
     */
    public void enableTipsLayer() {
        shaderLayerActor.setVisible(true);
        shaderLayerActor.clearActions();
        shaderLayerActor.getColor().a = 0;
        shaderMaskTexture.setAlpha(shaderLayerActor.getColor().a);
        shaderLayerActor.addAction(Actions.fadeIn(0.2f));
    }

    /**
     * The actor is hidden only after the 0.2 s fade-out ends, so present keeps drawing the hint
     * until it is fully transparent.
     */
    private void disableTipsLayer() {
        shaderLayerActor.clearActions();
        shaderLayerActor.addAction(sequence(Actions.fadeOut(0.2f), new RunnableAction() {
            @Override
            public void run() {
                shaderLayerActor.setVisible(false);
            }
        }));
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        // Only the first finger down takes the can. Later fingers are ignored until touchUp
        // releases lastFingerId.
        if (lastFingerId == -1) {
            lastFingerId = pointer;

            // While a finished layer animates away, the touch is still tracked, but the buttons,
            // circle and can do not react.
            if (listenTouches) {
                eventListener.onEvent(EventName.DISABLE_BUTTONS);
                circleImg.setVisible(true);
                circleImg.setPosition(screenX - circleImg.getWidth() / 2, getYCircle(screenY) - circleImg.getHeight() / 2);
                startMoveSprayPaintCanToFinger();
                disableTipsLayer();
            }
        }
        return false;
    }

    /**
     * Places the circle above the finger so the finger does not hide it. Below yMin the circle
     * stays at yMin. Between yMin and yMax it is lifted by 0 to 120 units in a straight line.
     * Above yMax it is lifted by 120. With a circle 100 high, yMin is 160 and a touch at 230 gives
     * 230 + 60 = 290.
     */
    private float getYCircle(float touchY) {
        float yMin = 110 + circleImg.getHeight() / 2;
        float yMax = 300;
        if (touchY > yMin && touchY < yMax) {
            return (touchY + (((touchY - yMin) * 100 / (yMax - yMin)) * 120 / 100));
        } else if (touchY <= yMin) {
            return yMin;
        } else {
            return touchY + 120;
        }
    }

    /**
     * Drags count only from the tracked finger and only while strokes are allowed. Until the can
     * has reached the finger, each drag restarts its flight toward the new circle position.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (listenTouches) {
            if (lastFingerId == pointer) {
                screenX = ScreenManager.getScreenX(screenX);
                screenY = ScreenManager.getScreenY(screenY);
                circleImg.setVisible(true);
                circleImg.setPosition(screenX - circleImg.getWidth() / 2, getYCircle(screenY) - circleImg.getHeight() / 2);
                if (isMoveWithCircle) {
                    checkEnableParticlesSpray();
                    setPositionSprayCanWithCircle();
                    sprayPaintCan.setRotation(getRotation(circleImg.getY()));
                } else {
                    startMoveSprayPaintCanToFinger();
                }
            }
        }
        return false;
    }

    /**
     * The can sits 170 units right of and 30 below the circle. It never goes lower than 40 units
     * above its home height.
     */
    private void setPositionSprayCanWithCircle() {
        sprayPaintCan.setPosition(circleImg.getX() + 170, circleImg.getY() - 30);
        if (sprayPaintCan.getY() < ySprayPaintCanStart + 40)
            sprayPaintCan.setY(ySprayPaintCanStart + 40);
    }

    /**
     * Tilts the can from 60 degrees when the circle is at y = 110 down to 30 degrees at y = 190,
     * in a straight line, and clamps outside that range. At y = 150 the tilt is 60 - 40 × 30 / 80
     * = 45.
     */
    private float getRotation(float y) {
        y -= 110;
        float fMin = 30;
        float fMax = 60;
        float yMin = 0;
        float yMax = 80;

        return MathUtils.clamp((fMax - (y * 100 / (yMax - yMin)) * (fMax - fMin) / 100), fMin, fMax);
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Lifting any other pointer changes nothing. For the tracked finger, the can first snaps
        // to the circle, then flies home if strokes are allowed. Input is enabled again even while
        // strokes are blocked.
        if (lastFingerId == pointer) {
            lastFingerId = -1;
            if (isMoveWithCircle) {
                setPositionSprayCanWithCircle();
            }
            if (listenTouches) {
                startMoveSprayPaintCanAfterTouchUp();
            }
            eventListener.onEvent(EventName.ENABLE_INPUT);
        }
        return false;
    }

    /**
     * Stops spraying and sound, hides the circle, and returns the can to its home position and
     * zero tilt over 0.15 s.
     */
    private void startMoveSprayPaintCanAfterTouchUp() {
        disableSprayPaintCan(true);
        sprayPaintCan.clearActions();
        sprayPaintCan.addAction(sequence(parallel(Actions.rotateTo(0, 0.15f), Actions.moveTo(xSprayPaintCanStart, ySprayPaintCanStart, 0.15f))));
    }


    /**
     * Plain Euclidean distance. For example, (0,0) to (3,4) gives 5.
     */
    public float calculateDistanceBetweenPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1));
    }


    /**
     * Flies the can toward its place beside the circle. It does nothing when the can is already
     * within 10 units of the target x, so repeated drags near the target do not restart the
     * flight. When the flight ends, the can starts following the circle and spraying is checked.
     */
    private void startMoveSprayPaintCanToFinger() {
        if (Math.abs((circleImg.getX() + 170 - sprayPaintCan.getX())) > 10) {
            sprayPaintCan.clearActions();
            float yCanTmp = (circleImg.getY() - 30);
            if (yCanTmp < ySprayPaintCanStart + 40) yCanTmp = ySprayPaintCanStart + 40;
            // A duration in seconds: a 400-unit gap takes 0.05 s.
            float duration = calculateDistanceBetweenPoints(circleImg.getX() + 170, yCanTmp, sprayPaintCan.getX(), sprayPaintCan.getY()) / 8000;

            final float rotation = getRotation(circleImg.getY());
            // The tilt is computed once, before the flight, so the can turns toward the angle for
            // the circle's height at the moment the touch started.
            sprayPaintCan.addAction(sequence(parallel(Actions.moveTo(circleImg.getX() + 170, yCanTmp, duration), Actions.rotateTo(rotation, duration)), new RunnableAction() {
                @Override
                public void run() {
                    isMoveWithCircle = true;
                    eventListener.onEvent(EventName.DISABLE_TUTORIAL_HAND);
                    checkEnableParticlesSpray();
                }
            }));

            shadowSprayCan.clearActions();
            // The shadow moves further from the can during the flight. The disable methods and the
            // completion sequence move it back to (-27, -19).
            shadowSprayCan.addAction(Actions.moveTo(-62, -49, duration));
        }
    }

    /**
     * Spraying turns on only while the brush, centered on the circle, overlaps an opaque pixel of
     * the current layer. On entry, the looping sound starts and the gradient fades in over 0.1 s.
     * Then the particles start and the first stamp is made. On exit, spraying stops.
     */
    private void checkEnableParticlesSpray() {
        if (isContainsBrush((int) (circleImg.getX() + circleImg.getWidth() / 2), (int) (circleImg.getY() + circleImg.getHeight() / 2))) {
            if (!isEnabledParticlesSpray) {
                isEnabledParticlesSpray = true;
                SoundManager.playLooping(SoundName.SprayPaint2, 0.2f);
                gradientImg.clearActions();
                gradientImg.addAction(sequence(Actions.fadeIn(0.1f), new RunnableAction() {
                    @Override
                    public void run() {
                        particlesSpray.start();
                        disableTipsLayer();
                        setBrush((int) (circleImg.getX() + circleImg.getWidth() / 2), (int) (circleImg.getY() + circleImg.getHeight() / 2));
                    }
                }));
            }
        } else {
            if (isEnabledParticlesSpray) {
                disableParticlesSpray();
            }
        }
        // Each call while spraying makes one stamp at the circle center and moves the particles
        // there.
        if (isEnabledParticlesSpray) {
            particlesSpray.setPosition(circleImg.getX() + circleImg.getWidth() / 2, circleImg.getY() + circleImg.getHeight() / 2);
            setBrush((int) (circleImg.getX() + circleImg.getWidth() / 2), (int) (circleImg.getY() + circleImg.getHeight() / 2));
            // getYCircle keeps the circle's y at 110 or above. At that floor, three more stamps at
            // half, one and two circle heights below the center reach the strip the circle cannot
            // go down to.
            if ((int) (circleImg.getY()) <= 110) {
                setBrush((int) (circleImg.getX() + circleImg.getWidth() / 2), (int) (circleImg.getY() + circleImg.getHeight() / 2 - circleImg.getHeight() / 2));
                setBrush((int) (circleImg.getX() + circleImg.getWidth() / 2), (int) (circleImg.getY() + circleImg.getHeight() / 2 - circleImg.getHeight()));
                setBrush((int) (circleImg.getX() + circleImg.getWidth() / 2), (int) (circleImg.getY() + circleImg.getHeight() / 2 - circleImg.getHeight() * 2));
            }
        }
    }

    /**
     * Stamps the brush centered on world point (x, y) into the mask. It then uploads the whole
     * mask and adds the newly covered layer pixels to the progress. The pixmap y is flipped from
     * world y: a point at the mask's bottom edge (y = posYMask) maps to row height -
     * heightBrush/2.
     */
    public void setBrush(int x, int y) {
        pixmapMask.drawPixmap(pixmapBrush, x - posXMask - widthBrush / 2, pixmapMask.getHeight() - y + posYMask - heightBrush / 2, 0, 0, widthBrush, heightBrush);

        // The full pixmap is uploaded after every stamp, so the brush shader sees the new paint on
        // the next frame.
        textureMask.draw(pixmapMask, 0, 0);

        float currentPercentages = getAreaPercentages(x, y);
        // listenStartVisualProgressBar keeps a later stamp, such as one from a pending gradient
        // callback, from starting the completion sequence a second time.
        if (currentPercentages >= currentThreshold && listenStartVisualProgressBar) {
            SoundManager.playVibration(new long[]{0, 30});
            SoundManager.play(SoundName.LayerDone);

            progressBar.startVisualProgress(100, 0.1f);
            progressBar.startScale(1.1f, 0.4f, null);
            listenStartVisualProgressBar = false;
            res.particlesStars.start();
            // While the finished layer animates away, strokes are blocked: the can stops spraying
            // without its shadow animation, pops in scale, levels out, and then flies off the
            // right edge.
            listenTouches = false;
            disableSprayPaintCan(false);
            sprayPaintCan.clearActions();
            sprayPaintCan.addAction(sequence(
                    parallel(
                            sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)),
                            Actions.rotateTo(0, 0.2f)),
                    Actions.delay(0.05f), new RunnableAction() {
                        @Override
                        public void run() {
                            timer.clearActions();
                            // After a 0.1 s delay on the timer actor, the can flies off screen
                            // with a swing-in ease. enableNextLayer runs only when that flight
                            // ends.
                            timer.addAction(delay(0.1f, new RunnableAction() {
                                @Override
                                public void run() {
                                    shadowSprayCan.clearActions();
                                    shadowSprayCan.addAction(Actions.moveTo(-27, -19, 0.4f));
                                    sprayPaintCan.clearActions();
                                    float x = ScreenManager.CAMERA_WIDTH + 40;
                                    sprayPaintCan.addAction(sequence(parallel(Actions.rotateTo(0, 0.15f), Actions.moveTo(x, ySprayPaintCanStart, 0.5f, Interpolation.swingIn)), new RunnableAction() {
                                        @Override
                                        public void run() {
                                            enableNextLayer();
                                        }
                                    }));
                                }
                            }));
                        }
                    })
            );
            // Runs at once, before the animation. The finished layer's image appears right away
            // and the brush shader's copy is hidden.
            addLayerToDrawnLayersGroup(currentIndexLayer);
        }
    }


    /**
     * The first line gives 1 minus the layer area divided by 700000. The clamp then has both
     * bounds at 99, so the method returns 0.99 for any layer area. That is the painted fraction
     * needed to finish a layer.
     */
    private float getThreshold() {
        float threshold = 1 - (((layerArea * 100) / 700000f) * 1 / 100);
        threshold = MathUtils.clamp(threshold + 99 - 2, 99, 99) / 100f;
        return threshold;
    }

    /**
     * On the last layer, the picture is completed. Otherwise the next layer is loaded in place:
     * the mask is cleared, the brush shader is made visible again, both shaders are rebound to the
     * new region, and the matrices and colors are rebuilt. The can then returns and input reopens.
     */
    private void enableNextLayer() {
        if (currentIndexLayer == res.getTextures(PictureTexture.layer).length - 1) {
            drawingPictureIsComplete();
        } else {
            currentIndexLayer++;
            // The mask must be empty before the brush shader alpha goes back to 1, or the old
            // strokes would show the new layer at once.
            clearMask();
            shaderDrawBrush.alpha = 1f;
            createTextureRegionLayer();
            shaderDrawBrush.setRegion(textureRegionLayer, posXRegion, posYRegion);
            shaderMaskTexture.setRegion(textureRegionLayer, posXRegion, posYRegion);
            setColorSpray();
            sprayPaintCan.clearActions();
            // The counter text, hint and strokes come back only after the can reaches home, so no
            // stroke can start during the changeover.
            sprayPaintCan.addAction(sequence(Actions.delay(0.2f), Actions.moveTo(xSprayPaintCanStart, ySprayPaintCanStart, 0.2f, Interpolation.swingOut), new RunnableAction() {
                @Override
                public void run() {
                    startActionAmountLayersText(currentIndexLayer + "/" + (res.getTextures(PictureTexture.layer).length - 1));
                    listenTouches = true;
                    listenStartVisualProgressBar = true;
                    enableTipsLayer();
                    eventListener.onEvent(EventName.ENABLE_INPUT);
                }
            }));
        }
    }

    /**
     * Level progress, analytics and the level counter change only the first time this picture is
     * completed. Replaying a finished picture just plays the ending again.
     */
    private void drawingPictureIsComplete() {
        if (!gm.getData().pictureIsCompleted(Data.CUR_INDEX_PICTURE)) {
            gm.getData().setPictureCompleted(Data.CUR_INDEX_PICTURE);
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.LEVEL_COMPLETED, "" + gm.getData().getCurLevel());
            gm.getData().setCurLevel(gm.getData().getCurLevel() + 1);
            gm.getData().setVisualNewLevel(true);
        }
        // Stops drawing the mask and hint layers. From here on, only the finished layer images are
        // shown.
        drawLayerMask = false;
        eventListener.onEvent(EventName.CLOSE_TIPS_BUTTON);

        closeProgressBar();

        SoundManager.play(SoundName.LevelDone);
        startTimeLapse();
    }

    /**
     * The label grows by 30% over 0.2 s, swaps its text at full size while the progress bar resets
     * to 0, then shrinks back. The scale is read first so repeated calls return to the same size.
     */
    private void startActionAmountLayersText(final String text) {
        amountLayersProgressBar.clearActions();
        final float xScale = amountLayersProgressBar.getScaleX();
        amountLayersProgressBar.addAction(sequence(Actions.scaleTo(xScale * 1.3f, xScale * 1.3f, 0.2f), new RunnableAction() {
                    @Override
                    public void run() {
                        progressBar.setPercentProgress(0);
                        amountLayersProgressBar.setText(text);
                    }
                }, Actions.scaleTo(xScale, xScale, 0.2f)
        ));
    }

    /**
     * Appends the layer image to the finished group in order. It sets the brush shader alpha to 0
     * so the current layer is not drawn twice.
     */
    private void addLayerToDrawnLayersGroup(int index) {
        ImagePro layerImg = new ImagePro(res.getTextures(PictureTexture.layer)[index]);
        drawnLayers.addActor(layerImg);
        drawnLayers.setPosition(ScreenManager.PADDING_X, ScreenManager.PADDING_Y);
        shaderDrawBrush.alpha = 0;
    }

    /**
     * Clears the can's follow and spray flags and stops particles, gradient and sound. isAnimate
     * only decides whether the shadow slides back. The completion sequence moves the shadow itself
     * later.
     */
    private void disableSprayPaintCan(boolean isAnimate) {
        isMoveWithCircle = false;
        circleImg.setVisible(false);
        isEnabledParticlesSpray = false;
        particlesSpray.allowCompletion();
        if (isAnimate) {
            shadowSprayCan.clearActions();
            shadowSprayCan.addAction(Actions.moveTo(-27, -19, 0.15f));
        }
        gradientImg.clearActions();
        gradientImg.addAction(Actions.fadeOut(0.1f));
        SoundManager.stop(SoundName.SprayPaint2);
    }

    /**
     * Stops only the spray while the can keeps following the circle. This runs when the brush
     * leaves the layer's opaque pixels mid-drag.
     */
    private void disableParticlesSpray() {
        isEnabledParticlesSpray = false;
        particlesSpray.allowCompletion();
        gradientImg.clearActions();
        gradientImg.addAction(Actions.fadeOut(0.1f));
        SoundManager.stop(SoundName.SprayPaint2);
    }

    /**
     * Releases what createMask, setColorSpray and createParticles took. pixmapLayer is cleared, so
     * the next setColorSpray does not release it again.
     */
    public void dispose() {
        shaderDrawBrush.dispose();
        pixmapMask.dispose();
        textureMask.dispose();
        pixmapBrush.dispose();
        shaderColor.dispose();
        shaderMaskTexture.dispose();
        textureAnim.dispose();
        pixmapLayer.dispose();
        pixmapLayer = null;
        // The spray effect goes back to the shared pool. createParticles obtains a new one, which
        // restartDrawing relies on.
        particlesSpray.free();
    }

    /**
     * Converts a world point to region coordinates and checks the layer matrix with a flipped row.
     * Points outside the trimmed region count as empty.
     */
    private boolean isContainsPixel(int x, int y) {
        x = x - posXRegion;
        y = y - posYRegion;
        return x >= 0 && x < widthRegion && y >= 0 && y < heightRegion && layerMatrix[x][heightRegion - y - 1] > 0;
    }

    /**
     * Looks for any opaque brush pixel that lands on an opaque layer pixel when the brush is
     * centered on (x, y). It returns on the first hit, so in the best case only one pixel is
     * checked.
     */
    private boolean isContainsBrush(int x, int y) {
        int xTmp, yTmp;
        for (int i = 0; i < brushMatrix.length; i++) {
            for (int j = 0; j < brushMatrix[i].length; j++) {
                xTmp = x - posXRegion - brushMatrix.length / 2 + i;
                yTmp = y - posYRegion - brushMatrix[i].length / 2 + j;
                // Both the brush and the layer matrices store pixmap rows, so j, which counts
                // upward in world space, is flipped for each.
                if (brushMatrix[i][heightBrush - j - 1] > 0) {
                    if (xTmp >= 0 && xTmp < widthRegion && yTmp >= 0 && yTmp < heightRegion && layerMatrix[xTmp][heightRegion - yTmp - 1] > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks the brush footprint centered on (x, y) and counts layer pixels under opaque brush
     * pixels that were not painted before. It marks them so later stamps over the same spot add
     * nothing. It returns the total painted fraction of the layer.
     */
    private float getAreaPercentages(int x, int y) {
        int newPixels = 0;
        int xTmp, yTmp;

        for (int i = 0; i < widthBrush; i++) {
            for (int j = 0; j < heightBrush; j++) {
                xTmp = x - posXRegion - brushMatrix.length / 2 + i;
                yTmp = y - posYRegion - brushMatrix[i].length / 2 + j;
                // Pixels outside the trimmed region are skipped. Stamping beyond the region
                // changes the mask but never the progress.
                if (xTmp >= 0 && xTmp < widthRegion && yTmp >= 0 && yTmp < heightRegion && brushMatrix[i][heightBrush - j - 1] > 0) {
                    // проверяем, попал закрашиваемый пиксель в наш слой
                    if (layerMatrix[xTmp][heightRegion - yTmp - 1] > 0) {
                        // проверяем, не закрашивали ли мы его раньше
                        if (drawnLayerMatrix[xTmp][heightRegion - yTmp - 1] == 0) {
                            newPixels++;
                        }
                        drawnLayerMatrix[xTmp][heightRegion - yTmp - 1] = 1;
                    }
                }
            }
        }
        // Coverage is cumulative. With a layer area of 1000 and 250 pixels already painted, a
        // stamp covering 40 new pixels gives 290 / 1000 = 0.29, and the bar moves to 29 over 0.1
        // s.
        tempArea += newPixels;
        progressBar.startVisualProgress((tempArea / (float) layerArea) * 100, 0.1f);
        return (tempArea / (float) layerArea);
    }

    /**
     * The finished layers fade out over 0.2 s, and after another 0.2 s the whole game state is
     * rebuilt from the first layer. Layers completed earlier are dropped with the old group, and
     * the progress bar slides back into view.
     */
    public void restartDrawing() {
        drawnLayers.clearActions();
        drawnLayers.addAction(sequence(Actions.fadeOut(0.2f), Actions.delay(0.2f), new RunnableAction() {
            @Override
            public void run() {
                drawnLayers = new GroupPro();
                currentIndexLayer = 1;
                progressBar.setPercentProgress(0);
                openProgressBar();
                amountLayersProgressBar.setText(currentIndexLayer + "/" + (res.getTextures(PictureTexture.layer).length - 1));
                // The mask, shaders, layer pixmap and spray of the first go are released and taken
                // anew.
                dispose();
                // dispose has already returned the spray to the pool and released the mask, brush
                // pixmap, shaders and layer pixmap. The same create calls as in the constructor
                // take them again, in the same order.
                createParticles();
                createTextureRegionLayer();
                createMask();
                enableTipsLayer();
                setColorSpray();
                sprayPaintCan.clearActions();
                sprayPaintCan.addAction(Actions.moveTo(xSprayPaintCanStart, ySprayPaintCanStart, 0.4f, Interpolation.swingOut));
                eventListener.onEvent(EventName.ENABLE_INPUT);
                drawLayerMask = true;
                listenTouches = true;
                listenStartVisualProgressBar = true;
            }
        }));
    }

    /**
     * Fills the mask with transparent pixels and uploads it, which erases every stroke drawn
     * through the brush shader.
     */
    public void clearMask() {
        pixmapMask.setColor(0, 0, 0, 0);
        pixmapMask.fill();
        textureMask.draw(pixmapMask, 0, 0);
    }

    /**
     * The finished layers fade out. Then each image is hidden and the group's alpha is set back to
     * 1, so the layers can reappear one by one from the first.
     */
    public void startTimeLapse() {
        drawnLayers.clearActions();
        drawnLayers.addAction(sequence(Actions.fadeOut(0.2f), new RunnableAction() {
            @Override
            public void run() {
                for (int i = 0; i < drawnLayers.getChildren().size; i++) {
                    drawnLayers.getChildren().get(i).setVisible(false);
                }
                drawnLayers.getColor().a = 1;
                enableLayerTimeLapse(0);
            }
        }));
    }

    /**
     * Shows layer indexLayer after a 0.1 s delay with a 0.1 s fade-in, then calls itself for the
     * next index. With four layers the replay takes about 0.8 s. The chain stops once the index
     * passes the last child.
     */
    private void enableLayerTimeLapse(final int indexLayer) {
        if (indexLayer <= drawnLayers.getChildren().size - 1) {
            final Actor layer = drawnLayers.getChildren().get(indexLayer);
            timer.clearActions();
            timer.addAction(delay(0.1f, new RunnableAction() {
                @Override
                public void run() {
                    layer.setVisible(true);
                    layer.getColor().a = 0;
                    layer.clearActions();
                    layer.addAction(sequence(Actions.fadeIn(0.1f), new RunnableAction() {
                        @Override
                        public void run() {
                            enableLayerTimeLapse(indexLayer + 1);
                            // After the last layer fades in, the final buttons open 0.1 s later.
                            // This is scheduled on the timer after the recursive call, which
                            // returned without touching the timer.
                            if (indexLayer == drawnLayers.getChildren().size - 1) {
                                timer.clearActions();
                                timer.addAction(delay(0.1f, new RunnableAction() {
                                    @Override
                                    public void run() {
                                        eventListener.onEvent(EventName.OPEN_FINAL_BUTTONS);
                                    }
                                }));
                            }
                        }
                    }));
                }
            }));
        }
    }

    /**
     * Stamps the brush number times along a line. Each stamp is offset by stepX and stepY from the
     * last, starting at (x, y), and the mask is uploaded once at the end. For example, number 3
     * with step (5, 0) stamps at x, x + 5 and x + 10. Unlike setBrush, it does not change the
     * coverage counts or the progress.
     */
    public void setBrushDragged(int x, int y, int number, int stepX, int stepY) {
        for (int i = 0; i < number; i++) {
            pixmapMask.drawPixmap(pixmapBrush, i * stepX + x - posXMask - widthBrush / 2, pixmapMask.getHeight() - (i * stepY + y) + posYMask - heightBrush / 2, 0, 0, widthBrush, heightBrush);
        }
        textureMask.draw(pixmapMask, 0, 0);
    }
}

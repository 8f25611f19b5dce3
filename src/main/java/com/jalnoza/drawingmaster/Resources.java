/*
 * Keeps the game's textures and particle effects, loading and releasing libGDX texture atlases
 * through one AssetManager as the game moves between the menu and paint scenes. Loading has two
 * phases: loadAtlases or firstLoad only queue files, and once the manager has finished,
 * loadAtlasesCompleted or firstLoadCompleted look up named regions into maps keyed by texture
 * enums. getTexture and getTextures then read those maps, choosing one by the enum's type.
 * unloadAtlases drops each loaded atlas that the next scene's list does not contain, so atlases
 * shared by both scenes stay in memory across the switch.
 */
package com.jalnoza.drawingmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.textures.IEnumTex;
import com.jalnoza.drawingmaster.textures.enums.GlobalTextures;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.textures.enums.MiniPicturesTextures;
import com.jalnoza.drawingmaster.textures.enums.PaintSceneTextures;
import com.jalnoza.drawingmaster.textures.enums.pictures.PictureTexture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Resources {
    private final AssetManager manager;

    private final String PATH_PAINT_SCENE_TEXTURES = "gfx/paint_scene/paint_scene.atlas";
    private final String PATH_MENU_SCENE_TEXTURES = "gfx/menu/menu.atlas";
    private final String PATH_MINI_PICTURES_TEXTURES = "gfx/mini_pictures/mini_pictures.atlas";
    private final String PATH_GLOBAL_TEXTURES = "gfx/global/global.atlas";
    /**
     * Path of the picture atlas last queued or swept; loadAtlases and unloadAtlases reassign it,
     * and loadAtlasesCompleted reads it to decide whether to fill pictureMap.
     */
    private String pathPictureTextures = "gfx/pictures/picture0/num0_picture.atlas";

    /**
     * The four fixed atlases that unloadAtlases checks; picture atlases are not in it and are
     * swept separately by index.
     */
    public String[] ATLAS_NAMES;

    public Texture fonLogo, whiteBackground;

    /**
     * Atlases each scene needs, rebuilt by createAtlasNamesLists; anything loaded but absent from
     * the list of the scene being entered is unloaded.
     */
    private final ArrayList<String> paintSceneAtlasNames = new ArrayList<>();
    private final ArrayList<String> menuSceneAtlasNames = new ArrayList<>();

    /**
     * Single-region lookups filled by loadAtlasesCompleted, keyed by the enum constant whose
     * toString is the region name.
     */
    private final Map<IEnumTex, TextureAtlas.AtlasRegion> paintSceneMap = new HashMap<>();
    private final Map<IEnumTex, TextureAtlas.AtlasRegion> menuSceneMap = new HashMap<>();
    private final Map<IEnumTex, TextureAtlas.AtlasRegion> globalMap = new HashMap<>();

    /**
     * Multi-region lookups: each key maps to all regions with that name, as returned by
     * findRegions.
     */
    private final Map<IEnumTex, TextureAtlas.AtlasRegion[]> pictureMap = new HashMap<>();
    private final Map<IEnumTex, TextureAtlas.AtlasRegion[]> miniPicturesMap = new HashMap<>();

    public ParticleEffect particlesSpray;
    public ParticleEffectPool particlesSprayPool;
    public ParticleEffect particlesStars;

    public Texture black_back, brushTexture;

    /**
     * Number of picture atlases, indexed 0 to 22 in the unload sweep.
     */
    public static final int AMOUNT_PICTURES = 23;

    private final EventListener listener;

    /**
     * Fills the path lists before anything can be loaded, and registers ShaderLoader so
     * ShaderProgram assets can be queued on the manager by name. The logo and white background are
     * read directly, outside the manager, so they exist at once and are never touched by atlas
     * unloading.
     */
    public Resources(EventListener listener) {
        this.listener = listener;
        createAtlasNames();
        createAtlasNamesLists();

        manager = new AssetManager();
        manager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));

        fonLogo = new Texture(Gdx.files.internal("gfx/logo.png"));
        // Linear filtering for both minification and magnification smooths the texture when drawn
        // scaled.
        fonLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        whiteBackground = new Texture(Gdx.files.internal("gfx/textures/whiteBackground.png"));
        whiteBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Stores the path for the given index in the same folder and name pattern the load and unload
     * code use, e.g. index 5 gives gfx/pictures/picture5/picture5.atlas.
     */
    public void setPathPictureTextures(int index) {
        pathPictureTextures = "gfx/pictures/picture" + index + "/picture" + index + ".atlas";
        createAtlasNamesLists();
    }

    public void createAtlasNames() {
        ATLAS_NAMES = new String[]{PATH_GLOBAL_TEXTURES,
                PATH_PAINT_SCENE_TEXTURES,
                PATH_MENU_SCENE_TEXTURES,
                PATH_MINI_PICTURES_TEXTURES
        };
    }

    private void createAtlasNamesLists() {
        paintSceneAtlasNames.clear();
        paintSceneAtlasNames.add(PATH_PAINT_SCENE_TEXTURES);
        paintSceneAtlasNames.add(PATH_GLOBAL_TEXTURES);

        menuSceneAtlasNames.clear();
        menuSceneAtlasNames.add(PATH_MENU_SCENE_TEXTURES);
        menuSceneAtlasNames.add(PATH_MINI_PICTURES_TEXTURES);
        menuSceneAtlasNames.add(PATH_GLOBAL_TEXTURES);
        // The menu list also keeps paint_scene.atlas, so going from paint to menu leaves it
        // loaded; the paint list lacks the menu and mini picture atlases, so those are freed on
        // entering PAINT.
        menuSceneAtlasNames.add(PATH_PAINT_SCENE_TEXTURES);
    }

    /**
     * Returns the shared list object itself, not a copy; any scene other than PAINT or MENU yields
     * null.
     */
    private ArrayList<String> getAtlasNamesNextScene(GameManager.SceneName nextScene) {
        ArrayList<String> names = null;

        switch (nextScene) {
            case PAINT:
                names = paintSceneAtlasNames;
                break;
            case MENU:
                names = menuSceneAtlasNames;
                break;
        }

        return names;
    }

    /**
     * Checks the four fixed atlases plus all 23 picture atlases. Example, entering PAINT:
     * menu.atlas and mini_pictures.atlas are unloaded if loaded, paint_scene and global stay, and
     * any loaded picture atlas is unloaded because none is in the paint list.
     */
    public void unloadAtlases(GameManager.SceneName nextScene) {
        for (String name : ATLAS_NAMES) {
            unloadAtlas(name, getAtlasNamesNextScene(nextScene));
        }

        for (int i = 0; i < AMOUNT_PICTURES; i++) {
            pathPictureTextures = "gfx/pictures/picture" + i + "/picture" + i + ".atlas";
            unloadAtlas(pathPictureTextures, getAtlasNamesNextScene(nextScene));
        }
    }

    private void unloadAtlas(String atlasName, ArrayList<String> atlasNamesNextScene) {
        // isLoaded is tested first, so atlases that were never queued are skipped without
        // searching the list.
        if (manager.isLoaded(atlasName) && !atlasIsIncluded(atlasName, atlasNamesNextScene))
            manager.unload(atlasName);
    }

    /**
     * Plain string comparison over the list, which holds at most four names.
     */
    private boolean atlasIsIncluded(String atlasName, ArrayList<String> atlasNamesNextScene) {
        for (int i = 0; i < atlasNamesNextScene.size(); i++) {
            if (atlasNamesNextScene.get(i).equals(atlasName))
                return true;
        }

        return false;
    }

    /**
     * Only queues work on the manager and skips files already loaded; nothing is usable until the
     * manager finishes and loadAtlasesCompleted runs.
     */
    public void loadAtlases(GameManager.SceneName nextScene) {
        ArrayList<String> names = getAtlasNamesNextScene(nextScene);

        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (!manager.isLoaded(names.get(i))) {
                    manager.load(names.get(i), TextureAtlas.class);
                }
            }
        }

        // The picture atlas follows Data.CUR_INDEX_PICTURE at queue time, e.g. index 3 queues
        // gfx/pictures/picture3/picture3.atlas.
        if (nextScene == GameManager.SceneName.PAINT) {
            pathPictureTextures = "gfx/pictures/picture" + Data.CUR_INDEX_PICTURE + "/picture" + Data.CUR_INDEX_PICTURE + ".atlas";
            manager.load(pathPictureTextures, TextureAtlas.class);
        }
    }

    /**
     * Must run after the manager has finished loading, because manager.get fails for assets not
     * yet loaded. Each map is cleared and refilled only when its atlas is loaded; maps for other
     * atlases keep their earlier entries.
     */
    public void loadAtlasesCompleted() {
        if (manager.isLoaded(PATH_PAINT_SCENE_TEXTURES)) {
            paintSceneMap.clear();

            for (PaintSceneTextures tex : PaintSceneTextures.values()) {
                // The region name is the enum constant's toString, so a constant with no matching
                // region in the atlas maps to null.
                paintSceneMap.put(tex, createAtlasRegion(PATH_PAINT_SCENE_TEXTURES, tex.toString()));
            }
        }

        if (manager.isLoaded(PATH_MENU_SCENE_TEXTURES)) {
            menuSceneMap.clear();

            for (MenuSceneTextures tex : MenuSceneTextures.values()) {
                menuSceneMap.put(tex, createAtlasRegion(PATH_MENU_SCENE_TEXTURES, tex.toString()));
            }
        }

        if (manager.isLoaded(PATH_GLOBAL_TEXTURES)) {
            globalMap.clear();

            for (GlobalTextures tex : GlobalTextures.values()) {
                globalMap.put(tex, createAtlasRegion(PATH_GLOBAL_TEXTURES, tex.toString()));
            }
        }

        if (manager.isLoaded(pathPictureTextures)) {
            pictureMap.clear();

            for (PictureTexture tex : PictureTexture.values()) {
                pictureMap.put(tex, createAtlasRegions(pathPictureTextures, tex.toString()));
            }
        }

        if (manager.isLoaded(PATH_MINI_PICTURES_TEXTURES)) {
            miniPicturesMap.clear();

            for (MiniPicturesTextures tex : MiniPicturesTextures.values()) {
                miniPicturesMap.put(tex, createAtlasRegions(PATH_MINI_PICTURES_TEXTURES, tex.toString()));
            }
        }
    }

    /**
     * Queues the menu atlases and both particle effects, and creates two textures directly;
     * firstLoadCompleted must follow once the manager reports everything loaded.
     */
    public void firstLoad() {
        loadAtlases(GameManager.SceneName.MENU);
        loadParticleEffects();

        black_back = new Texture(Gdx.files.internal("gfx/textures/black_back.png"));
        black_back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        brushTexture = new Texture(Gdx.files.internal("gfx/textures/brush.png"));
        brushTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public void firstLoadCompleted() {
        loadAtlasesCompleted();
        loadParticleEffectsCompleted();

        // ON_LOADED is sent only after the maps and effects are set, so a listener can use them at
        // once.
        if (listener != null)
            listener.onEvent(EventName.ON_LOADED);
    }

    /**
     * Returns null for PICTURE and MINI_PICTURES, which hold region arrays and are read through
     * getTextures, and for any key missing from its map.
     */
    public TextureAtlas.AtlasRegion getTexture(IEnumTex enumTex) {
        TextureAtlas.AtlasRegion texture = null;

        switch (enumTex.getType()) {
            case PAINT_SCENE:
                texture = paintSceneMap.get(enumTex);
                break;
            case MENU:
                texture = menuSceneMap.get(enumTex);
                break;
            case GLOBAL:
                texture = globalMap.get(enumTex);
                break;
            case PICTURE:
            case MINI_PICTURES:
                break;
        }

        return texture;
    }

    /**
     * Mirror of getTexture: only the two array-valued groups return anything.
     */
    public TextureAtlas.AtlasRegion[] getTextures(IEnumTex enumTex) {
        TextureAtlas.AtlasRegion[] textures = null;

        switch (enumTex.getType()) {
            case PAINT_SCENE:
            case MENU:
            case GLOBAL:
                break;
            case PICTURE:
                textures = pictureMap.get(enumTex);
                break;
            case MINI_PICTURES:
                textures = miniPicturesMap.get(enumTex);
                break;
        }

        return textures;
    }

    public TextureAtlas.AtlasRegion createAtlasRegion(String path, String nameTexture) {
        TextureAtlas atlas = manager.get(path, TextureAtlas.class);
        // findRegion gives the first region with that name, or null when none matches.
        return atlas.findRegion(nameTexture);
    }

    /**
     * Collects every region sharing the name, such as indexed frames, into a plain array.
     */
    public TextureAtlas.AtlasRegion[] createAtlasRegions(String path, String nameTexture) {
        TextureAtlas atlas = manager.get(path, TextureAtlas.class);
        Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(nameTexture);
        return regions.toArray(TextureAtlas.AtlasRegion.class);
    }

    private void loadParticleEffects() {
        manager.load("particles/spray/spray.p", ParticleEffect.class);
        manager.load("particles/stars/ArtParticles.p", ParticleEffect.class);
    }

    private void loadParticleEffectsCompleted() {
        particlesSpray = manager.get("particles/spray/spray.p", ParticleEffect.class);

        particlesStars = manager.get("particles/stars/ArtParticles.p", ParticleEffect.class);
        // allowCompletion stops continuous emitters from restarting, so the stars effect runs out
        // and ends.
        particlesStars.allowCompletion();

        // The pool hands out copies of the spray effect, starting with capacity 0 and keeping at
        // most 2 freed effects for reuse.
        particlesSprayPool = new ParticleEffectPool(particlesSpray, 0, 2);
    }

    /**
     * Exposes the manager so the caller can drive its update loop and track progress.
     */
    public AssetManager getManager() {
        return manager;
    }
}

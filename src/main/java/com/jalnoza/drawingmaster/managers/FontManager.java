package com.jalnoza.drawingmaster.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;

/**
 * Builds the game's single font with FreeType, with the glyphs of the English and Russian texts,
 * and reports ON_LOADED to the listener once it is ready.
 */
public class FontManager {
    private static final String RUSSIAN_CHARS = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя";

    private final EventListener listener;
    private BitmapFont font;

    public FontManager(EventListener listener) {
        this.listener = listener;
    }

    public void generateFont() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Labels scale this down (0.42 to 1), so it is generated at the largest size they use.
        parameter.size = 48;
        parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + RUSSIAN_CHARS;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        font = generator.generateFont(parameter);
        generator.dispose();

        listener.onEvent(EventName.ON_LOADED);
    }

    public BitmapFont getFont() {
        return font;
    }
}

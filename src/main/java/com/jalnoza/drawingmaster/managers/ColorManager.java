/*
 * Maps ColorName values to fixed opaque RGBA colors and builds a set of label styles that share
 * one font. Each palette Color is created once per ColorManager, and getColor hands out that same
 * instance. A caller that mutates the returned Color therefore changes what every later caller
 * receives. The label styles are public fields built in the constructor, and their colors are
 * separate from the palette.
 */
package com.jalnoza.drawingmaster.managers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ColorManager {

    /**
     * Lookup is by name through a switch in getColor, so reordering constants does not change
     * which Color is returned. DEFAULT has no matching field and reaches the fallback at the end
     * of getColor.
     */
    public enum ColorName {
        DEFAULT_BLUE,
        BROWN,
        BLACK,
        DARK_GREEN,
        BURGUNDY,
        WINE,
        LIGHT_BLUE,
        VIOLET,
        GREEN,
        GRAY_BLUE,
        GOLD,
        RED,
        DARK_RED,
        LIGHT_GREEN,
        WHITE,
        DENIM,
        DIM_GRAY,
        DARK_VIOLET,
        ATLANTIS,
        KELLY_GREEN,
        DEFAULT,
        BLUE_VIOLET,
        PAARL,
        CORAL_TREE,
        BULGARIAN_ROSE,
        ORANGE,
        MAYA_BLUE,
        BRIGHT_GREEN,
        PINK
    }

    /**
     * Components are floats in the 0 to 1 range with alpha 1 throughout. Field order differs from
     * the enum order, which is harmless because getColor matches by name.
     */
    private final Color
            CORAL_TREE = new Color(0.72156864f, 0.4392157f, 0.4392157f, 1f),
            BROWN = new Color(0.39215687f, 0.1882353f, 0.003921569f, 1f),
            DEFAULT_BLUE = new Color(0.24705882f, 0.078431375f, 0.7372549f, 1f),
            BLACK = new Color(0.05490196f, 0.05490196f, 0.05490196f, 1f),
            DARK_GREEN = new Color(0f, 0.27450982f, 0.21568628f, 1f),
            BURGUNDY = new Color(0.49803922f, 0.05490196f, 0.05490196f, 1f),
            WINE = new Color(0.40784314f, 0f, 0.1764706f, 1f),
            LIGHT_BLUE = new Color(0.03529412f, 0.22352941f, 0.7058824f, 1f),
            VIOLET = new Color(0.41960785f, 0f, 0.36862746f, 1f),
            GREEN = new Color(0f, 0.3764706f, 0.11372549f, 1f),
            GRAY_BLUE = new Color(0.08627451f, 0.101960786f, 0.29803923f, 1f),
            GOLD = new Color(1f, 0.7764706f, 0.17254902f, 1f),
            RED = new Color(0.85f, 0, 0, 1f),
            DARK_RED = new Color(0.6901961f, 0, 0f, 1f),
            LIGHT_GREEN = new Color(0.4117647f, 0.5803922f, 0.12156863f, 1f),
            WHITE = new Color(1f, 1f, 1f, 1f),
            DENIM = new Color(0.08235294f, 0.4862745f, 0.69411767f, 1f),
            DIM_GRAY = new Color(0.39215687f, 0.39215687f, 0.39215687f, 1f),
            DARK_VIOLET = new Color(0.65882355f, 0.0627451f, 0.6901961f, 1f),
            ATLANTIS = new Color(0.5921569f, 0.85490197f, 0.21960784f, 1f),
            KELLY_GREEN = new Color(0.39215687f, 0.6666667f, 0.03529412f, 1f),
            BLUE_VIOLET = new Color(0.49411765f, 0.07450981f, 0.9372549f, 1f),
            PAARL = new Color(0.5176471f, 0.2901961f, 0.2f, 1f),
            BULGARIAN_ROSE = new Color(0.5411765f, 0.40784314f, 0.40784314f, 1f),
            ORANGE = new Color(0.9019608f, 0.44705883f, 0.0f, 1f),
            MAYA_BLUE = new Color(0.4627451f, 0.80784315f, 0.99607843f, 1f),
            BRIGHT_GREEN = new Color(0.33333334f, 0.87058824f, 0.039215688f, 1f),
            PINK = new Color(1f, 0.0f, 0.47058824f, 1f);

    /**
     * Public and mutable; their colors do not come from the palette, so styleRed, for instance, is
     * not the RED color.
     */
    public Label.LabelStyle styleBlue;
    public Label.LabelStyle styleRed;
    public Label.LabelStyle styleBlack;
    public Label.LabelStyle styleGray;
    public Label.LabelStyle styleWhite;
    public Label.LabelStyle styleGreen;
    public Label.LabelStyle stylePurple;
    public Label.LabelStyle styleMayaBlue;

    /**
     * All eight styles hold the same BitmapFont passed in, so changing that font's scale or
     * settings affects every style.
     */
    public ColorManager(BitmapFont bitmapFont) {
        styleBlue = new Label.LabelStyle(bitmapFont, new Color(0.22f, 0.01f, 0.8f, 1));
        styleRed = new Label.LabelStyle(bitmapFont, new Color(0.80784315f, 0.47265625f, 0.484375f, 1));
        styleBlack = new Label.LabelStyle(bitmapFont, new Color(0.0f, 0.0f, 0.0f, 1));
        styleGray = new Label.LabelStyle(bitmapFont, new Color(0.3137255f, 0.3137255f, 0.3137255f, 1));
        styleWhite = new Label.LabelStyle(bitmapFont, new Color(1f, 1f, 1f, 1));
        styleGreen = new Label.LabelStyle(bitmapFont, new Color(0.5882353f, 0.75686276f, 0.3019608f, 1));
        stylePurple = new Label.LabelStyle(bitmapFont, new Color(0.62352943f, 0.5294118f, 0.77254903f, 1));
        styleMayaBlue = new Label.LabelStyle(bitmapFont, new Color(0.5019608f, 0.627451f, 0.8117647f, 1));
    }


    /**
     * Returns the shared stored instance rather than a copy. A null colorName throws
     * NullPointerException at the switch.
     */
    public Color getColor(ColorManager.ColorName colorName) {
        switch (colorName) {
            case DEFAULT_BLUE:
                return DEFAULT_BLUE;
            case BROWN:
                return BROWN;
            case BLACK:
                return BLACK;
            case DARK_GREEN:
                return DARK_GREEN;
            case BURGUNDY:
                return BURGUNDY;
            case WINE:
                return WINE;
            case LIGHT_BLUE:
                return LIGHT_BLUE;
            case VIOLET:
                return VIOLET;
            case GREEN:
                return GREEN;
            case GRAY_BLUE:
                return GRAY_BLUE;
            case GOLD:
                return GOLD;
            case RED:
                return RED;
            case DARK_RED:
                return DARK_RED;
            case LIGHT_GREEN:
                return LIGHT_GREEN;
            case WHITE:
                return WHITE;
            case DENIM:
                return DENIM;
            case DIM_GRAY:
                return DIM_GRAY;
            case DARK_VIOLET:
                return DARK_VIOLET;
            case ATLANTIS:
                return ATLANTIS;
            case KELLY_GREEN:
                return KELLY_GREEN;
            case BLUE_VIOLET:
                return BLUE_VIOLET;
            case PAARL:
                return PAARL;
            case CORAL_TREE:
                return CORAL_TREE;
            case BULGARIAN_ROSE:
                return BULGARIAN_ROSE;
            case ORANGE:
                return ORANGE;
            case MAYA_BLUE:
                return MAYA_BLUE;
            case BRIGHT_GREEN:
                return BRIGHT_GREEN;
            case PINK:
                return PINK;
        }
        // Reached only for ColorName.DEFAULT. It builds a new Color on each call with
        // DEFAULT_BLUE's components, so unlike the other cases the caller gets a fresh object.
        return new Color(0.24705882f, 0.078431375f, 0.7372549f, 1f);
    }

}

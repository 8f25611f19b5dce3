package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A Group holding a Label, optionally with a shadow TextLabel added before it so it draws
 * underneath.
 */
public class TextLabel extends Group implements InputProcessor {
    private Label label;
    private TextLabel textShadow;
    private Image cursorImg;
    private boolean isCursor;
    private float deltaYCursor = -18;
    private boolean isDoubleDraw;
    private float alphaDoubleDraw;
    private int align;
    private int width;
    private Color color = new Color();
    private int deltaXTemp, deltaYTemp;

    /**
     * @param width  - для форматирования текста (от этого зависит расположение текста)
     * @param align  - задается из Align, для форматирования текста
     */
    public TextLabel(String text, Label.LabelStyle labelStyle, float x, float y, int width, int align, boolean setWrap) {
        this.align = align;
        this.width = width;
        // The label starts empty so alignment, width and wrap are set before the text is laid out.
        // The group height is then taken from the label.
        label = new Label("", labelStyle);
        setParamText(label, text, width, align, setWrap);
        this.setBounds(x, y, width, label.getHeight());
        addActor(label);
    }

    /**
     * @param width  - для форматирования текста (от этого зависит расположение текста)
     * @param align  - задается из Align, для форматирования текста
     */
    public TextLabel(String text, Label.LabelStyle labelStyle, float x, float y, int width, int align, boolean setWrap, float maxScale) {
        this.align = align;
        this.width = width;
        label = new Label("", labelStyle);
        setParamText(label, text, width, align, setWrap);
        // Auto-scale runs before setBounds so the height is read after the font scale changes.
        setAutoScale(maxScale);
        this.setBounds(x, y, width, label.getHeight());
        addActor(label);
    }

    /**
     * @param text    - сам text
     * @param w1      - для форматирования текста (от этого зависит расположение текста)
     * @param align01 - для форматирования текста вложенного в textShadow
     */
    public TextLabel(String text, Label.LabelStyle labelStyle01, Label.LabelStyle labelStyle02, float alphaShadow, float x01, float y01, float x, float y, int w1, int align01, boolean setWrap01) {
        this.align = align01;
        this.width = w1;
        // The shadow is a nested TextLabel placed at x01/y01 inside this group. It is added first
        // so it is drawn beneath the label.
        textShadow = new TextLabel(text, labelStyle02, x01, y01, w1, align01, setWrap01);
        // The shadow's transparency is its own color alpha, which its draw() applies.
        textShadow.getColor().a = alphaShadow;
        label = new Label("", labelStyle01);
        setParamText(label, text, w1, align01, setWrap01);
        this.setBounds(x, y, w1, label.getHeight());
        addActor(textShadow);
        addActor(label);
    }

    /**
     * @param text    - сам text
     * @param w1      - для форматирования текста (от этого зависит расположение текста)
     * @param align01 - для форматирования текста вложенного в textShadow
     */
    public TextLabel(String text, Label.LabelStyle labelStyle01, Label.LabelStyle labelStyle02, float alphaShadow, float x01, float y01, float x, float y, int w1, int align01, boolean setWrap01, float maxScale) {
        this.align = align01;
        this.width = w1;
        // The shadow auto-scales itself with the same maxScale but measures with its own style's
        // glyphs.
        textShadow = new TextLabel(text, labelStyle02, x01, y01, w1, align01, setWrap01, maxScale);
        textShadow.getColor().a = alphaShadow;
        label = new Label("", labelStyle01);
        setParamText(label, text, w1, align01, setWrap01);
        setAutoScale(maxScale);
        this.setBounds(x, y, w1, label.getHeight());
        addActor(textShadow);
        addActor(label);
    }

    /**
     * @param align01 - для форматирования текста
     */
    public TextLabel(boolean isDoubleDraw, float alphaDoubleDraw, String text, Label.LabelStyle labelStyle01, float x, float y, int w1, int align01, boolean setWrap01, float maxScale) {
        // With isDoubleDraw the children are drawn a second time, with alpha multiplied by
        // alphaDoubleDraw.
        this.align = align01;
        this.isDoubleDraw = isDoubleDraw;
        this.alphaDoubleDraw = alphaDoubleDraw;
        this.width = w1;
        label = new Label("", labelStyle01);
        setParamText(label, text, w1, align01, setWrap01);
        setAutoScale(maxScale);
        this.setBounds(x, y, w1, label.getHeight());
        addActor(label);
    }

    public Label getLabel() {
        return label;
    }

    public void setStyle(Label.LabelStyle labelStyle) {
        label.setStyle(labelStyle);
    }

    public void setAlignment(int align) {
        label.setAlignment(align);
    }

    /**
     * e.g.
     * label = new Label("", label06Style);
     * setParamText(label, textLabel,0, Align.center, false);
     */
    private void setParamText(Label L, String text, float w, int align, boolean setWrap) {
        L.setAlignment(align);
        L.setWidth(w);
        L.setWrap(setWrap);
        L.setText(text);
    }

    /**
     * e.g.
     * label = new Label("", label06Style);
     * setParamText(label, textLabel2,0, Align.left, Align.left, false);
     */
    private void setParamText(Label L, String text, float w, int align, int align2, boolean setWrap) {
        L.setAlignment(align, align2);
        L.setWidth(w);
        L.setWrap(setWrap);
        L.setText(text);
    }

    /**
     * The sum is the unscaled glyph advance of every character as one line, and glyphs missing
     * from the font are skipped. Example: width 200, maxScale 0.8 and advance 400 give 0.5, while
     * advance 180 gives 0.8.
     */
    public void setAutoScale(float maxScale) {
        float size = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                size += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;
            }
        }
        // maxScale is used unless the text is wider than width and needs an even smaller scale to fit
        float scale = maxScale;
        if (size > width) {
            // width is an int, but size is a float, so the division is not truncated.
            float fitScale = width / size;
            if (fitScale < maxScale) {
                scale = fitScale;
            }
        }
        label.setFontScale(scale);
    }

    private float getDeltaXCursor() {
        switch (align) {
            default:
                return 0;
            case Align.center:
                return width / 2 + getSize() / 2f;
            case Align.right:
                return width;
            case Align.left:
                return getSize();
        }
    }

    /**
     * The same advance sum as setAutoScale(), multiplied by the label's current font scale.
     */
    public float getSize() {
        float size = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                size += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;
            }
        }
        return size * getLabel().getFontScaleX();
    }

    public void setFontScale(float scale) {
        label.setFontScale(scale);
    }

    /**
     * The text is passed on to the shadow, but auto-scale does not run again, so the scale set at
     * construction stays.
     */
    public void setText(String text) {
        label.setText(text);

        if (textShadow != null) {
            textShadow.setText(text);
        }

        if (isCursor) {
            cursorImg.setX(getDeltaXCursor());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        color.set(batch.getColor());
        // The batch alpha is replaced by this group's own alpha for the children. The full saved
        // color is restored afterwards.
        batch.setColor(color.r, color.g, color.b, getColor().a);
        super.draw(batch, alpha);
        if (isDoubleDraw) {
            super.draw(batch, alpha * alphaDoubleDraw);
        }
        batch.setColor(color);
    }

    /**
     * W/A/S/D move the label by one unit and print the total nudge. Returning false leaves the key
     * to other processors.
     */
    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.D) {
            setX(getX() + 1);
            deltaXTemp++;
            System.out.println("deltaX = " + deltaXTemp);
        } else if (keycode == Input.Keys.A) {
            setX(getX() - 1);
            deltaXTemp--;
            System.out.println("deltaX = " + deltaXTemp);
        } else if (keycode == Input.Keys.S) {
            setY(getY() - 1);
            deltaYTemp--;
            System.out.println("deltaY = " + deltaYTemp);
        } else if (keycode == Input.Keys.W) {
            setY(getY() + 1);
            deltaYTemp++;
            System.out.println("deltaY = " + deltaYTemp);
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}

/*
 * Shows list objects in a horizontal row inside a clipped viewport and scrolls them with a Scroll
 * helper fed by gesture events. add() appends an object's group to the inner listGroup, places it
 * after the earlier items and gives the Scroll the width it may travel; each act() advances the
 * Scroll and shifts listGroup by its visual amount. touchDown marks the item under the finger
 * active, tap then selects that active item and reports it to the IScrollListener, and a mostly
 * vertical pan over an active item is reported as a drag. Gestures arrive only between activate()
 * and deactivate(), which add and remove the detector from the shared InputMultiplexer.
 */
package com.jalnoza.drawingmaster.scroll;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalnoza.drawingmaster.managers.ScreenManager;

import java.util.ArrayList;

public class ScrollListHor extends Group implements GestureDetector.GestureListener {
    private int padding = 0;
    private int margin = 0;
    /**
     * When true, touchDown only stores the press and act() marks the item active after
     * WAIT_DOWN_TIME seconds (0.09); panStop or a tap outside the list calls resetWaitDown and
     * drops the stored press first.
     */
    private boolean IS_WAIT_DOWN = false;
    private final float WAIT_DOWN_TIME = 0.09f;
    /**
     * isDown means a stored press is waiting for act() to deliver it; stop, set by stop() and
     * cleared by start(), blocks only the forwarding of touchDown to the Scroll.
     */
    private boolean isDown = false, stop;
    private float saveTime = 0f;
    private float saveX, saveY;
    private int savePointer, saveButton;
    private boolean drawDebug = false;
    private OrthographicCamera mCamera;
    private IScrollListener listener;
    private InputMultiplexer inputMultiplexer;
    private GestureDetector gestureDetector;
    //objects
    private ArrayList<IListObject> arrListObjects;
    /**
     * Holds every item group; its x carries the scroll offset, and its child order must match
     * arrListObjects because containsCamera pairs them by index.
     */
    private Group listGroup;
    private Scroll scroll;
    /**
     * Screen-space clip rectangle recomputed on each draw from bounds.
     */
    private Rectangle scissors;
    /**
     * This actor's rectangle in parent coordinates, refreshed by setPosition and used as the clip
     * area.
     */
    private Rectangle bounds;
    private ShapeRenderer shapeRenderer;


    public ScrollListHor(int w, int h, OrthographicCamera mCamera, InputMultiplexer inputMultiplexer, IScrollListener listener) {
        this.mCamera = mCamera;
        this.listener = listener;
        this.inputMultiplexer = inputMultiplexer;
        gestureDetector = new GestureDetector(this);
        arrListObjects = new ArrayList<IListObject>();
        scissors = new Rectangle();
        scroll = new Scroll(Scroll.ScrollType.HOR, 0, h, true, 30);
        setSize(w, h);
        setOrigin(getWidth() / 2, getHeight() / 2);
        bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());

        listGroup = new Group();
        listGroup.setPosition(padding, 0);
        addActor(listGroup);

        // drawDebug is false here, so the renderer is normally created lazily in drawDebug.
        if (drawDebug)
            shapeRenderer = new ShapeRenderer();
    }


    /**
     * Appends an item after the others using the current margin and padding; items already placed
     * keep their positions if margin or padding change later.
     */
    public void add(IListObject object) {
        arrListObjects.add(object);
        listGroup.addActor(object.getGroup());
        // Right edge of the new item: all widths plus one margin between each pair. Example: three
        // items 100 wide with margin 10 give 300 + 20 = 320, so the third is placed at x = 220 and
        // centred vertically.
        float lengthList = calculateSize() + (arrListObjects.size() - 1) * margin;
        // How far the row overruns the visible width with padding on both sides. Example: width
        // 280 and padding 5 give 320 - 280 + 10 = 50 of travel; a zero or negative result clamps
        // to 0 and turns overscroll off.
        float difference = lengthList - getWidth() + padding * 2;

        object.setPosition(lengthList - object.getWidth(), (getHeight() - object.getHeight()) / 2);
        if (difference > 0)
            scroll.setOverscroll(true);
        else {
            scroll.setOverscroll(false);
            difference = 0;
        }
        scroll.setWidth(difference);
    }

    /**
     * Sum of item widths without margins; 0 for an empty list.
     */
    public float calculateSize() {
        float lengthList = 0;
        for (int i = 0; i < arrListObjects.size(); i++) {
            lengthList += arrListObjects.get(i).getWidth();
        }
        return lengthList;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        scroll.update(delta);
        // Content moves left as the Scroll amount grows: with padding 5 and amount 50, listGroup
        // sits at x = -45.
        listGroup.setPosition(padding - scroll.getVisualAmountX(), 0);

        // Deferred press: once more than 0.09 s have passed since touchDown stored it, the saved
        // point is handed to setDown exactly once.
        if (isDown) {
            saveTime += delta;
            if (saveTime > WAIT_DOWN_TIME) {
                saveTime = 0;
                isDown = false;
                setDown(saveX, saveY, savePointer, saveButton);
            }
        }
    }


    /**
     * Marks the first item containing the point active, unless the point is outside the list or
     * the Scroll is animating.
     */
    public void setDown(float x, float y, int pointer, int button) {
        if (!contains(x, y) || scroll.isAnimation()) return;
        for (int i = 0; i < arrListObjects.size(); i++) {
            if (arrListObjects.get(i).contains(x, y)) {
                arrListObjects.get(i).setActive(true);
                break;
            }
        }
    }

    /**
     * Cancels a stored press so act() never delivers it.
     */
    public void resetWaitDown() {
        saveTime = 0;
        isDown = false;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Skip fully transparent draws, since nothing below would be visible.
        if (color.a * parentAlpha == 0) return;
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Flush so sprites batched before this actor are not clipped by its scissor.
        batch.flush();
        // Projects bounds through the camera and the ScreenManager viewport values into screen
        // pixels.
        ScissorStack.calculateScissors(mCamera, ScreenManager.svX, ScreenManager.svY, ScreenManager.svWidth, ScreenManager.svHeight, batch.getTransformMatrix(), bounds, scissors);
        // pushScissors returns false for an empty clip area; then nothing is drawn and nothing
        // needs popping.
        if (ScissorStack.pushScissors(scissors)) {
            containsCamera();
            super.draw(batch, parentAlpha);

            // Flush inside the scissor so the children's sprites are clipped before it is popped.
            batch.flush();
            ScissorStack.popScissors();
        }
        batch.setColor(color);
        if (drawDebug)
            drawDebug(batch);

    }

    /**
     * Outlines the actor in red; the batch is ended because it cannot be active together with the
     * ShapeRenderer, and begun again afterwards.
     */
    public void drawDebug(Batch batch) {
        batch.end();
        if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1, 0, 0, 1);
        shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        shapeRenderer.end();
        batch.begin();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Keeps the clip rectangle in step with the actor; it also takes the size as it stands at
        // this moment.
        bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    public Scroll getScroll() {
        return scroll;
    }

    /**
     * z is a fraction of the travel range: with range 50, z = 0.5 sets the amount to 25.
     */
    public void setScrollPosition(float z) {
        scroll.setVisualAmountX(scroll.getWidth() * z);
    }

    /**
     * Inverse of setScrollPosition; when the range is 0 the float division gives NaN or infinity
     * instead of throwing.
     */
    public float getScrollPosition() {
        return scroll.getVisualAmountX() / scroll.getWidth();
    }

    /**
     * Removes and clears every item group but leaves listGroup attached, so add() still works
     * afterwards; the Scroll range is not touched.
     */
    @Override
    public void clear() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            listGroup.removeActor(arrListObjects.get(i).getGroup());
            arrListObjects.get(i).getGroup().clear();
        }
        arrListObjects.clear();
    }

    /**
     * Hides items lying wholly outside the viewport along x so they are not drawn. Example:
     * listGroup at x = -45 and an item at x = 0 that is 40 wide ends at -5, so it is hidden.
     */
    public void containsCamera() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            if ((arrListObjects.get(i).getX() + listGroup.getX() + arrListObjects.get(i).getWidth() >= 0)
                    && (arrListObjects.get(i).getX() + listGroup.getX() <= getWidth())) {
                listGroup.getChildren().get(i).setVisible(true);
            } else {
                listGroup.getChildren().get(i).setVisible(false);
            }
        }
    }

    public IListObject getListObject(int index) {
        return arrListObjects.get(index);
    }

    public void setPadding(int i) {
        padding = i;
    }

    public void setMargin(int i) {
        margin = i;
    }

    public float getObjectWidth() {
        return getWidth();
    }

    public void activeOffAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).setActive(false);
        }
    }

    public void selectOffAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).select(false);
        }
    }

    public int size() {
        return arrListObjects.size();
    }

    public boolean getPanning() {
        return scroll.getPanning();
    }

    public void resetPosition() {
        listGroup.setPosition(padding, 0);
        scroll.reset();
    }

    public void activate() {
        inputMultiplexer.addProcessor(gestureDetector);
    }

    public void deactivate() {
        inputMultiplexer.removeProcessor(gestureDetector);
    }

    public void stop() {
        stop = true;
    }

    public void start() {
        stop = false;
    }

    /**
     * Tests a point against this actor's rectangle after folding in each ancestor's scale about
     * its origin and its position; rotation is ignored and edges count as inside. Example: one
     * unscaled parent at x = 100 and this actor at x = 10, 200 wide, accept x from 110 to 310.
     */
    public boolean contains(float x, float y) {
        float originX = getX(), originY = getY(), tempX = 0, tempY = 0;
        float scaleX = 1, scaleY = 1;
        Actor parent = getParent();
        while (parent != null) {
            scaleX *= parent.getScaleX();
            scaleY *= parent.getScaleY();
            originX = (originX - parent.getOriginX()) * parent.getScaleX() + parent.getOriginX();
            originY = (originY - parent.getOriginY()) * parent.getScaleY() + parent.getOriginY();
            tempX = tempX * parent.getScaleX() + parent.getX();
            tempY = tempY * parent.getScaleY() + parent.getY();
            parent = parent.getParent();
        }
        originX += tempX;
        originY += tempY;
        if (originX > x || originX + getWidth() * scaleX < x) return false;
        if (originY > y || originY + getHeight() * scaleY < y) return false;
        return true;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Only an item made active by an earlier touchDown and not cleared by a pan is selected.
        if (contains(ScreenManager.getScreenX((int) x), ScreenManager.getScreenY((int) y))) {
            for (int i = 0; i < arrListObjects.size(); i++) {
                if (arrListObjects.get(i).contains(ScreenManager.getScreenX((int) x), ScreenManager.getScreenY((int) y))
                        && arrListObjects.get(i).isActive()) {
                    // Clear all active and selected flags so exactly one item ends up selected.
                    activeOffAllListObjects();
                    selectOffAllListObjects();
                    arrListObjects.get(i).select(true);
                    if (listener != null)
                        listener.select(i, arrListObjects.get(i).getObject());
                    break;
                }
            }
            // Returning true consumes a tap inside the list.
            scroll.isContains = false;
            return true;
        } else {
            // A tap outside clears active items, drops any stored press and returns false so other
            // processors can see it.
            activeOffAllListObjects();
            resetWaitDown();
            return false;
        }
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        scroll.fling(velocityX, velocityY, button);
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // The Scroll moves first; the pan is then checked for a cross-axis drag.
        scroll.pan(x, y, deltaX, deltaY);
        float new_x = ScreenManager.getScreenX((int) x);
        float new_y = ScreenManager.getScreenY((int) y);

        if (contains(new_x, new_y)) {
            // A mostly vertical motion against this horizontal list counts as dragging an item
            // rather than scrolling.
            if (Math.abs(deltaY) > Math.abs(deltaX)) {
                for (int i = 0; i < arrListObjects.size(); i++) {
                    if (arrListObjects.get(i).contains(new_x, new_y) && arrListObjects.get(i).isActive()) {
                        if (listener != null)
                            listener.drag(i, arrListObjects.get(i).getObject());
                        break;
                    }
                }
            }
            // Any pan inside the list clears active flags, so the tap that may follow selects
            // nothing.
            activeOffAllListObjects();
        }

        // The pan is consumed only while the Scroll reports panning; otherwise it can reach other
        // processors.
        return scroll.getPanning();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        float new_x = ScreenManager.getScreenX((int) x);
        float new_y = ScreenManager.getScreenY((int) y);
        // Deferred mode stores the converted point even if it lies outside; setDown checks
        // containment when act() delivers it.
        if (IS_WAIT_DOWN) {
            if (!scroll.isAnimation()) {
                isDown = true;
                saveX = new_x;
                saveY = new_y;
                savePointer = pointer;
                saveButton = button;
            }
        } else if (contains(new_x, new_y) && !scroll.isAnimation()) {
            for (int i = 0; i < arrListObjects.size(); i++) {
                if (arrListObjects.get(i).contains(new_x, new_y)) {
                    arrListObjects.get(i).setActive(true);
                    break;
                }
            }
        }
        // stop blocks only the Scroll; the active marking above has already happened.
        if (stop) return false;
        if (contains(new_x, new_y))
            scroll.touchDown(new_x, new_y, pointer, button);
        // false lets the multiplexer pass the press to later processors as well.
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Drops a stored press; the raw, unconverted coordinates go to the Scroll.
        resetWaitDown();
        scroll.panStop(x, y, pointer, button);
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}

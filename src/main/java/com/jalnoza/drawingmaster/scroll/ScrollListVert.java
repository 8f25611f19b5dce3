/*
 * Shows list objects in a vertical grid of one or more columns inside a clipped viewport and
 * scrolls them with a Scroll helper fed by gesture events. listGroup is anchored at the top edge
 * minus padding, and add() places each item below the earlier rows at a negative y, then gives the
 * Scroll the height it may travel; each act() raises listGroup by the Scroll's visual amount.
 * touchDown marks the item under the finger active, tap selects that item and notifies the
 * IScrollListener, and a mostly horizontal pan over an active item is reported as a drag.
 * activate() and deactivate() add and remove the gesture detector from the shared
 * InputMultiplexer.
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

public class ScrollListVert extends Group
        implements GestureDetector.GestureListener
{
    private int padding = 0;
    private int marginX = 0;
    private int marginY = 0;
    /**
     * Items per row; changing it affects only items added afterwards. It must be at least 1, since
     * a 0 makes the integer remainder in add() throw ArithmeticException.
     */
    private int columns = 1;
    private final boolean drawDebug = false;
    private boolean stop;
    //objects
    private final OrthographicCamera mCamera;
    private final InputMultiplexer inputMultiplexer;
    private final GestureDetector gestureDetector;
    private final IScrollListener listener;
    private final ArrayList<IListObject> arrListObjects;
    /**
     * Its y is the top edge minus padding plus the scroll amount, so its children sit at negative
     * y; child order must match arrListObjects because containsCamera pairs them by index.
     */
    private final Group listGroup;
    private final Scroll scroll;
    private final Rectangle scissors;
    private final Rectangle bounds;
    private ShapeRenderer shapeRenderer;


    public ScrollListVert(int w, int h, OrthographicCamera mCamera, InputMultiplexer inputMultiplexer, IScrollListener listener)
    {
        this.mCamera = mCamera;
        this.listener = listener;
        this.inputMultiplexer = inputMultiplexer;
        gestureDetector = new GestureDetector(this);
        arrListObjects = new ArrayList<IListObject>();
        scissors = new Rectangle();
        scroll = new Scroll(Scroll.ScrollType.VERT, w, 0, true, 30);
        setSize(w, h);
        setOrigin(getWidth() / 2, getHeight() / 2);
        bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());

        listGroup = new Group();
        listGroup.setPosition(0, getHeight() - padding);
        addActor(listGroup);
    }

    public void add(IListObject object)
    {
        arrListObjects.add(object);
        listGroup.addActor(object.getGroup());

        // Rows and column of the new item. Example: with 3 columns the 5th item gives ceil(5 / 3)
        // = 2 rows and column (5 - 1) % 3 = 1.
        int vertCount = (int) Math.ceil(arrListObjects.size() * 1f / columns); // количество строк листа
        int col = (arrListObjects.size() - 1) % columns;       // текущий столбец

        float lengthList;
        // Bottom of the item's row measured down from listGroup. With several columns every row is
        // taken to be as tall as the first item; with one column the actual heights are summed.
        // Example: height 100, marginY 10, row 2 gives 200 + 10 = 210.
        if (columns > 1)
            lengthList = calculateSize(vertCount) + (vertCount - 1) * marginY;
        else
            lengthList = calculateSize() + (arrListObjects.size() - 1) * marginY;

        // Centres a row of `columns` items of this item's width, then steps to its column.
        // Example: width 400, items 100 wide, 3 columns and marginX 20 give a left edge of (400 -
        // 300 - 40) / 2 = 30, so column 1 sits at 150; y = -lengthList puts the item's bottom at
        // the row's bottom.
        object.setPosition((getWidth() - object.getWidth() * columns - (columns - 1) * marginX) / 2
                        + col * (object.getWidth() + marginX),
                -lengthList);

        // Travel range: content height past the visible height with padding at top and bottom;
        // zero or less clamps to 0 and turns overscroll off.
        float difference = lengthList - getHeight() + padding * 2;
        if (difference > 0)
            scroll.setOverscroll(true);
        else
        {
            scroll.setOverscroll(false);
            difference = 0;
        }

        scroll.setHeight(difference);
    }

    /**
     * Sum of item heights without margins; 0 when the list is empty.
     */
    public float calculateSize()
    {
        float lengthList = 0;
        for (int i = 0; i < arrListObjects.size(); i++)
        {
            lengthList += arrListObjects.get(i).getHeight();
        }
        return lengthList;
    }

    /**
     * Uses the first item's height for every row, so it needs at least one item; add() calls it
     * only after appending.
     */
    public float calculateSize(int vertCount)
    {
        return vertCount * arrListObjects.get(0).getHeight();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        scroll.update(delta);
        // A larger scroll amount raises the content. Example: height 500, padding 10 and amount 50
        // put listGroup at y = 540.
        listGroup.setPosition(0, getHeight() - padding + scroll.getVisualAmountY()); // сдвиг листа
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        // Skip fully transparent draws, since nothing below would be visible.
        if (color.a * parentAlpha == 0) return;
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Flush so earlier sprites are not clipped; the clip rectangle is then computed from
        // bounds through the camera and the ScreenManager viewport values.
        batch.flush();
        ScissorStack.calculateScissors(mCamera, ScreenManager.svX, ScreenManager.svY, ScreenManager.svWidth, ScreenManager.svHeight, batch.getTransformMatrix(), bounds, scissors);
        // pushScissors returns false for an empty area; then nothing is drawn or popped.
        if (ScissorStack.pushScissors(scissors))
        {
            containsCamera();
            super.draw(batch, parentAlpha);

            // Flush inside the scissor so the children are clipped before it is popped.
            batch.flush();
            ScissorStack.popScissors();
        }
        batch.setColor(color);
    }

    /**
     * Outlines the actor in red, ending the batch while the ShapeRenderer draws and beginning it
     * again afterwards.
     */
    public void drawDebug(Batch batch)
    {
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
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // Keeps the clip rectangle in step with the actor's position and its size at this moment.
        bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    public Scroll getScroll()
    {
        return scroll;
    }

    public void setScrollPosition(float z)
    {
        // z is a fraction of the travel range: range 200 and z = 0.25 give an amount of 50.
        scroll.setVisualAmountY(scroll.getHeight() * z);
    }

    public float getScrollPosition()
    {
        // When the range is 0 the float division yields NaN or infinity rather than throwing.
        return scroll.getVisualAmountY() / scroll.getHeight();
    }

    @Override
    public void clear()
    {
        // Removes and clears every item group but keeps listGroup attached for later add() calls;
        // the Scroll range and amount are left unchanged.
        for (int i = 0; i < arrListObjects.size(); i++)
        {
            listGroup.removeActor(arrListObjects.get(i).getGroup());
            arrListObjects.get(i).getGroup().clear();
        }
        arrListObjects.clear();
    }

    public void containsCamera()
    {
        // An item stays visible while its top edge is at or above 0 and its bottom edge at or
        // below the height, in this actor's coordinates. Example: listGroup at y = 540 and an item
        // at y = -20 put its bottom at 520, above height 500, so it is hidden.
        for (int i = 0; i < arrListObjects.size(); i++)
            listGroup.getChildren().get(i).setVisible(
                    (arrListObjects.get(i).getY() + listGroup.getY() + arrListObjects.get(i).getHeight() >= 0)
                            && (arrListObjects.get(i).getY() + listGroup.getY() <= getHeight()));
    }

    public IListObject getListObject(int index)
    {
        return arrListObjects.get(index);
    }

    public Vector2 getGlobalPositionScrollObject(int i) {
        // Requires the list object itself to be an Actor, otherwise the cast throws
        // ClassCastException; ancestor positions are summed while scale and rotation are ignored.
        Actor actor = (Actor) arrListObjects.get(i);
        float x = actor.getX();
        float y = actor.getY();
        Actor parent = actor.getParent();
        while (parent != null) {
            x += parent.getX();
            y += parent.getY();
            parent = parent.getParent();
        }
       return new Vector2(x, y);
    }

    public void setPadding(int i)
    {
        padding = i;
        // Padding takes effect at once by moving listGroup the same way act() does.
        listGroup.setPosition(0, getHeight() - padding + scroll.getVisualAmountY()); // сдвиг листа
    }

    public void setMargin(int i)
    {
        // Margins apply only to items added afterwards.
        marginX = marginY = i;
    }

    public void setMargin(int x, int y)
    {
        marginX = x;
        marginY = y;
    }

    public void setColumns(int i)
    {
        // Positions of items already added are not recomputed.
        columns = i;
    }

    public float getObjectWidth()
    {
        return getWidth();
    }

    public void activeOffAllListObjects()
    {
        for (int i = 0; i < arrListObjects.size(); i++)
            arrListObjects.get(i).setActive(false);
    }

    public void selectOffAllListObjects()
    {
        for (int i = 0; i < arrListObjects.size(); i++)
            arrListObjects.get(i).select(false);
    }

    public int size()
    {
        return arrListObjects.size();
    }

    public boolean getPanning()
    {
        return scroll.getPanning();
    }

    public int getPadding()
    {
        return padding;
    }

    public void resetPosition()
    {
        listGroup.setPosition(0, getHeight() - padding);
        scroll.reset();
    }

    public void activate()
    {
        inputMultiplexer.addProcessor(gestureDetector);
    }

    public void deactivate()
    {
        inputMultiplexer.removeProcessor(gestureDetector);
    }

    public void stop()
    {
        stop = true;
    }

    public void start()
    {
        stop = false;
    }

    public Group getListGroup()
    {
        return listGroup;
    }

    public boolean contains(float x, float y)
    {
        // Tests a point against this actor's rectangle after applying each ancestor's scale about
        // its origin and adding its position; rotation is ignored and edges count as inside.
        float originX = getX(), originY = getY(), tempX = 0, tempY = 0;
        float scaleX = 1, scaleY = 1;
        Actor parent = getParent();
        while (parent != null)
        {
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
    public boolean tap(float x, float y, int count, int button)
    {
        if (contains(ScreenManager.getScreenX((int) x), ScreenManager.getScreenY((int) y)))
        {
            for (int i = 0; i < arrListObjects.size(); i++)
            {
                // Only an item made active by touchDown, and not cleared by a pan since then, is
                // selected.
                if (arrListObjects.get(i).contains(ScreenManager.getScreenX((int) x), ScreenManager.getScreenY((int) y))
                        && arrListObjects.get(i).isActive())
                {
                    selectOffAllListObjects();
                    arrListObjects.get(i).select(true);
                    if (listener != null)
                        listener.select(i, arrListObjects.get(i).getObject());
                    break;
                }
            }
            scroll.isContains = false;
        }
        // Active flags are cleared after every tap, inside or outside, and false lets the tap
        // reach other processors.
        activeOffAllListObjects();
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button)
    {
        scroll.fling(velocityX, velocityY, button);
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY)
    {
        // The Scroll moves first; the pan is then checked for a sideways drag.
        scroll.pan(x, y, deltaX, deltaY);
        float new_x = ScreenManager.getScreenX((int) x);
        float new_y = ScreenManager.getScreenY((int) y);

        if (contains(new_x, new_y))
        {
            // A mostly horizontal motion against this vertical list counts as dragging an item
            // rather than scrolling.
            if (Math.abs(deltaX) > Math.abs(deltaY))
            {
                for (int i = 0; i < arrListObjects.size(); i++)
                {
                    if (arrListObjects.get(i).contains(new_x, new_y) && arrListObjects.get(i).isActive())
                    {
                        if (listener != null)
                            listener.drag(i, arrListObjects.get(i).getObject());
                        break;
                    }
                }
            }
            // Clearing active flags on any pan inside keeps the tap that may follow from
            // selecting.
            activeOffAllListObjects();
        }

        // The pan is consumed only while the Scroll reports panning.
        return scroll.getPanning();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button)
    {
        float new_x = ScreenManager.getScreenX((int) x);
        float new_y = ScreenManager.getScreenY((int) y);

        // A touch while the Scroll is animating marks no item active.
        if (contains(new_x, new_y) && !scroll.isAnimation())
        {
            for (int i = 0; i < arrListObjects.size(); i++)
            {
                if (arrListObjects.get(i).contains(new_x, new_y))
                {
                    arrListObjects.get(i).setActive(true);
                    break;
                }
            }
        }

        // stop blocks only the Scroll; items have already been marked above, and returning false
        // passes the press on.
        if (stop) return false;
        if (contains(new_x, new_y))
            scroll.touchDown(new_x, new_y, pointer, button);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button)
    {
        // The raw, unconverted coordinates go to the Scroll.
        scroll.panStop(x, y, pointer, button);
        return false;
    }

    @Override
    public boolean longPress(float x, float y)
    {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance)
    {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
    {
        return false;
    }

    @Override
    public void pinchStop()
    {
    }

    /**
     * Moves listGroup to y and shifts the scroll amount by the same distance, so the next act()
     * computes the same y. Example: listGroup at 300 and y = 350 raise the amount by 50.
     */
    public void setYListGroup(float y) {
        scroll.setVisualAmountY(scroll.getVisualAmountY() + (y - listGroup.getY()));
        listGroup.setY(y);
    }

}

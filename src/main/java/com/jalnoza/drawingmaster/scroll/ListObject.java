/*
 * A scene2d Group that wraps an item's content group and shows one of up to three child groups:
 * normal, active or selected. When no alternate groups are given, it scales itself instead to show
 * activity. Its size is copied from the content group at construction. The hit test maps its own
 * position into outer coordinates by walking the parent chain. An optional debug pass draws its
 * bounds as a green outline.
 */
package com.jalnoza.drawingmaster.scroll;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ListObject extends Group implements IListObject {
    private Group groupActive;
    private Group groupSelect;
    private Group group;
    private boolean active = false;
    private boolean select = false;
    private ShapeRenderer shapeRenderer;
    private boolean drawDebug = false;

    private String tag;

    /**
     * Takes its size from the wrapped group and centres its origin, so the 0.9 scale set in
     * setActive shrinks around the middle. The content group starts as the only child.
     */
    public ListObject (Group group, String tag) {
        this.tag = tag;
        setBounds(0, 0, group.getWidth(), group.getHeight());
        setOrigin(getWidth()/2, getHeight()/2);
        this.group = group;
        this.addActor(group);
        if (drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    /**
     * The alternate groups are stored but not attached here. setActive and select add them when
     * needed.
     */
    public ListObject (Group group, Group groupActive, Group groupSelect, String tag) {
        this(group, tag);
        this.groupActive = groupActive;
        this.groupSelect = groupSelect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (drawDebug)
            drawDebug(batch);
    }

    /**
     * Must be called while the batch is between begin and end. The batch is ended so the
     * ShapeRenderer can draw with the same projection and transform, then started again. The
     * renderer is created on first use.
     */
    public void drawDebug(Batch batch) {
        batch.end();
        if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(0, 0.7f, 0, 1);
        shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        shapeRenderer.end();
        batch.begin();
    }

    @Override
    public boolean contains(float x, float y) {
        float boundWidth = getWidth();
        float boundHeight = getHeight();
        float actorX = getX(), actorY = getY();
        float childX = 0, childY = 0;
        float scaleX = 1.0f, scaleY = 1.0f;
        Actor parentActor = getParent();
        while (parentActor != null) {
            scaleX *= parentActor.getScaleX();
            scaleY *= parentActor.getScaleY();
            actorX = (actorX - parentActor.getOriginX()) * parentActor.getScaleX() + parentActor.getOriginX();
            actorY = (actorY - parentActor.getOriginY()) * parentActor.getScaleY() + parentActor.getOriginY();
            childX = childX * parentActor.getScaleX() + parentActor.getX();
            childY = childY * parentActor.getScaleY() + parentActor.getY();

            parentActor = parentActor.getParent();
        }
        actorX += childX;
        actorY += childY;


        return x >= actorX && x <= actorX + boundWidth*scaleX && y >= actorY && y <= actorY + boundHeight*scaleY;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;

        // Without alternate groups, activity is shown only by shrinking to 90% around the centred
        // origin.
        if (groupActive == null && groupSelect == null) {
            setScale(active ? 0.9f : 1.0f);
            return;
        }

        // While selected, the selected group stays shown and only the flag changes. Each branch
        // removes both other groups before adding one, so only one group is attached.
        if (!select) {
            if (active) {
                if (group != null) this.removeActor(group);
                if (groupSelect != null) this.removeActor(groupSelect);
                if (groupActive != null) this.addActor(groupActive);
            } else {
                if (groupActive != null) this.removeActor(groupActive);
                if (groupSelect != null) this.removeActor(groupSelect);
                if (group != null) this.addActor(group);
            }
        }
    }

    @Override
    public void select(boolean s) {
        this.select = s;

        // Without a selected group, only the flag changes. Deselecting always restores the normal
        // group, even if the item is still active.
        if (groupSelect != null) {
            if (s) {
                if (group != null) this.removeActor(group);
                if (groupActive != null) this.removeActor(groupActive);
                this.addActor(groupSelect);
            } else {
                if (groupActive != null) this.removeActor(groupActive);
                this.removeActor(groupSelect);
                if (group != null) this.addActor(group);
            }
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isSelect() { return select; }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    public float getWidth() {
        return super.getWidth();
    }

    @Override
    public float getHeight() {
        return super.getHeight();
    }

    @Override
    public Group getGroup() {
        // Returns itself, because the wrapper is the group placed in the list.
        return this;
    }

    @Override
    public Object getObject() {
        return null;
    }


}

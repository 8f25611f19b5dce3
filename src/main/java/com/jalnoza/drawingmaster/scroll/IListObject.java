/*
 * Contract for an item widget in a scrollable list. It exposes the item's scene2d group, its
 * active and selected flags, its position and size, a hit test on coordinates and an attached
 * object.
 */
package com.jalnoza.drawingmaster.scroll;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface IListObject {
    // Группа интерактивного виджета
    Group getGroup();

    // Изменить активность
    void setActive(boolean active);

    // Изменить состояние выделения
    void select(boolean active);

    boolean isActive();

    boolean isSelect();

    float getY();

    float getX();

    void setPosition(float x, float y);

    float getWidth();

    float getHeight();

    boolean contains(float x, float y);

    Object getObject();
}

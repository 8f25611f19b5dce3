/*
 * Callback that receives an item's id and object when the item is selected or dragged.
 */
package com.jalnoza.drawingmaster.scroll;

public interface IScrollListener {
    void select(int id, Object object);
    void drag(int id, Object object);
}

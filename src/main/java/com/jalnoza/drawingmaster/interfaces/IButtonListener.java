/*
 * Declares callbacks for a button's on and off states and its touch down, move and up phases.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IButtonListener {
    void onState();
    void offState();
    void onTouchDown();
    void onTouchMoved();
    void onTouchUp();
}

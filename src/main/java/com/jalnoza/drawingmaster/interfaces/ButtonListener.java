/*
 * Gives empty bodies for every IButtonListener callback, so a subclass overrides only the states
 * and touch phases it handles.
 */
package com.jalnoza.drawingmaster.interfaces;

public class ButtonListener implements IButtonListener {
    @Override
    public void onState() {

    }

    @Override
    public void offState() {

    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchMoved() {

    }

    @Override
    public void onTouchUp() {

    }
}

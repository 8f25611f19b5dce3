/*
 * Declares one callback that takes any number of untyped arguments, whose meaning each caller
 * sets.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface EventListener {
    void onEvent(Object... args);
}

package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.Component;

/**
 * Abstract object containing the logic of any element that can be added to the keyboard panel layout.
 * It services as an abstract parent class for elements like KeyboardKey or KeyboardGap.
 */
public abstract class KeyboardElement {

    /**
     * Constructs a keyboard element which represents an element to be added to the keyboard panel layout.
     */
    protected KeyboardElement() {
    }

    /**
     * Returns the keyboard element's component to be added on the current screen layout.
     *
     * @return - a AbstractButton if a native element constructs the keyboard screen;
     *              a JLabel when all the keys are in image format.
     */
    public abstract Component getComponent();

    /**
     * Return the keyboard element's width in pixels.
     *
     * @return - the element's width.
     */
    public abstract int getWidth();

    /**
     * Return the keyboard element's height in pixels.
     *
     * @return - the element's height.
     */
    public abstract int getHeight();

}

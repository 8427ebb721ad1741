/*
 * Callback pair with one method for the left button and one for the right.
 */
package com.obrotix.mobilecontrol.entity;

public interface DialogTwoBtnInterface {

    public void leftBtnInterface();

    public void rightBtnInterface();
}

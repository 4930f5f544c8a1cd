package com.alrelor.android.tools.util;

public interface Action {

    /**
     * Perform the action
     */
    void perform();

}

/*
 * Contract for an activity to set up all of its content in one call.
 */
package com.braletor.eagle.base.core;

public interface IActivity {

    /**
     * Activity准备全部内容
     */
    void prepareActivity();

}

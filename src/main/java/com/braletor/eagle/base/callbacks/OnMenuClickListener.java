/*
 * Callback reporting which menu entry was clicked, as an integer type.
 */
package com.braletor.eagle.base.callbacks;

public interface OnMenuClickListener {
    void onMenuClick(int menuType);
}

/*
 * Holds one bar menu's glyph and title. ActionBarUtil shows the icon, or the title when the icon
 * is empty.
 */
package com.braletor.eagle.base.model;

/**
 * One right menu of the action bar: an icon-font glyph and a title. The web page sends them as
 * JSON ({"icon": ..., "title": ...}), read by Gson.
 */
public class RightMenu extends BaseModel {

    private String icon;
    private String title;

    /**
     * Gson can fill the fields through this no-arg constructor, and JSON keys that are absent
     * leave them null.
     */
    public RightMenu() {
    }

    public RightMenu(String icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}

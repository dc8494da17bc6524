/*
 * Holds a menu entry: an int icon and a name, both read-only.
 */
package com.fentano.doctorsay.domain;

/**
 * 菜单
 */

public class Menu extends BaseObj {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}

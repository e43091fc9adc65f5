/*
 * Pairs an int icon value with a chosen flag that starts false unless the two-argument constructor
 * sets it; plain accessors with no validation.
 */
package com.syneno.brushphoto.entity;

public class Icon {

    private int icon;

    private boolean chosen = false;

    public Icon() {

    }

    public Icon(int icon) {
        this.icon = icon;
    }

    public Icon(int icon, boolean chosen) {
        this.icon = icon;
        this.chosen = chosen;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}

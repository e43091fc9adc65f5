/*
 * Holds one palette entry: the int is fixed at construction, and the chosen flag is the only state
 * that can change afterwards.
 */
package com.syneno.brushphoto.entity;

/**
 * Pairs a color int with a chosen flag; chosen is false unless set.
 */
public class Color {

    private int color;

    private boolean chosen = false;

    public Color(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}

/*
 * Value holder for one saved image; both id and path are fixed at construction and only read
 * afterwards.
 */
package com.syneno.brushphoto.entity;

/**
 * A saved image: its id, assigned in load order, and its file path.
 */
public class Photo {

    private int id;

    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}

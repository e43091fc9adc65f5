/*
 * Carries one folder's listing as three values fixed at construction, with getters only.
 */
package com.syneno.brushphoto.entity;

import java.util.List;

/**
 * A device folder: its name, the paths of its images and the path of its cover image.
 */
public class Folder {

    private String name;

    private List<String> photoList;

    private String coverPhoto;

    public Folder(String name, List<String> photoList, String coverPhoto) {
        this.name = name;
        // The list is stored by reference, not copied, so later changes by the caller show through
        // getPhotoList.
        this.photoList = photoList;
        this.coverPhoto = coverPhoto;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }
}

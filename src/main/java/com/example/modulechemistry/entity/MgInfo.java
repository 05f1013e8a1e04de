/*
 * Holds one encyclopedia topic. Image and title are fixed by the constructor, and only checked can
 * change; it starts false, so a new topic is shown without a highlight.
 */
package com.example.modulechemistry.entity;

/**
 * One topic of the encyclopedia list.
 */
public class MgInfo {
    private int id;
    private int image;
    private String title;
    private boolean checked;

    public MgInfo(int id, int image, String title) {
        this.id = id;
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

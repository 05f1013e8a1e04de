package com.example.modulechemistry.entity;

/**
 * One reactant of a reaction screen; id is its index in the screen's name array.
 */
public class RawMaterialInfo {
    private int id;
    private int image;
    private String name;
    private boolean checked;

    public RawMaterialInfo(int id, int image, String name) {
        this.id = id;
        this.image = image;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

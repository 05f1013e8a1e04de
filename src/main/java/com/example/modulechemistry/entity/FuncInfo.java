/*
 * Holds one home-list entry; the constructor fixes every field except checked, which starts false,
 * so a new entry is shown without a highlight.
 */
package com.example.modulechemistry.entity;

/**
 * One reaction type of the home list; color is a "#RRGGBB" string.
 */
public class FuncInfo {
    private int id;
    private int image;
    private String title;
    /**
     * FuncAdapter passes this string to Color.parseColor, so a malformed value throws when the row
     * is bound.
     */
    private String color;
    private String explain;
    private boolean checked;

    public FuncInfo(int id, int image, String title, String color, String explain) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.color = color;
        this.explain = explain;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getExplain() {
        return explain;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only this setter changes an entry after it is built; the list shows the new value only once
     * it is refreshed.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

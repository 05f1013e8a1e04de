package com.example.modulechemistry.entity;

/**
 * One expandable item under a topic: the content shows while the item is checked.
 */
public class ItemInfo {
    private int id;
    private String title;
    private String content;
    private boolean checked;

    public ItemInfo(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

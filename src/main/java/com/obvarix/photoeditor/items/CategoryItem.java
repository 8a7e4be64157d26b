package com.obvarix.photoeditor.items;

/**
 * One entry of a frame's category strip: its icon, its id (the position as text) and whether it
 * can be picked.
 */
public class CategoryItem {
    private int icon;
    private String id;
    private boolean enabled;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

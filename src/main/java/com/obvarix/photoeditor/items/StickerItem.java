package com.obvarix.photoeditor.items;

/**
 * One entry of a frame's item strip: the category it belongs to, whether it can be picked, the
 * thumbnail shown in the strip and the image applied when it is tapped.
 */
public class StickerItem {
    private String categoryId;
    private boolean enabled;
    private int thumbnail;
    private int image;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}

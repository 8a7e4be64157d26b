package com.obvarix.photoeditor.items;

import com.obvarix.photoeditor.R;

/**
 * The drawables the editing screens offer: the screens' background and, for the frames' three
 * tabs, the category icons and each set's thumbnails and images (matched by index).
 */
public class ResourceIds {
    public static final int blurBackground = R.drawable.background_image;

    /** Background tab: photo, colour, set 1, set 2. */
    public static final int[] backgroundCategoryIcons = {R.drawable.cat_bg_photo, R.drawable.cat_bg_colour,
            R.drawable.cat_bg_set1, R.drawable.cat_bg_set2};
    public static final int[] backgroundImages1 = {R.drawable.bg1_1, R.drawable.bg1_2, R.drawable.bg1_3};
    public static final int[] backgroundThumbs1 = backgroundImages1;
    public static final int[] backgroundImages2 = {R.drawable.bg2_1, R.drawable.bg2_2, R.drawable.bg2_3};
    public static final int[] backgroundThumbs2 = backgroundImages2;

    /** Overlay tab: none, set 1, set 2. */
    public static final int[] overlayCategoryIcons = {R.drawable.cat_ov_none, R.drawable.cat_ov_set1,
            R.drawable.cat_ov_set2};
    public static final int[] overlayImages1 = {R.drawable.ov1_1, R.drawable.ov1_2, R.drawable.ov1_3};
    public static final int[] overlayThumbs1 = overlayImages1;
    public static final int[] overlayImages2 = {R.drawable.ov2_1, R.drawable.ov2_2, R.drawable.ov2_3};
    public static final int[] overlayThumbs2 = overlayImages2;

    /** Sticker tab: set 1, set 2. */
    public static final int[] stickerCategoryIcons = {R.drawable.cat_st_set1, R.drawable.cat_st_set2};
    public static final int[] stickerImages1 = {R.drawable.st1_1, R.drawable.st1_2, R.drawable.st1_3};
    public static final int[] stickerThumbs1 = stickerImages1;
    public static final int[] stickerImages2 = {R.drawable.st2_1, R.drawable.st2_2, R.drawable.st2_3};
    public static final int[] stickerThumbs2 = stickerImages2;
}

/*
 * Declares a specialty item that passes fixed 70 by 40 dimensions, one shared cookie image and the
 * SqueakyBogg class to its superclass, with or without a motion.
 */
package com.tellevik.kirbj.charpack.bogg;

import com.tellevik.kirbj.Item;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.SpecialtyItem;

public class CookiesItem extends SpecialtyItem {
    /**
     * One static image shared by every instance.
     */
    public static final RelativeImage IMG_COOKIES = new ResourceImage(CookiesItem.class, "cookies.gif", 4, 3);

    public CookiesItem(int x, int y, Item.Motion motion) {
        super(x, y, 70, 40, IMG_COOKIES, SqueakyBogg.class, motion);
    }

    /**
     * Leaves motion to the superclass's default.
     */
    public CookiesItem(int x, int y) {
        super(x, y, 70, 40, IMG_COOKIES, SqueakyBogg.class);
    }

    /**
     * Forwards the load flag to the shared image's registration.
     */
    public static void registerImagery(boolean load) {
        IMG_COOKIES.register(load);
    }
}

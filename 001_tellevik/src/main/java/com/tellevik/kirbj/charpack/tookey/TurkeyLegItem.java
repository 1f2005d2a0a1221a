/*
 * A healing pickup drawn with a single image. Both constructors pass the same values 60 and 50 to
 * HealItem, and one of them also takes a Motion. regimg hands off to the static registerImagery.
 */
package com.tellevik.kirbj.charpack.tookey;

import com.tellevik.kirbj.HealItem;
import com.tellevik.kirbj.Item;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;

public class TurkeyLegItem extends HealItem {
  public static final RelativeImage IMG_FRIEDLEG = new ResourceImage(TurkeyLegItem.class, "item_kfleg.gif", 1, 3);
  
  public TurkeyLegItem(int x, int y, Item.Motion motion) {
    super(x, y, 60, 50, IMG_FRIEDLEG, motion);
  }
  public TurkeyLegItem(int x, int y) {
    super(x, y, 60, 50, IMG_FRIEDLEG);
  }
  
  protected void regimg(boolean load) {
    registerImagery(load);
  }
  
  public static void registerImagery(boolean load) {
    IMG_FRIEDLEG.register(load);
  }
}

/*
 * Status panel for a GoodGuy showing name, lives, a life bar, a special bar and the current
 * ability's name. load binds the player and must come before refresh or hasChanged, since both
 * read it. Each refresh moves the shown bar lengths one pixel toward the player's real values and
 * uses the updating flags to track which bars are still moving. It then redraws the whole panel
 * into the buffer.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.act.Act;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class DreamLandMenu extends StatusDisplay {
  private GoodGuy watch = null;
  /**
   * Bit set of UPDATE_LIFE and UPDATE_SPECIAL for bars that are still animating.
   */
  private byte updating;
  /**
   * The values the bars last settled on. Setting one to -1 keeps hasChanged true while a bar is
   * still catching up.
   */
  private short lastLife, lastSpec;
  /**
   * Bar lengths now drawn, in pixels, from 0 to barSize.
   */
  private int curLife, curSpec;
  private Act ability;
  private Font abilityFont = new Font("Lucida Sans", Font.BOLD, 12);
  private Color specialColor;

  private Image hud = RelativeImage.preloadImage(DreamLandMenu.class, "hud.png");

  public DreamLandMenu(int X, int Y, Color barC, Color specc) {
    super(X, Y, 175, 75, 145, barC, 13);
    specialColor = specc;
    ability = null;
    updating = 0;
  }

  public DreamLandMenu(int X, int Y) {
    this(X, Y, Color.green, Color.blue);
  }

  public boolean load(GoodGuy good) {
    if(good != null && good instanceof GoodGuy) {
      watch = good;
      // Storing one less than the real life makes hasChanged true at once. With a barSize of 145
      // and life 10 of 10, curLife starts at 130 and grows to 145 over the next refreshes.
      lastLife = (short)(watch.getLife() - 1);
      curLife = barSize * lastLife / watch.getMaxLife();
      updating = UPDATE_LIFE | UPDATE_SPECIAL;
      ability = watch.getAbility();
      resetSpecial();
      return true;
    }
    return false;
  }

  @Override
  protected boolean hasChanged() {
    return lastLife != watch.getLife() || lastSpec != watch.getSpecial() || ability != watch.getAbility();
  }

  /**
   * Snaps the special bar to the player's current special without animating. Integer division
   * truncates, so 145 * 7 / 10 gives 101.
   */
  public void resetSpecial() {
    lastSpec = watch.getSpecial();
    // -4096 marks an ability without a special meter
    if(lastSpec == GoodGuy.SPEC_INFINITE)
      curSpec = barSize;
    else
      curSpec = barSize * lastSpec / watch.getMaxSpecial();
  }

  @Override
  public void refresh(ImageObserver witness) {
    short spec = watch.getSpecial();
    // The life bar moves one pixel per call toward its target. While it moves, lastLife stays -1
    // so that changes keep being reported.
    if(lastLife != watch.getLife()) {
      int myCurLife = barSize * watch.getLife() / watch.getMaxLife();
      if(curLife > myCurLife) {
        --curLife;
        lastLife = -1;
        updating |= UPDATE_LIFE;
      }
      else if(curLife < myCurLife) {
        ++curLife;
        lastLife = -1;
        updating |= UPDATE_LIFE;
      }
      else {
        // Target reached: record the life and clear the flag.
        lastLife = watch.getLife();
        updating &= ~UPDATE_LIFE;
      }
    }
    boolean changed = false;
    // When the ability has switched, the special bar snaps to the new ability instead of
    // animating.
    if(ability != watch.getAbility()) {
      ability = watch.getAbility();
      resetSpecial();
      changed = true;
    }
    if(changed || lastSpec != spec) {
      // An infinite special is not stepped; curSpec is left as it is and the bar is drawn light
      // gray.
      if(spec == GoodGuy.SPEC_INFINITE) {
        lastSpec = spec;
        updating &= ~UPDATE_SPECIAL;
      }
      else {
        int myCurSpec = barSize * spec / watch.getMaxSpecial();
        if(curSpec > myCurSpec) {
          --curSpec;
          lastSpec = -1;
          updating |= UPDATE_SPECIAL;
        }
        else if(curSpec < myCurSpec) {
          ++curSpec;
          lastSpec = -1;
          updating |= UPDATE_SPECIAL;
        }
        else {
          updating &= ~UPDATE_SPECIAL;
          // Once the special has drained to 0, the ability is removed and the next one is chosen
          // with cycleAbility(1), and the bar snaps to it. The ability field catches up on the
          // next call.
          if(spec == 0) {
            watch.removeAbility();
            watch.cycleAbility((byte)1);
            resetSpecial();
          }
          else
            lastSpec = spec;
        }
      }
    }

    // The whole panel is redrawn on every call, in this order: name and lives, life bar, special
    // bar, hud overlay, ability name.
    Graphics g = blt.getGraphics();
    cleanSlate();
    outlineText(g, watch.getName() + "   x" + watch.getLives(), 10, 19, nameFont, Color.white, Color.black);
    g.setColor(lifeColor);
    // Draws the filled part then a gray remainder; a full bar draws only the filled part.
    if(curLife < barSize) {
      g.fillRect(10, 25, curLife, 25);
      g.setColor(Color.gray);
      g.fillRect(10 + curLife, 25, barSize - curLife, 25);
    }
    else
      g.fillRect(10, 25, barSize, 25);

    if(spec != GoodGuy.SPEC_INFINITE) g.setColor(specialColor);
    else g.setColor(Color.lightGray);
    if(curSpec < barSize) {
      g.fillRect(10, 54, curSpec, 16);
      g.setColor(Color.gray);
      g.fillRect(10 + curSpec, 54, barSize - curSpec, 16);
    }
    else
      g.fillRect(10, 54, barSize, 16);
    g.drawImage(hud, 6, 21, witness);
    // Requires a non-null ability, as returned by the player when loaded.
    outlineText(g, ability.getName(), 20, 67, abilityFont, Color.white, Color.black);
    g.dispose();
    g = null;
  }
}

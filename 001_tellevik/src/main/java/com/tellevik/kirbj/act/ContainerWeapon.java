/*
 * Weapon that holds captured field mobiles and, when killed, sets each one out from the owner
 * toward the weapon's centre. The move stops at the first blocking tile. Release is skipped while
 * a MeleeAction controller is in phase. Otherwise kill walks the tile grid for each prisoner and
 * adjusts for slope tiles. It then throws DreamLanders through a ContainerController or kills
 * Killables. Only the held mobiles are drawn.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.Explosion;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.Killable;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.util.Vector;

public class ContainerWeapon extends Weapon {
  
  private Vector<FieldMobile> held;
  
  public ContainerWeapon(int x, int y, int width, int height, short duration, short affectFlags, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    super(x, y, width, height, duration, affectFlags, controller, pics, aud);
    held = new Vector<FieldMobile>();
  }
  public ContainerWeapon(int width, int height, short duration, short affectFlags, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(0, 0, width, height, duration, affectFlags, controller, pics, aud);
  }
  public void add(FieldMobile contained, Battlefield grid)
  {
    if(contained instanceof DreamLander)
    {
      DreamLander hostage = (DreamLander)contained;
      hostage.freeze();
      if(hostage.hasStatus(DreamLander.STATUS_SHOWHOLD)) hostage.dumpHold(grid);
    }
    held.add(contained);
  }
  public void kill(Battlefield grid)
  {
    // While a MeleeAction controller is in phase the contents stay held, but the parent kill still
    // runs in every case.
    if(!(controller instanceof MeleeAction) || !((MeleeAction)controller).inPhase())
    {    
      boolean blast = false;
      for(FieldMobile prisoner : held)
      {
        boolean toss = true;
        prisoner.slated();
        prisoner.setMidX(getMidX());
        prisoner.setMidY(getMidY());
        int dirX, sX, fX, wallX, dirY, sY, fY, wallY;
        // tiles are 75 pixels wide; wallX / wallY are the tile bits that block the move
        if(controller.owner.getMidX() > prisoner.getMidX())
        {
          dirX = -1;
          sX = controller.owner.getMidX() / Level.BG_SIZE;
          fX = prisoner.getX() / Level.BG_SIZE;
          wallX = 162; 
        }
        else
        {
          dirX = 1;
          sX = controller.owner.getMidX() / Level.BG_SIZE;
          fX = prisoner.getFarX() / Level.BG_SIZE;
          wallX = 81;
        }
        if(controller.owner.getMidY() > prisoner.getMidY())
        {
          dirY = -1;
          sY = controller.owner.getMidY() / Level.BG_SIZE;
          fY = prisoner.getY() / Level.BG_SIZE;
          wallY = 200; 
        }
        else
        {
          dirY = 1;
          sY = controller.owner.getMidY() / Level.BG_SIZE;
          fY = prisoner.getFarY() / Level.BG_SIZE;
          wallY = 52;
        }
        System.out.println("D:" + dirX + "," + dirY + "; S:" + sX + "," + sY + "; F:" + fX + "," + fY + ";");
        // oX and oY keep the target tiles from before clamping, so a clamp and a wall stop both
        // count as a change below.
        int oX = fX;
        int oY = fY;
        // Clamping keeps every tile index inside grid.field before it is read.
        if(sY < 0) sY =  0;
        else if(sY >= grid.field.length) sY = grid.field.length - 1;
        if(fY < 0) fY =  0;
        else if(fY >= grid.field.length) fY = grid.field.length - 1;
        if(sX < 0) sX =  0;
        else if(sX >= grid.field[0].length) sX = grid.field[0].length - 1;
        if(fX < 0) fX =  0;
        else if(fX >= grid.field[0].length) fX = grid.field[0].length - 1;
        // walk from the owner's tile towards the target tile until a wall stops it
        while(fX != sX || fY != sY)
        {
          // A step is taken only if the next tile has none of the wall bits and the current tile,
          // with its low four bits masked off, has none either. Otherwise the target collapses to
          // the current tile, which ends that axis.
          if(fX != sX)
          {
            if(((grid.field[sY][sX + dirX]) & wallX) == 0 && (((grid.field[sY][sX] & (~0xf)) & wallX) == 0)) sX += dirX;
            else fX = sX;
          }
          if(fY != sY)
          {
            if(((grid.field[sY + dirY][sX]) & wallY) == 0 && (((grid.field[sY][sX] & (~0xf)) & wallY) == 0)) sY += dirY;
            else fY = sY;
          }
        }
        System.out.println("FF: " + fX + "," + fY);
        // A stopped prisoner is set flush against the stop tile's edge. With 75-pixel tiles, dirX
        // 1 and a stop at tile 3, its far X becomes 300.
        if(oX != fX)
        {
          if(dirX > 0) prisoner.setFarX((fX + 1) * Level.BG_SIZE);
          else prisoner.setX((fX) * Level.BG_SIZE);
        }
        if(oY != fY)
        {
          if(dirY > 0) prisoner.setFarY((fY + 1) * Level.BG_SIZE);
          else prisoner.setY((fY) * Level.BG_SIZE);
        }
        // Any of bits 0xf0 on the final tile marks a slope. If the matching flag is set, the
        // prisoner is centred on the tile, 37 being half of 75 rounded down. With dirY 1 (BG_SLPUL
        // or BG_SLPUR) its bottom ends one pixel before the tile's middle; with dirY -1 (BG_SLPDL
        // or BG_SLPDR) its top starts one pixel after it.
        if((grid.field[fY][fX] & 0xf0) != 0)
        {
          short tile = grid.field[fY][fX];
          if((!(dirX == -1 && dirY == 1) || (tile & Level.BG_SLPUL) == 0) && (!(dirX == 1 && dirY == 1) || (tile & Level.BG_SLPUR) == 0))
          {
            if((!(dirX == -1 && dirY == -1) || (tile & Level.BG_SLPDL) == 0) && (!(dirX == 1 && dirY == -1) || (tile & Level.BG_SLPDR) == 0))
            {
              System.out.println("Bloop");
            }
            else
            {
              prisoner.setMidX((fX * Level.BG_SIZE) + 37);
              prisoner.setY((fY * Level.BG_SIZE) + 37 + 1);
              System.out.println("BlockedDown");
            }
          }
          else
          {
            prisoner.setMidX((fX * Level.BG_SIZE) + 37);
            prisoner.setFarY((fY * Level.BG_SIZE) + 37 - 1);
            System.out.println("BlockedUp");
          }
        }
        if(prisoner instanceof DreamLander)
        {
          DreamLander hostage = (DreamLander)prisoner;
          hostage.freeze(false);
          if(controller instanceof ContainerController)
          {
            // The throw speed is the vector from the owner's centre to the weapon's centre, so a
            // weapon 10 pixels to the right gives speedX 10 and speedY 0.
            hostage.resetHurt();
            ((ContainerController)controller).throwHurt(hostage, getMidX() - controller.owner.getMidX(), getMidY() - controller.owner.getMidY(), getMidX(), getMidY(), grid);
          }
        }
        else if(prisoner instanceof Killable)
        {
          ((Killable)prisoner).kill(grid);
          controller.owner.defeat(prisoner, controller, grid);
          // A killed Killable is not readied back onto the field and sets blast for the single
          // Explosion after the loop.
          toss = false;
          blast = true;
        }
        if(toss) prisoner.readyTo(grid);
      }
      held.clear();
      if(blast) grid.ready(new Explosion(this));
    }
    super.kill(grid);
  }
  protected void displayContents(Graphics screen, ImageObserver focus, int xAdj, int yAdj)
  {
    for(FieldMobile prisoner : held)      prisoner.draw(screen, focus, xAdj + (prisoner.getX() - getX()), yAdj + (prisoner.getY() - getY()));
  }
  public void draw(Graphics screen, ImageObserver focus, int xAdj, int yAdj)
  {
    // The weapon draws no picture of its own, only its held mobiles.
    displayContents(screen, focus, xAdj, yAdj);
  }
}

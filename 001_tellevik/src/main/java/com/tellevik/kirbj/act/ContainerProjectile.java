/*
 * Projectile that carries other field mobiles and lets them go when it is killed. add freezes
 * captured DreamLanders and stores every mobile in held. kill places each one at the projectile's
 * bottom centre and clamps it into the field. It then throws a DreamLander through a
 * ContainerController, or kills a Killable and credits the owner. When pics is null, the carried
 * mobiles are drawn in the projectile's place.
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
import java.util.LinkedList;

public class ContainerProjectile extends Projectile {

  private LinkedList<FieldMobile> held;
  
  public ContainerProjectile(int x, int y, int width, int height, short duration, int startSpeed, int drop, short affectFlags, byte bounce, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    super(x, y, width, height, duration, startSpeed, drop, affectFlags, bounce, controller, pics, aud);
    held = new LinkedList<FieldMobile>();
  }
  public ContainerProjectile(int width, int height, short duration, short affectFlags, byte bounce, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(0, 0, width, height, duration, 0, 0, affectFlags, bounce, controller, pics, aud);
  }
  public ContainerProjectile(int width, int height, short duration, short affectFlags, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(width, height, duration, affectFlags, (byte)67, controller, pics, aud);
  }
  public void add(FieldMobile contained, Battlefield grid)
  {
    if(contained instanceof DreamLander)
    {
      DreamLander hostage = (DreamLander)contained;
      hostage.freeze();
      // A DreamLander with STATUS_SHOWHOLD gives up what it holds before it is stored.
      if(hostage.hasStatus(DreamLander.STATUS_SHOWHOLD)) hostage.dumpHold(grid);
    }
    held.add(contained);
  }
  public void kill(Battlefield grid)
  {
    // The parent kill runs before any contents are released.
    super.kill(grid);
    boolean blast = false;
    for(FieldMobile prisoner : held)
    {
      boolean toss = true;
      prisoner.slated();
      prisoner.setMidX(getMidX());
      prisoner.setFarY(getFarY());
      // keep the released mobile inside the field (tiles are 75 pixels wide)
      if(prisoner.getX() < 0)
        prisoner.setX(0);
      else if(prisoner.getFarX() >= (grid.field[0].length * Level.BG_SIZE))
        prisoner.setFarX((grid.field[0].length * Level.BG_SIZE) - 1);
      if(prisoner.getY() < 0)
        prisoner.setY(0);
      else if(prisoner.getFarY() >= (grid.field.length * Level.BG_SIZE))
        prisoner.setFarY((grid.field.length * Level.BG_SIZE) - 1);
      if(prisoner instanceof DreamLander)
      {
        DreamLander hostage = (DreamLander)prisoner;
        hostage.freeze(false);
        if(controller instanceof ContainerController)
        {
          // Hurt state is reset before throwHurt, which gets the projectile's own speed and centre
          // as the throw speed and origin.
          hostage.resetHurt();
          ((ContainerController)controller).throwHurt(hostage, speedX, speedY, getMidX(), getMidY(), grid);
        }
      }
      else if(prisoner instanceof Killable)
      {
        ((Killable)prisoner).kill(grid);
        controller.owner.defeat(prisoner, controller, grid);
        // A killed Killable is not readied back onto the field. The loop sets blast, and the
        // single Explosion after it is created however many were held.
        toss = false;
        blast = true;
      }
      if(toss) prisoner.readyTo(grid);
    }
    // Clearing held means a later kill releases nothing.
    held.clear();
    if(blast) grid.ready(new Explosion(this));
  }
  protected void displayContents(Graphics screen, ImageObserver focus, int xAdj, int yAdj)
  {
    // Each mobile is drawn at its offset from this projectile's top-left corner, shifted by the
    // same screen adjustment.
    for(FieldMobile prisoner : held)      prisoner.draw(screen, focus, xAdj + (prisoner.getX() - getX()), yAdj + (prisoner.getY() - getY()));
  }
  public void draw(Graphics screen, ImageObserver focus, int xAdj, int yAdj)
  {
    // Without pictures the carried mobiles stand in for the projectile; with pictures only the
    // projectile is drawn.
    if(pics == null)    displayContents(screen, focus, xAdj, yAdj);
    else    super.draw(screen, focus, xAdj, yAdj);
  }
}

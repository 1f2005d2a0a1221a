/*
 * Fires a spread of arc particles from a DreamLander. The constructor builds shotMax ArcWeapon
 * particles once. Each load launches all of them again from a point beside the owner, with speeds
 * that grow by vertical from one particle to the next. Knockback from the beam keeps only its
 * horizontal part, and getDisplay depends on whether proj is empty.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RelativeImage;

public class BeamAction extends WeaponAction {
  
  protected final int vertical;
  private final byte shotMax;
  /**
   * Fixed pool of shotMax particles; load calls load on these same objects each time.
   */
  private ArcWeapon[] particles;
  
  public BeamAction(DreamLander owner, String name, short cost, int width, int height, short damage, byte weight, byte force, int speedX, int vertical, short duration, short affectFlags, int startPointX, int startPointY, byte shotMax, RelativeImage[] pics)
  {
    super(owner, name, cost, width, height, damage, weight, force, speedX, 0, duration, startPointX, startPointY);
    this.vertical = vertical;
    this.shotMax = shotMax;
    particles = new ArcWeapon[this.shotMax];
    for(byte b = 0; b < this.shotMax; b++)
      particles[b] = new ArcWeapon(width, height, duration, affectFlags, this, pics);
  }
  
  public BeamAction(DreamLander owner, String name, short cost, int width, int height, short damage, byte weight, byte force, int speedX, int vertical, short duration, int startPointX, int startPointY, byte shotMax, RelativeImage[] pics)
  {
    this(owner, name, cost, width, height, damage, weight, force, speedX, vertical, duration, (short)129, startPointX, startPointY, shotMax, pics);
  }
  protected void knock(DreamLander target, int dirX, int dirY, int midX, int midY)
  {
    // The vertical knock direction is always replaced by 0 for beam hits.
    super.knock(target, dirX, 0, midX, midY);
  }
  protected boolean load(int speed, int yMom, Battlefield grid)
  {
    // The speed argument is discarded. Particle b gets yMom + (b + 1) * vertical on both axes, so
    // yMom 0, vertical 2 and shotMax 3 give 2, 4 and 6.
    speed = yMom;
    boolean check = true;
    for(byte b = 0; b < shotMax; b++)
    {
      speed += vertical;
      particles[b].load(!owner.getFace() ? owner.getX() - startPointX : owner.getFarX() + startPointX, owner.getMidY() + startPointY, !owner.getFace() ? -speed : speed, speed, grid);
      add(grid, particles[b]);
      // The result stays true only if proj.add returned true for every particle.
      check &= proj.add(particles[b]);
    }
    return check;
  }
  public byte getDisplay()
  {
    // IMG_NON is shown while proj is empty, and IMG_HIT_S otherwise.
    if(proj.isEmpty()) return IMG_NON;
    return IMG_HIT_S;
  }
}

package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RelativeImage;

/**
 * Fires shotMax arc particles at once on each load. The particles are created once here and reused
 * on every firing.
 */
public class BeamAction extends WeaponAction {
  
  protected final int vertical;
  private final byte shotMax;
  private ArcWeapon[] particles;
  
  public BeamAction(DreamLander controller, String name, short distance, int width, int height, short damage, byte startPointX, byte startPointY, int speedX, int vertical, short duration, short knock, int upPush, int downPush, byte shotMax, RelativeImage[] pics)
  {
    super(controller, name, distance, width, height, damage, startPointX, startPointY, speedX, 0, duration, upPush, downPush);
    this.vertical = vertical;
    this.shotMax = shotMax;
    particles = new ArcWeapon[this.shotMax];
    for(byte b = 0; b < this.shotMax; b++)
      particles[b] = new ArcWeapon(width, height, duration, knock, this, pics);
  }
  
  public BeamAction(DreamLander controller, String name, short distance, int width, int height, short damage, byte startPointX, byte startPointY, int speedX, int vertical, short duration, int upPush, int downPush, byte shotMax, RelativeImage[] pics)
  {
    this(controller, name, distance, width, height, damage, startPointX, startPointY, speedX, vertical, duration, (short)129, upPush, downPush, shotMax, pics);
  }
  protected void knock(DreamLander target, int power, int hurtSpeedX, int midX, int midY)
  {
    // The horizontal hurt speed is always replaced by 0 for beam hits.
    super.knock(target, power, 0, midX, midY);
  }
  protected boolean load(int power, int yMom, Battlefield grid)
  {
    // Each particle's speed starts from yMom and grows by vertical per shot. For example, yMom 2,
    // vertical 3 and shotMax 3 give 5, 8 and 11.
    power = yMom;
    boolean check = true;
    for(byte b = 0; b < shotMax; b++)
    {
      power += vertical;
      // When getFace is false, particles spawn left of the owner with negative x speed, otherwise
      // past its far edge. The same value feeds both x and y speed.
      particles[b].load(!owner.getFace() ? owner.getX() - startPointX : owner.getFarX() + startPointX, owner.getMidY() + startPointY, !owner.getFace() ? -power : power, power, grid);
      add(grid, particles[b]);
      // The result is false if any particle could not be added to proj.
      check &= proj.add(particles[b]);
    }
    return check;
  }
  public byte getDisplay()
  {
    if(proj.isEmpty()) return 0;
    return 14;
  }
}

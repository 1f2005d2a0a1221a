/*
 * Shot action that traps a hit DreamLander inside a kickable cube. canAffect decides which targets
 * qualify. load(FieldMobile, Battlefield) builds a CubeKickProjectile around the hostage, readies
 * the cube and dooms the hostage. When the cube releases its contents it calls throwHurt back,
 * which knocks and hurts the released DreamLander.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class CubeKickAction extends ShotAction implements ContainerController {
  /**
   * Settings copied into each cube: kick speed, affect flags (walling), bounce, size, lifetime and
   * assets. cubeweight replaces the action's weight when a released target is knocked.
   */
  private int kickSpeedX;
  private short walling;
  private byte bounding;
  private byte cubeweight;
  private short duration;
  private RelativeImage[] pics;
  private RegisteredAudio[] audio;
  private int cubeWidth, cubeHeight;
  private boolean affectAlive;
  public CubeKickAction(DreamLander owner, String name, int cubeWidth, int cubeHeight, short damage, byte weight, byte force, byte cubeweight, int speedX, int speedY, int kickSpeedX, short duration, short walling, byte bounding, boolean affectAlive, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    // The parent gets zero size and no push, and the cube size is kept here. duration also serves
    // as the cube's lifetime.
    super(owner, name, (short)0, 0, 0, damage, weight, force, speedX, speedY, duration, 0, 0);
    this.kickSpeedX = kickSpeedX;
    this.walling = walling;
    this.bounding = bounding;
    this.cubeweight = cubeweight;
    this.duration = duration;
    this.pics = pics;
    this.audio = aud;
    this.cubeWidth = cubeWidth;
    this.cubeHeight = cubeHeight;
    this.affectAlive = affectAlive;
  }
  public CubeKickAction(DreamLander owner, String name, int cubeWidth, int cubeHeight, short damage, byte weight, byte force, byte cubeweight, int speedX, int speedY, int kickSpeedX, short duration, short walling, boolean affectAlive, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(owner, name, cubeWidth, cubeHeight, damage, weight, force, cubeweight, speedX, speedY, kickSpeedX, duration, walling, (byte)115, affectAlive, pics, aud);
  }
  public byte throwHurt(DreamLander target, int speedX, int speedY, int throwMidX, int throwMidY, Battlefield grid)
  {
    // The knock uses cubeweight with the speed and centre supplied by the releasing container, and
    // hurt's result is returned unchanged.
    knock(target, cubeweight, speedX, speedY, throwMidX, throwMidY);
    return this.hurt(target, grid);
  }
  public boolean canAffect(FieldMobile target, byte hit)
  {
    // Only hit results 2 and 3 count, and never the owner. Defeated DreamLanders are taken unless
    // they are GoodGuy, while living ones are taken only when affectAlive is set.
    if(hit >= DreamLander.HIT_DAMAGE && hit < DreamLander.HIT_OVERKILL && target instanceof DreamLander && target != owner)
    {
      DreamLander check = (DreamLander)target;
      if(check.getLife() == 0)      return !(check instanceof GoodGuy);
      else      return affectAlive;
    }
    return false;
  }
  /**
   * The numeric load launches nothing and returns false; cubes are made only by the hostage
   * overload.
   */
  protected boolean load(int power, int yMom, Battlefield grid)
  {
    return false;
  }
  public boolean load(FieldMobile hostage, Battlefield grid)
  {
    // The cube's x is the hostage's mid X and its y is the hostage's bottom minus half the cube
    // height. Its x speed is negated when getFace is false.
    CubeKickProjectile cube = new CubeKickProjectile(hostage.getMidX(), hostage.getFarY() - (cubeHeight / 2), cubeWidth, cubeHeight, duration, !owner.getFace() ? -speedX : speedX, speedY, kickSpeedX, walling, bounding, this, pics, audio);
    // add runs first, so a DreamLander hostage is frozen and drops any hold before the cube is
    // readied.
    cube.add(hostage, grid);
    grid.ready(cube);
    grid.doom(hostage);
    return true;
  }
}

package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

/**
 * This action only fires through load(FieldMobile, grid), which wraps a target in a kickable cube.
 * The power-based load always returns false.
 */
public class CubeKickAction extends ShotAction implements ContainerController {
  private int kickSpeedX;
  private short walling;
  private byte bounding;
  private byte cubeweight;
  private short distance;
  private RelativeImage[] pics;
  private RegisteredAudio[] audio;
  private int cubeWidth, cubeHeight;
  private boolean affectAlive;
  public CubeKickAction(DreamLander controller, String name, int cubeWidth, int cubeHeight, short damage, byte startPointX, byte startPointY, byte cubeweight, int speedX, int speedY, int kickSpeedX, short distance, short walling, byte bounding, boolean affectAlive, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    // The parent gets zero size and no push, and the cube size is kept here. distance also serves
    // as the cube's duration.
    super(controller, name, (short)0, 0, 0, damage, startPointX, startPointY, speedX, speedY, distance, 0, 0);
    this.kickSpeedX = kickSpeedX;
    this.walling = walling;
    this.bounding = bounding;
    this.cubeweight = cubeweight;
    this.distance = distance;
    this.pics = pics;
    this.audio = aud;
    this.cubeWidth = cubeWidth;
    this.cubeHeight = cubeHeight;
    this.affectAlive = affectAlive;
  }
  public CubeKickAction(DreamLander controller, String name, int cubeWidth, int cubeHeight, short damage, byte startPointX, byte startPointY, byte cubeweight, int speedX, int speedY, int kickSpeedX, short distance, short walling, boolean affectAlive, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(controller, name, cubeWidth, cubeHeight, damage, startPointX, startPointY, cubeweight, speedX, speedY, kickSpeedX, distance, walling, (byte)115, affectAlive, pics, aud);
  }
  public byte throwHurt(DreamLander target, int speedX, int speedY, int throwMidX, int throwMidY, Battlefield grid)
  {
    // cubeweight is the knock power, and the hurt result is returned.
    knock(target, cubeweight, speedX, speedY, throwMidX, throwMidY);
    return this.hurt(target, grid);
  }
  public boolean canAffect(FieldMobile target, byte shotPhase)
  {
    // Only shot phases 2 and 3 count, and never the owner. Defeated DreamLanders are taken unless
    // they are GoodGuy, while living ones are taken only when affectAlive is set.
    if(shotPhase >= 2 && shotPhase < 4 && target instanceof DreamLander && target != owner)
    {
      DreamLander check = (DreamLander)target;
      if(check.getLife() == 0)      return !(check instanceof GoodGuy);
      else      return affectAlive;
    }
    return false;
  }
  protected boolean load(int power, int yMom, Battlefield grid)
  {
    return false;
  }
  public boolean load(FieldMobile hostage, Battlefield grid)
  {
    // The cube is built at the hostage's mid x and its far y minus half the cube height; far y 300
    // and height 60 give 270. Speed flips sign with facing.
    CubeKickProjectile kickour = new CubeKickProjectile(hostage.getMidX(), hostage.getFarY() - (cubeHeight / 2), cubeWidth, cubeHeight, distance, !owner.getFace() ? -speedX : speedX, speedY, kickSpeedX, walling, bounding, this, pics, audio);
    kickour.add(hostage, grid);
    grid.ready(kickour);
    // The hostage is put in the cube before doom, so release can re-add it with readyTo.
    grid.doom(hostage);
    return true;
  }
}

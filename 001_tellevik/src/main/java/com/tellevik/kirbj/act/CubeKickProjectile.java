/*
 * Cube container that can be kicked. A DreamLander for which sameSide holds sends it off at
 * kickSpeedX, away from that DreamLander, and takes no hit. While the cube lies still, the held
 * mobile shows in its place on set frames.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class CubeKickProjectile extends ContainerProjectile {
  
  private int kickSpeedX;
  
  public CubeKickProjectile(int x, int y, int width, int height, short duration, int startSpeed, int drop, int kickSpeedX, short affectFlags, byte bounce, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    super(x, y, width, height, duration, startSpeed, drop, affectFlags, bounce, controller, pics, aud);
    this.kickSpeedX = kickSpeedX;
  }
  public boolean hit(FieldMobile target, int accX, int accY, Battlefield grid)
  {
    if(kickSpeedX != 0 && target instanceof DreamLander && sameSide((DreamLander)target))
    {
      // The kick points away from the kicker, so kickSpeedX 8 with the kicker to the right gives
      // -8. If the speed is already that value, the counter and the sound are left alone.
      int kickSpeed = target.getMidX() > getMidX() ? -kickSpeedX : kickSpeedX;
      if(speedX != kickSpeed)
      {
        counter = maxCounter;
        curve(kickSpeed);
        KirbyJ.SND_CUBE_KICK.play();
      }
      return false;
    }
    else    return super.hit(target, accX, accY, grid);
  }
  public void draw(Graphics screen, ImageObserver focus, int xAdj, int yAdj)
  {
    if(speedX == 0 && speedY == 0 && counter > 0)
    {
      // diff is how far counter has fallen below maxCounter. At the listed values only the
      // contents are drawn, and any value above 17 draws the cube normally.
      int diff = maxCounter - counter;
      switch(diff)
      {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 8:
        case 10:
        case 13:
        case 17:
          displayContents(screen, focus, xAdj, yAdj);
          return;
        default:
          break;
      }
    }
    super.draw(screen, focus, xAdj, yAdj);
  }
}

/*
 * Projectile whose horizontal speed turns around after launch. load records the launch speed as
 * baseSpeed. ballistic starts the turn when counter is 1. Touching its owner removes it unless
 * counter equals maxCounter.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class Boomerang extends Projectile {
  
  protected int baseSpeed;
  
  public Boomerang(int x, int y, int width, int height, short duration, int startSpeed, int drop, short affectFlags, byte bounce, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    super(x, y, width, height, duration, startSpeed, drop, affectFlags, bounce, controller, pics, aud);
  }
  public Boomerang(int width, int height, short duration, short affectFlags, byte bounce, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(0, 0, width, height, duration, 0, 0, affectFlags, bounce, controller, pics, aud);
  }
  public Boomerang(int width, int height, short duration, short affectFlags, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] aud)
  {
    this(width, height, duration, affectFlags, (byte)67, controller, pics, aud);
  }
  public boolean hit(FieldMobile target, int accX, int accY, Battlefield grid)
  {
    // Hitting the owner kills the boomerang and reports no hit, unless counter equals maxCounter.
    if(target == controller.owner && !(counter == maxCounter))
    {
      kill();
      return false;
    }
    else return super.hit(target, accX, accY, grid);
  }
  public void load(int x, int y, int xSpeed, int ySpeed, Battlefield grid)
  {
    baseSpeed = xSpeed;
    super.load(x, y, xSpeed, ySpeed, grid);
  }
  protected void ballistic(Battlefield grid)
  {
    if(counter == 1) returnToSender(grid);
    super.ballistic(grid);
  }
  protected void returnToSender(Battlefield grid)
  {
    // Each call steps speedX by one toward -baseSpeed, so baseSpeed 3 takes six calls: 2, 1, 0,
    // -1, -2, -3. counter goes up by one while the turn is unfinished and is set to 127 once it is
    // reached.
    if(speedX != -baseSpeed) {
      if(baseSpeed < 0)
      {
        if(speedX < -baseSpeed) speedX++;
      }
      else if(speedX > -baseSpeed)
      {
        speedX--;
      }
      if(speedX != -baseSpeed) counter++;
      else counter = 127;
    }
  }
}

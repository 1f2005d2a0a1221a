/*
 * Callback through which a container hands a released DreamLander over to be thrown and hurt.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;

public interface ContainerController {
  public byte throwHurt(DreamLander target, int speedX, int speedY, int x, int y, Battlefield grid);
}

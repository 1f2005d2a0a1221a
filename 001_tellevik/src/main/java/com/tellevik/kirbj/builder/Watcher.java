/*
 * Abstract base that holds a byte appearance setting and a creator reference set after
 * construction; subclasses implement spotCheck for a rectangle on the Battlefield.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

public abstract class Watcher
{
  
  /**
   * NOOP, STOP and REMOVE share the values -1, -2 and -3 with ALWAYS, ONCEPERVISIT and
   * ONCEPERPLAY.
   */
  public static final byte NOOP = -1;
  public static final byte STOP = -2;
  public static final byte REMOVE = -3;

  public static final byte ALWAYS = -1;
  public static final byte ONCEPERVISIT = -2;
  public static final byte ONCEPERPLAY = -3;
  
  private byte appearance;
  private Object creator;
  
  public Watcher(byte appearance){
    this.appearance = appearance;
    this.creator = null;
  }
  
  public final void setCreator(Object creator){
    this.creator = creator;
  }
  
  public final Object getCreator(){
    return creator;
  }
  
  public abstract byte spotCheck(int x1, int y1, int x2, int y2, Battlefield b);
  
  protected byte appearanceCode(){
    return appearanceCode(this.appearance);
  }
  
  protected static byte appearanceCode(byte appear){
    // Every case returns its input, so any byte comes back unchanged.
    switch(appear){
    case ONCEPERPLAY: return ONCEPERPLAY;
    case ONCEPERVISIT: return ONCEPERVISIT;
    case ALWAYS: return ALWAYS;
    }
    return appear;
    
  }
  
}

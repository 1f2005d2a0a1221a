package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

/**
 * The 'meta' creator. This creator will not create anything
 * but will instead insert the Watcher specified.
 * <br>
 * A final param, the prize, will always be implicitly added
 * as the last parameter for the watcher class paramaters. 
 */
class WatchCreator extends TypeCreator implements PrizeCreator {
  
  private final Object[] genParam;
  protected ArrayList<Creator> prize;
  
  public WatchCreator(Class<?> watchClass, Object... params){
    super(watchClass);
    
    // The same list object becomes the watcher's last constructor argument. Prizes added after
    // construction therefore still reach the watcher built in make.
    prize = new ArrayList<Creator>(1);
    genParam = new Object[params.length+1];
    System.arraycopy(params, 0, genParam, 0, params.length);
    genParam[genParam.length-1] = prize;
  }
  
  @Override
  public void addPrize(Creator c){
    prize.add(c);
  }
  
  @Override
  protected void make(Battlefield stage) throws Exception {
    
    // The watcher class needs a public constructor whose last parameter accepts this ArrayList, as
    // WaitWatcher's does.
    Watcher watcher = (Watcher) (type
        .getConstructor(classListerize(genParam))
        .newInstance(genParam));
    
    stage.add(this, watcher);
  }

}

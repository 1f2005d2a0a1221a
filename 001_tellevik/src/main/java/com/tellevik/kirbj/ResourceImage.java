/*
 * Points a RelativeImage at a resource found relative to a class, and getPath hands RelativeImage
 * the URL it reads, compares and prints. Passing preload as true registers the image once, which
 * puts it in the tracker that getLoadedAmount loads on a background thread.
 */
package com.tellevik.kirbj;

import java.net.URL;

public class ResourceImage extends RelativeImage {
   private URL path;
   
   public ResourceImage(Class sourceClass, String addr, int left, int top, boolean preload) {
      super(left,top);
      // Class.getResource gives null for a missing resource, and prepImage then reads nothing and
      // loads a blank 1x1 image.
      path = sourceClass.getResource(addr);
      if (preload) register(true);
   }
   
   public ResourceImage(Class sourceClass, String addr, int left, int top) { this(sourceClass,addr,left,top,false); }
   
   public ResourceImage(String addr, int left, int top) { this(KirbyJ.class,addr,left,top); }
   
   public ResourceImage(Class sourceClass, String addr, boolean preload) {
      this(sourceClass,addr,0,0);
      if (preload) register(true);
   }
   
   public ResourceImage(Class sourceClass, String addr) { this(sourceClass,addr,false); }
   
   public ResourceImage(String addr, boolean preload) {
      this(addr,0,0);
      if (preload) register(true);
   }
   
   public ResourceImage(String addr) { this(addr,false); }
   
   @Override
   public String toString() { return getPath().toString(); }
   
   public URL getPath() { return path; }
}

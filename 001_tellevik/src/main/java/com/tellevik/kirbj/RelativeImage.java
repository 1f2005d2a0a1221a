package com.tellevik.kirbj;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * RelativeImage delays image loading until needed
 * and draws using the calculated relative coordinates using its obligatory start coordinates.
 */
public class RelativeImage {
   /**
    * Loads a single image on a background thread.
    */
   private static final class AsynchLoader implements Runnable {
      /**
       * The thread starts in the constructor. finished turns true only after prepImage returns.
       */
      private final RelativeImage target;
      private final Thread runner;
      private volatile boolean finished = false;
      
      public AsynchLoader(RelativeImage target) {
         this.target = target;
         runner = new Thread(this);
         runner.start();
      }
      
      public final void run() {
         target.prepImage();
         finished = true;
      }
      
      public final boolean isFinished() { return finished; }
   }
   
   /**
    * TRANSPARENT is an ARGB Color filled with nothing.
    */
   private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

   /**
    * The directory to look for images from the KirbyJ codebase.
    */
   protected static final String IMG_DIR = "images/";
   
   /**
    * Static reference to the applet whose codebase is uses to find files.
    */
   protected static Applet loader = null;
   
   /**
    * A list of all RelativeImage instances with at least 1 linker
    */
   private static ArrayList<RelativeImage> tracker = null;

   /**
    * An AsynchLoader for newer images
    */
   private static AsynchLoader aLoader = null;
   
   /**
    * The loaded source image.
    */
   private BufferedImage img;
   
   /**
    * Copy of img kept in video memory, which is what actually gets drawn. It is null until loaded,
    * and isLoaded() depends only on it.
    */
   private volatile VolatileImage aImg;
   
   /**
    * Distance from the anchor position where the graphic can be drawn.
    */
   private int offsetTop;
   
   /**
    * How many pixels from the left to initially draw
    */
   private int offsetLeft;
   
   /**
    * How many registrations currently hold this image
    */
   private short linkers;
   
   /**
    * Each constructor sets up the reference coordinate adjustments.
    */
   public RelativeImage(int left, int top) {
      img = null;
      aImg = null;
      offsetLeft = left;
      offsetTop = top;
      linkers = 0;
   }
   
   /**
    * The image is set at once. There is no path, and the image is not tracked.
    */
   public RelativeImage(BufferedImage img) {
      this(0,0);
      setImage(preloadImage(img));
   }
   
   @Override
   public String toString() { return getPath()+" ("+offsetLeft+","+offsetTop+")"; }
   
   /**
    * Two images are equal when both offsets and the path match. The tracker's contains and remove
    * rely on this.
    */
   @Override
   public boolean equals(Object o) {
      if (o instanceof RelativeImage) {
         final RelativeImage fo = (RelativeImage)o;
         return (offsetTop == fo.getOffsetTop()) && (offsetLeft == fo.getOffsetLeft()) && Objects.equals(getPath(), fo.getPath());
      }
      return false;
   }
   
   public final int getOffsetLeft() { return offsetLeft; }
   public final int getOffsetTop() { return offsetTop; }
   
   /**
    * To be overridden; returns null here.
    */ 
   public URL getPath() { return null; }
   
   /**
    * @return   Returns whether or not the image here has been loaded yet.
    */
   public final boolean isLoaded() { return aImg != null; }
   
   /**
    * Loads the image if it hasn't been loaded yet. One that cannot be read is loaded blank.
    */
   public void prepImage() {
      if (!isLoaded()) {
         final BufferedImage read = readImage(getPath());
         setImage(read != null ? read : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
      }
   }
   
   /**
    * img must be assigned before recreateAccelImage, which reads its width, height and
    * transparency.
    */
   private void setImage(BufferedImage img) {
      this.img = img;
      recreateAccelImage();
      redrawAccelImage();
   }
            
   private void recreateAccelImage() {
      final Graphics2D g = (Graphics2D)loader.getGraphics();
      aImg = g.getDeviceConfiguration().createCompatibleVolatileImage(getWidth(),getHeight(),img.getTransparency());
      g.dispose();
   }
   
   private void redrawAccelImage() {
      do {
         final Graphics2D g = aImg.createGraphics();
         // Clearing to transparent first keeps earlier pixels from showing through transparent
         // areas.
         g.setBackground(TRANSPARENT);
         g.clearRect(0,0,getWidth(),getHeight());
         g.drawImage(img,0,0,null);
         g.dispose();
      } while (aImg.contentsLost());
   }
   
   private void validateAccel() {
      switch(aImg.validate(loader.getGraphicsConfiguration())) {
         // Falls through on purpose: a freshly recreated image has no contents yet and must be
         // redrawn like a restored one. IMAGE_OK needs nothing.
         case VolatileImage.IMAGE_INCOMPATIBLE:
            aImg.flush();
            recreateAccelImage();
         case VolatileImage.IMAGE_RESTORED:
            redrawAccelImage();
            break;
      }
   }
   
   /**
    * Draws the image relative to the anchor, minus its offsets.
    * 
    * @param g the Applet's graphics context
    * @param ofsx  the anchored x offset
    * @param ofsy the anchored y offset
    * @param viewX the horizontal shift subtracted from the position
    * @param viewY the vertical shift subtracted from the position
    */
   public final void drawImage(Graphics g, int ofsx, int ofsy, int viewX, int viewY) {
      // Example: anchor x 100, offsetLeft 20, viewX 5 gives x 75.
      validateAccel();
      g.drawImage(aImg, ofsx-offsetLeft-viewX, ofsy-offsetTop-viewY, null);
   }
   
   public final void drawImage(Graphics g, ImageObserver o, int ofsx, int ofsy, int viewX, int viewY) {
      validateAccel();
      g.drawImage(aImg, ofsx-offsetLeft-viewX, ofsy-offsetTop-viewY, o);
   }
   
   public final void drawImage(Graphics g, int ofsx, int ofsy, int viewX, int viewY, float multiplier) {
      validateAccel();
      // Only the offsets and the size are scaled, not the anchor or the shift, and the casts
      // truncate. Example: ofsx 100, offsetLeft 20, multiplier 1.5, viewX 0 gives x 70 and 1.5
      // times the width.
      g.drawImage(aImg, (int)(ofsx-offsetLeft*multiplier-viewX), (int)(ofsy-offsetTop*multiplier-viewY), (int)(getWidth()*multiplier), (int)(getHeight()*multiplier), loader);
   }
   
   /**
    * Returns the width of the image
    */
   public final int getWidth() { return img.getWidth(); }
   
   /**
    * Returns the height of the image
    */
   public final int getHeight() { return img.getHeight(); }
   
   /**
    * Sets the applet used to load images and resets the tracker.
    */
   public static final void setLoader(Applet me) {
      RelativeImage.loader = me;
      // This replaces the tracker, forgetting every image registered before.
      tracker = new ArrayList<RelativeImage>(10);
   }

   /**
    * @return   Returns the number of currently tracked RelativeImages.
    */
   public static final int getTotalAmount() { return tracker.size(); }
   
   /**
    * Starts loading the next unloaded image if no loader is busy.
    * 
    * @return   Number of already-loaded images before the first pending one
    */
   public static final int getLoadedAmount() {
      // Loaded images are counted. At the first unloaded image a background load starts if no
      // loader is busy, and the walk goes on. The next unloaded image met while that load runs
      // stops the walk, so only one image loads at a time.
      int i = 0;
      for (RelativeImage ri : tracker) {
         if (ri.isLoaded()) i++;
         else {
            if ((aLoader == null) || aLoader.isFinished()) aLoader = new AsynchLoader(ri);
            else return i;
         }
      }
      // The whole list was walked, so the loader reference is released.
      aLoader = null;
      return i;
   }
   
   /**
    * Maintains a count for destroying.
    */
   public final void register(boolean is) {
      if (is) {
         // Only an image without pixels is tracked for loading. The tracker also ignores
         // duplicates by equals.
         if (img == null) trackImage(this);
         linkers++;
         return;
      }
      
      // On the last release the image leaves the tracker and both copies are dropped. isLoaded()
      // is then false, so prepImage will read it again.
      linkers--;
      if (linkers == 0) {
         untrackImage(this);
         if (img != null) {
            img = null;
            aImg = null;
         }
      }
   }
   
   /**
    * Uses ImageIO to read a resource.
    */
   public static final BufferedImage readImage(URL path) {
      // A null path is reported and gives null, as does an IOException or a format no reader knows.
      if (path == null) { System.err.println("Image URI is null."); return null; }
      
      try {
         // Create the original loaded image
         final BufferedImage image = ImageIO.read(path);
         if (image == null) throw new IOException("no reader for "+path);
         
         // Instantiate a compatible image of the same width/height and transparency
         int w = image.getWidth();
         int h = image.getHeight();
         Graphics2D g = (Graphics2D)loader.getGraphics();
         // The pixels are copied into an image compatible with the applet's display, keeping the
         // original's transparency.
         BufferedImage big = g.getDeviceConfiguration().createCompatibleImage(w,h,image.getColorModel().getTransparency());
         g.dispose();
         g = null;
         
         // Copy the loaded image into the compatible one
         Graphics2D gbig = big.createGraphics();
         gbig.drawImage(image,0,0,null);
         gbig.dispose();
         gbig = null;
         
         // Hints that this copy need not be accelerated, since drawing goes through the volatile
         // image.
         big.setAccelerationPriority(0.0f);
         
         return big;
      } catch(IOException e) {
         System.err.println("Failed to read "+path);
         return null;
      }
   }
   
   public static final BufferedImage readImage(URL base, String s) {
      // Any failure, including a malformed URL, is printed and gives null.
      try { return readImage(new URL(base,s)); }
      catch(Exception e) {
         System.err.println("Didn't load: "+s);
         return null;
      }
   }
   
   /**
    * The name is resolved against the applet codebase plus IMG_DIR, e.g. "x.png" becomes
    * <codebase>/images/x.png.
    */
   public static final BufferedImage readImage(String s) { return readImage(loader.getCodeBase(),IMG_DIR+s); }
   
   public static final BufferedImage readImage(Class loc, String s) { return readImage(loc.getResource(s)); }
   
   public static final BufferedImage preloadImage(Class c, String s) { return preloadImage(readImage(c,s)); }
   
   public static final BufferedImage preloadImage(String path) { return preloadImage(readImage(path)); }
   
   public static final BufferedImage preloadImage(URL path) { return preloadImage(readImage(path)); }
   
   /**
    * Returns the passed image unchanged.
    * 
    * @param img   The original image
    * @return      The same image
    */
   private static final BufferedImage preloadImage(BufferedImage img) {
      return img;
   }
   
   /**
    * Adds the image to the tracker if it isn't already there.
    */
   private static final void trackImage(RelativeImage ri) { if (!tracker.contains(ri)) tracker.add(ri); }
   
   /**
    * Removes the image from the tracker.
    */
   private static final void untrackImage(RelativeImage ri) { if (tracker.contains(ri)) tracker.remove(ri); }
}

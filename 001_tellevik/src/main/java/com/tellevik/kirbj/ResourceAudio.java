package com.tellevik.kirbj;

import java.applet.AudioClip;
import java.net.URL;

import javax.sound.sampled.LineUnavailableException;

/**
 * ResourceAudio directly refers to a Class file source, anchored resources.
 */
public class ResourceAudio extends RegisteredAudio {
   private URL path;
   
   /**
    * Creates a reference to a Class resource from a known source.
    * 
    * @param sourceClass   the source of the resource, for referencing the defs
    * @param addr          the resource name, relative to the source class
    */
   public ResourceAudio(Class sourceClass, String addr, boolean preload) {
      super(false);
      // A missing resource gives a null path. It is reported here, and prepAudio then returns
      // null.
      path = sourceClass.getResource(addr);
      if (path == null) System.err.println("Nulled Resource Audio: "+sourceClass.getName()+"/"+addr);
      if (preload) preload();
   }
   
   public ResourceAudio(Class sourceClass, String addr) { this(sourceClass,addr,false); }
   public ResourceAudio(String fn) { this(KirbyJ.class,fn); }
   
   protected AudioClip prepAudio() {
      if (path == null) {
         System.out.println("Null Audio");
         return null;
      }
      // Files ending in ".mid" use the applet's static clip factory on a background thread. Other
      // load failures give NULLAUDIO, and only the general failure prints a stack trace.
      if (path.toString().endsWith(".mid")) return new BackgroundClip(KirbyJ.newAudioClip(path));
      else {
          try {
             return new ClipClip(path);
          } catch(LineUnavailableException e) {
             System.err.println("Line unavailable for ResAudio "+path);
             return NULLAUDIO;
          } catch(Exception e) {
            System.err.println("Failed to load ResAudio "+path);
            e.printStackTrace();
            return NULLAUDIO;
         }
      }
   }
}

package com.tellevik.kirbj;

import java.applet.AudioClip;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * RegisteredAudio delays loading a sound until needed (or preloaded via setLoader).
 * Visually devoid.
 */
public class RegisteredAudio implements AudioClip {
   /**
    * Loads a whole sampled sound into a Clip, converting it to the first target format that a Clip
    * line on this system accepts.
    */
   protected static class ClipClip implements AudioClip {
      private Clip clip;
      
      /**
       * Loads a file as an objectified PCM AudioClip.
       * 
       * @param path URL of file
       */
      public ClipClip(URL path) throws IOException, UnsupportedAudioFileException, LineUnavailableException {
         AudioInputStream in = AudioSystem.getAudioInputStream(path);
         AudioFormat fmt = in.getFormat();
         DataLine.Info info = null;
         AudioInputStream out = null;
         
         // The labelled break leaves both loops at the first supported format, so info and out
         // always describe the same format.
         crawling:
         for (AudioFormat.Encoding encoding : AudioSystem.getTargetEncodings(fmt)) {
            for (AudioFormat candidate : AudioSystem.getTargetFormats(encoding, fmt)) {
               info = new DataLine.Info(Clip.class, candidate);
               if (AudioSystem.isLineSupported(info)) {
                  out = AudioSystem.getAudioInputStream(candidate, in);
                  break crawling;
               }
            }
         }
         
         // If no format was supported, out stays null: the input is still closed below, and then
         // UnsupportedAudioFileException is thrown.
         if (out != null) {
            clip = (Clip)AudioSystem.getLine(info);
            // If opening fails, both streams are closed before the exception is rethrown, so a
            // failed load leaves no stream open.
            try {
               clip.open(out);
            } catch(LineUnavailableException e) {
               out.close();
               in.close();
               throw e;
            }
            // Clip.open reads the data into the clip, so the converted stream can be closed
            // straight away.
            out.close();
         }
         in.close();
         if (out == null) throw new UnsupportedAudioFileException();
      }
      
      @Override
      public void loop() {
         clip.loop(Clip.LOOP_CONTINUOUSLY);
         play();
      }
      
      @Override
      public void play() {
         // A call while the clip is running is ignored. Otherwise it rewinds to frame 0, so a
         // finished clip plays from the start.
         if (!clip.isActive()) {
            clip.setFramePosition(0);
            clip.start();
         }
      }
      
      @Override
      public void stop() { clip.stop(); }
   }

   /**
    * MIDI AudioClips need a separate thread to avoid blocking all threads.
    */
   protected static final class BackgroundClip implements AudioClip {
      private boolean loaded;
      private final AudioClip audio;
      
      public BackgroundClip(AudioClip audio) {
         this.audio = audio;
         loaded = false;
      }
      
      @Override
      public void play() {
         if (loaded) audio.play();
         else {
            new PlayBackgroundClip().start();
            loaded = true;
         }
      }
      
      @Override
      public void loop() {
         if (loaded) audio.loop();
         else {
            new LoopBackgroundClip().start();
            loaded = true;
         }
      }
      
      @Override
      public void stop() { audio.stop(); }
      
      private final class PlayBackgroundClip extends Thread {
         @Override
         public void run() {
            audio.play();
         }
      }
      
      private final class LoopBackgroundClip extends Thread {
         @Override
         public void run() {
            audio.loop();
         }
      }
   }

   /**
    * Used when a load fails, so audio is never null after load() and a broken sound is not
    * retried.
    */
   protected static final AudioClip NULLAUDIO = new AudioClip() {
      public void play() {};
      public void loop() {};
      public void stop() {};
   };
   
   /**
    * The directory to look for sounds from the KirbyJ codebase.
    */
   protected static final String SND_DIR = "sounds/";
   
   /**
    * Static reference to the applet whose codebase is uses to find files.
    */
   private static KirbyJ FLYLOADER = null;
   
   /**
    * And look, there's a list of PreLoaded RegisteredAudios!
    */
   private static LinkedList<RegisteredAudio> PRELOADED = null;
   
   /**
    * The loaded AudioClip, or null while unloaded.
    */
   private AudioClip audio;
   
   /**
    * File name of the sound, relative to the sound directory.
    */
   private String filename;
   
   /**
    * Number of registrations currently holding this sound.
    */
   private byte linkers;
   
   public RegisteredAudio(boolean preload) {
      if (preload) preload();
      else audio = null;
      // A new sound has no registrations, so the first register(true) adds it to the preload list.
      linkers = 0;
   }
   
   public RegisteredAudio(String fn, boolean preload) {
      this(false);
      filename = fn;
      if (preload) preload();
   }
   
   public RegisteredAudio(String fn) { this(fn,false); }
   
   /**
    * Files ending in ".mid" go through the applet's loader. Others are read from the codebase plus
    * SND_DIR, e.g. "a.wav" resolves to <codebase>/sounds/a.wav. Any failure is printed and gives
    * null.
    */
   protected AudioClip prepAudio() {
      if (filename.endsWith(".mid")) return new BackgroundClip(FLYLOADER.getAudioClip(FLYLOADER.getCodeBase(),SND_DIR+filename));
      else {
         final URL path;
         try {
            path = new URL(FLYLOADER.getCodeBase(),SND_DIR+filename);
            return new ClipClip(path);
         } catch(Exception e) {
            System.err.println("Failed to load RegAudio "+filename);
            e.printStackTrace();
            return null;
         }
      }
   }
   
   /**
    * Tells the runner to load the object immediately, if unloaded.
    * 
    * @return   1 : Object exists.  0 : Object already existed.  -1 : Object still doesn't work.
    */
   public byte preload() {
      if (audio == null) {
         load();
         return (byte)((audio != null)?1:-1);
      }
      return 0;
   }
   
   /**
    * Instantiates the audio clip if it hasn't been loaded yet.
    */
   private void load() {
      // A failed load is stored as NULLAUDIO, so the next call does not retry it.
      if (audio == null) {
         audio = prepAudio();
         if (audio == null) audio = NULLAUDIO;
      }
   }
   
   /**
    * Sets the reference for the class to know which Applet to use to load the files.
    */
   public static final void setLoader(KirbyJ parent) {
      // This replaces the preload list, dropping any earlier registrations. It must run before
      // register, play, getTotalAmount or getLoadedAmount.
      FLYLOADER = parent;
      PRELOADED = new LinkedList<RegisteredAudio>();
   }
   
   /**
    * @return   Returns the number of currently registered RegisteredAudios.
    */
   public static final int getTotalAmount() { return PRELOADED.size(); }
   
   /**
    * Loads at most one more sound per call.
    * 
    * @return   Number of already-loaded objects in preloaded cache
    */
   public static final int getLoadedAmount() {
      // Walks the list in order and returns right after the first sound it actually loads, so each
      // call loads at most one. Sounds that were already loaded count toward the result.
      int i = 0;
      for (RegisteredAudio audio : PRELOADED) {
         switch(audio.preload()) {
            case -1:
               // It returns immediately after removing, so the iterator is never advanced past the
               // change.
               PRELOADED.remove(audio);
               return i;
            case 1:
               i++;
               return i;
            default:
               i++;
               break;
         }
      }
      // This is reached only when every listed sound was already loaded.
      return PRELOADED.size();
   }
   
   /**
    * Plays the sound, loading it and delaying if needed.
    */
   public void play() {
      // play does nothing while the applet's playSound() is false. loop does not check it.
      if (!FLYLOADER.playSound()) return;
      load();
      audio.play();
   }
   
   public void loop() {
      load();
      audio.loop();
   }
   
   /**
    * Stops the sound, not loading it if needed.
    */
   public void stop() { if (audio != null) audio.stop(); }
   
   /**
    * Tracks the number of linked RegisteredAudios.
    * Drops from the list once the last link is gone.
    */
   public final void register(boolean is) {
      // The counter is a byte, so it holds at most 127 registrations. Only the first registration
      // adds this sound to the list. The last unregistration stops, closes and drops the loaded clip
      // and removes the sound.
      if (is) {
         if (linkers == 0) PRELOADED.add(this);
         linkers++;
      }
      else {
         linkers--;
         if (linkers == 0) {
            stop();
            if (audio instanceof ClipClip) ((ClipClip)audio).clip.close();
            audio = null;
            PRELOADED.remove(this);
         }
      }
   }
}

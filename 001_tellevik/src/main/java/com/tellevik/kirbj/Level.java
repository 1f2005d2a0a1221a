/*
 * A level holds an ordered list of rooms that are built first and then entered by index. Rooms are
 * appended with addRoom and configured through room() only until the first enterRoom sets the
 * current room; after that, both throw. The start position, scene number and music queries read
 * the current room, so they need a room entered first.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.builder.StdRoom;

import java.util.LinkedList;

public class Level
{
	/**
	 * Side length of one field cell; field array sizes times this give the field's extent.
	 */
	public static final int BG_SIZE      = 75;
	public static final short BG_NONE    = 0x0000,
	                          BG_LEFT    = 0x0001,
	                          BG_RIGHT   = 0x0002,
	                          BG_TOP     = 0x0004,
	                          BG_BOTTOM  = 0x0008,
	                          BG_WALL    = 0x000f,
	                          BG_SLPUR   = 0x0010,
	                          BG_SLPUL   = 0x0020,
	                          BG_SLPDR   = 0x0040,
	                          BG_SLPDL   = 0x0080,
	                          BG_HALFL   = 0x0100,
	                          BG_HALFR   = 0x0200,
	                          BG_BLOCK   = 0x0800,
	                          BG_WATER   = 0x1000,
	                          BG_SLIPPERY= 0x2000,
	                          BG_CRACKED = 0x4000,
	                          BG_TEMPWALL= (short)0x8000;
	
	public Level()
	{scenes = new LinkedList<Room>();}
	
	public void addRoom(Room r)
	{
		if(cur != null) throw new RuntimeException("Added a room after it has been used!");
		scenes.add(r);
	}
	public void addRoom(byte[][] map, short[] arch, short bg, RegisteredAudio m, short[][] xys)
	{addRoom(new StdRoom(map, arch, bg, m, xys));}
	public void addRoom(byte[][] map, short[] arch, short bg, RegisteredAudio m, int tx, int ty)
	{addRoom(new StdRoom(map, arch, bg, m, tx, ty));}
	public StdRoom room()
	{
		if(cur != null) throw new RuntimeException("Accessing room builder after level has been used!");
		// Returns the most recently added room, so configure each room right after adding it.
		Room r = scenes.getLast();
		if(r instanceof StdRoom) return (StdRoom)r;
		else throw new RuntimeException("Cannot give access to a non-standard room");
	}
	
	public void enterRoom(byte n, Battlefield bf)
	{
		Room r = scenes.get(n);
		// The new room is registered before the old one is unregistered and left.
		r.register(true);
		if(cur != null) {cur.register(false); cur.leave(bf);}
		cur = r;
		// Every Killable mob on the battlefield is killed before the battlefield takes the new
		// room.
		for(FieldMobile mob : bf)
		{
			if(mob instanceof Killable)
				((Killable)mob).kill(bf);
		}
		bf.enterRoom(cur);
	}
	public int getStartX(byte n)
	{return cur.getStartX(n);}
	public int getStartY(byte n)
	{return cur.getStartY(n);}
	public byte getSceneNumber()
	{return (byte)scenes.indexOf(cur);}
	public RegisteredAudio getBGMusic()
	{return cur.getBGMusic();}
	
	protected LinkedList<Room> scenes;
	private Room cur;
}

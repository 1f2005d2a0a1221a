package com.tellevik.kirbj;

import com.tellevik.graphical.Fixture;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.LinkedList;

/** Text window that shows text gradually like old RPG's. */
public class DialogueBox extends Fixture {
	public final static int HEIGHT = 100;
	
	public final static boolean LEFT = false, RIGHT = true;
	
	// Colors
	private final static Color BACKGROUNDCOLOR = new Color(0, 0, 48, 128);
	private final static Color FOREGROUNDCOLOR = Color.white;
	private final static Color SHADOWCOLOR = Color.black;
	
	private final static Font msgFont = new Font("Lucida Sans", Font.PLAIN, 12);
	
	/** Height of each line. */
	private final static int LINEHEIGHT = 16;
	
	/** If place equals this, tells DialogueBox to go to next page. */
	private final static int NEXTPAGE = -1;
	
	/** FontRenderContext for strings. */
	private static FontRenderContext FRC = null;
	
	/** Text in each line. Null lines = blank lines from newlines. */
	private final LinkedList<AttributedString> msgs;
	private final RelativeImage face;
	private final int hPadding, vPadding;
	private final boolean orient;
	
	/** Size of face graphic, if any. */
	private final int faceSize;
	
	private int place;
	private int lineNum;
	
	/** Time between new letters. */
	private byte msgSpd;
	
	/** Waiting time between pages. */
	private byte waitTime;
	private byte counter;
	
	/**
	 * Constructs at X,Y with width, height, and string.
	 * @param text Message to print in window.
	 * @param X Upper-left coordinate of whole box.
	 * @param Y See previous.
	 * @param width Total width of window, including face graphics.
	 * @param height Total height of window, including padding.
	 * @param face Graphic to use when talking.
	 * @param orient RIGHT to draw the face on the right side, LEFT on the left.
	 */
	public DialogueBox(String text, int X, int Y, int width, int height,
	RelativeImage face, boolean orient) {
		super(X, Y, width, height);
		this.face = face;
		if (this.face != null)
			this.face.prepImage();
		
		hPadding = 25;
		vPadding = 5;
		
		msgSpd = 2;
		waitTime = 40;
		
		this.orient = orient;
		// The face is square, with side equal to the box height.
		faceSize = (face != null) ? height : 0;
		place = 0;
		lineNum = 0;
		counter = 0;
		
		msgs = new LinkedList<AttributedString>();
		// Width left for text; a 400-wide box of height 100 with a face wraps at 400-100-50 = 250.
		float wrap = getWidth()-getFaceSize()-(hPadding<<1);
		AttributedString V = new AttributedString(text);
		V.addAttribute(TextAttribute.FONT, msgFont);
		AttributedCharacterIterator ITR =
			V.getIterator();
		LineBreakMeasurer M = new LineBreakMeasurer(ITR, FRC);
		
		// Each pass adds one wrapped line, or blank lines followed by at most one text line.
		do {
			X = ITR.getIndex();
			Y = ITR.getEndIndex();
			
			// Newlines
			if (X < Y) {
				// A run of newlines adds one null entry per newline; width is reused as the count.
				if (ITR.current() == '\n') {
					width = 0;
					do {
						msgs.add(null);
						++width;
					} while (ITR.next() == '\n');
					ITR.setIndex(X += width);
					M.setPosition(X);
				}
				
				// Limit y to first newline if needed
				do {
					if (ITR.getIndex() >= Y)
						break;
				} while (ITR.next() != '\n');
				Y = ITR.getIndex();
			}
			
			// Wrap lines; a word wider than the box is broken, so each pass moves on.
			X = M.nextOffset(wrap, Y, false);
			// Keeps only segments of at least two characters; draw relies on this when it starts
			// every line at place 2.
			if (X > M.getPosition()+1) {
				V = new AttributedString(ITR, M.getPosition(), X);
				V.addAttribute(TextAttribute.FONT, msgFont);
				msgs.add(V);
				// The newline that ends a text segment is consumed here, so only further newlines
				// become blank lines.
				if (ITR.current() == '\n') {
					ITR.next();
					++X;
				}
			}
			
			// Keeps the measurer at the same index as the iterator after the newline skip.
			M.setPosition(X);
		} while(M.getPosition() < text.length());
	}
	
	public DialogueBox(String msg, int X, int Y, int W, int H, RelativeImage F) {
		this(msg, X, Y, W, H, F, LEFT);
	}
	
	public DialogueBox(String msg, int Y, int W, int H, RelativeImage F,
	boolean orient) {
		this(msg, 0, Y, W, H, F, orient);
	}
	
	public DialogueBox(String msg, int Y, int W, int H, RelativeImage F) {
		this(msg, Y, W, H, F, LEFT);
	}
	
	public DialogueBox(String msg, int Y, int W, RelativeImage F,
	boolean orient) {
		this(msg, 0, Y, W, F, orient);
	}
	
	public DialogueBox(String msg, int Y, int W, RelativeImage F) {
		this(msg, Y, W, F, LEFT);
	}
	
	public DialogueBox(String msg, int Y, RelativeImage F, boolean orient) {
		this(msg, Y, HEIGHT, F, orient);
	}
	
	public DialogueBox(String msg, int Y, RelativeImage F) {
		this(msg, Y, F, LEFT);
	}
	
	/** Do one-time setup of static vars. */
	static void setFRC(Graphics G) {
		FRC = ((Graphics2D)G).getFontRenderContext();
	}
	
	protected int getFaceSize() {
		return faceSize;
	}
	
	public void draw(Graphics Painter, ImageObserver Receiver,
		int zoomX, int zoomY) {
		Painter.setColor(BACKGROUNDCOLOR);
		Painter.fillRect(getX(), getY(), getWidth(), getHeight());
		int Y = getY()+vPadding;
		int X;
		if (!orient) {
			// Face
			if (face != null)
				face.drawImage(Painter, getX(), getY(), 0, 0);
			
			X = getX()+getFaceSize()+hPadding;
		} else {
			if (face != null)
				face.drawImage(Painter, getFarX()-getFaceSize(), getY(), 0, 0);
			X = getX()+hPadding;
		}
		
		// Display string
		Iterator<AttributedString> M = msgs.iterator();
		int i = 0;
		for (; i < lineNum; ++i) {
			Y += LINEHEIGHT;
			AttributedString msg = M.next();
			if (msg != null)
				drawShadowString(Painter, msg.getIterator(), X, Y);
		}
		
		// place is the number of characters shown on the current line, or NEXTPAGE while waiting
		// between pages.
		if (place != NEXTPAGE) {
			// The page waits when another line would not fit above the bottom padding or when no
			// lines are left.
			if (Y+LINEHEIGHT < getFarY()-vPadding && lineNum < msgs.size()) {
				AttributedString msg = msgs.get(lineNum);
				if (msg == null) {
					++lineNum;
					place = 0;
				} else {
					AttributedCharacterIterator msgI;
					
					// Draw partial string
					if (place < 2)
						place = 2;
					msgI = msg.getIterator();
					i = msgI.getEndIndex();
					// Adds one character every msgSpd draws; counter only runs down while the line
					// is unfinished.
					if (place < i && --counter <= 0) {
						counter = msgSpd;
						++place;
					}
					
					Y += LINEHEIGHT;
					if (place > 0)
						drawShadowString(Painter,
							new AttributedString(msgI, 0, place).getIterator(),
							X, Y);
					
					// If done, point beyond string (get ready to go to next line)
					if (place == i) {
						++lineNum;
						place = 0;
					}
				}
			} else {
				// Line filled; wait for next page
				place = NEXTPAGE;
				counter = waitTime;
			}
		} else {
			// counter counts down waitTime draws; at 0 it moves to the next page only if lines
			// remain, otherwise the box stays finished.
			if (counter > 0 && --counter == 0) {
				// Go to next page
				if (lineNum < msgs.size())
					goToNextPage();
			}
		}
	}
	
	public boolean isFinished() {
		// True only after the last line is shown and the final wait has counted down.
		return lineNum == msgs.size() && counter == 0;
	}
	
	public void goToEnd() {
		// Finish line or go to next page
		if (place == NEXTPAGE) {
			// Skips the wait; on the last page it just ends the countdown so isFinished turns
			// true.
			if (lineNum < msgs.size())
				goToNextPage();
			else
				counter = 0;
		} else if (lineNum < msgs.size() && msgs.get(lineNum) != null) {
			// Shows the rest of the current line at once; a blank line or the end is left to draw.
			place = msgs.get(lineNum).getIterator().getEndIndex();
		}
	}
	
	protected void goToNextPage() {
		// Delete old lines
		while (lineNum > 0) {
			// Drops shown lines so the next unshown line becomes the first on the new page.
			msgs.remove(0);
			--lineNum;
		}
		place = 0;
	}
	
	protected static void drawShadowString(Graphics G, AttributedCharacterIterator str,
	int x, int y) {
		// The shadow is drawn 1 pixel down-right first so the text lands on top of it.
		G.setColor(SHADOWCOLOR);
		G.drawString(str, x+1, y+1);
		G.setColor(FOREGROUNDCOLOR);
		G.drawString(str, x, y);
	}
}

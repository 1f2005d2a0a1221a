/*
 * Adds a title menu, a pause screen and a death screen on top of KirbyJ, each shown as a graphic
 * that reports a byte code when clicked. setControls stores the images, sizes, songs and menu
 * colours, so it must run before pauseGame, deathScreen or showMenu, which read those fields.
 * Clicks come back through mouseInteract, which maps the three codes to starting the game,
 * unpausing or returning to the menu.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.builder.StdRoom;
import com.tellevik.kirbj.gui.ClickableElement;
import com.tellevik.kirbj.gui.DreamLandMenu;
import com.tellevik.kirbj.gui.FixedImage;
import com.tellevik.kirbj.gui.MenuElement;

import java.awt.Color;

public abstract class StdKirbyJ extends KirbyJ
{
	protected static final int DIALOGUE_HEIGHT = 100;
	public static final RelativeImage IMG_TBLOCK =
		new ResourceImage ("starblock.gif");

	protected static final byte MENU_START = 100;
	protected static final byte SCREEN_UNPAUSE = 101;
//	Sends you back to the title screen from a non-menu screen.
	protected static final byte RETURN_TO_MENU = 102;

	protected static final short AVERAGE_STARTING_LIFE = 360;

//	Music.
	protected RegisteredAudio titleSong;
	protected RegisteredAudio closingSong;

	protected RelativeImage titleGraphic;

//	Variables for pause.
	private RelativeImage pauseGraphic;
	private int pauseGraphicWidth;
	private int pauseGraphicHeight;

//	Variables for the death screen.
	private RelativeImage loseGraphic;
	private int loseGraphicWidth;
	private int loseGraphicHeight;

//	Variables for the menu.
	private RelativeImage startButton;
	private RelativeImage startButtonH;
	private int startButtonWidth;
	private int startButtonHeight;
	private int startButtonX;
	private int startButtonY;

	protected void pauseGame()
	{
		super.pauseGame();
		// Centres the pause image: on a 640-wide screen a 200-wide image starts at 320 - 100 =
		// 220. Integer division drops half a pixel for odd sizes.
		addStaticGraphic (new ClickableElement
			(getWidth() / 2 - pauseGraphicWidth / 2,
			getHeight() / 2 - pauseGraphicHeight / 2,
			pauseGraphicWidth, pauseGraphicHeight, SCREEN_UNPAUSE,
			pauseGraphic));
	}

	protected void deathScreen()
	{
		addStaticGraphic (new ClickableElement
			(getWidth() / 2 - loseGraphicWidth / 2,
			getHeight() / 2 - loseGraphicHeight / 2, loseGraphicWidth,
			loseGraphicHeight, RETURN_TO_MENU, loseGraphic));
		// Resets the game mode after a death. The clickable graphic added above leads back to the
		// menu through RETURN_TO_MENU.
		mode = GameState.STORY_MODE;
	}

	protected void setControls
		(RelativeImage header, RelativeImage head, RelativeImage highlit,
		int headWidth, int headHeight, int headX, int headY,
		RelativeImage freeze, int freezeWidth, int freezeHeight,
		RelativeImage death, int deathWidth, int deathHeight, RegisteredAudio
		theme, RegisteredAudio end, Color cap, Color text)
	{
		titleGraphic = header;
		startButton = head;
		startButtonH = highlit;
		startButtonWidth = headWidth;
		startButtonHeight = headHeight;
		startButtonX = headX;
		startButtonY = headY;
		pauseGraphic = freeze;
		pauseGraphicWidth = freezeWidth;
		pauseGraphicHeight = freezeHeight;
		loseGraphic = death;
		loseGraphicWidth = deathWidth;
		loseGraphicHeight = deathHeight;
		titleSong = theme;
		closingSong = end;
		// The menu bar sits 75 pixels above the bottom edge, using the height at the time of this
		// call.
		menu = new DreamLandMenu (0, getHeight() - 75, cap, text);
	}

	protected void showMenu()
	{
		super.showMenu();
		addStaticGraphic (new MenuElement
			(startButtonX, startButtonY, startButtonWidth, startButtonHeight,
			MENU_START, startButton, startButtonH));
		// The title image is sized to the whole screen and goes through addBottomStaticGraphic,
		// not addStaticGraphic like the start button.
		addBottomStaticGraphic (new FixedImage
			(0, 0, getWidth(), getHeight(), titleGraphic));
		playMIDI (titleSong);
	}

	protected void startGame (byte player)
	{
		// StdRoom's shared state is cleaned before the parent's start runs.
		StdRoom.cleanUp();
		super.startGame (player);
	}

	protected void mouseInteract (byte ccode)
	{
		// Any code other than these three falls to default and is ignored.
		switch (ccode)
		{
			case MENU_START:
				startGame();
				break;
			case SCREEN_UNPAUSE:
				unpauseGame();
				break;
			case RETURN_TO_MENU:
				showMenu();
				break;
			default:
				break;
		}
	}
}

/*
 * A shot that a ShotAction controller launches from its owner and that then flies across the level
 * grid. load clears the hit state, puts the shot on the owner's edge on the side it is moving
 * toward, and makes a first travel toward the destination. After that, ballistic moves it each
 * tick by speedX and by speedY plus guidanceY, and bouncing applies the walling bits when it
 * touches a surface. hit, blocked and kill share the hitSomething flag: kill spawns an Explosion
 * only when that flag was set earlier and the shot can explode.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.Explosion;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class Projectile extends Extendor {
	
	/**
	 * x speed of this shot
	 */
	protected int speedX;
	
	/**
	 * y speed of this shot
	 */
	protected int speedY;
	
	/**
	 * y offset added to the speed while flying
	 */
	protected int guidanceY;
	
	/**
	 * whether this shot has indeed hit one of its potential targets
	 */
	private boolean hitSomething;
	
	/**
	 * guidance starts at zero and hitSomething starts cleared; load resets both again each time
	 * the shot is reused.
	 */
	public Projectile(int x, int y, int width, int height, short time, int speedX, int speedY, short walling, byte bounding, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] sounds) {
		super(x, y, width, height, time, walling, bounding, controller, pics, sounds);
		
		this.speedX = speedX;
		this.speedY = speedY;
		
		guidanceY = 0;
		
		hitSomething = false;
	}
	
	/**
	 * starts at the origin with no speed; load later sets the real position and speed from the
	 * owner.
	 */
	public Projectile(int width, int height, short time, short walling, byte bounding, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] sounds) {
		this(0, 0, width, height, time, 0, 0, walling, bounding, controller, pics, sounds);
	}	
	
	public Projectile(int width, int height, short time, short walling, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] sounds) {
		this(width, height, time, walling, (byte) 67, controller, pics, sounds);
	}
	
	/**
	 * replaces any earlier guidance rather than adding to it; a vertical ricochet in bouncing
	 * flips its sign.
	 */
	public void guide(final int guideY) {
		guidanceY = guideY;
	}
	
	/**
	 * changes only the horizontal speed, and with it the facing half of the frames getDisplay
	 * picks.
	 */
	public void curve(final int speedX) {
		this.speedX = speedX;
	}
	
	public final int getSpeed() {
		return speedX;
	}
	
	/**
	 * DreamLanders that are ram-immune to this shot are skipped. The controller decides the
	 * outcome, and only a positive outcome counts as a hit. The sound depends on the outcome and
	 * is played only for DreamLanders: block sound for HIT_BLOCK, kill sound for HIT_DEATH or
	 * higher, hit sound otherwise. The method returns false whatever happens.
	 */
	public boolean hit(FieldMobile opponent, int accX, int accY, Battlefield field) {
		if (!( opponent instanceof DreamLander && ((DreamLander) opponent).isRamImmune(this) )) {
			byte outcome = controller.hit(opponent, speedX, speedY, getMidX(), getMidY(), field);
			if (outcome > 0) {
				hitSomething = true;
				if (opponent instanceof DreamLander) {
					if (outcome == DreamLander.HIT_BLOCK) {
						if (blkSnd != null) blkSnd.play();
					} else if (outcome >= DreamLander.HIT_DEATH && killSnd != null) {
						killSnd.play();
					} else {
						if (hitSnd != null) hitSnd.play();
					}
				}
				// a shot with WALL_THRU_FOE keeps flying, and touching its own owner never ends
				// it.
				if ((walling & ShotAction.WALL_THRU_FOE) == 0 && opponent != controller.owner) kill(field);
			}
		}
		return false;
	}
	
	/**
	 * this causes an explosion if the shot hit something and can explode
	 */
	public void kill(Battlefield field) {
		super.kill(field);
		// the end sound plays only when no explosion is made, so this path never produces both.
		if (hitSomething && canExplode()) field.ready(new Explosion(this));
		else if (endSnd != null) endSnd.play();
	}
	
	/**
	 * a block on an explodable shot sets hitSomething, so the kill that follows makes an
	 * explosion; the end sound also plays at once here.
	 */
	public boolean blocked(Battlefield field) {
		if (super.blocked(field)) {
			if (canExplode()) {
				hitSomething = true;
				if (endSnd != null) endSnd.play();
			}
			return true;
		}
		return false;
	}
	
	protected boolean canExplode() {
		return ( (walling & ShotAction.WALL_INHALABLE) != 0 || canBeDamaged() );
	}

	/**
	 * the busted box reaches one pixel past the left or top edge when moving that way, and uses x
	 * plus width or y plus height on the right or bottom when moving that way.
	 */
	protected boolean bust(Battlefield field) {
		// bust through anything they touch
		if ((walling & ShotAction.WALL_BREAKER) != 0 && field.bust((speedX < 0) ? getX() - 1 : getX(), (speedY < 0) ? getY() - 1 : getY(),
																(speedX > 0) ? getX() + getWidth() : getFarX(), (speedY > 0) ? getY() + getHeight() : getFarY())) {
			// returns true once anything was busted, even when the shot is killed for lacking
			// WALL_THRU_BLOCK.
			if ((walling & ShotAction.WALL_THRU_BLOCK) == 0) kill();
			return true;
		}
		
		// die on tiles flagged 0x800 unless that walling bit is set
		if ((walling & ShotAction.WALL_THRU_BLOCK) == 0) {
			// Java division truncates toward zero, so a midpoint a few pixels left of or above
			// zero still maps to tile 0 and passes the bounds check.
			final int tileX = getMidX() / Level.BG_SIZE, tileY = getMidY() / Level.BG_SIZE;
			if (tileX >= 0 && tileY >= 0 && tileX < field.field[0].length && tileY < field.field.length && (field.field[tileY][tileX] & Level.BG_BLOCK) != 0)
				kill();
		}
		return false;
	}
	
	/**
	 * this tick's vertical step is speed plus guidance; speedY 2 with guidanceY -3 gives accY -1.
	 */
	protected void ballistic(Battlefield field) {
		final int accY = speedY + guidanceY;
		
		// the bounds test looks only at an axis the shot is moving on, and shooting still runs
		// after the kill.
		if ((speedX != 0 && (getFarX() < 0 || getX() > field.field[0].length * Level.BG_SIZE)) || (accY != 0 && (getFarY() < 0 || getY() > field.field.length * Level.BG_SIZE))) kill(); // kill it if it flies out of bounds
		shooting(speedX, accY, field);
	}
	
	protected void shooting(int accX, int accY, Battlefield field) {
		final short flg = travel(accX, accY, bounding, field);
		if (flg != 0) bouncing(accX, accY, flg, field);
	}
	
	/**
	 * vertical contact is checked first, and only when moving into that surface, so one call
	 * reacts on at most one axis.
	 */
	protected void bouncing(int accX, int accY, short flg, Battlefield f) {
		if (((flg & ON_CEILING) != 0 && accY < 0) || ((flg & ON_GROUND) != 0 && accY > 0)) {
			if ((walling & ShotAction.WALL_RICO_V) != 0) {
				speedY = -speedY;
				// the controller is told the opposite way to the old guidance: negative guidance
				// gives GUIDE_DOWN, and the guidance then turns positive.
				controller.guide((guidanceY < 0) ? ShotAction.GUIDE_DOWN : ShotAction.GUIDE_UP);
				guidanceY = -guidanceY;
			} else if ((walling & ShotAction.WALL_OUTLAST) == 0) kill();
		} else if (((flg & ON_LEFTWALL) != 0 && accX < 0) || ((flg & ON_RIGHTWALL) != 0 && accX > 0)) {
			if ((walling & ShotAction.WALL_RICO_H) != 0) speedX = -speedX;
			else if ((walling & ShotAction.WALL_OUTLAST) == 0) kill();
		}
	}
	
	/**
	 * each axis is aligned to the owner by the sign of its speed: positive speed matches the
	 * owner's far edge, negative matches the near edge, and zero centres the shot.
	 */
	public void load(int destX, int destY, int accX, int accY, Battlefield f) {
		hitSomething = false;
		
		speedX = accX;
		speedY = accY;
		
		if (speedX > 0) setFarX(controller.owner.getFarX());
		else if (speedX < 0) setX(controller.owner.getX());
		else setMidX(controller.owner.getMidX());
		
		if (speedY > 0) setFarY(controller.owner.getFarY());
		else if (speedY < 0) setY(controller.owner.getY());
		else setMidY(controller.owner.getMidY());
		
		// restoring counter restarts the shot's lifetime and its animation.
		counter = maxCounter;
		
		guidanceY = 0;
		
		// the first move covers the whole gap from the midpoint to the destination, and a wall on
		// the way goes through bouncing.
		shooting(destX - getMidX(), destY - getMidY(), f);
		
		slated();
	}
	
	/**
	 * With an even frame count, the first half is used while moving left or standing still and the
	 * second half while moving right; 6 frames, counter 7, moving right gives 3 + 1 = 4. With an
	 * odd count, the frames play backwards when moving right; 5 frames, counter 7 gives 4 - 2 = 2.
	 */
	protected byte getDisplay() {
		if ((pics.length & 1) == 0) {
			if (speedX <= 0) return (byte) (counter % (pics.length >> 1));
			else return (byte) ((pics.length >> 1) + (counter % (pics.length >> 1)));
		} else {
			if (speedX <= 0) return (byte) (counter % pics.length);
			else return (byte) ( (pics.length - 1) - (counter % pics.length) );
		}
	}
}

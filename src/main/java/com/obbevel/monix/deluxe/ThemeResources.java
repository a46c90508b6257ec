/*
 * Supplies drawables and raw sound resource ids for game elements. Each drawable is loaded on its
 * first request and cached in a field that later calls reuse. Images built through loadDrawable
 * are decoded as bitmaps scaled to size by size pixels, while the shadow image comes unscaled from
 * the resources. Element types with no case raise IllegalArgumentException, and sound effects with
 * no case map to 0.
 */
package com.obbevel.monix.deluxe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.ui.ElementType;

public class ThemeResources {

	Context context;

	/**
	 * Pixel edge length used for both the width and the height of bitmaps decoded in loadDrawable.
	 */
	int size;

	Drawable shadow = null;

	Drawable bonus0 = null;
	Drawable bonus2 = null;
	Drawable bonusDirUp = null;
	Drawable bonus3 = null;
	Drawable bonus4 = null;
	Drawable spare1 = null;
	Drawable transShadow = null;
	Drawable spare2 = null;
	Drawable ball0 = null;
	Drawable ball1 = null;
	Drawable ball2 = null;
	Drawable ball3 = null;
	Drawable ball4 = null;
	Drawable spare3 = null;
	Drawable spare4 = null;
	Drawable spare5 = null;
	Drawable spare6 = null;
	Drawable spare7 = null;
	Drawable spare8 = null;
	Drawable spare9 = null;
	Drawable spare10 = null;
	Drawable spare11 = null;
	Drawable spare12 = null;
	Drawable spare13 = null;
	Drawable rock = null;
	Drawable spare14 = null;
	Drawable spare15 = null;


	public ThemeResources(Context context, int size) {
		this.context = context;
		this.size = size;
	}

	public Drawable drawableFor(ElementType type) {
		Drawable result = null;
		switch (type) {
			case SHADOW: {
				if (shadow == null) {
					// SHADOW and TRANS both use the shadow resource, but each is fetched by its
					// own getDrawable call and cached in its own field.
					shadow = context.getResources().getDrawable(R.drawable.shadow);
				}
				result = shadow;
				break;
			}
			case BONUS_1: {
				if (bonusDirUp == null) {
					// BONUS_1 is drawn with the dirup image, scaled like the balls.
					bonusDirUp = loadDrawable(R.drawable.dirup);
				}
				result = bonusDirUp;
				break;
			}
			case TRANS: {
				if (transShadow == null) {
					transShadow = context.getResources().getDrawable(R.drawable.shadow);
				}
				result = transShadow;
				break;
			}
			case BALL_0: {
				if (ball0 == null) {
					ball0 = loadDrawable(R.drawable.ball_0);
				}
				result = ball0;
				break;
			}
			case BALL_1: {
				if (ball1 == null) {
					ball1 = loadDrawable(R.drawable.ball_1);
				}
				result = ball1;
				break;
			}
			case BALL_2: {
				if (ball2 == null) {
					ball2 = loadDrawable(R.drawable.ball_2);
				}
				result = ball2;
				break;
			}
			case BALL_3: {
				if (ball3 == null) {
					ball3 = loadDrawable(R.drawable.ball_3);
				}
				result = ball3;
				break;
			}
			case BALL_4: {
				if (ball4 == null) {
					ball4 = loadDrawable(R.drawable.ball_4);
				}
				result = ball4;
				break;
			}
			case ROCK: {
				if (rock == null) {
					rock = loadDrawable(R.drawable.rock);
				}
				result = rock;
				break;
			}
			default: {
				// Types without a case end here; for example BALL_5 or BONUS_0 throw rather than
				// return null.
				throw new IllegalArgumentException();
			}
		}

		return result;
	}

	/**
	 * SOUND_WIN shares the game-over clip; an effect without a case leaves result at 0.
	 */
	public int soundFor(SoundEffect sound) {
		int result = 0;
		switch (sound) {
			case SOUND_STARTUP: {
				result = R.raw.music;
				break;
			}
			case SOUND_BLOW_ELEM: {
				result = R.raw.blow;
				break;
			}
			case SOUND_APPEAR_NEW: {
				result = R.raw.fall_down;
				break;
			}
			case SOUND_GAME_OVER: {
				result = R.raw.gameover;
				break;
			}
			case SOUND_WIN: {
				result = R.raw.gameover;
				break;
			}
		}
		return result;
	}

	/**
	 * Decodes the resource through ObbevelActivity.decodeScaledBitmap with size as both target
	 * dimensions, then wraps it with the same Resources so the drawable gets their display
	 * density.
	 */
	private Drawable loadDrawable(int id) {
		Resources r = context.getResources();
		Bitmap bitmap = ObbevelActivity.decodeScaledBitmap(r, id, size, size);
		return new BitmapDrawable(r, bitmap);
	}

}

/*
 * Callbacks a BoardController relies on. The host supplies context, drawables, random element
 * types, swap rules and a counter, and it is told when swaps, move batches and removals finish and
 * when bonuses fire.
 */
package com.obbevel.common;

import android.graphics.drawable.Drawable;

import com.obbevel.common.counter.Counter;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.ElementType;

public interface BoardHost extends ContextProvider {

    public abstract int getSoundFor(SoundEffect effect);

    public abstract Drawable getElementDrawable(ElementType type);

    public abstract void onBonusUsed(int bonusNr);

    public abstract boolean canSwap(Cell cell1, Cell cell2);

    public abstract boolean canBeSwapped(Cell cell);

    /**
     * size is a removed cell's size, or 0 when nothing was removed.
     */
    public abstract void onCellsRemoved(int size);

    public abstract boolean onAnimationDone(boolean success);

    public abstract void onBoardChanged();

    public abstract ElementType getRandomElementType();

    public abstract boolean isOutOfMoves();

    public abstract boolean isLevelComplete();

    public abstract Drawable getElementDrawableLevel(ElementType searchType, int level);

    public abstract Counter getCounter();

    public abstract void onBonusTriggered();

}

/*
 * Maps integer indices to ball element types, and tests whether an element type is one of the five
 * bonus kinds.
 */
package com.obbevel.common.ui;

public class BallTypes {

	public static ElementType ballForIndex(int index) {
		// Indices 0 to 11 map to BALL_0 to BALL_11. Any other value, negative or above 11, falls
		// back to BALL_0, so index 12 gives BALL_0.
		return  index == 0 ? ElementType.BALL_0
				: index == 1 ? ElementType.BALL_1
				: index == 2 ? ElementType.BALL_2
				: index == 3 ? ElementType.BALL_3
				: index == 4 ? ElementType.BALL_4
				: index == 5 ? ElementType.BALL_5
				: index == 6 ? ElementType.BALL_6
				: index == 7 ? ElementType.BALL_7
				: index == 8 ? ElementType.BALL_8
				: index == 9 ? ElementType.BALL_9
				: index == 10 ? ElementType.BALL_10
				: index == 11 ? ElementType.BALL_11
				: ElementType.BALL_0;
	}

	public static boolean isBonus(ElementType type) {
		return type == ElementType.BONUS_0
		       || type == ElementType.BONUS_1
			   || type == ElementType.BONUS_2
			   || type == ElementType.BONUS_3
			   || type == ElementType.BONUS_4;
	}
}

package com.obbevel.monix.deluxe.figure;

import com.obbevel.common.ui.BallTypes;
import com.obbevel.common.ui.ElementType;

public class ElementPicker {
	
	public static ElementType randomType() {
		// roughly one pick in fourteen is a rock, otherwise a ball 1..4
		boolean addSpecial = ((int)(Math.random() * 14D)) == 1;
		return addSpecial ?
				ElementType.ROCK :
				BallTypes.ballForIndex(1 + (int)(Math.random() * 4D));
	}
	
}

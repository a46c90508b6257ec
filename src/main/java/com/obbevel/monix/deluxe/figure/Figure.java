/*
 * Base for falling figures. A static registry maps a group number to prototype figures, and create
 * picks one prototype at random, instantiates its class by reflection and builds it. Subclasses
 * fill cells and hold an element type through build, setType and getType. render turns that type
 * into an ImageView scaled to the cell size.
 */
package com.obbevel.monix.deluxe.figure;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obbevel.common.activity.ActivityHolder;
import com.obbevel.common.ui.ElementType;
import com.obbevel.monix.deluxe.ThemeResources;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public abstract class Figure {

	/**
	 * Registry of figure prototypes, keyed by group.
	 */
	static Map<Integer, Vector<Figure>> registry;

	Vector<SelectedCell> cells;

	static {
		registry = new TreeMap<Integer, Vector<Figure>>();

		Vector<Figure> singles = new Vector<Figure>();
		singles.add(new SingleFigure());

		// Group 4 is the only key, holding a single SingleFigure prototype.
		registry.put(4, singles);
	}


	public Figure() {
		build();
	}

	public int size() {
		return cells.size();
	}

	public static Figure create(int order) {
		// With one prototype in group 4, idx is always 0; for an order with no entry, registry.get
		// returns null and size() throws NullPointerException.
		int idx = (int) (Math.random() * registry.get(order).size());
		Figure fig = registry.get(order).get(idx);
		try {
			fig = fig.getClass().newInstance();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}

		// newInstance already ran the constructor, which called build, so build runs a second time
		// here and replaces the cells and type.
		fig.build();

		return fig;
	}

	protected abstract void build();

	public abstract void setType(ElementType type);

	public abstract ElementType getType();

	public View render(int cellsize, ThemeResources tr) {
		ImageView iv = new ImageView(ActivityHolder.getInstance().getCurrent().getContext());
		iv.setImageDrawable(tr.drawableFor(getType()));
		// Replaces the drawable set above with a cellsize by cellsize copy of its bitmap; this
		// needs drawableFor to return a BitmapDrawable.
		iv.setImageBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) iv.getDrawable()).getBitmap(), cellsize, cellsize, true));

		return iv;
	}

	@Override
	public String toString() {
		return "Figure " + size();
	}

	public static Figure createFromName(String name) {
		Figure result = new SingleFigure();
		// The constructor has already picked a random type; this overrides it with the type looked
		// up by name.
		result.setType(ElementType.findByName(name));

		return result;
	}
}

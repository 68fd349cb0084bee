/* Stand-in for the DXF/DWG library's Drawing: the layers, blocks and entities read from a file. */
package de.caff.ac;

import de.caff.geom.Vector3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Drawing {

	final Map<String, Layer> layers = new HashMap<String, Layer>();

	final Map<String, Entity> blocks = new HashMap<String, Entity>();

	final List<Entity> entities = new ArrayList<Entity>();

	/**
	 * The layer of that name; one missing from the table is white with the default line weight.
	 */
	public Layer getLayer(final String name) {
		return this.layers.getOrDefault(name, new Layer(name, 7, -3));
	}

	/**
	 * The BLOCK record of that name, holding the block's entities, or null.
	 */
	public Entity getBlock(final String name) {
		return this.blocks.get(name);
	}

	public List<Entity> getEntities() {
		return this.entities;
	}

	/**
	 * A layer table entry: its ACI colour and line weight in hundredths of a millimetre.
	 */
	public static class Layer {

		private final String name;

		public final int color;

		public final int lineWeight;

		public Layer(final String name, final int color, final int lineWeight) {
			this.name = name;
			this.color = color;
			this.lineWeight = lineWeight;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * One record of a DXF file: its type (group code 0) and the group codes and values after it.
	 */
	public static class Entity {

		public final String type;

		/**
		 * The entities of a BLOCK record.
		 */
		public final List<Entity> children = new ArrayList<Entity>();

		private final List<Integer> codes = new ArrayList<Integer>();

		private final List<String> values = new ArrayList<String>();

		Entity(final String type) {
			this.type = type;
		}

		void add(final int code, final String value) {
			this.codes.add(code);
			this.values.add(value);
		}

		/**
		 * The first value of the group code, or the default.
		 */
		public String getString(final int code, final String defaultValue) {
			final int index = this.codes.indexOf(code);
			return index < 0 ? defaultValue : this.values.get(index);
		}

		public double getDouble(final int code, final double defaultValue) {
			return Double.parseDouble(this.getString(code, defaultValue + ""));
		}

		public int getInt(final int code, final int defaultValue) {
			return Integer.parseInt(this.getString(code, defaultValue + ""));
		}

		/**
		 * Every value of the group code, in file order.
		 */
		public List<Double> getAll(final int code) {
			final List<Double> all = new ArrayList<Double>();
			for (int i = 0; i < this.codes.size(); i++) {
				if (this.codes.get(i) == code) {
					all.add(Double.parseDouble(this.values.get(i)));
				}
			}
			return all;
		}

		/**
		 * Point n of the record: group codes 10 + n, 20 + n and 30 + n, 0 where missing.
		 */
		public Vector3D getPoint(final int n) {
			return new Vector3D(this.getDouble(10 + n, 0), this.getDouble(20 + n, 0),
					this.getDouble(30 + n, 0));
		}
	}
}

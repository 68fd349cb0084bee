/*
 * Stand-in for the DXF/DWG library's BasicAcDrawingLoader: reads ASCII DXF files (the TABLES,
 * BLOCKS and ENTITIES sections). DWG is refused: a DWG reader would outgrow this plug-in.
 */
package de.caff.ac;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BasicAcDrawingLoader {

	public static final BasicAcDrawingLoader PACKED_DXF_DWG = new BasicAcDrawingLoader();

	/**
	 * Reads the group code and value pairs of the file into records, then files the layers, the
	 * blocks' entities and the entities.
	 */
	public Drawing load(final String path) throws IOException {
		if (path.toLowerCase().endsWith(".dwg")) {
			throw new IOException("This stand-in reads DXF files only, not DWG: " + path);
		}
		final List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.ISO_8859_1);
		final List<Drawing.Entity> records = new ArrayList<Drawing.Entity>();
		for (int i = 0; (i + 1) < lines.size(); i += 2) {
			final int code = Integer.parseInt(lines.get(i).trim());
			final String value = lines.get(i + 1).trim();
			if (code == 0) {
				records.add(new Drawing.Entity(value));
			} else if (!records.isEmpty()) {
				records.get(records.size() - 1).add(code, value);
			}
		}

		final Drawing drawing = new Drawing();
		String section = "";
		Drawing.Entity block = null;
		for (final Drawing.Entity record : records) {
			final String name = record.getString(2, "");
			switch (record.type) {
			case "SECTION":
				section = name;
				break;
			case "LAYER":
				drawing.layers.put(name, new Drawing.Layer(name, Math.abs(record.getInt(62, 7)),
						record.getInt(370, -3)));
				break;
			case "BLOCK":
				block = record;
				drawing.blocks.put(name, block);
				break;
			case "ENDBLK":
				block = null;
				break;
			default:
				if (block != null) {
					block.children.add(record);
				} else if (section.equals("ENTITIES")) {
					drawing.entities.add(record);
				}
			}
		}
		return drawing;
	}
}

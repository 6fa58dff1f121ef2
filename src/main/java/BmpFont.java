/*
 * Loads a bitmap font from a resource the first time text is laid out, then turns strings into
 * arrays of glyph indexes for TextLayout. The resource holds a case flag, a UTF charset string,
 * one advance byte per charset character and then the atlas image. getFont keeps one instance per
 * path in a shared static table, so every request for the same path reuses one loaded atlas.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BmpFont {

	private String resourcePath;
	private Image atlas;
	private short[] offsets;
	private byte[] advances;
	private int spaceIndex;
	private int glyphHeight;
	private String charset;
	private boolean caseSensitive;
	/**
	 * Keyed by resource path and shared by all callers of getFont.
	 */
	private static Hashtable cache = new Hashtable();

	public TextLayout layoutText(String text) {
		// atlas doubles as the loaded flag. resourcePath is cleared only after a full load, so a
		// missing resource or a read error leaves it set, returns null, and the next call tries
		// again.
		if (atlas == null) {
			InputStream in = null;

			try {
				in = this.getClass().getResourceAsStream(resourcePath);
				if (in == null) {
					return null;
				}
				DataInputStream data = new DataInputStream(in);
				caseSensitive = data.readBoolean();
				charset = data.readUTF();

				spaceIndex = charset.indexOf(' ');

				int length = charset.length();
				advances = new byte[length];
				offsets = new short[length];
				// Offsets are running sums of the advances; for example advances 3, 5, 4 give
				// offsets 0, 3, 8.
				short offset = 0;

				for (int i = 0; i < length; ++i) {
					int advance = data.readByte();
					advances[i] = (byte)advance;
					offsets[i] = offset;
					offset += advance;
				}

				// The image is decoded from the same stream, so the header and every advance byte
				// must be read before this call.
				atlas = Image.createImage(in);
				glyphHeight = atlas.getHeight();
				resourcePath = null;
			} catch (IOException ex) {
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}

			}
		}

		// Lowercasing comes before the lookup, so for a case-insensitive font only lowercase
		// charset entries can match letters.
		if (!caseSensitive) {
			text = text.toLowerCase();
		}

		int textLength = text.length();
		int[] glyphs = new int[textLength];

		// -2 marks a line break; characters missing from the charset map to -1
		for (int i = textLength - 1; i >= 0; --i) {
			char ch = text.charAt(i);
			if (ch == '\n') {
				glyphs[i] = -2;
			} else {
				glyphs[i] = charset.indexOf(ch);
			}
		}

		return new TextLayout(atlas, glyphs, offsets, advances, glyphHeight, spaceIndex, 1);
	}

	/**
	 * Returns the cached instance for the path or creates an unloaded one; the resource is read
	 * later, by layoutText.
	 */
	public static BmpFont getFont(String resourcePath) {
		BmpFont font = (BmpFont) cache.get(resourcePath);
		if (font == null) {
			font = new BmpFont(resourcePath);
			cache.put(resourcePath, font);
		}

		return font;
	}

	private BmpFont(String resourcePath) {
		this.resourcePath = resourcePath;
	}
}

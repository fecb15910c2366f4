import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

/**
 * Text drawing for the screens, with one of the device's fonts in a colour
 * of its own. A '\n' in the text starts a new line.
 */
public final class Font {

	/** Device font used for drawing */
	private final javax.microedition.lcdui.Font font;
	/** Text colour */
	private final int color;

	/**
	 * Constructor
	 * 
	 * @param style Style of the device font
	 * @param size Size of the device font
	 * @param color Text colour
	 */
	public Font(int style, int size, int color) {
		font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style, size);
		this.color = color;
	}

	public final int getHeight() {
		return font.getHeight();
	}

	public final int stringWidth(String text) {
		return font.stringWidth(text);
	}

	/**
	 * Draw text with its top at y.
	 * 
	 * @param align 0: starting at x, 1: ending at x, 2: centred on x
	 */
	public final void drawString(String text, int x, int y, int align, Graphics g) {
		drawString(text, x, y, align, 0, g);
	}

	/**
	 * Draw text with its top at y and spacing extra pixels between letters.
	 * 
	 * @param align 0: starting at x, 1: ending at x, 2: centred on x
	 */
	public final void drawString(String text, int x, int y, int align, int spacing, Graphics g) {
		g.setFont(font);
		g.setColor(color);
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end);
			int lineX = x;
			if (align != 0) {
				int lineWidth = font.stringWidth(line) + spacing * line.length();
				lineX -= (align == 1) ? lineWidth : lineWidth >> 1;
			}
			for (int i = 0; i < line.length(); i++) {
				g.drawChar(line.charAt(i), lineX, y, Graphics.TOP | Graphics.LEFT);
				lineX += font.charWidth(line.charAt(i)) + spacing;
			}
			y += font.getHeight();
			start = end + 1;
		}
	}

	/**
	 * Encode text once for drawing with {@link #drawGlyphs}.
	 */
	public final byte[] loadGlyphs(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	/**
	 * Draw text encoded by {@link #loadGlyphs}, aligned as in {@link #drawString}.
	 */
	public final void drawGlyphs(byte[] glyphs, int x, int y, int align, Graphics g) {
		try {
			drawString(new String(glyphs, "UTF-8"), x, y, align, g);
		} catch (UnsupportedEncodingException e) {
			drawString(new String(glyphs), x, y, align, g);
		}
	}
}

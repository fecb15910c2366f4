import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Fonts, images and colours shared by the screens, and the saved data
 * kept in record stores.
 */
public final class Resources {

	/** Fonts */
	static Font largeFont, smallFont, defaultFont, highlightFont;
	/** Images */
	static Image background, glow, sprite, winImage;
	/** Colours */
	static int titleColor, textColor;

	/**
	 * Load everything the screens after the splash screen use.
	 */
	static void load() {
		titleColor = 0xffd700;
		textColor = 0xffffff;

		largeFont = new Font(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE, titleColor);
		smallFont = new Font(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL, textColor);
		defaultFont = new Font(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM, textColor);
		highlightFont = new Font(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM, 0xe965db);

		background = loadImage("background");
		glow = loadImage("glow");
		sprite = loadImage("sprite");
		winImage = loadImage("win");
	}

	/**
	 * Load the image /name.png, null when it can't be read.
	 */
	static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Read the data saved in the record store name, null where nothing was saved.
	 */
	static byte[] loadData(String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, false);
			byte[] data = store.getRecord(1);
			store.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Save data as the one record of the record store name.
	 */
	static void saveData(byte[] data, String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows the help as title and body pairs from GameText.helpPages over the shared background; the
 * left soft key pages forward and wraps around, and the right soft key returns to the main menu.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A screen to display the game's help information.
 */
public final class HelpScreen extends Screen {
	
	private int page;

	private final int pageX;
	private final int pageY;
	
	public HelpScreen() {
		// Precalculated page positions
		int pageWidth = 120;
        int pageHeight = 120;

        // Centres a 120 by 120 box, so a 240 by 320 canvas gives pageX 60 and pageY 100.
        pageX = (GameCanvas.width - pageWidth) >> 1;
        pageY = (GameCanvas.height - pageHeight) >> 1;
		
		leftSoftText = GameText.nextText;
		rightSoftText = GameText.backText;
	}
	
	@Override
	public final void paint(final Graphics g) {
	    g.drawImage(Resources.background, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	    g.setColor(Resources.titleColor);
		Resources.largeFont.drawString(GameText.helpPages[page], GameCanvas.width >> 1, pageY, 2, 1, g);
		Resources.smallFont.drawString(GameText.helpPages[page+1], pageX, pageY + 20, 0, g);
	}

	
	@Override
	public final void enter() {
		super.enter();
		page = 0;
	}
	
	
	@Override
	public final void update() {
		
		// Left soft key: next page
		if (GameCanvas.keysPressed[12]) {
			// page always indexes a title, with its body at page + 1; six entries step 0, 2, 4,
			// then back to 0.
			if (page < GameText.helpPages.length - 2) {
				page += 2;
			} else {
				page = 0;
			}
			GameCanvas.keysPressed[12] = false;
		}
		
		// Right soft key: back to the menu
		if (GameCanvas.keysPressed[13]) {
			GameCanvas.menuScreen.enter();
			GameCanvas.keysPressed[13] = false;
		}
		
		GameCanvas.clearHeldKeys();
		GameCanvas.clearPressedKeys();
	}
	
}

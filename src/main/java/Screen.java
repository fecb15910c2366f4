import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen of the game. The game canvas updates and paints
 * the current screen once a frame and draws its soft key labels.
 */
public abstract class Screen {

	/** Last pointer position on the canvas */
	static int pointerX, pointerY;
	/** Pointer state: 1 pressed or dragged, 2 seen by the screen, 3 released, 0 handled */
	static int pointerState;

	/** Soft key labels, null when the key has none */
	String leftSoftText, rightSoftText;

	/**
	 * Paint the screen.
	 */
	public abstract void paint(Graphics g);

	/**
	 * Update the screen for one frame.
	 */
	public abstract void update();

	/**
	 * Make this screen the current one.
	 */
	public void enter() {
		GameCanvas.currentScreen = this;
	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//////////////////////////////////////////////////////////////////////////////////////
/// GAME CANVAS
//////////////////////////////////////////////////////////////////////////////////////
public final class GameCanvas extends Canvas implements Runnable {
	//////////////////////////////////////////////////////////////////////////////////////

    /* --- VARIABLES --- */

	/** Instance of the game canvas */
	static GameCanvas instance;
	/** Game play thread flag */
	private static boolean running;
	/** Pause the game? */
	private static boolean paused;
	
	/** Game canvas width */
	static int width;
	/** Game canvas height */
	static int height;

	/** Frame delay in milliseconds */
	private static int delay = 40; 
	
	/* Key indices follow the keypad layout:
	 * 0-9: number keys, 2: up, 4: left, 6: right, 8: down, 5: fire,
	 * 10: star, 11: hash, 12: left soft key, 13: right soft key
	 */

	/** Holds the keypad state. True when a key is held down */
	private static boolean[] keysHeld = new boolean[21];
	/** Keys pressed since the last clear */
	public static boolean[] keysPressed = new boolean[21];
	/** Pointer for current screen, one of the singleton instances found below  */
	static Screen currentScreen;
	/** Singleton instance for the game board */
	static GameScreen gameBoard;
	/** Singleton instance for the main menu screen */
	static MenuScreen menuScreen;
	/** Singleton for the high score screen */
	static HighScoreScreen scoreBoard;
	/** Instance of the dialog screen */
	static OptionsScreen confirmDialog;
	/** Instance of the help screen */
	static HelpScreen helpScreen;
	
	/** True when the device reports key code -20 for FIRE; the soft key
	 * codes -21 and -22 are then remapped to -6 and -7.
	 */
	private static boolean softKeysSwapped;
	
	/** Text message state: 5 sent, 6 sending failed */
	static int sendStatus;
	
	/** Tracking the frame update cycle */
	private long frameStart;
	/** Tracking the frame update cycle */
	private long frameTime;
	
	//////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 */
	public GameCanvas() {
		setFullScreenMode(true);
		// Checked once at construction; keyPressed and keyReleased use it to move game actions
		// ahead of the soft-key remap.
		softKeysSwapped = (getKeyCode(Canvas.FIRE) == -20);
	}
	
	/**
	 * Instantiate all required resources and screens.
	 */
	public static void initGame() {
		// This method is separate from the class constructor,
		// because the java canvas size can only be retrieved 
		// after the canvas is created and added to the active screen display
		width = instance.getWidth();
		// Size must be read before the screens are built, because the HelpScreen and MenuScreen
		// constructors compute their layout from width and height.
		height = instance.getHeight();
		
		Resources.load();
		    
		// MenuScreen must come before HelpScreen: its constructor calls GameText.loadLanguage, and
		// HelpScreen copies nextText and backText, which are null until then.
		menuScreen = new MenuScreen();
		gameBoard = new GameScreen();
		scoreBoard = new HighScoreScreen();
		confirmDialog = new OptionsScreen();
		helpScreen = new HelpScreen();
	} 
	
	/**
	 * Paint the game screen.
	 */
	public final void paint(final Graphics g) {
	
		// Nothing is drawn until some screen has been entered.
		if (currentScreen != null) {
			
			// Paint the loop for the current screen.
			currentScreen.paint(g);
			
			// Paint soft key labels

			// Reverse any screen translations before rendering key legends
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			
			// Legends are drawn in untranslated coordinates, 8 px in from each side and 16 px
			// above the bottom; 240 px and wider gets the large font.
			if (width >= 240) {
			    // Draw large soft-key labels
			    if (currentScreen.leftSoftText != null) {
			        Resources.largeFont.drawString(currentScreen.leftSoftText, 8, height - 16, 0, g);
			    }	
			    if (currentScreen.rightSoftText != null) {
			        Resources.largeFont.drawString(currentScreen.rightSoftText, width - 8, height - 16, 1, g);
			    }	
			} else {
			    // Draw small soft-key labels
			    if (currentScreen.leftSoftText != null) {
			        Resources.smallFont.drawString(currentScreen.leftSoftText, 8, height - 16, 0, g);
			    }	
			    if (currentScreen.rightSoftText != null) {
			        Resources.smallFont.drawString(currentScreen.rightSoftText, width - 8, height - 16, 1, g);
			    }
			}
		}
	}
	
	// ****************************** 
	/**
	 *  Main game loop override for Runnable interface
	 */
	public final void run() {
		
		frameTime = 0;
		
		// stopGame clears this flag, and the loop ends only after the current frame finishes.
		while (running) {
            try {
                frameStart = System.currentTimeMillis();
                Thread.yield();
                
                // While paused, update and paint are skipped but the loop still sleeps each frame,
                // so the thread idles instead of spinning.
                if (!paused && currentScreen != null) {
                    currentScreen.update();
                    repaint();
                    // Blocks until paint has run, so update and paint never overlap and frameTime
                    // includes drawing.
                    serviceRepaints();
                }
                
                // Attempt to frame rate limit
                frameTime = System.currentTimeMillis() - frameStart;
                // With delay 40 a 15 ms frame sleeps 25 ms, giving about 25 frames per second; a
                // frame over 40 ms gets no sleep and no catch-up.
                if (frameTime < delay) {
                    try {
                        Thread.sleep(delay - frameTime);
                    } catch (InterruptedException e) {}
                }
            } catch (Exception e) {
                // An exception from a screen is printed and the loop goes on with the next frame.
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Pause the game
	 */
	public static void pauseGame() {
		paused = true;
	}
	
	/**
	 * Resume the game
	 */
	public static void resumeGame() {
		paused = false;
	}
	
	/**
	 * Halts the thread execution to stop the game
	 */
	public static void stopGame() {
		running = false;
	}

	 

	// *************************************************************************************
	//                                 INPUT METHODS
	// *************************************************************************************
	
	/**
	 * Handle key press events.
	 */
	protected final void keyPressed(int keyCode) {
		// Letter keys
		switch (keyCode) {
 		// Letter keys are mapped first, onto the keypad layout around D: D fire, E up, S left, F
 		// right, X down, W/R/Z/C the corner numbers.
 		case 'd': case 'D': keysHeld[5] = keysPressed[5] = true; return;
 		case 'e': case 'E': keysHeld[2] = keysPressed[2] = true; return;
 		case 's': case 'S': keysHeld[4] = keysPressed[4] = true; return;
 		case 'f': case 'F': keysHeld[6] = keysPressed[6] = true; return;
 		case 'x': case 'X': keysHeld[8] = keysPressed[8] = true; return;
 		case 'z': case 'Z': keysHeld[7] = keysPressed[7] = true; return;
 		case 'c': case 'C': keysHeld[9] = keysPressed[9] = true; return;
 		
 		case 'w': case 'W': keysHeld[1] = keysPressed[1] = true; return;
 		case 'r': case 'R': keysHeld[3] = keysPressed[3] = true; return;
		}
		
		// On these devices the game action is tested before the remap, so the -20 FIRE code is
		// caught here and -21/-22 then reach the soft-key cases as -6/-7.
		if (softKeysSwapped) {
			switch (getGameAction(keyCode)) {
				case Canvas.UP: keysHeld[2] = keysPressed[2] = true; return;
				case Canvas.LEFT: keysHeld[4] = keysPressed[4] = true; return;
				case Canvas.RIGHT: keysHeld[6] = keysPressed[6] = true; return;
				case Canvas.DOWN: keysHeld[8] = keysPressed[8] = true; return;	
				case Canvas.FIRE: keysHeld[5] = keysPressed[5] = true; return;
			}
			
			if (keyCode == -21) keyCode = -6;
			else if (keyCode == -22) keyCode = -7;
		}
		
		// Soft keys, select, star, hash and number keys
		switch (keyCode) {
		
		    // Hash key
			case Canvas.KEY_POUND: keysHeld[11] = true; return;
			
			// Star key
			case Canvas.KEY_STAR: keysHeld[10] = true; return;

			// Number keys
			case Canvas.KEY_NUM0: case Canvas.KEY_NUM1: case Canvas.KEY_NUM2: case Canvas.KEY_NUM3: case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5: case Canvas.KEY_NUM6: case Canvas.KEY_NUM7: case Canvas.KEY_NUM8: case Canvas.KEY_NUM9:
				// KEY_NUM0 to KEY_NUM9 are consecutive codes, so KEY_NUM7 - KEY_NUM0 gives index
				// 7.
				keysHeld[keyCode - Canvas.KEY_NUM0] = keysPressed[keyCode - Canvas.KEY_NUM0] = true; return;
				
			// Left soft key
			case -6: case -21:
				keysHeld[12] = keysPressed[12] = true; return;
				
			// Right soft key
			case -7: case -22:
				keysHeld[13] = keysPressed[13] = true; return;
				
			// The centre select key counts as fire, index 5.
			case -5: // Center select key
				keysHeld[5] = keysPressed[5] = true; return;
				
		}
		
		// Handle keys mapped to specific game action 
		switch (getGameAction(keyCode)) {
			// Fallback for codes not matched above, such as device-specific arrow keys.
			case Canvas.UP: keysHeld[2] = keysPressed[2] = true; return;
			case Canvas.LEFT: keysHeld[4] = keysPressed[4] = true; return;
			case Canvas.RIGHT: keysHeld[6] = keysPressed[6] = true; return;
			case Canvas.DOWN: keysHeld[8] = keysPressed[8] = true; return;	
			case Canvas.FIRE: keysHeld[5] = keysPressed[5] = true;
		}
	}

	/**
	 * Handle keypad release events.
	 */
	protected final void keyReleased(int keyCode) {
		// Letter keys
		switch (keyCode) {
		// Release only clears held state; keysPressed stays set until a screen clears it, so a tap
		// between two frames is still seen.
		case 'd': case 'D': keysHeld[5] = false; return;
		case 'e': case 'E': keysHeld[2] = false; return;
		case 's': case 'S': keysHeld[4] = false; return;
		case 'f': case 'F': keysHeld[6] = false; return;
		case 'x': case 'X': keysHeld[8] = false; return;
		case 'z': case 'Z': keysHeld[7] = true; return;
		case 'c': case 'C': keysHeld[9] = true; return;
		
		case 'w': case 'W': keysHeld[1] = false; return;
		case 'r': case 'R': keysHeld[3] = true; return;
     	}
		
		// Same order as keyPressed, so a press and its release land on the same index.
		if (softKeysSwapped) {
			switch (getGameAction(keyCode)) {
				case Canvas.UP: keysHeld[2] = false; return;
				case Canvas.LEFT: keysHeld[4] = false; return;
				case Canvas.RIGHT: keysHeld[6] = false; return;
				case Canvas.DOWN: keysHeld[8] = false; return;	
				case Canvas.FIRE: keysHeld[5] = false; return;
			}
			
			if (keyCode == -21) keyCode = -6;
			else if (keyCode == -22) keyCode = -7;
		}
		
		// Soft keys, select, star, hash and number keys
		switch (keyCode) {
		
			case Canvas.KEY_POUND: keysHeld[11] = false; return;
			case Canvas.KEY_STAR: keysHeld[10] = false; return;

			case Canvas.KEY_NUM0: case Canvas.KEY_NUM1: case Canvas.KEY_NUM2: case Canvas.KEY_NUM3: case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5: case Canvas.KEY_NUM6: case Canvas.KEY_NUM7: case Canvas.KEY_NUM8: case Canvas.KEY_NUM9:
				keysHeld[keyCode - Canvas.KEY_NUM0] = false; return;
				
			case -6: case -21:
				keysHeld[12] = false; return;
				
			case -7: case -22:
				keysHeld[13] = false; return;
				
			case -5: // Center select key
				keysHeld[5] = false; return;
				
		}
		
		switch (getGameAction(keyCode)) {
			case Canvas.UP: keysHeld[2] = false; return;
			case Canvas.LEFT: keysHeld[4] = false; return;
			case Canvas.RIGHT: keysHeld[6] = false; return;
			case Canvas.DOWN: keysHeld[8] = false; return;	
			case Canvas.FIRE: keysHeld[5] = false;
		}
	}
	
    /**
     * Utility method to clear the currently held key flags.
     */
	static void clearHeldKeys() {
		// A key still physically down stays false until its next press event.
		for (int i = 0; i < keysHeld.length; i++) {
			keysHeld[i] = false;
		}
	}
	
	/**
	 * Utility method to clear the most recent key presses
	 */
	static void clearPressedKeys() {
		for (int i = 0; i < keysPressed.length; i++) {
			keysPressed[i] = false;
		}
	}
	
	protected final void pointerPressed(int x, int y) {
		Screen.pointerX = x;
		Screen.pointerY = y;

		// Pointer states: 1 down or dragging, 2 down and already handled by a screen, 3 released,
		// 0 idle.
		Screen.pointerState = 1;
	}

	protected final void pointerDragged(int x, int y) {
		Screen.pointerX = x;
		Screen.pointerY = y;

		Screen.pointerState = 1;
	}

	protected final void pointerReleased(int x, int y) {
		Screen.pointerX = x;
		Screen.pointerY = y;

		Screen.pointerState = 3;
	}

	/**
	 * Only these fields follow a resize; positions computed in screen constructors keep the old
	 * size, and MenuScreen recomputes its layout on the next setMenu.
	 */
	protected final void sizeChanged(int w, int h) {
		width = w;
		height = h;
	}
	
	/**
	 * Called by the text message sender once a message has gone out.
	 */
	static void sendSucceeded() {
		System.out.println("MESSAGE SENT");
	}
	
	public final void start() {
	    // Process the main game loop
        instance = this;
        // Set before the thread starts so the loop does not exit at once; instance must also be
        // set before initGame reads its size.
        running = true;
        paused = false;
        
        // Show the splash screen
        new SplashScreen().enter();
        
        new Thread(instance).start();
    }
}

/*
 * Runs the menu screen: an intro where the logo drops and bounces while a sprite slides left, then
 * the main, settings and pause menus, whose items slide into place. Key and pointer input move the
 * selection, and activateItem acts on it by entering other GameCanvas screens, toggling settings
 * in CMidlet and GameText, or shuffling the game grid. The constructor reads vibration and
 * language from the "EggCfg" record and loads the text before building the first menu, and the
 * settings back item writes that record again. The intro motion and the item slide both advance
 * inside paint, so their pace follows the frame loop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

///////////////////////////////////////////////////////////////////////////////////////////////////
/// MENU CLASS ///////////////////////////////////////////////////////////////////////////////////
public final class MenuScreen extends Screen {
///////////////////////////////////////////////////////////////////////////////////////////////////

	/** Current menu index */
	private int menuIndex;
	/** Font for drawing menu text*/
	private Font font = Resources.defaultFont;
	/** Index of current selected menu item */
	private int selectedItem;
	/** Set once the menu items have been drawn; key input is discarded until then */
	private boolean started;
	/** X position of menu text items */
	private int textX;
	
	/** Start y-position of menu items */
	private int startY;
	/** Height separation between menu items */
	private final int lineHeight = 24;
	/** Traces the previous menu so we can go back to it
	 * after leaving the settings menu.
	 */
	private int prevMenu;
	/** Keeps track of animated menu scrolling */
	private int itemY[];

	/**
	 * Selection restored together with prevMenu when the settings menu is left.
	 */
	private int prevSelected;

	private final Image logo;
	private final Image selectIcon;
	private final int logoX;
	private int logoY;
	private int logoSpeed;
	private boolean intro = true;
	/**
	 * Counts intro frames down once the logo has settled; the intro ends when it reaches 10.
	 */
	private int introTimer;
	/**
	 * Constructor
	 */
	public MenuScreen() {
        // Create the flakes
        flakes = new int[Math.min(9, GameCanvas.width * GameCanvas.height / 4000)];
        // One flake per 4000 pixels of canvas area, capped at 9: 240 by 320 gives 9, and 128 by
        // 160 gives 5.
        flakeX = new int[flakes.length];
        flakeSpeed = new int[flakes.length];

        // Load settings
        byte[] buffer;
        // Only a record of exactly five bytes is used, with byte 1 as the vibration flag and byte
        // 3 as the language index; otherwise vibration is on and language 1 is chosen.
        if ( (buffer = Resources.loadData("EggCfg")) != null
                && buffer.length == 5) {
            CMidlet.vibrationEnabled = buffer[1] != 0;
            GameText.language = buffer[3];
        } else {
            CMidlet.vibrationEnabled = true;
            GameText.language = 1;
        }
        
        // Load text for selected target language
        GameText.loadLanguage();
        
        // Setup menu index and selectMenuItem
        setMenu(GameText.mainMenu, 0);

        logo = Resources.loadImage("crazy");
        selectIcon = Resources.loadImage("select");

        // The logo is centred horizontally and starts 150 pixels above its centred position so it
        // can fall in; the sprite starts at the right edge.
        logoX = (GameCanvas.width - logo.getWidth()) >> 1;
        logoY = ((GameCanvas.height - logo.getHeight()) >> 1) - 150;
        slideX = GameCanvas.width;
    }
	
	// Snow variables
    private final int[] flakes;
    private final int[] flakeX;
    private final int[] flakeSpeed;
    private int slideX;

    /**
     * Setup menu index and menu items
     * 
     * @param index Index of new menu
     * @param selItem Selected menu item
     */
    public final void setMenu(final int index, final int selItem) {
		// The outgoing menu and selection are kept so the settings menu can go back to whichever
		// menu opened it.
		prevMenu = menuIndex;
		prevSelected = selectedItem;
        menuIndex = index;
        selectedItem = selItem;

        textX = (GameCanvas.width >> 1) + 15;
        // Centres the list vertically; on a 320 pixel canvas, six items of 24 pixels give startY
        // 88. Every item starts at startY, and paint slides each one down to its slot.
        startY = (GameCanvas.height - (lineHeight * GameText.menuItems[menuIndex].length)) >> 1;
        
        itemY = new int[GameText.menuItems[menuIndex].length];
        for (int i = 0; i < GameText.menuItems[menuIndex].length; i++) {
            itemY[i] = startY;
        }
    }

    @Override
    public final void paint(final Graphics g) {
        g.setColor(0xab57df);
        // Moves each flake left by an eighth of its speed and, once it passes the left edge,
        // shifts it right by the canvas height plus its speed.
        for (int i = 0; i < flakes.length; i++) {
            flakeX[i] -= flakeSpeed[i] >> 3;
            if (flakeX[i] + flakeSpeed[i] < 0) {
                flakeX[i] += GameCanvas.height + flakeSpeed[i];
            }
        }
        g.drawImage(Resources.background, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        
        if (intro) {
            g.drawImage(Resources.glow, GameCanvas.width/2 - 60, GameCanvas.height/2 - 60, Graphics.TOP | Graphics.LEFT);
            g.drawImage(logo, logoX, logoY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(Resources.sprite, slideX, GameCanvas.height/2, Graphics.TOP | Graphics.LEFT);
            // Speed grows by 3 each frame; on reaching the floor the logo is clamped and bounces
            // back at four fifths speed, so 30 becomes -24, and integer division brings the bounce
            // down to zero.
            logoSpeed += 3;
            logoY += logoSpeed;
            if (logoY >= (GameCanvas.height-30) >> 1) {
                logoY = (GameCanvas.height-30) >> 1;
                logoSpeed = (-logoSpeed << 2) / 5;
                // When the logo first rests, a 100-frame timer starts; from then on the logo is
                // clamped at the floor every frame, so the timer drops by one and the sprite moves
                // 5 pixels left per frame, and the intro ends after 90 frames and 450 pixels.
                if (logoSpeed == 0 && introTimer == 0) {
                    introTimer = 100;
                }
                if (introTimer > 0) {
                    introTimer--;
                    slideX -= 5;
                }
                
                if (introTimer == 10) {
                    intro = false;
                }
            }
            return;
        }
        
        // Menu text colour
        g.setColor(Resources.textColor);
        
        // Draw selection icon
        if (selectedItem > -1) {
            // The icon sits 10 pixels left of the selected text's centred start and 5 pixels above
            // its row; a pointer selection of -1 hides it.
            g.drawImage(selectIcon,
                    -10 + ((GameCanvas.width - font.stringWidth(GameText.menuItems[menuIndex][selectedItem])) >> 1),
                    itemY[selectedItem] - 5,
                    Graphics.TOP | Graphics.HCENTER);
        }

        // Draw full menu with completed animation
        if (menuIndex != GameText.settingsMenu) {
            for (int i = 0; i < GameText.menuItems[menuIndex].length; i++) {
                font.drawString(GameText.menuItems[menuIndex][i],
                        textX,
                        itemY[i],
                        2,
                        g);
            }
            if (!started) {
                started = true;
            }
        } else {// Draw settings menu items
            
            // Volume
            font.drawString(GameText.menuItems[menuIndex][0] + (CMidlet.soundDisabled ? GameText.offText : GameText.onText),
                    textX, itemY[0], 2, g);

            // Vibration
            font.drawString(GameText.menuItems[menuIndex][1] + (CMidlet.vibrationEnabled ? GameText.onText : GameText.offText),
                    textX, itemY[1], 2, g);
            
            // Language
            font.drawString(GameText.menuItems[menuIndex][2] + GameText.languageNames[GameText.language],
                textX, itemY[2], 2, g);
            
            // Back text
            font.drawString(GameText.menuItems[menuIndex][3],
                    textX, itemY[3], 2, g);
        }

        // Animate menu elements sliding in...
        int targetY = startY;
        for (int i = 0; i < GameText.menuItems[menuIndex].length; i++) {
            // Each item closes a quarter of the gap to its slot per frame, then the last three
            // pixels one at a time: a gap of 48 moves 12, then 9, then 6. A negative gap is closed
            // in one step.
            int dy = targetY - itemY[i];
            if (dy >= 4) {
                dy >>= 2;
            } else if (dy > 0) {
                dy = 1;
            }
            itemY[i] += dy;
            targetY += lineHeight;
        }
    }

    @Override
    public final void update() {
        // Until the menu has been drawn once, held and pressed keys are cleared every frame, so no
        // earlier input is acted on.
        if (!started) {
            GameCanvas.clearHeldKeys();
            GameCanvas.clearPressedKeys();
        }
        if (intro) return;
        
        // Buttons to navigate menu or cycle selected item (2: up, 8: down, 5: fire)
        if (GameCanvas.keysPressed[2] && selectedItem > 0) {
            --selectedItem;
            // Skips one entry whose text is empty.
            if (GameText.menuItems[menuIndex][selectedItem] == "") --selectedItem;
        }
        if (GameCanvas.keysPressed[8]
                && selectedItem < GameText.menuItems[menuIndex].length - 1) {
            ++selectedItem;
            if (GameText.menuItems[menuIndex][selectedItem] == "") ++selectedItem;
        }
        if (GameCanvas.keysPressed[5]) {
            activateItem();
        }

        // Presses are consumed every frame, so holding a key moves the selection only once.
        GameCanvas.clearPressedKeys();

        // Handle touch screen menu selection
        if (pointerState == 1) {
            // Assume invalid pointer position, i.e. not on a menu element
            selectedItem = -1;
            
            if (pointerY > startY) {
                // Rows are counted from startY at 24 pixels each, so with startY 88 a touch at y
                // 150 picks item 2; a touch above the list or past its end leaves nothing
                // selected. Moving to state 2 handles each press or drag only once.
                int item = (pointerY - startY) / lineHeight;
                if (item < GameText.menuItems[menuIndex].length) {
                    selectedItem = item;
                    if (GameText.menuItems[menuIndex][selectedItem] == "") selectedItem = -1;
                }
            }
            pointerState = 2;
        }
        
        // Handle a full click event
        if (pointerState == 3) {
            // A release activates whatever the last press or drag selected, then sets the pointer
            // back to idle.
            if (selectedItem != -1) {
                activateItem();
            }
            pointerState = 0;
        }
    }

    /**
     * Called whenever the user selects a menu item or
     * soft key to activate the current item.
     */
    private void activateItem() {

        // ---------------------------------------
        // Main menu item selection
        // ---------------------------------------
        if (menuIndex == GameText.mainMenu) {
            switch (selectedItem) {
                case 0: // Start Game
                	GameCanvas.gameBoard.enter();
                	GameScreen gb = GameCanvas.gameBoard;
                    // Score and level are reset before level 0 starts, then music track 1 is
                    // started.
                    gb.score = gb.level = 0;
                    gb.startLevel(gb.level);
                    CMidlet.playMusic(1);
                    CMidlet.resumeMusic();
                    break;
                case 1: // High Scores
                    GameCanvas.clearHeldKeys();
                    GameCanvas.clearPressedKeys();
                    GameCanvas.scoreBoard.enter();
                    break;
                case 2: // Settings
        			System.out.println(".....................");
                    setMenu(GameText.settingsMenu, 0);
                    break;
                case 3: // Help
                    GameCanvas.helpScreen.enter();
                    break;
                case 4: // more game
                	try {
    					// The app is closed whether or not the browser request succeeds.
    					CMidlet.instance.platformRequest("http://wap.gamestudio.example");
    					CMidlet.instance.notifyDestroyed();
    				} catch (Exception e) {
    					CMidlet.instance.notifyDestroyed();

    				}
                	break;
                case 5: // Exit
                    // Clearing started makes the next updates of this menu discard key input until
                    // the menu is drawn again.
                    started = false;
                    GameCanvas.confirmDialog.setOption(GameText.exitPrompt);
                    break;
            }
		}
        
        // ---------------------------------------
        // Settings menu item selection
        // ---------------------------------------
        else if (menuIndex == GameText.settingsMenu) {
            switch (selectedItem) {
                case 0: // Volume
        			System.out.println("am luonggggggggggggggg");
        			CMidlet.pauseMusic();
                    // Music is paused while soundDisabled flips, and resumeMusic then runs with
                    // the new value.
                    CMidlet.soundDisabled = !CMidlet.soundDisabled;
                    CMidlet.resumeMusic();
                    break;
                
                case 1: // Vibration
                    if (CMidlet.vibrationEnabled) {
                        CMidlet.vibrationEnabled = false;
                    } else {
                        CMidlet.vibrationEnabled = true;
                    }
                    break;
                    
                case 2: // Language
                    // Toggles between 0 and 1 and reloads every string; the soft key labels held
                    // by other screens are fields set from GameText, so they are set again here to
                    // the new strings.
                    GameText.language = 1-GameText.language;
                    GameText.loadLanguage();
                    GameCanvas.confirmDialog.leftSoftText = GameText.yesText;
                    GameCanvas.confirmDialog.rightSoftText = GameText.noText;
                    
                    GameCanvas.helpScreen.leftSoftText = GameText.nextText;
                    GameCanvas.helpScreen.rightSoftText = GameText.backText;
                    GameCanvas.scoreBoard.leftSoftText = GameText.nextText;
                    GameCanvas.scoreBoard.rightSoftText = GameText.backText;
                    break;
                case 3:  
                    // Serialize settings
                    byte[] buffer = new byte[5];
                    buffer[1] = (byte) (CMidlet.vibrationEnabled ? 1 : 0);
                    buffer[3] = (byte) GameText.language;
                    
                    Resources.saveData(buffer, "EggCfg");
                    
                    // Back to previous menu
                    if(prevMenu != -1) {
                		// Setting menuIndex to -1 first makes setMenu record -1 as prevMenu for
                		// the restored menu.
                		menuIndex = -1;
                		this.setMenu(prevMenu, prevSelected);
                	}
                    break;
            }
        }
        
        // ---------------------------------------
        // Pause menu item selection
        // ---------------------------------------
        else if (menuIndex == GameText.pauseMenu) {
            switch (selectedItem) {            
                case 0: // Resume
                    GameCanvas.gameBoard.enter();
                    break;
                case 1: //Re-arrange gift
                	GameScreen game = GameCanvas.gameBoard;
					System.out.println("YEYE");
                	// Deducts a tenth of the score, rounded down by integer division, so 125
                	// becomes 113.
                	game.score = game.score - game.score/10;
                	int row1 = 0, row2 = 0, col1 = 0, col2 = 0;
                	for (int k = 0; k<100; ++k) {
                		do {
                        	// Indices fall in 1 to gridSize - 2, which skips the border rows and
                        	// columns; a cell holding -1 is picked again, so each of the 100 swaps
                        	// exchanges two filled cells.
                        	row1 = GameScreen.abs(game.random.nextInt() % (game.gridSize-2)) + 1;
                        	col1 = GameScreen.abs(game.random.nextInt() % (game.gridSize-2)) + 1;
                		} while (game.grid[row1][col1] == -1);
                		
                		do {
                        	row2 = GameScreen.abs(game.random.nextInt() % (game.gridSize-2)) + 1;
                        	col2 = GameScreen.abs(game.random.nextInt() % (game.gridSize-2)) + 1;
                		} while (game.grid[row2][col2] == -1);
                		
                		System.out.println(row1+" "+col1+" "+row2+" "+col2);
                		int temp = game.grid[row1][col1];
                		game.grid[row1][col1] = game.grid[row2][col2];
                		game.grid[row2][col2] = temp;
                	}
                	GameCanvas.gameBoard.enter();
                	break;
                case 2: // Main Menu
                    // If addScore accepts the score, the score screen becomes current directly,
                    // without its enter method; otherwise the main menu returns at its first item.
                    if (GameCanvas.scoreBoard.addScore(GameCanvas.gameBoard.score)) {
                        GameCanvas.currentScreen = GameCanvas.scoreBoard;
                    } else {
                        setMenu(GameText.mainMenu, 0);
                    }
                    break;
            }
        }  
    }
    
    @Override
    public final void enter() {
        CMidlet.playMusic(0);
        CMidlet.resumeMusic();
        super.enter();
    }
}

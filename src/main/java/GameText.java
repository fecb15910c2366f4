/**
 * Contains all of the text for the game which can be translated to
 * multiple languages.  Simply change the {@link GameText#language} variable
 * to a supported language index and call {@link #loadLanguage()} to
 * load the text data. Be careful to keep lengths of menu arrays
 * synchronised with the screen elements they are meant to populate.
 */
public final class GameText {
	
	/** ------ Current language index: 0 English, 1 Vietnamese ------ */
	public static int language = 0;

	/** ------ Menu index definitions for  {@link #menuItems}------ */
	public static int mainMenu = 0;
	/**
	 * Index 1 is never filled by loadLanguage, so menuItems[1] stays null.
	 */
	public static int pauseMenu = 2;
	/** ------ Settings menu index ------ */
	public static int settingsMenu = 3;
	
	private static int highScoreMenu = 4;
	private static int scoreMenu = 5;
	/** ------ Array storing all alternative menu arrays ------ */
	public static String[][] menuItems = new String[6][];
	
	
	// MISC TEXT
	/** Language choices */
	public static String[] languageNames = {"ENG", "VIỆT"};
	
	/** Dialog menu selection buttons */
	public static String yesText, noText;
	
	/** Variety of confirmation prompts */
	public static String soundPrompt, exitPrompt;
	
	/** Soft key labels */
	public static String nextText, backText;
	
	/** Settings menu */
	public static String onText, offText;
	
	/** Full help text */
	public static String helpText;
	/**
	 * Pairs of title then body; HelpScreen steps by 2, so the length must stay even.
	 */
	public static String[] helpPages;
	
	/** ------------------------------------------------------
	 *  Loads the text for the current language -------------
	 * -------------------------------------------------------*/
	
	public static void loadLanguage() {
		
		// Any language other than 0 or 1 leaves all text unchanged, which is null on the first
		// call. The order of menu items is tied to the case numbers in MenuScreen.activateItem.
		switch (language) {
			
			// ------ English --------------------------------------------------------------------------
			case 0:
				
				/** Dialog menu selection buttons */
				yesText = "YES";
				noText = "NO";
				soundPrompt = "ENABLE SOUND?";
				exitPrompt = "DO YOU WANT TO EXIT?";
				helpText = "";
				
				/** Main menu items */
				menuItems[mainMenu] = new String[] {
						"NEW GAME",
						"HIGH SCORE",
						"SETTINGS",
						"HELP",
						"MORE GAMES",
						"EXIT"
				};
				
				// Order must stay 0 resume, 1 re-arrange, 2 main menu to match
				// MenuScreen.activateItem.
				menuItems[pauseMenu] = new String[] {
						"RESUME",
						"RE-ARRANGE GIFT",
						"MAIN MENU"
				};
				
				/** For settings menu */
				menuItems[settingsMenu] = new String[] {
						"VOLUME: ",
						"VIBRATION: ",
						"LANGUAGE: ",
						"BACK"
				};
				
				
				// Blank entries are rows that MenuScreen steps over and will not select by touch;
				// six blanks plus BACK gives 7 rows.
				menuItems[highScoreMenu] = new String[] {
						"",
						"",
						"",
						"",
						"",
						"",
						"BACK"
				};
				
				menuItems[scoreMenu] = new String[] {
						"",
						"",
						"",
						"",
						"",
						"",
						"BACK"
				};
				
				/** Soft key labels */
				nextText = "NEXT";
				backText = "BACK";
				
				/** For turn on/off */
				onText = "ON";
				offText = "OFF";
				
				/** Help text */
				helpText = "TRY TO CONNECT THE SAME GIFTS BEFORE THE TIME OUT. YOU CAN'T CONNECT TWO GIFTS WITH MORE THAN THREE LINES. THE MORE DISTANCE OF TWO GIFTS YOU CAN CONNECT THE MORE POINTS YOU WILL GET. IF YOU CAN'T MOVE, YOU CAN CHOSE MENU AND ARRANGE GIFTS AGAIN, BUT YOUR POINT WILL BE SUBTRACTED";
				// Line breaks are placed by hand to fit the 120 px help page.
				helpPages = new String[] {
						"HELP - 1",
						"TRY TO CONNECT THE SAME\nGIFTS BEFORE THE TIME OUT.\nYOU CAN'T CONNECT TWO GIFTS\nWITH MORE THAN THREE LINES.",
						
						"HELP - 2",
						"THE MORE DISTANCE OF TWO\nGIFTS YOU CAN CONNECT\nTHE MORE POINTS YOU WILL GET\nIF YOU CAN'T MOVE, YOU CAN CHOSE\nMENU/ARRANGE GIFTS AGAIN.",
						"ABOUT",
						"PRODUCE BY SAMPLE STUDIO.\n14 FEB 2009\nGO TO WWW.GAMESTUDIO.EXAMPLE\nFOR MORE INFOMATIONS"
				};
				break;
			
				
			// ------ Vietnamese -----------------------------------------------------------------------	
			case 1:
				/** Dialog menu selection buttons */
				yesText = "CÓ";
				noText = "KHÔNG";
				    
				helpText = "NỐI 2 MÓN QUÀ GIỐNG NHAU TRƯỚC KHI HẾT THỜI GIAN. KHÔNG THỂ NỐI 2 MÓN CÁCH XA NHAU QUÁ 3 ĐƯỜNG NỐI. 2 MÓN QUÀ CÀNG XA NHAU BẠN CÀNG ĐƯỢC NHIỀU ĐIỂM. KHI KHÔNG CÒN CÁCH NÀO BẠN CÓ THỂ CHỌN MENU, SẮP LẠI QUÀ, NHƯNG SẼ BỊ TRỪ ĐIỂM.";
				
				soundPrompt = "BẬT ÂM THANH?";
				exitPrompt = "BẠN CÓ MUỐN THOÁT GAME?";
				
				/** Main menu items */
				menuItems[mainMenu] = new String[] {
						"BẮT ĐẦU",
						"ĐIỂM CAO",
						"CẤU HÌNH",
						"HƯỚNG DẪN",
						"GAME KHÁC",
						"THOÁT"
				};
				
				menuItems[pauseMenu] = new String[] {
						"TIẾP TỤC",
						"SẮP LẠI QUÀ",
						"MENU CHÍNH"
				};
				
				/** For settings menu */
				menuItems[settingsMenu] = new String[] {
						"ÂM LƯỢNG: ",
						"RUNG: ",
						"NGÔN NGỮ: ",
						"TRỞ VỀ"
				};
				
				menuItems[highScoreMenu] = new String[] {
						"",
						"",
						"",
						"",
						"",
						"",
						"TRỞ VỀ"
				};
				
				menuItems[scoreMenu] = new String[] {
						"",
						"",
						"",
						"",
						"",
						"",
						"TRỞ VỀ"
				};
				
				/** Soft key labels */
				nextText = "TIẾP TỤC";
				backText = "TRỞ VỀ";
				
				/** For turn on/off */
				onText = "BẬT";
				offText = "TẮT";
				
				/** Help pages */
				helpPages = new String[] {
						"HƯỚNG DẪN - 1",
						"NỐI 2 MÓN QUÀ GIỐNG NHAU\nTRƯỚC KHI HẾT THỜI GIAN.\nKHÔNG THỂ NỐI 2 MÓN CÁCH\nXA NHAU QUÁ 3 ĐƯỜNG NỐI.\n",
						
						"HƯỚNG DẪN - 2",
						"2 MÓN QUÀ CÀNG XA NHAU BẠN\nCÀNG ĐƯỢC NHIỀU ĐIỂM.\nKHI KHÔNG CÒN CÁCH NÀO\nBẠN CÓ THỂ CHỌN MENU, SẮP\nLẠI QUÀ, NHƯNG BỊ TRỪ ĐIỂM.",
						"VỀ CHƯƠNG TRÌNH",
						"SẢN XUẤT BỞI SAMPLE STUDIO\n14/02/2009\nTRUY CẬP WWW.GAMESTUDIO.EXAMPLE\nĐỂ BIẾT THÊM THÔNG TIN"
				};
				break;
		}
	}
}

/*
 * Checks the rules the jobs rest on, mostly on boards built by hand. board() starts a game through
 * Phone and overwrites its grid; join() picks two cells by setting the cursor and pressing FIRE.
 * The grid is 12 by 12 and indexed grid[x][y], with -1 for an empty cell and a gift kind
 * otherwise. The outer ring is empty on a new board, which lets a path run round the edge. The
 * remaining tests read and write private fields through Phone.get and Phone.set, and check saved
 * scores and settings through their record stores. JobsTest uses gifts and sorted as well.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The rules that the jobs rest on: the board, the path search, the game's end,
 * the saved scores and settings, the keys and the text messages.
 */
public class RulesTest {

  /** Number of gifts on the board. */
  static int gifts(int[][] grid) {
    int gifts = 0;
    for (int[] column : grid) {
      for (int cell : column) {
        // Empty cells hold -1, so every cell that is not negative counts as a gift.
        gifts += cell >= 0 ? 1 : 0;
      }
    }
    return gifts;
  }

  /** All cells of the board, sorted. */
  static int[] sorted(int[][] grid) {
    // 144 = 12 × 12. Column x fills cells x*12 to x*12+11, and sorting then makes two boards
    // holding the same gifts in any places equal.
    int[] cells = new int[144];
    for (int x = 0; x < 12; x++) {
      System.arraycopy(grid[x], 0, cells, x * 12, 12);
    }
    Arrays.sort(cells);
    return cells;
  }

  /**
   * A new game on a board laid out by rows of the ten inner columns, top first: '.' is
   * empty, a letter a gift of its kind; cells of rows not given are gifts that only block.
   * No gift is picked.
   */
  private static GameScreen board(String... rows) throws Exception {
    GameScreen game = Phone.newGame();
    // Drop any pick left over, so that the first join pick starts a new pair.
    Phone.set(game, "start", null);
    for (int x = 1; x < 11; x++) {
      // Fill the inner board with kind 23 first; the rows given then overwrite it from row 1 down.
      Arrays.fill(game.grid[x], 1, 11, 23);
      for (int y = 0; y < rows.length; y++) {
        char c = rows[y].charAt(x - 1);
        // 'A' gives 0, 'B' 1 and '#' 23. For example, in "#AA…" as the second row, x = 2 reads 'A'
        // and sets grid[2][2] = 0.
        game.grid[x][y + 1] = c == '.' ? -1 : c == '#' ? 23 : c - 'A';
      }
    }
    return game;
  }

  /** Picks the cells x1, y1 and x2, y2 with the cursor; true when both gifts vanished. */
  private static boolean join(GameScreen game, int x1, int y1, int x2, int y2) throws Exception {
    // Setting the cursor directly skips the key moves. Each FIRE picks the cell under the cursor.
    for (int[] cell : new int[][] {{x1, y1}, {x2, y2}}) {
      Phone.set(game, "cursorX", cell[0]);
      Phone.set(game, "cursorY", cell[1]);
      Phone.press(Phone.FIRE);
    }
    // Both cells empty means the pair was joined.
    return game.grid[x1][y1] == -1 && game.grid[x2][y2] == -1;
  }

  @Test
  public void newBoardHoldsFiftyPairsInsideAnEmptyBorder() throws Exception {
    GameScreen game = Phone.newGame();
    int[] kinds = new int[24];
    for (int x = 0; x < 12; x++) {
      for (int y = 0; y < 12; y++) {
        // Border cells (index 0 or 11) must be empty. Each kind, 0 to 23, must occur an even
        // number of times, so every gift has a partner, and 100 gifts need 50 matches.
        if (x == 0 || y == 0 || x == 11 || y == 11) {
          assertEquals(-1, game.grid[x][y]);
        } else {
          kinds[game.grid[x][y]]++;
        }
      }
    }
    for (int count : kinds) {
      assertEquals(0, count % 2);
    }
    assertEquals(50, Phone.get(game, "matchesNeeded"));
  }

  @Test
  public void pathSearchJoinsWithAtMostThreeSegments() throws Exception {
    // Rows start at board row 1, so "#AA…" as the second row puts A at (2, 2) and (3, 2). In the
    // last case, (2, 1) and (2, 3) join through the empty column 0, because row 2 is blocked.
    assertTrue("neighbours", join(board("##########", "#AA#######"), 2, 2, 3, 2));
    assertTrue("straight", join(board("##########", "#A..A#####"), 2, 2, 5, 2));
    assertTrue("one turn", join(board("##########", "#A..######", "###.######", "###A######"), 2, 2, 4, 4));
    assertTrue("two turns", join(board("##########", "#A.#######", "##.#######", "##.A######"), 2, 2, 4, 4));
    assertTrue("round the outside", join(board(".A########", "##########", ".A########"), 2, 1, 2, 3));
  }

  @Test
  public void picksThatCannotJoinAreDropped() throws Exception {
    // After each failed join, start must be null, so the next pick begins a new pair.
    GameScreen game = board("##########", "#A.B######");
    assertFalse("unequal", join(game, 2, 2, 4, 2));
    assertNull(Phone.get(game, "start"));
    // Here the only open way is right, down, right, down: three turns.
    game = board("##########", "#A.#######", "##..######", "###A######");
    assertFalse("three turns", join(game, 2, 2, 4, 4));
    assertNull(Phone.get(game, "start"));
    game = board("##########", "#A#A######");
    assertFalse("blocked", join(game, 2, 2, 4, 2));
    assertNull(Phone.get(game, "start"));
  }

  @Test
  public void theLastPairStartsTheNextLevel() throws Exception {
    GameScreen game = board("##########", "#AA#######");
    // With 49 matches already counted, the 50th must raise the level to 1, reset the count and
    // deal a full board of 100 gifts.
    Phone.set(game, "matchesFound", 49);
    join(game, 2, 2, 3, 2);
    assertEquals(1, game.level);
    assertEquals(0, Phone.get(game, "matchesFound"));
    assertEquals(100, gifts(game.grid));
  }

  @Test
  public void timeOutEndsTheGameThenOkFilesTheScore() throws Exception {
    GameScreen game = Phone.newGame();
    game.score = 777;
    long now = System.currentTimeMillis() / 1000L;
    // An endTime one second in the past, in seconds as currentTimeMillis / 1000 gives, must make
    // the next frame finish the game.
    Phone.set(game, "startTime", now - 10);
    Phone.set(game, "endTime", now - 1);
    Phone.step(1);
    assertEquals(true, Phone.get(game, "finished"));
    // FIRE alone must not leave the finished game. The left soft key files the score.
    Phone.press(Phone.FIRE);
    assertSame(game, GameCanvas.currentScreen);
    Phone.press(Phone.LEFT_SOFT);
    assertSame(GameCanvas.scoreBoard, GameCanvas.currentScreen);
    int[] scores = (int[]) Phone.get(GameCanvas.scoreBoard, "scores");
    // newScoreIndex must point at the entry holding 777.
    assertEquals(scores[(Integer) Phone.get(GameCanvas.scoreBoard, "newScoreIndex")], 777);
  }

  @Test
  public void touchMovesTheCursorAndReleaseSelects() throws Exception {
    GameScreen game = Phone.newGame();
    // Cells are 24 pixels. A point 5 pixels into cell (3, 4) on screen is its board position minus
    // the camera offset, which is kept in GameScreen's static fields.
    int x = 3 * 24 - (Integer) Phone.get(GameScreen.class, "cameraX") + 5;
    int y = 4 * 24 - (Integer) Phone.get(GameScreen.class, "cameraY") + 5;
    // Pressing moves the cursor onto the cell, and releasing picks it as start.
    GameCanvas.instance.pointerPressed(x, y);
    Phone.step(1);
    assertEquals(3, Phone.get(game, "cursorX"));
    assertEquals(4, Phone.get(game, "cursorY"));
    GameCanvas.instance.pointerReleased(x, y);
    Phone.step(1);
    Point start = (Point) Phone.get(game, "start");
    assertEquals(3, start.x);
    assertEquals(4, start.y);
  }

  @Test
  public void highScoresKeepTheFiveBestInEggHS() throws Exception {
    Phone.menu();
    HighScoreScreen board = GameCanvas.scoreBoard;
    int[] scores = (int[]) Phone.get(board, "scores");
    // Overwrite the saved scores in place. Adding 35 must land at index 2 and push 10 off the end.
    System.arraycopy(new int[] {50, 40, 30, 20, 10}, 0, scores, 0, 5);
    assertTrue(board.addScore(35));
    assertArrayEquals(new int[] {50, 40, 35, 30, 20}, scores);
    assertEquals(2, Phone.get(board, "newScoreIndex"));
    // A new HighScoreScreen must load the same scores from its record store.
    assertArrayEquals(scores, (int[]) Phone.get(new HighScoreScreen(), "scores"));

    // No record: MAIN MENU from the pause menu goes to the main menu
    GameScreen game = Phone.newGame();
    // 20 only ties the lowest entry, and the test expects it not to be filed.
    game.score = 20;
    Phone.press(Phone.LEFT_SOFT);
    Phone.press(Phone.DOWN, 2);
    Phone.press(Phone.FIRE);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    assertEquals(0, Phone.get(GameCanvas.menuScreen, "menuIndex"));
    assertArrayEquals(new int[] {50, 40, 35, 30, 20}, scores);
  }

  @Test
  public void settingsInEggCfgAreReadAtTheNextStart() throws Exception {
    Phone.menu();
    // MenuScreen's constructor reads EggCfg. All zero gives vibration off and English text; bytes
    // 1 and 3 set to 1 give vibration on and language 1.
    Resources.saveData(new byte[] {0, 0, 0, 0, 0}, "EggCfg");
    new MenuScreen();
    assertFalse(CMidlet.vibrationEnabled);
    assertEquals("NEW GAME", GameText.menuItems[0][0]);
    Resources.saveData(new byte[] {0, 1, 0, 1, 0}, "EggCfg");
    new MenuScreen();
    assertTrue(CMidlet.vibrationEnabled);
    assertEquals("BẮT ĐẦU", GameText.menuItems[0][0]);
  }

  @Test
  public void keysMapToKeypadIndices() throws Exception {
    Phone.menu();
    GameCanvas canvas = GameCanvas.instance;
    // Pairs of key code and keysPressed index. For example, 'd' and -5 both reach 5, -6 and -7
    // reach the soft key slots 12 and 13, and the UP game action reaches 2.
    int[][] keys = {{'d', 5}, {'E', 2}, {'s', 4}, {'f', 6}, {'x', 8}, {'z', 7}, {'c', 9}, {'w', 1}, {'r', 3},
        {'0', 0}, {'9', 9}, {-6, 12}, {-7, 13}, {-5, 5}, {canvas.getKeyCode(Canvas.UP), 2}};
    for (int[] key : keys) {
      GameCanvas.clearPressedKeys();
      canvas.keyPressed(key[0]);
      assertTrue("key " + key[0], GameCanvas.keysPressed[key[1]]);
    }
    // With softKeysSwapped set, -21 and -22 must reach the soft key slots. The finally restores
    // the flag for later tests.
    Phone.set(GameCanvas.class, "softKeysSwapped", true);
    try {
      for (int[] key : new int[][] {{-21, 12}, {-22, 13}}) {
        GameCanvas.clearPressedKeys();
        canvas.keyPressed(key[0]);
        assertTrue("swapped key " + key[0], GameCanvas.keysPressed[key[1]]);
      }
    } finally {
      Phone.set(GameCanvas.class, "softKeysSwapped", false);
      GameCanvas.clearPressedKeys();
    }
  }

  @Test
  public void sendingToAnAddressThatIsNoSmsOneFails() throws Exception {
    Phone.menu();
    // An address without the sms scheme must leave status 6.
    assertEquals(6, Phone.send("5550100"));
  }
}

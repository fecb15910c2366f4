/*
 * Runs one round of a pair-matching tile game on a bordered square board. startLevel fills the
 * interior with shuffled pairs and sets a deadline. update, called once per frame, moves a cursor
 * from keys or touch and scrolls a smoothed camera toward it. On the fire action it selects a
 * first tile, then a second with the same value, and removes both when findPath links them through
 * empty cells with at most two turns. paint draws the board through the camera offset, the linking
 * line for a few frames, the cursor, the blinking selection, the score and the time bar, and
 * clearing every pair starts the next level with the score kept.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
    extends Screen {

  /**
   * Camera fields are static and shared by every GameScreen; the camera position is the board
   * pixel drawn at the screen's top-left corner.
   */
  private static int cameraX, cameraY;
  private static int maxCameraX, maxCameraY;
  private static int cameraTargetX, cameraTargetY;
  /**
   * cameraSpeed holds fixed-point motion with four fraction bits, and moveCamera keeps only its
   * remainder between frames.
   */
  private static int cameraSpeedX, cameraSpeedY;
  private static int cameraAccelX, cameraAccelY;

  private TileSet tiles;

  /**
   * Indexed [x][y]; -1 marks an empty cell, including the whole outer ring, and 0 to 23 are tile
   * values.
   */
  public int[][] grid; /* Board, with an empty border around it */

  /**
   * Also used as the number of tile values, so tiles range from 0 to 23.
   */
  private int tileSize = 24;
  int gridSize = 12;
  Random random = new Random();
  private Point start, end;
  private Vector path;
  private long startTime, endTime;
  private int progress;
  private int levelTextX;
  private int cursorX, cursorY;
  /**
   * Frames left to draw the last found path; a match sets it to 20.
   */
  private int pathTimer;
  int score;
  private boolean finished;
  public int level;
  private String levelText;
  /**
   * matchesNeeded is the number of pairs in the interior: a 10 by 10 interior on a 12 grid gives
   * 50.
   */
  private int matchesFound, matchesNeeded;
  private int frameCount;

  public static int abs(int x) {
    if (x > 0) {
      return x;
    } else {
      return -x;
    }
  }

  // Searches empty cells for a path to end with at most two turns;
  // direction is 0 left, 1 right, 2 up, 3 down and step counts the turns so far
  private Vector findPath(Point start, Point end, Point current, int step, int direction) {
    // The end test comes before the emptiness test because the end cell still holds its tile;
    // reaching it with step 0, 1 or 2 means one to three straight runs.
    if (current.x == end.x && current.y == end.y && step < 3) {
      Vector results = new Vector();
      results.addElement(current);
      return results;
    }
    // Cells outside the grid are refused, but the -1 border ring lies inside it, so paths may run
    // around the board's edge.
    if (current.x < 0 || current.y < 0 || current.x >= gridSize || current.y >= gridSize) {
      return null;
    }
    if (grid[current.x][current.y] != -1) {
      return null;
    }
    // No visited set is kept; the turn limit and the ban on reversing bound the search instead. A
    // loop back to the starting cell needs three turns, so choosing the same tile twice finds no
    // path.
    if (step >= 3) {
      return null;
    }
    Vector results = null;
    if (current.x > 0 && direction != 1) {
      int s0 = direction == 0 ? step : step + 1;
      if ((results = findPath(start, end, new Point(current.x - 1, current.y), s0, 0)) != null) {
        // Cells are appended as the recursion unwinds, so the returned Vector runs from end back
        // to the first step beside start.
        results.addElement(current);
        return results;
      }
    }
    if (current.x < gridSize - 1 && direction != 0) {
      int s1 = direction == 1 ? step : step + 1;
      if ((results = findPath(start, end, new Point(current.x + 1, current.y), s1, 1)) != null) {
        results.addElement(current);
        return results;
      }
    }
    if (current.y > 0 && direction != 3) {
      int s2 = direction == 2 ? step : step + 1;
      if ((results = findPath(start, end, new Point(current.x, current.y - 1), s2, 2)) != null) {
        results.addElement(current);
        return results;
      }
    }
    if (current.y < gridSize - 1 && direction != 2) {
      int s3 = direction == 3 ? step : step + 1;
      if ((results = findPath(start, end, new Point(current.x, current.y + 1), s3, 3)) != null) {
        results.addElement(current);
        return results;
      }
    }
    return null;
  }

  private static void moveCamera() {
    // Each call moves an eighth of the remaining gap: twice the gap is added to a speed with four
    // fraction bits, and the whole part is applied. For example, camera 20, target 100 and speed 0
    // give speed 160, camera 30 and remainder 0. The mask keeps the fraction correct for negative
    // speeds because >> rounds down.
    if (cameraX != cameraTargetX || cameraY != cameraTargetY) {
      cameraAccelX = cameraTargetX - cameraX;
      cameraAccelY = cameraTargetY - cameraY;
      cameraAccelX <<= 1;
      cameraAccelY <<= 1;
      cameraSpeedX += cameraAccelX;
      cameraX += (cameraSpeedX >> 4);
      cameraSpeedX &= 15;
      cameraSpeedY += cameraAccelY;
      cameraY += (cameraSpeedY >> 4);
      cameraSpeedY &= 15;
      // The result is clamped between 10 and maxCamera on each axis.
      if (cameraX < 10) {
        cameraX = 10;
      }
      if (cameraX > maxCameraX) {
        cameraX = maxCameraX;
      }
      if (cameraY < 10) {
        cameraY = 10;
      }
      if (cameraY > maxCameraY) {
        cameraY = maxCameraY;
      }
    }
  }

  public final void startLevel(int thisLevel) {
    levelTextX = GameCanvas.width;
    levelText = "LEVEL " + (thisLevel + 1) + " - " + GameText.helpText;

    // Each interior cell belongs to exactly one pair.
    matchesNeeded = (gridSize - 2) * (gridSize - 2) / 2;
    random.setSeed(System.currentTimeMillis());
    grid = new int[gridSize][gridSize];
    for (int x = 0; x < gridSize; x++) {
      for (int y = 0; y < gridSize; y++) {
        if ((x == 0 || y == 0) || (x == gridSize - 1 || y == gridSize - 1)) {
          grid[x][y] = -1;
          continue;
        }
        // Only the upper half of the interior is filled directly. Each value is also written to
        // the cell mirrored through the centre, such as (1,1) and (10,10), which lies in the lower
        // half, so every value appears an even number of times.
        if (y >= gridSize >> 1) {
          continue;
        }
        // abs folds the negative remainders of nextInt into range, giving 0 to 23.
        int tile = abs(random.nextInt() % tileSize);
        grid[x][y] = tile;
        grid[gridSize - 1 - x][gridSize - 1 - y] = tile;
      }
    }
    // 144 random swaps among interior cells mix the layout; swapping never changes how many of
    // each value exist, so every tile still has a partner.
    for (int rep = 0; rep < gridSize * gridSize; rep++) {
      int x1 = abs(random.nextInt() % (gridSize - 2)) + 1;
      int y1 = abs(random.nextInt() % (gridSize - 2)) + 1;
      int x2 = abs(random.nextInt() % (gridSize - 2)) + 1;
      int y2 = abs(random.nextInt() % (gridSize - 2)) + 1;
      int temp = grid[x1][y1];
      grid[x1][y1] = grid[x2][y2];
      grid[x2][y2] = temp;
    }
    // Times are whole seconds, and the limit is 200 plus 40 per level below 20, so level 0 gets
    // 1000 seconds and level 5 gets 800.
    startTime = System.currentTimeMillis() / 1000L;

    /* Time to do the job */
    endTime = startTime + 200 + (20 - thisLevel) * 40;
    finished = false;

    matchesFound = 0;
    // The cursor starts at the centre cell (6,6), and the camera target centres that cell on
    // screen.
    cursorX = cursorY = gridSize / 2;
    cameraTargetX = cursorX * tileSize - (GameCanvas.width >> 1);
    cameraTargetY = cursorY * tileSize - (GameCanvas.height >> 1);
    moveCamera();
  }

  public GameScreen() {
    try {
      // Tile images are cut from "/item.png" in squares of tileSize pixels.
      tiles = new TileSet(Image.createImage("/item.png"), tileSize, tileSize);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // The board is 288 pixels wide; the camera limit is that less 4 and less the screen width,
    // floored at 0 when the screen is wider.
    maxCameraX = gridSize * tileSize - 4 - GameCanvas.width;
    maxCameraY = gridSize * tileSize - 4 - GameCanvas.height;
    if (maxCameraX < 0) {
      maxCameraX = 0;
    }
    if (maxCameraY < 0) {
      maxCameraY = 0;
    }
  }

  public final void paint(Graphics g) {
    g.drawImage(Resources.background, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    Resources.smallFont.drawString(levelText, levelTextX, 1, 0, g);
    // Board drawing is clipped below a 12-pixel header and above a 20-pixel footer, and is shifted
    // by the camera so board coordinates can be used directly.
    g.setClip(0, 12, GameCanvas.width, GameCanvas.height - 32);
    g.translate(-cameraX, -cameraY);
    for (int x = 0; x < gridSize; x++) {
      for (int y = 0; y < gridSize; y++) {
        if (grid[x][y] >= 0) {
          tiles.drawTile(grid[x][y], x * tileSize, y * tileSize, 0, g);
        }
      }
    }
    g.setColor(0x0fffffff);
    // While pathTimer is positive, lines join the centres of consecutive path cells, from end to
    // start.
    if (path != null && pathTimer > 0) {
      int lastX, lastY;
      Point point = (Point) path.elementAt(0);
      lastX = point.x;
      lastY = point.y;
      for (int i = 1; i < path.size(); i++) {
        point = (Point) path.elementAt(i);
        g.drawLine(lastX * tileSize + (tileSize >> 1), lastY * tileSize + (tileSize >> 1),
                   point.x * tileSize + (tileSize >> 1), point.y * tileSize + (tileSize >> 1));
        lastX = point.x;
        lastY = point.y;
      }
    }
    g.setColor(0xff0000);
    g.drawRect(cursorX * tileSize - 1, cursorY * tileSize - 1, tileSize + 1, tileSize + 1);

    // The selection frame shows only when frameCount modulo 10 is 8 or 9, so it blinks in 2 of
    // every 10 frames.
    if (start != null && (frameCount % 10) > 7) {
      g.setColor(0x006600);
      g.drawRect(start.x * tileSize, start.y * tileSize, tileSize - 1, tileSize - 1);
      g.setColor(0x00ff00);
      g.drawRect(start.x * tileSize + 1, start.y * tileSize + 1, tileSize - 3, tileSize - 3);
    }

    // Undoing the current translation, whatever it is, returns to screen coordinates for the
    // footer.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

    if (finished) {
      g.drawImage(Resources.winImage, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
      Resources.smallFont.drawString("OK", 3, GameCanvas.height - 14, 0, g);

    } else {
      Resources.smallFont.drawString("MENU", 3, GameCanvas.height - 14, 0, g);

    }
    Resources.smallFont.drawString("ĐIỂM: " + score, GameCanvas.width - 3, GameCanvas.height - 14, 1, g);
    g.setColor(0xe965db);
    // The bar fill is progress percent of the outline width, which is the screen width less 90.
    g.fillRect(30, GameCanvas.height - 9, progress * (GameCanvas.width - 90) / 100, 6);
    g.setColor(0xffffff);
    g.drawRect(30, GameCanvas.height - 9, GameCanvas.width - 90, 6);
  }

  public final void update() {
    // touch held: move the cursor under the finger
    if (pointerState == 1) {
      // Touch coordinates are screen-relative; adding the camera offset gives board pixels, and
      // dividing by tileSize gives the cell. Touches on the border ring or beyond wrap to the far
      // interior edge, as key movement does.
      int sx = cameraX + pointerX;
      int sy = cameraY + pointerY;
      cursorX = sx / tileSize;
      cursorY = sy / tileSize;
      if (cursorX < 1) {
        cursorX = gridSize - 2;
      }
      if (cursorX >= gridSize - 1) {
        cursorX = 1;
      }
      if (cursorY < 1) {
        cursorY = gridSize - 2;
      }
      if (cursorY >= gridSize - 1) {
        cursorY = 1;
      }
    }
    // touch released: act like the fire key
    if (pointerState == 3) {
      pointerState = 0;
      // Setting the fire slot lets the fire handling below process the tap in this same frame.
      GameCanvas.keysPressed[5] = true;
    }

    // The level banner scrolls left 2 pixels per frame and restarts from the right edge after
    // passing -1500.
    levelTextX -= 2;
    if (levelTextX < -1500) {
      levelTextX = GameCanvas.width;
    }
    // Once finished, only key slot 12 is handled: it submits the score to the high-score screen
    // and switches to it, while the clock, cursor and camera stop.
    if (finished) {
      if (GameCanvas.keysPressed[12]) {
        GameCanvas.keysPressed[12] = false;
        GameCanvas.scoreBoard.addScore(score);
        GameCanvas.currentScreen = GameCanvas.scoreBoard;
      }
      return;
    }
    /* Check time */
    long now = System.currentTimeMillis() / 1000L;
    // progress is the elapsed share of the level time in percent, so 250 of 1000 seconds gives 25.
    progress = (int) ( (now - startTime) * 100L / (endTime - startTime));
    if (now > endTime) {
      finished = true;
      progress = 100;
    }
    // Key slot 12 during play opens the pause menu; the deadline is wall-clock time and is not
    // moved.
    if (GameCanvas.keysPressed[12]) {
      GameCanvas.keysPressed[12] = false;
      GameCanvas.currentScreen = GameCanvas.menuScreen;
      GameCanvas.menuScreen.setMenu(GameText.pauseMenu, 0);
    }

    // frameCount wraps at 10000 and only feeds the blink test in paint.
    ++frameCount;
    if (frameCount > 10000) {
      frameCount = 0;
    }

    if (pathTimer > 0) {
      --pathTimer;
    }

    moveCamera();

    // left
    if (GameCanvas.keysPressed[4]) {
      GameCanvas.keysPressed[4] = false;
      --cursorX;
      if (cursorX < 1) {
        cursorX = gridSize - 2;
      }
      // Only the moved axis gets a new camera target, which centres the cursor cell on screen.
      cameraTargetX = cursorX * tileSize - (GameCanvas.width >> 1);
    }

    // right
    if (GameCanvas.keysPressed[6]) {
      GameCanvas.keysPressed[6] = false;
      ++cursorX;
      if (cursorX >= gridSize - 1) {
        cursorX = 1;
      }
      cameraTargetX = cursorX * tileSize - (GameCanvas.width >> 1);
    }

    // up
    if (GameCanvas.keysPressed[2]) {
      GameCanvas.keysPressed[2] = false;
      --cursorY;
      if (cursorY < 1) {
        cursorY = gridSize - 2;
      }
      cameraTargetY = cursorY * tileSize - (GameCanvas.height >> 1);
    }

    // down
    if (GameCanvas.keysPressed[8]) {
      GameCanvas.keysPressed[8] = false;
      ++cursorY;
      if (cursorY >= gridSize - 1) {
        cursorY = 1;
      }
      cameraTargetY = cursorY * tileSize - (GameCanvas.height >> 1);
    }

    // fire
    if (GameCanvas.keysPressed[5]) {
      GameCanvas.keysPressed[5] = false;
      if (end != null) {
        start = null;
        end = null;
        path = null;

      }
      // The first press on a non-empty cell selects it and returns; a press on an empty cell with
      // nothing selected does nothing.
      if (start == null) {
        if (grid[cursorX][cursorY] != -1) {
          start = new Point(cursorX, cursorY);
          System.out.println("START " + cursorX + " " + cursorY);
          return;
        }
      } else if (grid[cursorX][cursorY] == grid[start.x][start.y]) {
        end = new Point(cursorX, cursorY);
        System.out.println("END " + cursorX + " " + cursorY);
        // Neighbouring tiles link directly, with a path of just the two cells.
        if (abs(start.x - end.x) + abs(start.y - end.y) == 1) {
          path = new Vector();
          path.addElement(end);
        } else {
          // Otherwise the search starts from each of the four neighbours in turn, as a first run
          // with no turns, and stops at the first one that links.
          path = findPath(start, end, new Point(start.x - 1, start.y), 0, 0);
          if (path == null) {
            path = findPath(start, end, new Point(start.x + 1, start.y), 0, 1);
          }
          if (path == null) {
            path = findPath(start, end, new Point(start.x, start.y - 1), 0, 2);
          }
          if (path == null) {
            path = findPath(start, end, new Point(start.x, start.y + 1), 0, 3);
          }
        }
        if (path != null) {
          path.addElement(start);
        }
        if (path == null) {
          start = null;
          end = null;
          System.out.println("NOT FOUND");

        } else {
          System.out.println("FOUND");
          // Both cells become empty, and the score gains their grid distance, so tiles at (2,3)
          // and (5,7) add 7.
          grid[start.x][start.y] = -1;
          grid[end.x][end.y] = -1;
          score += abs(start.x - end.x) + abs(start.y - end.y);
          if (CMidlet.vibrationEnabled) {
            CMidlet.vibrate(200);
          }
          start = null;
          end = null;
          pathTimer = 20;
          ++matchesFound;
          // Clearing all pairs advances the level and rebuilds the board; the score is kept
          // because startLevel does not reset it.
          if (matchesFound >= matchesNeeded) {
            ++level;
            startLevel(level);
            return;
          }
        }
      } else {
        start = null;
        System.out.println("NOT MATCH");
      }
    }
  }
}

/*
 * Keeps the five best scores in descending order, stored as a record named "EggHS" of five
 * integers. The constructor loads them, or zeroes them if loading fails. addScore inserts a score,
 * remembers its row and saves all five. paint lists them with that row highlighted, and key slot
 * 13 returns to the main menu.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen
    extends Screen {

  private final int[] scores = new int[5];

  /**
   * Row of the score last inserted by addScore, or -1; paint highlights it.
   */
  private int newScoreIndex = -1;

  public HighScoreScreen() {
    if (!loadScores()) {
      /* Default data */
      for (int i = 0; i < scores.length; i++) {
        scores[i] = 0;
      }
    }

    rightSoftText = GameText.backText;
  }

  public final boolean addScore(int score) {
    boolean newRecord = false;

    // Tim vi tri
    newScoreIndex = -1;
    int i = scores.length - 2;
    // Entries lower than score shift one place down, and the last one drops off. For example,
    // 50,40,30,20,10 with 35 moves 20 and 30 down, then stores 35 in row 2. Ties are not records,
    // so another 20 is not added.
    while (i >= 0 && scores[i] < score) {
      scores[i + 1] = scores[i--];
    }

    if (scores[i + 1] < score) {
      newRecord = true;
      scores[++i] = score;
      newScoreIndex = i;
    }

    // All five are saved after every call, record or not, as big-endian ints.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buffer);

    try {
      for (i = 0; i < scores.length; ++i) {
        out.writeInt(scores[i]);
      }

      Resources.saveData(buffer.toByteArray(), "EggHS");
      out.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    return newRecord;
  }

  private boolean loadScores() {
    byte[] data = Resources.loadData("EggHS");
    if (data == null) {
      return false;
    }

    ByteArrayInputStream buffer = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(buffer);

    try {
      for (int i = 0; i < scores.length; ++i) {
        scores[i] = in.readInt();
      }

      in.close();
    } catch (IOException ex) {
      // A short or damaged record reports failure, so the constructor resets every row to 0.
      return false;
    }

    return true;
  }

  public final void paint(Graphics g) {
    g.drawImage(Resources.background, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);

    // Centres a block of seven small-font lines; >> binds looser than -, so the whole difference
    // is halved.
    int top = GameCanvas.height - (Resources.smallFont.getHeight() * (scores.length + 2)) >> 1;
    g.setColor(Resources.titleColor);
    Resources.largeFont.drawString(GameText.menuItems[GameText.mainMenu][1], GameCanvas.width >> 1, top, 2, 1, g);
    top += (Resources.largeFont.getHeight() + 5);
    for (int i = 0; i < scores.length; ++i) {
      Font f = Resources.smallFont;
      if (i == newScoreIndex) {
        f = Resources.highlightFont;
      }

      f.drawString(String.valueOf(scores[i]), GameCanvas.width >> 1, top, 2, g);
      top += f.getHeight();
    }
  }

  public final void update() {
    // right soft key
    if (GameCanvas.keysPressed[13]) {
      GameCanvas.clearHeldKeys();
      GameCanvas.clearPressedKeys();
      GameCanvas.menuScreen.setMenu(GameText.mainMenu, 0);
      GameCanvas.menuScreen.enter();
      GameCanvas.keysPressed[13] = false;
    }
  }
}

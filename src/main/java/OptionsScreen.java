/*
 * Shows a yes/no prompt over a centred background and acts on the soft-key answer. setOption
 * stores the prompt, builds its glyph data and enters the screen; update routes the left and right
 * soft keys to handleOption, which either sets the sound flag and returns to the menu, or quits or
 * returns to the menu.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen
    extends Screen {

  private final int itemHeight;

  private final int top;

  private final int centerX;

  private final Font font;

  private String option;

  private byte[] imageData;

  public OptionsScreen() {
    font = GameCanvas.width >= 240 ? Resources.largeFont : Resources.smallFont;
    itemHeight = font.getHeight();
    // Centres a block four items tall, since subtraction binds before the shift: height 320 and
    // itemHeight 20 give (320 - 80) >> 1 = 120.
    top = GameCanvas.height - 4 * itemHeight >> 1;
    centerX = GameCanvas.width >> 1;

    leftSoftText = GameText.yesText;
    rightSoftText = GameText.noText;
  }

  public final void paint(Graphics g) {
    g.drawImage(Resources.background, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);

    font.drawGlyphs(imageData, centerX, top, 2, g);

    g.setColor(0xc08100);
  }

  public final void update() {
    // left soft key
    if (GameCanvas.keysPressed[12]) {
      handleOption(true);
    }

    // right soft key
    if (GameCanvas.keysPressed[13]) {
      handleOption(false);
    }

    // Clearing here makes each press act only once.
    GameCanvas.clearPressedKeys();
  }

  private void handleOption(boolean confirm) {
    // Compares by reference, so only the exact GameText string objects match; any other prompt
    // does nothing.
    if (option == GameText.soundPrompt) {
      if (confirm) {
        CMidlet.soundDisabled = false;
      } else {
        CMidlet.soundDisabled = true;
      }

      GameCanvas.menuScreen.enter();
      CMidlet.resumeMusic();
    } else if (option == GameText.exitPrompt) {
      if (confirm) {
        CMidlet.quit();
      } else {
        GameCanvas.menuScreen.enter();
      }
    }
  }

  public final void setOption(String option) {
    this.option = option;
    this.imageData = Resources.smallFont.loadGlyphs(option);
    enter();
  }
}

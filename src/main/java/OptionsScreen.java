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
    font = GameCanvas2.width >= 240 ? Resources.largeFont : Resources.smallFont;
    itemHeight = font.getHeight();
    top = GameCanvas2.height - 4 * itemHeight >> 1;
    centerX = GameCanvas2.width >> 1;

    leftLabel = GameText.yesText;
    rightLabel = GameText.noText;
  }

  public final void paint(Graphics g) {
    g.drawImage(Resources.background, GameCanvas2.width >> 1, GameCanvas2.height >> 1, Graphics.VCENTER | Graphics.HCENTER);

    font.drawGlyphs(imageData, centerX, top, 2, g);

    g.setColor(0xc08100);
  }

  public final void update() {
    // left soft key
    if (GameCanvas2.keysPressed[12]) {
      handleOption(true);
    }

    // right soft key
    if (GameCanvas2.keysPressed[13]) {
      handleOption(false);
    }

    GameCanvas2.clearPressedKeys();
  }

  private void handleOption(boolean confirm) {
    if (option == GameText.soundPrompt) {
      if (confirm) {
        CMidlet.soundDisabled = false;
      } else {
        CMidlet.soundDisabled = true;
      }

      GameCanvas2.menuScreen.back();
      CMidlet.resumeMusic();
    } else if (option == GameText.exitPrompt) {
      if (confirm) {
        CMidlet.quit();
      } else {
        GameCanvas2.menuScreen.back();
      }
    }
  }

  public final void setOption(String option) {
    this.option = option;
    this.imageData = Resources.smallFont.loadGlyphs(option);
    refresh();
  }
}

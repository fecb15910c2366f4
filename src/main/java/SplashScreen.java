/*
 * Shows a centred logo on black for 50 update calls and discards key presses meanwhile. It then
 * initialises the game and sets the confirm dialog to the sound prompt.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
    extends Screen {

  private Image logo;
  private int frames;
  private int fadeFrames;

  public SplashScreen() {
    // Load cac logo
    logo = Resources.loadImage("logo");
    frames = 50;
    fadeFrames = 0;
  }

  public final void paint(Graphics g) {
    int canvasW = GameCanvas.instance.getWidth();
    int canvasH = GameCanvas.instance.getHeight();

    g.setColor(0x000000);
    g.fillRect(0, 0, canvasW, canvasH);

    if (fadeFrames > 0) {
      g.drawImage(null, canvasW >> 1, canvasH >> 1, Graphics.VCENTER | Graphics.HCENTER);
      return;

    }

    // Hien thi logo
    g.drawImage(logo, (canvasW - logo.getWidth()) >> 1, (canvasH - logo.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

  }

  public final void update() {
    if (frames != 0) {
      // Presses are discarded while counting so none reach the game, and held keys are cleared on
      // every call.
      GameCanvas.clearPressedKeys();
    }

    GameCanvas.clearHeldKeys();

    if (fadeFrames > 0) {
      --fadeFrames;
      return;
    }

    // Fires once, on the 50th call.
    if (--frames == 0) {
      // Khoi tao game
      GameCanvas.initGame();

      GameCanvas.confirmDialog.setOption(GameText.soundPrompt);
    }
  }
}

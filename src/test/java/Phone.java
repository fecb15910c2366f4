import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless phone inside the test JVM, the way the
 * phone starts it, and lets a test hold its loop, step its frames and press its keys.
 */
final class Phone {

  /**
   * Soft keys use negative codes; the rest are keypad digits.
   */
  static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8';

  /** Starts the game anew and waits for its sound prompt, with the loop running. */
  static void start() throws Exception {
    if (!ended()) {
      CMidlet.quit();
    }
    GameCanvas.stopGame(); // a loop that a MIDlet ending itself leaves running
    // Lets the old loop thread see the stop before the new run starts.
    Thread.sleep(200);
    // Cleared so that the wait below cannot end on the screen a previous run left showing.
    GameCanvas.currentScreen = null;
    Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "CMidlet"});
    // Frames that a test steps run in its own thread, which then stands for the game's
    MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(CMidlet.instance));
    // Waits at most 200 × 50 ms = 10 s for the sound prompt.
    for (int i = 0; i < 200 && (GameCanvas.currentScreen == null || GameCanvas.currentScreen != GameCanvas.confirmDialog); i++) {
      Thread.sleep(50);
    }
  }

  /** Brings the game to its main menu with the loop held; starts it anew when it has ended. */
  static void menu() throws Exception {
    if (ended()) {
      start();
      hold();
      // Answers the fresh run's sound prompt with yes, which turns sound on.
      press(LEFT_SOFT);
    }
    hold();
    // Drops touches and keys that a previous test left down.
    Screen.pointerState = 0;
    GameCanvas.clearPressedKeys();
    GameCanvas.menuScreen.setMenu(0, 0);
    GameCanvas.menuScreen.enter();
    for (int i = 0; i < 300 && (Boolean) get(GameCanvas.menuScreen, "intro"); i++) {
      step(1);
    }
    // One more frame after the intro, so the menu has updated and drawn once.
    step(1);
  }

  /** Starts a new game from the main menu. */
  static GameScreen newGame() throws Exception {
    menu();
    press(FIRE);
    return GameCanvas.gameBoard;
  }

  /** True when the phone has ended the game, or not started it. */
  static boolean ended() {
    return CMidlet.instance == null || MIDletBridge.getMIDletContext(CMidlet.instance) == null;
  }

  /** Holds the game loop: frames then run only through step. */
  static void hold() throws InterruptedException {
    GameCanvas.pauseGame();
    Thread.sleep(100);
  }

  /** Runs frames as the game loop does, while the game has not ended. */
  static void step(int frames) {
    for (int i = 0; i < frames && !ended(); i++) {
      GameCanvas.currentScreen.update();
      // update can end the MIDlet, so nothing is painted after that.
      if (ended()) {
        return;
      }
      GameCanvas.instance.repaint();
      GameCanvas.instance.serviceRepaints();
    }
  }

  /** Presses and releases a key, times times, with a frame after each press. */
  static void press(int keyCode, int times) {
    for (int i = 0; i < times; i++) {
      GameCanvas.instance.keyPressed(keyCode);
      // The frame runs while the key is down, so update sees it pressed.
      step(1);
      GameCanvas.instance.keyReleased(keyCode);
    }
  }

  static void press(int keyCode) {
    press(keyCode, 1);
  }

  /** Touches the screen at x, y for a frame, then lifts the finger for a frame. */
  static void touch(int x, int y) {
    GameCanvas.instance.pointerPressed(x, y);
    step(1);
    GameCanvas.instance.pointerReleased(x, y);
    step(1);
  }

  /** Sends a text message with the game's SmsSender in a thread of its own, as the game would; gives the status it left. */
  static int send(String address) throws InterruptedException {
    // Reset so that the status read back belongs to this send.
    GameCanvas.sendStatus = 0;
    Thread sender = new Thread(new SmsSender(address, "Crazy Gifts"));
    sender.start();
    // Gives up after 5 s and returns whatever status stands then.
    sender.join(5000);
    return GameCanvas.sendStatus;
  }

  /** Reads a field that the game keeps to itself; target is an object or, for a static, its class. */
  static Object get(Object target, String name) throws Exception {
    // A Class target reads a static field, so no instance is passed.
    return field(target, name).get(target instanceof Class ? null : target);
  }

  static void set(Object target, String name, Object value) throws Exception {
    field(target, name).set(target instanceof Class ? null : target, value);
  }

  private static Field field(Object target, String name) throws Exception {
    Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}

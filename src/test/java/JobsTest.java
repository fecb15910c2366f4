/*
 * Drives each job of the game the way a player would, through Phone. Each test first brings the
 * shared game to a known point with Phone.start, Phone.menu or Phone.newGame, then presses keys or
 * touches the screen. It then checks which screen is current and what the game's private fields
 * hold, read with Phone.get. Static state in GameCanvas, CMidlet and GameText outlives a single
 * test, so a test sets the flags it relies on, such as soundDisabled, before acting. Phone.hold
 * stops the loop, so after that frames run only through Phone.step and Phone.press, and each
 * assertion sees the state after a known number of frames.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * One test for each job the game offers, through the game as CMidlet joins it.
 */
public class JobsTest {

  @Test
  public void start() throws Exception {
    Phone.start();
    assertSame(GameCanvas.confirmDialog, GameCanvas.currentScreen);
    assertNotNull(GameText.soundPrompt);
    // The first screen must be the confirm dialog, and the question it asks must be the sound
    // prompt, read from the dialog's private option field.
    assertSame(GameText.soundPrompt, Phone.get(GameCanvas.confirmDialog, "option"));
  }

  @Test
  public void soundPrompt() throws Exception {
    Phone.start();
    // Holding the loop makes the press below run exactly one frame.
    Phone.hold();
    // Set the flag the opposite way first, so the assertion proves that the left soft key cleared
    // it rather than finding it already false.
    CMidlet.soundDisabled = true;
    Phone.press(Phone.LEFT_SOFT);
    assertFalse(CMidlet.soundDisabled);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    // The menu plays an intro first. Step up to 300 frames until its private intro flag drops,
    // then check that it did drop and that the list shown has six items.
    for (int i = 0; i < 300 && (Boolean) Phone.get(GameCanvas.menuScreen, "intro"); i++) {
      Phone.step(1);
    }
    assertEquals(false, Phone.get(GameCanvas.menuScreen, "intro"));
    assertEquals(6, GameText.menuItems[(Integer) Phone.get(GameCanvas.menuScreen, "menuIndex")].length);

    // Show the sound prompt again directly to check the other answer. The right soft key must set
    // soundDisabled and still lead to the menu.
    GameCanvas.confirmDialog.setOption(GameText.soundPrompt);
    Phone.press(Phone.RIGHT_SOFT);
    assertTrue(CMidlet.soundDisabled);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
  }

  @Test
  public void mainMenu() throws Exception {
    Phone.menu();
    // Two presses down from the first item and then FIRE must switch the menu to the settings
    // list.
    Phone.press(Phone.DOWN, 2);
    Phone.press(Phone.FIRE);
    assertEquals(GameText.settingsMenu, Phone.get(GameCanvas.menuScreen, "menuIndex"));

    GameCanvas.menuScreen.setMenu(0, 0);
    // The touch point assumes six items 24 pixels tall, centred vertically. On a canvas 320 high,
    // startY = (320 - 144) >> 1 = 88, so the touch lands 5 pixels into the fourth item at 88 + 72
    // + 5 = 165, and that item must open help.
    int startY = (GameCanvas.height - 24 * 6) >> 1;
    Phone.touch(GameCanvas.width >> 1, startY + 3 * 24 + 5);
    assertSame(GameCanvas.helpScreen, GameCanvas.currentScreen);
  }

  @Test
  public void newGame() throws Exception {
    GameScreen game = Phone.newGame();
    assertSame(game, GameCanvas.currentScreen);
    assertEquals(0, game.score);
    // A new board holds 100 gifts.
    assertEquals(100, RulesTest.gifts(game.grid));

    // Two equal gifts at the ends of row 6, the rest of the board empty
    for (int x = 1; x < 11; x++) {
      // Only columns and rows 1 to 10 are cleared to -1 (empty); the ring of index 0 and 11 is
      // left as dealt.
      Arrays.fill(game.grid[x], 1, 11, -1);
    }
    game.grid[10][6] = game.grid[1][6] = 3;
    // Wrap the emulator's device in a proxy that counts calls to vibrate and passes every call on
    // to the real device. The one-element array lets the lambda update the count.
    final int[] vibrations = {0};
    final Device device = DeviceFactory.getDevice();
    DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class},
        (proxy, method, args) -> {
          vibrations[0] += method.getName().equals("vibrate") ? 1 : 0;
          return method.invoke(device, args);
        }));
    try {
      CMidlet.vibrationEnabled = true;
      Phone.press(Phone.LEFT, 6); // from column 6 past column 1 round to 10
      Phone.press(Phone.FIRE);
      Phone.press(Phone.RIGHT); // from column 10 round to 1
      Phone.press(Phone.FIRE);
    } finally {
      DeviceFactory.setDevice(device);
    }
    // Both gifts must vanish. The test expects a score of 9 for this pair, pathTimer holding 20,
    // and exactly one vibration.
    assertEquals(-1, game.grid[10][6]);
    assertEquals(-1, game.grid[1][6]);
    assertEquals(9, game.score);
    assertEquals(20, Phone.get(game, "pathTimer"));
    assertEquals(1, vibrations[0]);
  }

  @Test
  public void pauseMenu() throws Exception {
    GameScreen game = Phone.newGame();
    // A score far above any saved one, so that leaving the game later puts it first on the score
    // board.
    game.score = 1000000;
    Phone.press(Phone.LEFT_SOFT);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    assertEquals(GameText.pauseMenu, Phone.get(GameCanvas.menuScreen, "menuIndex"));
    Phone.press(Phone.FIRE); // RESUME
    assertSame(game, GameCanvas.currentScreen);

    // Copy each column, so the comparison below is not affected by changes to the grid.
    int[][] before = new int[12][];
    for (int x = 0; x < 12; x++) {
      before[x] = game.grid[x].clone();
    }
    Phone.press(Phone.LEFT_SOFT);
    Phone.press(Phone.DOWN);
    Phone.press(Phone.FIRE); // RE-ARRANGE GIFT
    assertSame(game, GameCanvas.currentScreen);
    // Re-arranging must bring the score from 1000000 down to 900000.
    assertEquals(900000, game.score);
    // The layout must differ while holding the same cells, compared as sorted arrays of all 144
    // cells.
    assertFalse(Arrays.deepEquals(before, game.grid));
    assertArrayEquals(RulesTest.sorted(before), RulesTest.sorted(game.grid));

    Phone.press(Phone.LEFT_SOFT);
    Phone.press(Phone.DOWN, 2);
    Phone.press(Phone.FIRE); // MAIN MENU
    assertSame(GameCanvas.scoreBoard, GameCanvas.currentScreen);
    // With the score lowered by re-arranging, the top entry must be 900000.
    assertEquals(900000, ((int[]) Phone.get(GameCanvas.scoreBoard, "scores"))[0]);
  }

  @Test
  public void highScores() throws Exception {
    Phone.menu();
    // One press down and FIRE opens the score board. Its right soft key must return to the main
    // menu list, index 0.
    Phone.press(Phone.DOWN);
    Phone.press(Phone.FIRE);
    assertSame(GameCanvas.scoreBoard, GameCanvas.currentScreen);
    Phone.press(Phone.RIGHT_SOFT);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    assertEquals(0, Phone.get(GameCanvas.menuScreen, "menuIndex"));
  }

  @Test
  public void settings() throws Exception {
    Phone.menu();
    // Fix sound on, vibration off and language 0, so that each toggle below has a known result.
    CMidlet.soundDisabled = false;
    CMidlet.vibrationEnabled = false;
    GameText.language = 0;
    GameText.loadLanguage();
    // Clear the soft key labels, so the assertions after the language switch prove that switching
    // filled them in again.
    GameCanvas.confirmDialog.leftSoftText = GameCanvas.confirmDialog.rightSoftText = null;
    GameCanvas.helpScreen.leftSoftText = GameCanvas.helpScreen.rightSoftText = GameCanvas.scoreBoard.rightSoftText = null;
    Phone.press(Phone.DOWN, 2);
    Phone.press(Phone.FIRE);

    Phone.press(Phone.FIRE); // VOLUME
    assertTrue(CMidlet.soundDisabled);
    Phone.press(Phone.DOWN);
    Phone.press(Phone.FIRE); // VIBRATION
    assertTrue(CMidlet.vibrationEnabled);
    Phone.press(Phone.DOWN);
    Phone.press(Phone.FIRE); // LANGUAGE
    assertEquals(1, GameText.language);
    // Language 1 must reload the menu text and every screen's soft key labels.
    assertEquals("BẮT ĐẦU", GameText.menuItems[0][0]);
    assertEquals("CÓ", GameCanvas.confirmDialog.leftSoftText);
    assertEquals(GameText.noText, GameCanvas.confirmDialog.rightSoftText);
    assertEquals(GameText.nextText, GameCanvas.helpScreen.leftSoftText);
    assertEquals(GameText.backText, GameCanvas.helpScreen.rightSoftText);
    assertEquals(GameText.backText, GameCanvas.scoreBoard.rightSoftText);
    Phone.press(Phone.DOWN);
    Phone.press(Phone.FIRE); // BACK
    assertEquals(0, Phone.get(GameCanvas.menuScreen, "menuIndex"));
    // The settings are saved in the EggCfg record store. Bytes 1 and 3 must both be 1 after
    // vibration and language were switched.
    byte[] saved = Resources.loadData("EggCfg");
    assertEquals(1, saved[1]);
    assertEquals(1, saved[3]);
  }

  @Test
  public void help() throws Exception {
    Phone.menu();
    Phone.press(Phone.DOWN, 3);
    Phone.press(Phone.FIRE);
    assertSame(GameCanvas.helpScreen, GameCanvas.currentScreen);
    // Each left soft press shows another page. The test expects pages 2, 4 and then 0, wrapping
    // back to the start.
    for (int page : new int[] {2, 4, 0}) {
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(page, Phone.get(GameCanvas.helpScreen, "page"));
    }
    Phone.press(Phone.RIGHT_SOFT);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
  }

  @Test
  public void moreGames() throws Exception {
    final Vector<String> messages = new Vector<String>();
    // The listener collects each message MicroEmulator reports, joined with its title.
    Message.addListener((level, title, text, throwable) -> messages.addElement(title + " " + text));
    Phone.menu();
    Phone.press(Phone.DOWN, 4);
    Phone.press(Phone.FIRE);
    // Wait at most 40 × 50 ms = 2 s for a message to arrive.
    for (int i = 0; i < 40 && messages.isEmpty(); i++) {
      Thread.sleep(50);
    }
    // The message must name the game site's address, and opening it must end the game.
    assertTrue(messages.toString(), messages.toString().contains("http://wap.gamestudio.example"));
    assertTrue(Phone.ended());
  }

  @Test
  public void exit() throws Exception {
    Phone.menu();
    // Five presses down reach the sixth item, and FIRE must ask the exit question.
    Phone.press(Phone.DOWN, 5);
    Phone.press(Phone.FIRE);
    assertSame(GameCanvas.confirmDialog, GameCanvas.currentScreen);
    assertSame(GameText.exitPrompt, Phone.get(GameCanvas.confirmDialog, "option"));
    // The right soft key (no) must return to the menu and leave the game running.
    Phone.press(Phone.RIGHT_SOFT);
    assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    assertFalse(Phone.ended());

    // One frame first; then FIRE on the same item asks again, and the left soft key (yes) must end
    // the game.
    Phone.step(1);
    Phone.press(Phone.FIRE);
    Phone.press(Phone.LEFT_SOFT);
    assertTrue(Phone.ended());
  }

  @Test
  public void music() throws Exception {
    CMidlet.soundDisabled = false;
    GameScreen game = Phone.newGame();
    // With sound on, entering a game must start track 1, read from CMidlet's private static
    // fields.
    assertEquals(1, Phone.get(CMidlet.class, "currentTrack"));
    assertEquals(Player.STARTED, ((Player) Phone.get(CMidlet.class, "player")).getState());

    // Back in the menu after the game
    game.score = 1000000;
    // Pause menu, then MAIN MENU with a record score, then the right soft key on the score board:
    // the menu must play track 0.
    Phone.press(Phone.LEFT_SOFT);
    Phone.press(Phone.DOWN, 2);
    Phone.press(Phone.FIRE);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(0, Phone.get(CMidlet.class, "currentTrack"));
    Player player = (Player) Phone.get(CMidlet.class, "player");
    assertEquals(Player.STARTED, player.getState());

    // In settings, FIRE on VOLUME toggles sound. Off must leave the player prefetched (stopped),
    // and on must start it again.
    Phone.press(Phone.DOWN, 2);
    Phone.press(Phone.FIRE);
    Phone.press(Phone.FIRE); // VOLUME off
    assertEquals(Player.PREFETCHED, player.getState());
    Phone.press(Phone.FIRE); // VOLUME on
    assertEquals(Player.STARTED, player.getState());
  }

  @Test
  public void pauseAndResume() throws Exception {
    GameScreen game = Phone.newGame();
    // Reach the lifecycle calls through MicroEmulator, the way the phone makes them.
    MIDletAccess host = MIDletBridge.getMIDletAccess(CMidlet.instance);
    // Restart the loop that newGame held, so frameCount advances without stepping.
    GameCanvas.resumeGame();
    host.pauseApp();
    // After pauseApp and 100 ms to settle, frameCount must stay the same for 300 ms.
    Thread.sleep(100);
    Object frame = Phone.get(game, "frameCount");
    Thread.sleep(300);
    assertEquals(frame, Phone.get(game, "frameCount"));
    // After startApp, the loop must move frameCount again within 300 ms.
    host.startApp();
    Thread.sleep(300);
    assertNotEquals(frame, Phone.get(game, "frameCount"));
    // destroyApp must clear GameCanvas's private running flag and end the game.
    host.destroyApp(true);
    assertEquals(false, Phone.get(GameCanvas.class, "running"));
    assertTrue(Phone.ended());
  }

  @Test
  public void sendTextMessage() throws Exception {
    Phone.menu();
    // For an address with the sms scheme, the test expects SmsSender to leave status 5. RulesTest
    // expects 6 for an address without it.
    assertEquals(5, Phone.send("sms://+15550100"));
  }
}

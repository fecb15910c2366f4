/*
 * Starts the game as a MIDlet and routes its lifecycle to GameCanvas. The constructor records the
 * instance, shows a new canvas and starts it. startApp, pauseApp and destroyApp forward to the
 * canvas's static resume, pause and stop calls. Background music uses one shared MIDI player:
 * playMusic prepares a looping track, and resumeMusic and pauseMusic start and stop it. Any
 * failure while loading sets soundDisabled, which turns those two into no-ops.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet {
  /**
   * Set by the constructor; quit and vibrate go through it, so they need the MIDlet to exist
   * first.
   */
  static CMidlet instance;
  private static GameCanvas game;
  static boolean vibrationEnabled;

  public CMidlet() {
    instance = this;
    game = new GameCanvas();
    Display.getDisplay(this).setCurrent(game);
    game.start();
  }

  protected void startApp() {
    GameCanvas.resumeGame();
  }

  protected void pauseApp() {
    GameCanvas.pauseGame();
    notifyPaused();
  }

  protected void destroyApp(boolean unconditional) {
    GameCanvas.stopGame();
    notifyDestroyed();
  }

  public static void quit() {
    instance.destroyApp(false);
  }

  public static void vibrate(int time) {
    Display.getDisplay(instance).vibrate(time);
  }


  static public void resumeMusic() {
    if (!soundDisabled) {
      try {
        player.start();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public static void pauseMusic() {
    if (!soundDisabled) {
      try {
        player.stop();
      } catch (Exception ex) {
      }
    }
  }

  private static Player player;
  private static int currentTrack = -1;
  public static boolean soundDisabled = false;

  public static void playMusic(int no) {
    // Asking for the track already loaded returns at once, so repeated calls neither reload nor
    // rewind it.
    if (no == currentTrack) {
      return;
    }

    try {
      // The previous player is stopped and deallocated before the next stream is opened, so only
      // one player exists at a time.
      if (player != null) {
        player.stop();
        player.deallocate();
        player = null;
        System.gc();
      }

      // Track numbers map to root resources, so track 3 reads "/3.mid".
      InputStream stream = "".getClass().getResourceAsStream("/" + no + ".mid");
      player = Manager.createPlayer(stream, "audio/midi");
      player.realize();

      VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
      volumeControl.setLevel(100); // Set volume to maximum level

      player.prefetch();
      player.setLoopCount(1000); // loop 1000 times
      currentTrack = no;
    } catch (Exception ex) {
      ex.printStackTrace();
      System.gc();
      soundDisabled = true;
    }
  }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into cells of equal size, numbered row by row.
 */
public final class TileSet {
  private final Image image;
  private final int tileWidth, tileHeight;
  private final int columns;

  public TileSet(Image image, int tileWidth, int tileHeight) {
    this.image = image;
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    columns = image.getWidth() / tileWidth;
  }

  /* Draws cell index with its top left corner at x, y; transform as in Sprite */
  public final void drawTile(int index, int x, int y, int transform, Graphics g) {
    g.drawRegion(image, (index % columns) * tileWidth, (index / columns) * tileHeight,
                 tileWidth, tileHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
  }
}

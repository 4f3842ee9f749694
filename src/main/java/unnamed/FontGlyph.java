/*
 * Stores the drawing shapes and metrics of one character in a given font family and style, and
 * hashes it by character, family and style only.
 */
package unnamed;

import android.support.annotation.RestrictTo;

import com.airbnb.lottie.model.content.Con;

import java.util.List;

/**
 * A single character of one font family and style, with the list of shapes
 * that describe how to draw the character.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontGlyph {
  private final List<Con> shapes;
  private final double width;
  private final char character;
  private final String style;
  private final String fontFamily;
  private final double size;

  public FontGlyph(List<Con> shapes, char character, double size, double width,
      String style, String fontFamily) {
    this.shapes = shapes;
    this.character = character;
    this.width = width;
    this.size = size;
    this.style = style;
    this.fontFamily = fontFamily;
  }

  static public int computeHash(char character, String fontFamily, String style) {
    // Folds the three keys with multiplier 31, starting from 0. Character 'A' gives 65 after the
    // first step, then 65*31 plus the family hash, and so on. A null family or style throws
    // NullPointerException.
    int result = 0;
    result = 31 * result + character;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }

  public List<Con> getShapes() {
    return shapes;
  }

  public double getWidth() {
    return width;
  }

  String getStyle() {
    return style;
  }

  double getSize() {
    return size;
  }

  @Override public int hashCode() {
    // Size, width and shapes are left out, so glyphs that differ only in those values hash alike.
    return computeHash(character, fontFamily, style);
  }
}

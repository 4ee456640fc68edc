/*
 * Contract for objects that answer rectangle hit tests, update each tick and paint themselves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface GameObject {

    boolean hitTest(int x, int y, int width, int height);

    void update();

    void paint(Graphics g);
}

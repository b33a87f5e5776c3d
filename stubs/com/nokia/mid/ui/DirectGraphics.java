// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves:
// the one DirectGraphics call the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}

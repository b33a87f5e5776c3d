/*
 * Opens the music settings, three steps right from the start, as sub-menu 2 in state 11, and
 * toggles the music with fire. Turning it off must clear soundOn, null bgMusic and empty
 * currentMusic, with the private soundLabel changing to match. A second fire turns it back on, and
 * the right soft key returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {
    private static final String ON = "\u97f3\u4e50\uff1a\u5f00\u542f";
    private static final String OFF = "\u97f3\u4e50\uff1a\u5173\u95ed";

    @Test
    public void fireTogglesTheMusic() throws Exception {
        GameDriver.start();
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 11 && ON.equals(GameDriver.get("soundLabel")), 2000);
        assertEquals((byte) 2, GameDriver.get("subMenu"));

        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> OFF.equals(GameDriver.get("soundLabel")), 2000);
        assertFalse(GameScreen.soundOn);
        assertNull(GameDriver.get("bgMusic"));
        assertEquals("", GameDriver.get("currentMusic"));

        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> ON.equals(GameDriver.get("soundLabel")), 2000);
        assertTrue(GameScreen.soundOn);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 5, 2000);
    }
}

/*
 * Covers the game losing the display mid-fight. Showing a Form puts GameScreen in state 101, with
 * bgMusic null and state 7 saved as prevState. Getting the display back does not resume the fight
 * by itself; only the right soft key returns it to state 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class InterruptionTest {
    @Test
    public void hidingPausesTheFightAndTheRightSoftKeyResumesIt() throws Exception {
        GameDriver.start();
        GameDriver.opponentChooses(0);
        GameDriver.quickBattle();
        Display display = Display.getDisplay(cMIDlet.instance);
        display.setCurrent(new Form("call"));
        GameDriver.waitFor(() -> GameScreen.state == 101, 2000);
        assertNull(GameDriver.get("bgMusic"));
        assertEquals(7, GameDriver.get("prevState"));

        display.setCurrent(GameDriver.screen);
        Thread.sleep(300);
        assertEquals(101, GameScreen.state);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 7, 3000);
    }
}

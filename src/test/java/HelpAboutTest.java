/*
 * Moves the main-menu cursor four steps right, then opens that item and the next one. Each must
 * show sub-menu 3 or 4 as a single page in state 11, and the right soft key must return to the
 * menu in state 5.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpAndAboutShowTheirPageAndReturn() throws Exception {
        GameDriver.start();
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        for (byte subMenu = 3; subMenu <= 4; subMenu++) {
            GameDriver.press(GameDriver.FIRE);
            GameDriver.waitFor(() -> GameScreen.state == 11 && (Boolean) GameDriver.get("textEnded"), 2000);
            assertEquals(subMenu, GameDriver.get("subMenu"));
            assertEquals(0, GameDriver.get("pageNumber"));
            assertEquals(1, GameDriver.get("pageCount"));
            GameDriver.press(GameDriver.RIGHT_SOFT);
            GameDriver.waitFor(() -> GameScreen.state == 5, 2000);
            GameDriver.press(GameDriver.RIGHT);
        }
    }
}

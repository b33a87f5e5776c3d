/*
 * Listens to MicroEmulator's Message events to learn when the platform is asked to open the
 * more-games address. Two steps right and fire lead through state -5 to that request, and the
 * right soft key returns to the menu. Three steps left and fire reach the exit item's state -7,
 * where the right soft key cancels. A second try goes on to state -6, where fire makes the same
 * request and the game stays in -6.
 */
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MoreGamesTest {
    private static final String ASKED = "MIDlet requests that the device handle the following URL: http://localhost/";

    @Test
    public void fireAsksThePlatformToOpenTheMoreGamesAddress() throws Exception {
        final List<String> messages = new Vector<>();
        // The listener is added before start, so messages from the game's first frames are caught
        // too.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        GameDriver.start();
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == -5, 2000);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> messages.contains(ASKED), 2000);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 5, 2000);

        // 退出游戏 passes the more-games screens on its way out
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.LEFT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == -7, 2000);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 5, 2000);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == -7, 2000);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == -6, 2000);
        messages.clear();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> messages.contains(ASKED), 2000);
        assertTrue(GameScreen.state == -6);
    }
}

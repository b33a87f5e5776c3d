/*
 * Checks the game right after launch: the main menu in state 5, Scene holding 16 sheet objects
 * whose frameIndex equals their position and each with anchors, and the menu cursor on 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsLoadsTheSheetsAndShowsTheMainMenu() throws Exception {
        GameDriver.start();
        assertEquals(5, GameScreen.state);
        assertEquals(16, Scene.objects.length);
        for (int i = 0; i < 16; i++) {
            assertEquals(i, Scene.objects[i].frameIndex);
            assertNotNull(Scene.objects[i].anchors);
        }
        assertEquals(1, GameDriver.get("menuSelection"));
    }
}

/*
 * Picks fighter 0, two steps up from 2 on the character screen, and tries the special move on the
 * pound key. With 60 MP in playerData[3] nothing happens: no banner, sheet 0, and MP under 75.
 * With 100 MP the banner shows and MP ends at 27 or less. The player and actors 1 to 3 take sheet
 * 3, the helpers in action 1, until the banner ends and the sheets return.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpecialMoveTest {
    @Test
    public void theSpecialMoveCosts75MpAndNeedsThem() throws Exception {
        GameDriver.start();
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 100, 5000);
        GameDriver.press(GameDriver.UP);
        GameDriver.press(GameDriver.UP);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.fightBegins();
        // the opponent is chosen at random among the others; from here on it only waits
        GameDriver.opponentChooses(0);
        Actor player = Scene.sprites[0];
        // Waits until both fighters stand idle on their own sheets, so the pound key is judged
        // from a resting state.
        GameDriver.waitFor(() -> player.m_iType == 0 && player.action == 0
                && Scene.sprites[6].m_iType == GameScreen.playerSheetIndex[1], 5000);

        GameScreen.playerData[3] = 60;
        GameDriver.press(GameDriver.KEY_POUND);
        assertFalse(GameScreen.bannerActive);
        assertEquals(0, player.m_iType);
        assertTrue(GameScreen.playerData[3] < 75);

        GameScreen.playerData[3] = 100;
        GameDriver.press(GameDriver.KEY_POUND);
        assertTrue(GameScreen.bannerActive);
        assertTrue(GameScreen.playerData[3] <= 27);
        assertEquals(3, player.m_iType);
        for (int helper = 1; helper <= 3; helper++) {
            assertEquals(3, Scene.sprites[helper].m_iType);
            assertEquals(1, Scene.sprites[helper].action);
        }
        GameDriver.waitFor(() -> !GameScreen.bannerActive, 4000);
        GameDriver.waitFor(() -> player.m_iType == 0 && Scene.sprites[1].m_iType == 1, 4000);
    }
}

/*
 * Knocks out each side by setting its HP to 1 before the finishing blow. When the opponent falls,
 * the player wins and the opponent plays action 6. State 2 then leads to the next fight, with the
 * opponent back at 100 HP. When the player falls to an attacking opponent, the game goes back to
 * the main menu in state 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KnockOutTest {
    @Test
    public void aKnockOutWinsTheNextFightOrLosesToTheMenu() throws Exception {
        GameDriver.start();
        GameDriver.opponentChooses(0);
        GameDriver.quickBattle();
        GameDriver.closeIn();
        GameScreen.playerData[6] = 1;
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.battleOver, 3000);
        assertTrue(GameScreen.playerWon);
        GameDriver.waitFor(() -> Scene.sprites[6].action == 6, 2000);
        GameDriver.waitFor(() -> GameScreen.state == 2, 3000);
        GameDriver.fightBegins();
        assertEquals(100, GameScreen.playerData[6]);

        GameDriver.closeIn();
        GameScreen.playerData[1] = 1;
        GameDriver.opponentChooses(4);
        GameDriver.waitFor(() -> GameScreen.battleOver, 5000);
        assertFalse(GameScreen.playerWon);
        GameDriver.waitFor(() -> GameScreen.state == 5, 3000);
    }
}

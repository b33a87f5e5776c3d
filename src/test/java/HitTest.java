/*
 * With the opponent waiting, the player closes in and hits. The opponent's HP in playerData[6]
 * must drop by a multiple of 3, a combo must be counted, and the player's playerData[1] must still
 * be 100. Once the opponent is set to attack, the player's HP must drop by a multiple of 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HitTest {
    @Test
    public void aHitLowersTheHitFightersHp() throws Exception {
        GameDriver.start();
        GameDriver.opponentChooses(0);
        GameDriver.quickBattle();
        GameDriver.closeIn();

        int opponentHp = GameScreen.playerData[6];
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.playerData[6] < opponentHp, 2000);
        assertEquals(0, (opponentHp - GameScreen.playerData[6]) % 3);
        assertTrue((Integer) GameDriver.get("comboCount") > 0);
        assertEquals(100, GameScreen.playerData[1]);

        int playerHp = GameScreen.playerData[1];
        GameDriver.opponentChooses(4);
        GameDriver.waitFor(() -> GameScreen.playerData[1] < playerHp, 3000);
        assertEquals(0, (playerHp - GameScreen.playerData[1]) % 4);
    }
}

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Ends each round by time, setting timeTicks to 1975, five ticks before the clock reaches 0. With
 * the opponent at 60 HP and the waiting opponent leaving the player untouched, the player wins
 * four fights in a row, each leading through state 2 to the next. Trailing at 60 HP in the fifth
 * fight sends the game back to the main menu.
 */
public class TimeOutTest {
    // at 99 - timeTicks / 20 == 0 the round ends and the higher HP wins; four wins lead from fight to fight
    @Test
    public void atTimeOutTheHigherHpWins() throws Exception {
        GameDriver.start();
        GameDriver.opponentChooses(0);
        GameDriver.quickBattle();
        for (int fight = 0; fight < 4; fight++) {
            GameScreen.playerData[6] = 60;
            GameDriver.set("timeTicks", 1975);
            GameDriver.waitFor(() -> GameScreen.battleOver, 3000);
            assertTrue(GameScreen.playerWon);
            GameDriver.waitFor(() -> GameScreen.state == 2, 3000);
            GameDriver.fightBegins();
        }
        GameScreen.playerData[1] = 60;
        GameDriver.set("timeTicks", 1975);
        GameDriver.waitFor(() -> GameScreen.battleOver, 3000);
        assertFalse(GameScreen.playerWon);
        GameDriver.waitFor(() -> GameScreen.state == 5, 3000);
    }
}

/*
 * Starts a quick battle against an opponent that only waits, then drives the player's fighter.
 * Walking left and right moves posX. A jump rises and lands back at the same x. Keys 3 and 1 carry
 * the fighter right and left. Fire swaps it to the next sheet until the attack ends. A real Random
 * then lets the opponent act on its own, and the clock must have run while the fight stays in
 * state 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class BattleTest {
    @Test
    public void fightersMoveJumpAttackAndTheClockRuns() throws Exception {
        GameDriver.start();
        GameDriver.opponentChooses(0);
        GameDriver.quickBattle();
        Actor player = Scene.sprites[0];
        Actor opponent = Scene.sprites[6];
        int ticks = (Integer) GameDriver.get("timeTicks");

        int x = player.posX;
        GameDriver.hold(GameDriver.LEFT, 400);
        assertTrue(player.posX < x);
        Thread.sleep(200);
        x = player.posX;
        GameDriver.hold(GameDriver.RIGHT, 400);
        assertTrue(player.posX > x);
        Thread.sleep(200);

        x = player.posX;
        GameDriver.press(GameDriver.UP);
        // Positions are kept shifted left by 8, as the >> 8 in closeIn shows, so the ground line
        // is 383 << 8 and a jump makes posY smaller.
        assertTrue(player.posY < 383 << 8);
        GameDriver.waitFor(() -> player.action == 0, 3000);
        assertEquals(383 << 8, player.posY);
        assertEquals(x, player.posX);
        GameDriver.press(GameDriver.KEY_3);
        GameDriver.waitFor(() -> player.action == 0, 3000);
        assertTrue(player.posX > x);
        x = player.posX;
        GameDriver.press(GameDriver.KEY_1);
        GameDriver.waitFor(() -> player.action == 0, 3000);
        assertTrue(player.posX < x);

        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameScreen.playerSheetIndex[0] + 1, player.m_iType);
        GameDriver.waitFor(() -> player.m_iType == GameScreen.playerSheetIndex[0], 3000);

        // the computer opponent moves, jumps and attacks by itself
        GameScreen.random = new Random();
        int opponentX = opponent.posX;
        GameDriver.waitFor(() -> opponent.posX != opponentX || opponent.m_iType != GameScreen.playerSheetIndex[1], 5000);

        assertTrue((Integer) GameDriver.get("timeTicks") > ticks);
        assertEquals(7, GameScreen.state);
    }
}

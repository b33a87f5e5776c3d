/*
 * Walks the character screen's frame with the arrow keys and checks playerSelect[0] together with
 * the first line of the description TextPager lays out. The frame starts on fighter 2, and each
 * press moves it by one, so the moves end on fighter 3. That choice must then carry into a quick
 * battle: sheet index 10 for the player, a different fighter for the opponent, and the opponent's
 * actor on the opponent's sheet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class QuickBattleTest {
    @Test
    public void characterScreenMovesTheFrameAndStartsABattle() throws Exception {
        GameDriver.start();
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 100, 5000);
        assertEquals(2, GameScreen.playerSelect[0]);
        assertTrue(description().startsWith("\u987d\u77f3"));
        int[][] moves = {{GameDriver.UP, 1}, {GameDriver.UP, 0}, {GameDriver.DOWN, 1}, {GameDriver.DOWN, 2},
                {GameDriver.RIGHT, 3}, {GameDriver.RIGHT, 4}, {GameDriver.LEFT, 3}};
        for (int[] move : moves) {
            GameDriver.press(move[0]);
            assertEquals(move[1], GameScreen.playerSelect[0]);
        }
        assertTrue(description().startsWith("\u6a31"));

        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 5, 3000);
        GameDriver.quickBattle();
        // The right soft key left the screen, yet the frame kept fighter 3, since quickBattle only
        // fires without moving it.
        assertEquals(3, GameScreen.playerSelect[0]);
        assertNotEquals(3, GameScreen.playerSelect[1]);
        assertEquals(10, GameScreen.playerSheetIndex[0]);
        assertEquals(GameScreen.playerSheetIndex[1], Scene.sprites[6].m_iType);
    }

    // the first line TextPager laid out in the text box
    private static String description() throws Exception {
        GameDriver.waitFor(() -> pages() != null, 2000);
        return pages()[0][0];
    }

    private static String[][] pages() throws Exception {
        Field f = TextPager.class.getDeclaredField("pages");
        f.setAccessible(true);
        return (String[][]) f.get(null);
    }
}

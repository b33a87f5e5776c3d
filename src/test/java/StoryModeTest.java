/*
 * Plays story mode through its four fights. The intro scroll in state 12 must rise, speed up to 8
 * while down is held, and give way on the right soft key. Each room opens with its OPENING
 * dialogue, which holds the opponent still until read. A win forced near time-out then brings the
 * CLOSING dialogue. After the fourth room, state 13 shows the ending scroll. A second run that
 * loses the first fight returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryModeTest {
    /**
     * The dialogIndex of the opening and closing dialogue of rooms 0 to 3, in order.
     */
    private static final int[] OPENING = {0, 6, 14, 19};
    private static final int[] CLOSING = {4, 11, 17, 23};

    @Test
    public void fourFightsInOrderWithTheirDialogues() throws Exception {
        GameDriver.start();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 12, 3000);
        int scrolled = (Integer) GameDriver.get("scrollHeight");
        GameDriver.waitFor(() -> (Integer) GameDriver.get("scrollHeight") > scrolled, 3000);
        GameDriver.screen.keyPressed(GameDriver.DOWN);
        GameDriver.waitFor(() -> (Integer) GameDriver.get("scrollSpeed") == 8, 1000);
        GameDriver.screen.keyReleased(GameDriver.DOWN);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 2, 3000);

        for (int room = 0; room < 4; room++) {
            GameDriver.waitFor(() -> GameScreen.state == 7 && GameScreen.dialogActive, 10000);
            assertEquals(room, GameScreen.roomNumber);
            // Room n's opponent is fighter n + 1.
            assertEquals(room + 1, GameScreen.playerSelect[1]);
            assertEquals(OPENING[room], GameDriver.get("dialogIndex"));
            if (room == 0) {
                typesAndTurnsPages();
            }
            int opponentX = Scene.sprites[6].posX;
            GameDriver.readDialog();
            // While the dialogue is up, the opponent must not have moved.
            assertEquals(opponentX, Scene.sprites[6].posX);
            GameDriver.fightBegins();

            GameScreen.playerData[6] = 1;
            // 1975 / 20 is 98 in integer division, so the clock reads 99 - 98 = 1 and reaches 0 at
            // 1980, five ticks on. The opponent's 1 HP then loses on time.
            GameDriver.set("timeTicks", 1975);
            GameDriver.waitFor(() -> GameScreen.dialogActive, 3000);
            assertTrue(GameScreen.playerWon);
            assertEquals(CLOSING[room], GameDriver.get("dialogIndex"));
            GameDriver.readDialog();
        }
        GameDriver.waitFor(() -> GameScreen.state == 13, 3000);
        GameDriver.waitFor(() -> (Integer) GameDriver.get("scrollHeight") > 0, 3000);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 5, 3000);

        // a loss returns to the menu
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 12, 3000);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 7 && GameScreen.dialogActive, 10000);
        assertEquals(0, GameScreen.roomNumber);
        GameDriver.readDialog();
        GameDriver.fightBegins();
        GameScreen.playerData[1] = 1;
        GameDriver.set("timeTicks", 1975);
        GameDriver.waitFor(() -> GameScreen.battleOver, 3000);
        assertFalse(GameScreen.playerWon);
        GameDriver.waitFor(() -> GameScreen.state == 5, 3000);
    }

    // the first line types itself out under 夏娜's name; fire shows the page, then turns it
    private static void typesAndTurnsPages() throws Exception {
        GameDriver.waitFor(() -> TextPager.getSpeaker() == 1, 1000);
        // the page of fourteen characters takes as many frames to type; a few have passed
        Thread.sleep(200);
        assertFalse(TextPager.isPageComplete());
        GameDriver.press(GameDriver.FIRE);
        assertTrue(TextPager.isPageComplete());
        GameDriver.press(GameDriver.FIRE);
        // The second fire turns the page within the same dialogue, so dialogIndex stays 0 and the
        // new page starts typing again.
        assertEquals(0, GameDriver.get("dialogIndex"));
        assertFalse(TextPager.isPageComplete());
    }
}

/*
 * Opens the pause menu (state 14) with the left soft key during a quick battle and tries each item
 * by its pauseCursor position. Fire on the first item resumes the fight. The second opens state
 * 250, which the right soft key leaves. The next three open states 11, 11 and -7 with sub-menus 2,
 * 3 and 3, and each returns to 14 on the right soft key.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseMenuTest {
    @Test
    public void everyPauseItemLeadsWhereItSaysAndBack() throws Exception {
        GameDriver.start();
        GameDriver.opponentChooses(0);
        GameDriver.quickBattle();
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 14, 2000);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 7, 2000);

        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 14, 2000);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(1, GameDriver.get("pauseCursor"));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 250, 2000);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 14, 2000);

        // 音乐设置, 帮助 and 退出游戏, each left with the right soft key
        int[] opened = {11, 11, -7};
        byte[] subMenus = {2, 3, 3};
        for (int i = 0; i < opened.length; i++) {
            final int state = opened[i];
            GameDriver.press(GameDriver.DOWN);
            GameDriver.press(GameDriver.FIRE);
            GameDriver.waitFor(() -> GameScreen.state == state, 2000);
            assertEquals(subMenus[i], GameDriver.get("subMenu"));
            GameDriver.press(GameDriver.RIGHT_SOFT);
            GameDriver.waitFor(() -> GameScreen.state == 14, 2000);
        }

        // From the fifth item, three presses up bring the cursor back to 1.
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.UP);
        }
        assertEquals(1, GameDriver.get("pauseCursor"));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameScreen.state == 250, 2000);
        // In state 250 the left soft key, unlike the right one, leaves the fight for the main
        // menu.
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 5, 2000);
    }
}

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// Scene's pool of 50 actors, with a level loaded as GameScreen.loadBattle loads one, while a fight waits in the pause menu
public class SceneTest {
    @Test
    public void aLevelOfMoreActorsThanThePoolLoadsAndRuns() throws Exception {
        GameDriver.start();
        GameDriver.quickBattle();
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitFor(() -> GameScreen.state == 14, 5000);
        Scene scene = (Scene) GameDriver.get("scene");
        // 60 visible actors of type 0, all in view: past the first two, each takes a slot of the pool
        byte[] level = new byte[60 * 19];
        for (int i = 0; i < 60; i++) {
            level[i * 19 + 2] = 12;
            level[i * 19 + 8] = 100;
            level[i * 19 + 10] = 100;
        }
        Scene.typeCount = 0;
        Scene.load(level, level.length);
        Scene.restoreSprites(false);
        scene.update();
        // Slots 2 to 51 are the pool's 50. The actors beyond them get no slot, so slot 52 stays
        // null.
        assertNotNull(Scene.sprites[51]);
        assertNull(Scene.sprites[52]);

        // the restore frees the slots that the actors held, and they are taken again
        Scene.restoreSprites(false);
        // The restore empties the pool slots again.
        assertNull(Scene.sprites[51]);
        scene.update();
        assertNotNull(Scene.sprites[51]);
        assertNull(Scene.sprites[52]);
    }
}

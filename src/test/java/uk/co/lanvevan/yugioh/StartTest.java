/*
 * Starts with one monster and one spell, prints the main screen's texts and checks the first
 * sixteen: tab labels and badge counts, then each row's name, attribute or card type, and details
 * such as level, types and ATK/DEF.
 */
package uk.co.lanvevan.yugioh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start command: the starter service, then the main screen, whose texts are printed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainScreenShowsTheTabsAndTheCardList() throws Exception {
        App.createStarter();
        // monsterInfo is stored as bracketed parts and shown joined by a slash, as
        // [Spellcaster/Normal].
        App.card("Dark Magician", "MONSTER", "monsterAttribute", "DARK", "monsterInfo", "[Spellcaster][Normal]",
                "monsterATK", "2500", "monsterDEF", "2100", "monsterLevel", "7");
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App app = App.showMain();
        List<String> shown = App.texts(app.main.get().getWindow().getDecorView());
        System.out.println("Main screen shows: " + shown);
        assertEquals(List.of("Cards", "2", "Dark Magician", "DARK", "Level 7", "[Spellcaster/Normal]", "2500/2100", "\u2a01",
                "Pot of Greed", "SPELL", "Normal", "\u2a01", "Lists", "0", "Decks", "0"), shown.subList(0, 16));
    }
}

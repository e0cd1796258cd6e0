/*
 * Tests the backup screen end to end under Robolectric. Each test starts a fresh process with two
 * cards and a favourite list "Saved" that holds Pot of Greed with count 2, then opens the screen
 * from main's menu. It clicks one button, answers the dialogs and the document request it raises,
 * and checks the message shown and the rows or files left behind. Restore tests clear or corrupt
 * state first, so the rows checked afterwards can only come from the backup.
 */
package uk.co.lanvevan.yugioh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The backup screen, opened from main's menu: each button's job. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private App app;
    private actbackup screen;

    /**
     * The starter must be created before the cards and favourites are inserted, because its
     * database handles are used for those inserts. Main is shown only after the data exists, and
     * it is paused before the backup screen is built, as when a screen opens in front of it.
     */
    private void open() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App.card("Dark Hole", "SPELL", "spellType", "Normal");
        starter._fav_deck_sql.ExecNonQuery("INSERT INTO favs VALUES ('Saved')");
        common.addCardToFav(null, "Pot of Greed", "Saved", 2);
        app = App.showMain();
        app.menu("Backup");
        app.main.pause();
        screen = App.open(app.main.get(), actbackup.class).get();
    }

    /**
     * Runs the main thread's due work after the click, so any dialog the button raises is already
     * showing for the next step.
     */
    private void click(anywheresoftware.b4a.objects.ButtonWrapper button) {
        button.getObject().performClick();
        App.idle();
    }

    /**
     * Reads the message text of whichever dialog was shown last, so it must be called right after
     * the step that raised that dialog.
     */
    private static String message() {
        return ((TextView) App.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the activity that the screen started for a result with the given document. */
    private void answer(File document) {
        // No picker is ever shown. The screen's pending start-for-result intent is taken and
        // answered with RESULT_OK and a file URI, as a document picker would answer.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        App.idle();
    }

    @Test
    public void backupWritesTheUserDatabaseToTheChosenDocument() throws Exception {
        open();
        click(screen._btnbackup);
        // The typed name contains a slash, yet the data goes to the document chosen below. The
        // last assertion checks that nothing named yguser.ygbk is left in the internal folder.
        App.answer("my/backup", DialogInterface.BUTTON_POSITIVE);
        File document = new File(Common.File.getDirInternal(), "chosen.ygbk");
        answer(document);
        assertEquals("Backup succeeded", message());
        assertTrue(common.isDatabaseValid(null, Common.File.getDirInternal(), "chosen.ygbk"));
        assertFalse(new File(Common.File.getDirInternal(), "yguser.ygbk").exists());
    }

    @Test
    public void anEmptyBackupNameIsRefused() throws Exception {
        open();
        click(screen._btnbackup);
        // A name that is only a space, a slash and a space must be refused before any document is
        // requested.
        App.answer(" / ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Save Name is invalid", message());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void restoreReplacesTheUserDatabaseAndMainRebuildsItsLists() throws Exception {
        open();
        File backup = new File(Common.File.getDirInternal(), "backup.db");
        // The copy is taken before favlists is emptied, so the backup still holds the saved row.
        Files.copy(new File(Common.File.getDirInternal(), "yguser.db").toPath(), backup.toPath());
        starter._fav_deck_sql.ExecNonQuery("DELETE FROM favlists");
        // Set so the test can check that a restore clears the current favourite name.
        starter._currentfavname = "Saved";
        click(screen._btnrestore);
        App.press(DialogInterface.BUTTON_POSITIVE);
        answer(backup);
        assertEquals("Restore Succeeded", message());
        assertEquals("[Pot of Greed|Saved|2]", MainScreenTest.rows("favlists"));
        assertEquals("", starter._currentfavname);
        // Set again before main resumes, so the badge shows main's lists rebuilt from the restored
        // database.
        starter._currentfavname = "Saved";
        app.main.resume();
        App.idle();
        assertEquals("1", main.mostCurrent._favtab._badgelabel.getText());
    }

    @Test
    public void anInvalidRestoreFileLeavesTheDatabase() throws Exception {
        open();
        File notADatabase = new File(Common.File.getDirInternal(), "notes.txt");
        Files.writeString(notADatabase.toPath(), "not a database");
        click(screen._btnrestore);
        App.press(DialogInterface.BUTTON_POSITIVE);
        answer(notADatabase);
        assertEquals("Selected file is not a valid backup", message());
        assertEquals("[Pot of Greed|Saved|2]", MainScreenTest.rows("favlists"));
    }

    @Test
    public void oldVersionBackupAndRestoreWithItsCancelEntry() throws Exception {
        open();
        click(screen._btnoldbackup);
        App.answer("old one", DialogInterface.BUTTON_POSITIVE);
        // Old-style backups are written under the storage directory's backups folder, with no
        // document chooser.
        String backups = common.getStorageDirectory(null) + "/backups";
        assertTrue(new File(backups, "old one.ygbk").exists());
        assertTrue(message().startsWith("Backup to old one completed"));
        starter._fav_deck_sql.ExecNonQuery("DELETE FROM favlists");
        click(screen._btnoldrestore);
        App.press(DialogInterface.BUTTON_POSITIVE);
        // Entry 0 is the cancel entry; favlists stays empty, proving nothing was restored.
        App.pick(0);
        assertEquals("[]", MainScreenTest.rows("favlists"));
        click(screen._btnoldrestore);
        App.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("old one", App.dialog().getListView().getAdapter().getItem(1));
        App.pick(1);
        assertEquals("Backup File old one Restored", message());
        assertEquals("[Pot of Greed|Saved|2]", MainScreenTest.rows("favlists"));
    }

    @Test
    public void anOldRestoreThatDoesNotOpenIsRolledBack() throws Exception {
        open();
        String backups = common.getStorageDirectory(null) + "/backups";
        // A file that is not a database, placed where old backups are listed, is picked at index
        // 1, the first entry after cancel.
        Files.writeString(new File(backups, "broken.ygbk").toPath(), "not a database");
        click(screen._btnoldrestore);
        App.press(DialogInterface.BUTTON_POSITIVE);
        App.pick(1);
        assertEquals("The restore file is not compatible with this device", message());
        assertEquals("[Pot of Greed|Saved|2]", MainScreenTest.rows("favlists"));
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        open();
        File cached = new File(common.getStorageDirectory(null) + "/imagecache", "Dark_Hole.jpg");
        Files.writeString(cached.toPath(), "image");
        click(screen._btnclearcache);
        App.press(DialogInterface.BUTTON_POSITIVE);
        // The cleared message can come after one idle pass has finished, so the test polls until
        // that dialog shows it.
        App.waitUntil(() -> App.dialog().isShowing() && message().equals("Card Image Cache has been cleared"));
        assertFalse(cached.exists());
    }

    @Test
    public void doneClosesTheScreen() throws Exception {
        open();
        click(screen._btnclose);
        assertTrue(screen.isFinishing());
    }
}

/*
 * Feeds ShellLink with files made by ShellLinkWriter or with plain text, and checks which are
 * accepted as shortcuts and where an accepted one points. Each test writes into a TemporaryFolder
 * that the rule empties after it.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShellLinkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A path whose third character is the separator, as after a drive ("C:\"). */
    private String base(File dir) {
        return "/." + dir.getAbsolutePath() + File.separator;
    }

    @Test
    public void shortcutToAFolderIsAFolder() throws Exception {
        File dir = tmp.newFolder("plans");
        ShellLink config = new ShellLink();
        // The link joins the temporary root with "plans", so it must resolve to the folder made
        // above and report it as a directory.
        config.load(ShellLinkWriter.write(tmp.newFile("plans.lnk"), base(tmp.getRoot()), "plans").getPath());
        assertTrue(config.isValid());
        assertTrue(config.isDirectory());
        assertEquals(dir.getCanonicalPath(), new File(config.getPath()).getCanonicalPath());
    }

    @Test
    public void otherFileIsNoShortcut() throws Exception {
        File text = tmp.newFile("notes.lnk");
        // The file is named like a shortcut but holds XML text, so only its content can decide.
        Files.write(text.toPath(), "<Project><Name>not a shortcut</Name></Project>".getBytes("US-ASCII"));
        ShellLink config = new ShellLink();
        config.load(text.getPath());
        assertFalse(config.isValid());
    }

    @Test
    public void longFileWithoutPathEndIsNoShortcutAndLogsNoError() throws Exception {
        File text = tmp.newFile("plan.xml");
        // A thousand x's with no zero byte, so the path never ends; the log text read before the
        // load must be unchanged after it.
        Files.write(text.toPath(), new String(new char[1000]).replace('\0', 'x').getBytes("US-ASCII"));
        String log = AppLogger.getText();
        ShellLink config = new ShellLink();
        config.load(text.getPath());
        assertFalse(config.isValid());
        assertEquals(log, AppLogger.getText());
    }
}

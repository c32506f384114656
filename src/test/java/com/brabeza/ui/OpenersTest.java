/*
 * Calls the link, reflective and external openers with names they cannot open, and checks that
 * each returns false rather than throwing.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command and class names the openers run are empty: each tries, logs and reports not opened. */
public class OpenersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hyperlinkReachesThisMachinesOpenerAndFallsBack() {
        // The platform check makes this test expect a Unix machine.
        assertEquals(OperatingSystem.Unix, new OperatingSystemDetector().getPlatform());
        assertFalse(UiUtils.validateWithFallback("http://localhost/plan", tmp.getRoot().getPath()));
    }

    @Test
    public void everyOpenerRunsToItsEnd() throws Exception {
        // A real file in the temporary folder is passed as the base path.
        String base = tmp.newFile("plan.xml").getPath();
        assertFalse(new LinkOpener().openLink("missing file.txt", base));
        assertFalse(new ReflectiveInvoker().invoke("missing file.txt"));
        assertFalse(new ExternalOpener().open("missing file.txt"));
    }
}

/*
 * Picks an external command for opening links while the instance is being created, then launches
 * that command with a link on each open call. findOpener runs as a field initializer, trying a
 * fixed list of candidates through a helper program and keeping the first whose check process
 * exits with 0. If none passes, open only logs and returns false. Failures to start or wait for a
 * process are logged rather than thrown.
 */
package com.brabeza.ui;

import java.io.IOException;
import java.util.logging.Level;

public class ExternalOpener {
  /**
   * Null when no candidate passed the check; open tests for this before launching anything.
   */
  private String openerCommand = findOpener();
  private static final String[] TEXTS;

  static {
    TEXTS = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};
  }

  // Reverses the XOR scrambling applied to the string table.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 4;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private String findOpener() {
    String opener = null;
    // Candidates in the order they are tried; the first one that passes ends the loop.
    String[] commandArray = {TEXTS[7], TEXTS[2], TEXTS[9], TEXTS[8], TEXTS[5], TEXTS[4], TEXTS[6]};

    int i = 0;
    while (opener == null && i < commandArray.length) {
      String cmd = commandArray[i];
      Process process = null;
      try {
        // Each candidate goes in as the argument of the command in TEXTS[3]; an exit value of 0
        // from that check marks the candidate as usable.
        process = Runtime.getRuntime().exec(new String[]{TEXTS[3], cmd});
      } catch (IOException e) {
        AppLogger.log(getClass().getName() + TEXTS[10] +
                e.getMessage(), Level.SEVERE);
      }

      if (process != null) {
        // Stays -1 if the wait is interrupted, so that candidate counts as failed and the loop
        // moves to the next one.
        int exitValue = -1;
        try {
          exitValue = process.waitFor();
        } catch (InterruptedException e) {
          AppLogger.log(getClass().getName() + TEXTS[10] +
                  e.getMessage(), Level.SEVERE);
        }

        if (exitValue == 0) {
          opener = cmd;
        } else {
          i++;
        }

      } else {
        i++;
      }
    }

    return opener;
  }

  private boolean runOpener(String link) {
    try {
      // The process is started without waiting, so true only means the launch succeeded, not that
      // the link was handled.
      Runtime.getRuntime().exec(new String[]{openerCommand, link});
    } catch (IOException e) {
      AppLogger.log(getClass().getName() + TEXTS[0] +
              e.getMessage(), Level.SEVERE);
      return false;
    }
    return true;
  }

  /**
   * Returns a boxed Boolean that is never null: false when no opener was found or the launch threw
   * IOException.
   */
  public Boolean open(String link) {
    boolean opened = false;
    if (openerCommand != null) {
      opened = runOpener(link);
    } else {
      AppLogger.log(getClass().getName() + TEXTS[1],
              Level.SEVERE);
    }

    return opened;
  }
}

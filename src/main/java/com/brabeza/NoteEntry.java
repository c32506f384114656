package com.brabeza;

import java.io.File;

/** A file that a record's notes refer to; active when the file exists. */
public class NoteEntry
{
    private final String path;

    public NoteEntry(String path)
    {
        this.path = path;
    }

    public boolean isActive()
    {
        return path != null && new File(path).exists();
    }

    /** The absolute path of the file. */
    public String getPath()
    {
        return path == null ? null : new File(path).getAbsolutePath();
    }
}

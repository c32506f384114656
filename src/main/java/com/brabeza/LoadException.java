package com.brabeza;

/**
 * Failure to read or write a document. The message starts with the kind of failure
 * (see {@link #getKind()}), which the caller sorts its reports by.
 */
public class LoadException extends Exception
{
    /** The file does not exist or is not a file. */
    public static final String MISSING = "FileNotFoundException";
    /** The file exists but cannot be read. */
    public static final String UNREADABLE = "AccessDeniedException";
    /** The file is not a schedule format the reader knows. */
    public static final String UNSUPPORTED = "UnsupportedFormatException";
    /** The file's content could not be read as a schedule. */
    public static final String CORRUPT = "MPXJException";
    /** The document could not be written. */
    public static final String WRITE = "IOException";

    private final String kind;

    public LoadException(String kind, String detail, Throwable cause)
    {
        super(kind + ": " + detail, cause);
        this.kind = kind;
    }

    public LoadException(String kind, String detail)
    {
        this(kind, detail, null);
    }

    public String getKind()
    {
        return kind;
    }
}

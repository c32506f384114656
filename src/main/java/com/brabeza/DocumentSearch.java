package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

/**
 * The search over a document: finds entries by name (field 6 hits) and records by name (1),
 * notes (184), text fields (150-179) and dates (a term that reads as a date in the user's
 * date order matches a date field on that day). Keeps the recent search texts.
 */
public class DocumentSearch
{
    /** Date fields that a date term is matched against. */
    private static final int[] DATE_FIELDS;
    private static final int MAX_TERMS = 10;

    static
    {
        int[] base = {2, 3, 14, 17, 21, 22, 130, 131};
        DATE_FIELDS = new int[base.length + 30];
        System.arraycopy(base, 0, DATE_FIELDS, 0, base.length);
        for (int i = 0; i < 10; i++)
        {
            DATE_FIELDS[base.length + i] = 39 + i;
            DATE_FIELDS[base.length + 10 + i] = 62 + i;
            DATE_FIELDS[base.length + 20 + i] = 140 + i;
        }
    }

    private final LinkedList<String> terms = new LinkedList<String>();

    /** The recent search texts, latest first. */
    public LinkedList<String> getTerms()
    {
        return terms;
    }

    /**
     * Searches the document for all terms of the query (words; a word that reads as a date is
     * a date term). Returns one ResultRow per hit; flags are unused bits kept for the caller.
     */
    public Vector<ResultRow> search(String query, int flags, DateOrder order, ScheduleDocument document)
    {
        Vector<ResultRow> result = new Vector<ResultRow>();
        if (query == null || query.trim().isEmpty() || document == null)
        {
            return result;
        }
        String text = query.trim();
        terms.remove(text);
        terms.addFirst(text);
        while (terms.size() > MAX_TERMS)
        {
            terms.removeLast();
        }

        Vector found = new Vector();
        LinkedList<String> words = new LinkedList<String>();
        LinkedList<Date> dates = new LinkedList<Date>();
        for (String word : text.split("\\s+"))
        {
            Date d = parseDate(word, order);
            if (d != null)
            {
                dates.add(d);
                found.add(d);
            }
            else
            {
                words.add(word.toLowerCase(Locale.ROOT));
                found.add(word);
            }
        }

        if (dates.isEmpty())
        {
            for (Entry e : document.getEntries())
            {
                if (containsAll(e.getName(), words))
                {
                    result.add(new ResultRow(e, new int[] {6}, found));
                }
            }
        }
        for (Record r : document.getRecords())
        {
            if (r.isBlank())
            {
                continue;
            }
            if (dates.isEmpty())
            {
                if (containsAll(r.getName(), words))
                {
                    result.add(new ResultRow(r, new int[] {1}, found));
                }
                if (containsAll((String) r.getValue(184), words))
                {
                    result.add(new ResultRow(r, new int[] {184}, found));
                }
                for (int f = 150; f < 180; f++)
                {
                    Object v = r.getValue(f);
                    if (v instanceof String && containsAll((String) v, words))
                    {
                        result.add(new ResultRow(r, new int[] {f}, found));
                    }
                }
            }
            else if (words.isEmpty() || containsAll(r.getName(), words))
            {
                // a finish is found under its start, as the result page shows the two together
                int last = -1;
                for (int f : DATE_FIELDS)
                {
                    Object v = r.getValue(f);
                    int shown = (f == 3) ? 2 : (f == 14) ? 17 : (f == 21) ? 22 : (f == 130) ? 131 : f;
                    if (v instanceof Date && onAnyDay((Date) v, dates) && shown != last)
                    {
                        result.add(new ResultRow(r, new int[] {shown}, found));
                        last = shown;
                    }
                }
            }
        }
        return result;
    }

    private static boolean containsAll(String value, LinkedList<String> words)
    {
        if (value == null || value.isEmpty() || words.isEmpty())
        {
            return false;
        }
        String v = value.toLowerCase(Locale.ROOT);
        for (String w : words)
        {
            if (!v.contains(w))
            {
                return false;
            }
        }
        return true;
    }

    private static boolean onAnyDay(Date value, LinkedList<Date> days)
    {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        a.setTime(value);
        for (Date d : days)
        {
            b.setTime(d);
            if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR))
            {
                return true;
            }
        }
        return false;
    }

    /** A word read as a date in the given order (separators / . -; 2- or 4-digit year), else null. */
    static Date parseDate(String word, DateOrder order)
    {
        if (!word.matches("\\d{1,4}[./-]\\d{1,2}[./-]\\d{1,4}"))
        {
            return null;
        }
        String w = word.replace('.', '/').replace('-', '/');
        String pattern;
        switch (order == null ? DateOrder.DMY : order)
        {
            case MDY: pattern = "M/d/yy"; break;
            case YMD: pattern = "yy/M/d"; break;
            default: pattern = "d/M/yy";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try
        {
            return f.parse(w);
        }
        catch (ParseException e)
        {
            return null;
        }
    }
}

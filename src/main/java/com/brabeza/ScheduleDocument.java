package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

import org.mpxj.FieldType;
import org.mpxj.MPXJException;
import org.mpxj.ProjectFile;
import org.mpxj.ProjectProperties;
import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;
import org.mpxj.View;
import org.mpxj.ViewType;
import org.mpxj.reader.UniversalProjectReader;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

/**
 * The loaded document: a schedule file read by the schedule library, as records (tasks),
 * entries (resources) and their assignments, the file's views as models, and the
 * sub-documents merged into it as layers. It also evaluates filter texts over records.
 */
public class ScheduleDocument
{
    private static String defaultFontName;

    /** Fields shown even when the file holds no value for them (they are computed). */
    private static final int[] COMPUTED = {0, 1, 2, 3, 4, 5, 6, 8, 9, 25, 180, 181, 184, 188, 190, 226};

    private ProjectFile project;
    private File file;
    private final LinkedList<Record> records = new LinkedList<Record>();
    private final HashMap<Integer, Record> recordsById = new HashMap<Integer, Record>();
    private final LinkedList<Entry> entries = new LinkedList<Entry>();
    private final LinkedList<ViewDefinition> models = new LinkedList<ViewDefinition>();
    private final LinkedList<ScheduleDocument> layers = new LinkedList<ScheduleDocument>();
    private final LinkedList<Record> changes = new LinkedList<Record>();
    private ArrayList<Integer> hiddenIndices = new ArrayList<Integer>();
    private boolean hiddenFlag;
    private boolean readOnly;
    private String archivePath;
    private DateFormatType dateFormat;
    private Date start;
    private Date end;

    public ScheduleDocument()
    {
        layers.add(this);
    }

    public static void setDefaultFontName(String name)
    {
        defaultFontName = name;
    }

    // ----- reading and writing -------------------------------------------------------------

    /**
     * Reads a schedule file into this document. In compact mode the file's own views are not
     * taken as models. A missing or unreadable file, or one the library cannot read, gives a
     * LoadException whose message starts with the kind of failure.
     */
    public void open(String fileName, boolean compactMode) throws LoadException
    {
        File f = new File(fileName == null ? "" : fileName.trim());
        ProjectFile p = read(f);
        load(p, f, !compactMode);
    }

    /**
     * Merges the linked sub-document of the record into this document, below the record, and
     * returns the sub-document (its records; getChanges() lists the records added here). With
     * no record, the file is opened as the whole document and this document is returned.
     */
    public ScheduleDocument open(Record record, String fileName) throws LoadException
    {
        if (record == null)
        {
            open(fileName, false);
            return this;
        }
        File f = new File(fileName.trim());
        ProjectFile p = read(f);

        // keep the sub-document's unique ids apart from this document's
        int offset = 0;
        for (Integer id : recordsById.keySet())
        {
            offset = Math.max(offset, id.intValue());
        }
        offset = ((offset / 1000) + 1) * 1000;
        for (Task t : new ArrayList<Task>(p.getTasks()))
        {
            if (t.getUniqueID() != null)
            {
                t.setUniqueID(Integer.valueOf(t.getUniqueID().intValue() + offset));
            }
        }

        ScheduleDocument sub = new ScheduleDocument();
        sub.load(p, f, false);

        int levelOffset = ((Integer) record.getValue(8)).intValue();
        int at = records.indexOf(record) + 1;
        while (at < records.size() && isBelow(records.get(at), record))
        {
            at++;
        }
        for (Record r : sub.records)
        {
            if (r.isRoot())
            {
                continue;
            }
            r.placeBelow(record, levelOffset);
            records.add(at++, r);
            recordsById.put(r.getId(), r);
            sub.changes.add(r);
        }
        for (Entry e : sub.entries)
        {
            entries.add(e);
        }
        layers.add(sub);
        return sub;
    }

    private static boolean isBelow(Record r, Record ancestor)
    {
        for (Record p = r.getParent(); p != null; p = p.getParent())
        {
            if (p == ancestor)
            {
                return true;
            }
        }
        return false;
    }

    private static ProjectFile read(File f) throws LoadException
    {
        if (!f.isFile())
        {
            throw new LoadException(LoadException.MISSING, f.getPath());
        }
        if (!f.canRead())
        {
            throw new LoadException(LoadException.UNREADABLE, f.getPath());
        }
        ProjectFile p;
        try
        {
            p = new UniversalProjectReader().read(f);
        }
        catch (MPXJException e)
        {
            throw new LoadException(LoadException.CORRUPT, f.getPath() + ": " + e.getMessage(), e);
        }
        catch (RuntimeException e)
        {
            throw new LoadException(LoadException.CORRUPT, f.getPath() + ": " + e, e);
        }
        if (p == null)
        {
            throw new LoadException(LoadException.UNSUPPORTED, f.getPath());
        }
        return p;
    }

    private void load(ProjectFile p, File f, boolean withViews)
    {
        project = p;
        file = f.getAbsoluteFile();
        records.clear();
        recordsById.clear();
        entries.clear();
        models.clear();
        changes.clear();
        layers.clear();
        layers.add(this);
        archivePath = null;

        for (Task t : p.getTasks())
        {
            Record r = new Record(t, this);
            records.add(r);
            recordsById.put(r.getId(), r);
        }
        for (Record r : records)
        {
            Task parent = r.getTask().getParentTask();
            if (parent != null)
            {
                r.setParent(recordsById.get(parent.getUniqueID()));
            }
        }

        HashMap<Integer, Entry> entriesById = new HashMap<Integer, Entry>();
        for (Resource res : p.getResources())
        {
            if (res.getUniqueID() == null || res.getName() == null)
            {
                continue;
            }
            Entry e = new Entry(res);
            entries.add(e);
            entriesById.put(res.getUniqueID(), e);
        }
        for (ResourceAssignment a : p.getResourceAssignments())
        {
            Record r = (a.getTask() == null) ? null : recordsById.get(a.getTask().getUniqueID());
            Entry e = (a.getResource() == null) ? null : entriesById.get(a.getResource().getUniqueID());
            if (r != null && e != null)
            {
                Assignment as = new Assignment(a, r, e);
                r.addAssignment(as);
                e.addAssignment(as);
            }
        }

        if (withViews)
        {
            for (View v : p.getViews())
            {
                if (v.getTable() == null || v.getTable().getResourceFlag() || v.getName() == null)
                {
                    continue;
                }
                ViewDefinition model = new ViewDefinition(v.getName(), true, v.getType() == ViewType.GANTT_CHART);
                for (org.mpxj.Column c : v.getTable().getColumns())
                {
                    int id = RecordField.idOf(c.getFieldType());
                    if (id >= 0)
                    {
                        Alignment al = c.getAlignData() == org.mpxj.Column.ALIGN_LEFT ? Alignment.LEFT
                                : c.getAlignData() == org.mpxj.Column.ALIGN_CENTER ? Alignment.CENTER : Alignment.RIGHT;
                        model.getColumns().add(new Column(id, al, c.getWidth() * 7));
                    }
                }
                models.add(model);
            }
        }

        // a file holding nothing but a link to another file is an archive pointer
        Record only = null;
        int count = 0;
        for (Record r : records)
        {
            if (!r.isRoot() && !r.isBlank())
            {
                only = r;
                count++;
            }
        }
        if (count == 1 && only.hasDocument())
        {
            archivePath = resolve(only.getPath());
        }

        Set<FieldType> populated = p.getPopulatedFields();
        hiddenIndices = new ArrayList<Integer>();
        for (int id = 0; id < RecordField.COUNT; id++)
        {
            FieldType field = RecordField.forField(id).getField();
            if ((field == null || !populated.contains(field)) && !isComputed(id))
            {
                hiddenIndices.add(Integer.valueOf(id));
            }
        }
        hiddenFlag = !hiddenIndices.isEmpty();

        readOnly = !file.canWrite();
        ProjectProperties props = p.getProjectProperties();
        dateFormat = DateFormatType.of(props.getDateFormat(), props.getDateOrder(), props.getDateSeparator());
        start = Record.toDate(props.getStartDate());
        end = Record.toDate(props.getFinishDate());
        for (Record r : records)
        {
            Date s = r.getStart();
            Date e = r.getFinish();
            if (s != null && (start == null || s.before(start)))
            {
                start = s;
            }
            if (e != null && (end == null || e.after(end)))
            {
                end = e;
            }
        }
    }

    private static boolean isComputed(int id)
    {
        for (int c : COMPUTED)
        {
            if (c == id)
            {
                return true;
            }
        }
        return false;
    }

    /** A path named in the document, relative to the document's folder when not absolute. */
    public String resolve(String path)
    {
        File f = new File(path);
        if (f.isAbsolute() || file == null)
        {
            return f.getPath();
        }
        return new File(file.getParentFile(), path).getPath();
    }

    /** Writes the document; the file name's extension chooses the format (MSPDI by default). */
    public void save(String path) throws LoadException
    {
        if (project == null)
        {
            throw new LoadException(LoadException.WRITE, String.valueOf(path));
        }
        String lower = path.toLowerCase(Locale.ROOT);
        FileFormat format = FileFormat.MSPDI;
        if (lower.endsWith(".mpx"))
        {
            format = FileFormat.MPX;
        }
        else if (lower.endsWith(".json"))
        {
            format = FileFormat.JSON;
        }
        else if (lower.endsWith(".xer"))
        {
            format = FileFormat.XER;
        }
        else if (lower.endsWith(".pmxml"))
        {
            format = FileFormat.PMXML;
        }
        try
        {
            new UniversalProjectWriter(format).write(project, path);
        }
        catch (IOException | RuntimeException e)
        {
            throw new LoadException(LoadException.WRITE, path + ": " + e.getMessage(), e);
        }
    }

    // ----- contents -----------------------------------------------------------------------

    public ProjectFile getProject()
    {
        return project;
    }

    public String getFileName()
    {
        return file == null ? null : file.getPath();
    }

    public LinkedList<Record> getRecords()
    {
        return records;
    }

    /** The record with the unique id, or null. */
    public Record getRecord(Integer id)
    {
        return id == null ? null : recordsById.get(id);
    }

    public Record findRecord(Integer id)
    {
        return getRecord(id);
    }

    public LinkedList<Entry> getEntries()
    {
        return entries;
    }

    public LinkedList<ViewDefinition> getModels()
    {
        return models;
    }

    /** This document followed by the sub-documents merged into it. */
    public LinkedList<ScheduleDocument> getLayers()
    {
        return layers;
    }

    /** The records that merging this (sub-)document added to the open document. */
    public LinkedList<Record> getChanges()
    {
        return changes;
    }

    /** The titles of the sub-documents merged into this one. */
    public Set<String> getSourceNames()
    {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (ScheduleDocument layer : layers)
        {
            if (layer != this)
            {
                names.add(layer.getTitle());
            }
        }
        return names;
    }

    /** The project's title, else its file's name, else "". */
    public String getTitle()
    {
        if (project != null)
        {
            String title = project.getProjectProperties().getProjectTitle();
            if (title != null && !title.trim().isEmpty())
            {
                return title;
            }
        }
        return file == null ? "" : file.getName();
    }

    public Date getStart()
    {
        return start;
    }

    public Date getEnd()
    {
        return end;
    }

    /** The first day of the week as a java.util.Calendar day. */
    public int getFirstDayOfWeek()
    {
        DayOfWeek day = (project == null) ? null : project.getProjectProperties().getWeekStartDay();
        if (day == null)
        {
            return Calendar.getInstance().getFirstDayOfWeek();
        }
        return day.getValue() % 7 + 1;
    }

    /** Number format with the file's decimal and thousands separators. */
    public NumberFormat getNumberFormat()
    {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        if (project != null)
        {
            ProjectProperties props = project.getProjectProperties();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            if (props.getDecimalSeparator() != 0)
            {
                symbols.setDecimalSeparator(props.getDecimalSeparator());
            }
            if (props.getThousandsSeparator() != 0)
            {
                symbols.setGroupingSeparator(props.getThousandsSeparator());
            }
            format.setDecimalFormatSymbols(symbols);
        }
        return format;
    }

    /** The file's own date format, or null. */
    public DateFormatType getDateFormat()
    {
        return dateFormat;
    }

    /** Field ids the file holds no values for. */
    public ArrayList<Integer> getHiddenIndices()
    {
        return new ArrayList<Integer>(hiddenIndices);
    }

    public boolean getHiddenFlag()
    {
        return hiddenFlag;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /** A document that was read (and is not only a pointer) can be printed, saved and converted. */
    public boolean isExportable()
    {
        return project != null && archivePath == null;
    }

    public boolean isArchive()
    {
        return archivePath != null;
    }

    public String getArchivePath()
    {
        return archivePath;
    }

    // ----- filter texts -------------------------------------------------------------------
    // A filter text holds one line per criterion: field id, Operator name, first value, second
    // value, and "and" or "or" (how it joins the criteria before it), separated by tabs.
    // Values: "" null, d<millis> date, i<int>, n<number>, b<boolean>, s<text>, e<enum class>:<name>.

    private static String encode(Object v)
    {
        if (v == null)
        {
            return "";
        }
        if (v instanceof Date)
        {
            return "d" + ((Date) v).getTime();
        }
        if (v instanceof Integer)
        {
            return "i" + v;
        }
        if (v instanceof Number)
        {
            return "n" + v;
        }
        if (v instanceof Boolean)
        {
            return "b" + v;
        }
        if (v instanceof Enum)
        {
            return "e" + ((Enum<?>) v).getDeclaringClass().getName() + ":" + ((Enum<?>) v).name();
        }
        return "s" + v.toString().replace('\t', ' ').replace('\n', ' ');
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(String s)
    {
        if (s.isEmpty())
        {
            return null;
        }
        String rest = s.substring(1);
        switch (s.charAt(0))
        {
            case 'd': return new Date(Long.parseLong(rest));
            case 'i': return Integer.valueOf(rest);
            case 'n': return Double.valueOf(rest);
            case 'b': return Boolean.valueOf(rest);
            case 's': return rest;
            case 'e':
            {
                int colon = rest.indexOf(':');
                try
                {
                    return Enum.valueOf((Class) Class.forName(rest.substring(0, colon)), rest.substring(colon + 1));
                }
                catch (ClassNotFoundException | StringIndexOutOfBoundsException e)
                {
                    throw new IllegalArgumentException(s);
                }
            }
            default: throw new IllegalArgumentException(s);
        }
    }

    /** The filter text of a list of criteria. */
    public String toFilterText(LinkedList<Criterion> criteria)
    {
        StringBuilder b = new StringBuilder();
        if (criteria != null)
        {
            for (Criterion c : criteria)
            {
                if (b.length() > 0)
                {
                    b.append('\n');
                }
                b.append(c.getColumn()).append('\t').append(c.getOperator().name()).append('\t')
                 .append(encode(c.getValue1())).append('\t').append(encode(c.getValue2())).append('\t')
                 .append(c.isAnd() ? "and" : "or");
            }
        }
        return b.toString();
    }

    /** The criteria of a filter text, or null when it is none. */
    public static LinkedList<Criterion> parse(String text)
    {
        if (text == null || text.trim().isEmpty())
        {
            return null;
        }
        LinkedList<Criterion> list = new LinkedList<Criterion>();
        try
        {
            for (String line : text.split("\n"))
            {
                String[] p = line.split("\t", -1);
                if (p.length != 5)
                {
                    return null;
                }
                list.add(new Criterion(Integer.parseInt(p[0]), Operator.valueOf(p[1]), decode(p[2]), decode(p[3]),
                        p[4].equals("and")));
            }
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        return list;
    }

    public boolean isValidQuery(String text)
    {
        return parse(text) != null;
    }

    /** True for a text that selects everything: no filter text, or only "is any value" criteria. */
    public boolean isDefaultFilter(String text)
    {
        LinkedList<Criterion> list = parse(text);
        if (list == null)
        {
            return true;
        }
        for (Criterion c : list)
        {
            if (c.getOperator() != Operator.IS_ANY_VALUE)
            {
                return false;
            }
        }
        return true;
    }

    /** Whether the record meets the filter text (a text that is no filter selects every record). */
    public boolean matches(Record record, String text)
    {
        LinkedList<Criterion> list = parse(text);
        return list == null || Criterion.evaluate(list, record::getValue);
    }

    /** Whether the record or one of its descendants meets the filter text. */
    public boolean matchesSelection(Record record, String text)
    {
        if (matches(record, text))
        {
            return true;
        }
        Collection<Record> children = record.getChildren();
        if (children != null)
        {
            for (Record child : children)
            {
                if (matchesSelection(child, text))
                {
                    return true;
                }
            }
        }
        return false;
    }
}

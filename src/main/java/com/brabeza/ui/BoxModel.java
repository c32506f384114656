package com.brabeza.ui;

import com.brabeza.Record;
import java.text.DateFormat;
import java.util.Date;

/** The data of one network-diagram box: a task's name, its values and its percent complete. */
public class BoxModel {
    private final Record record;

    public BoxModel(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

    private Object text(int field) {
        Object value = record.getValue(field);
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
        }
        return value;
    }

    public String getTitle() {
        Object name = record.getValue(1);
        return name == null ? null : name.toString();
    }

    /** Start. */
    public Object getLeftStat() {
        return text(2);
    }

    /** ID. */
    public Object getRightStat() {
        return text(0);
    }

    /** Finish. */
    public Object getLowerLeftStat() {
        return text(3);
    }

    /** Duration. */
    public Object getLowerRightStat() {
        return text(4);
    }

    /** Date of a milestone box. */
    public Object getUpperValue() {
        return text(2);
    }

    /** ID of a milestone box. */
    public Object getLowerValue() {
        return text(0);
    }

    /** Percent complete, 0 to 100. */
    public int getProgress() {
        Object value = record.getValue(5);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Whether this box is the one chosen in the diagram or from the tables. */
    public boolean isSelected() {
        return DiagramBox.selectedItem != null && DiagramBox.selectedItem.model == this;
    }
}

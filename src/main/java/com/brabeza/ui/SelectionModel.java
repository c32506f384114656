package com.brabeza.ui;

import com.brabeza.Record;
import java.util.Vector;

/** The records a result page opens in the detail panel, and the one of them that is selected. */
public class SelectionModel implements RecordNavigator {
    private final Vector<Record> records = new Vector<Record>();
    private int target = -1;

    public SelectionModel(Vector<Record> records) {
        if (records != null) {
            this.records.addAll(records);
        }
    }

    /** Selects the record, adding it when it is not one of the records yet. */
    public void select(Record record) {
        if (record == null) {
            target = -1;
            return;
        }
        int index = records.indexOf(record);
        if (index < 0) {
            records.add(record);
            index = records.size() - 1;
        }
        target = index;
    }

    public int getState() {
        return target;
    }

    @Override
    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public int getTarget() {
        return target;
    }

    @Override
    public Record getSelectedRecord() {
        return target >= 0 && target < records.size() ? records.get(target) : null;
    }

    @Override
    public Record selectNextRecord() {
        if (target + 1 < records.size()) {
            target++;
        }
        return getSelectedRecord();
    }

    @Override
    public Record selectPreviousRecord() {
        if (target > 0) {
            target--;
        }
        return getSelectedRecord();
    }

    @Override
    public boolean isNavigationEnabled() {
        return records.size() > 1;
    }

    @Override
    public void selectRecord(Record record) {
        select(record);
    }
}

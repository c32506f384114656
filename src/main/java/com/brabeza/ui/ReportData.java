package com.brabeza.ui;

/** The owner of a report grid's cell keys (RowColumnKey). */
public class ReportData {
}

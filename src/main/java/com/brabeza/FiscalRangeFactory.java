package com.brabeza;

import java.util.Calendar;
import java.util.LinkedList;

import com.brabeza.ui.MainFrame;

/** Date filter: the records running in the current fiscal year of the open document. */
public class FiscalRangeFactory {
   public static LinkedList<Criterion> create() {
      ScheduleDocument document = MainFrame.getDocument();
      Integer first = (document == null || document.getProject() == null) ? null
            : document.getProject().getProjectProperties().getFiscalYearStartMonth();
      return create(RangeFactory.today(), first == null ? 1 : first.intValue());
   }

   /** firstMonth: the fiscal year's first month, 1 = January. */
   static LinkedList<Criterion> create(Calendar day, int firstMonth) {
      return RangeFactory.months(day, 12, firstMonth - 1);
   }
}

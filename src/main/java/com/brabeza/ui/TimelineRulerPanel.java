/*
 * Draws a date ruler above a timeline by reading the scale, end date and zoom level from the
 * owner's timeline bar, then painting labels and tick marks spaced for that zoom. The constructor
 * fixes colours, date formats and font once, and caches the bar. refresh() re-reads the bar and
 * must be called after the owner's timeline changes, because painting and sizing both use the
 * cached copy. paintComponent draws two bands: a labelled upper band above the divider at y 15,
 * and a finer lower band down to y 30. getPreferredSize makes the panel as wide as the end date's
 * position and 30 pixels tall, so the panel and the drawing agree.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

import com.brabeza.spv.ProjectView;

/** A panel that displays a timeline ruler.
  *
  @see ProjectView
*/

public class TimelineRulerPanel extends JPanel
{
/** Construct a timeline-ruler panel, given an owning
  * ProjectView object.
  *
*/
  public TimelineRulerPanel( ProjectView owner)
  {
    boolean traceFlag = ProjectView.traceEnabled;
    // The ribbon look gets a lighter background unless tracing is on; the line and text colours
    // are the same in both branches, so only the background differs.
    if (MainFrame.isRibbon() && !traceFlag)
    {
      background = new Color( 223, 227, 232);
      lineColor = new Color( 120, 120, 120);
      textColor = Color.BLACK;
    }
    else
    {
      background = new Color( 200, 200, 200);
      lineColor = new Color( 120, 120, 120);
      textColor = Color.BLACK;
    }
    // Patterns come from the class's static string table, which is set when the class loads,
    // before any constructor runs; quarterFormat labels single months at the quarter level, not
    // quarters.
    dayFormat = new SimpleDateFormat( strings[4]);
    monthFormat = new SimpleDateFormat( strings[3]);
    weekFormat = new SimpleDateFormat( strings[2]);
    quarterFormat = new SimpleDateFormat( strings[5]);
    yearFormat = new SimpleDateFormat( strings[0]);
    // Takes only the family name of the shared UI font, at a fixed 10-point size, so labels fit
    // inside the two 15-pixel bands.
    labelFont = new Font( UiUtils.getFont().getName(), Font.PLAIN, 10);
    this.owner = owner;
    // The bar is cached here and replaced only in refresh(), so until then painting uses whatever
    // object getTimeline returned last.
    timeline = owner.getTimeline();
    this.setDoubleBuffered( false);
  } // end constructor
  

// ***** Methods ************************************************************

  /////////////////////////////////////////////////////////////////////
  //$ refresh
  //? Notify the ruler to refresh itself and show new data. 
  /////////////////////////////////////////////////////////////////////

  public void refresh()
  {
    // Re-reading the bar before revalidate matters because getPreferredSize reads the cached bar;
    // revalidate lets layout pick up a new width, and repaint draws the new labels.
    timeline = owner.getTimeline();
    revalidate();
    repaint();
  }
  
  /////////////////////////////////////////////////////////////////////
  //$ paintComponent
  //? Paint the timeline ruler-panel, trying to space and label things
  //  according to the zoom level.
  /////////////////////////////////////////////////////////////////////
  
  protected void paintComponent( Graphics graphics)
  {
    boolean traceFlag = ProjectView.traceEnabled;
    Graphics2D graphics2 = ( Graphics2D) graphics;
    // Setting the background before super.paintComponent lets the standard opaque fill clear the
    // panel in the ruler colour.
    setBackground( background);
    super.paintComponent( graphics2);
    TimeScale scale;
    Line2D line;
    Date rover, endDate;
    int count, span, quarter, textTopY;
    float floatLast, aScale, topY, botY;
    GregorianCalendar calendar;
    String aName;
    // Text baselines sit at 15 + -2 = 13, just above the divider line.
    int textYOffset = -2; // so the text appears reasonable
    
    // With no scale only the background is drawn, and getPreferredSize falls back to the default
    // size.
    if (( scale = timeline.getScale()) != null)
    {
      // rover starts as the date at the left edge; calendar follows the date as each loop
      // advances.
      rover = scale.dateAt( 0f);
      calendar = new GregorianCalendar();
      calendar.setTime( rover);
      
      endDate = timeline.getEnd();
      // each level returns once its labels are drawn; while tracing, every
      // loop makes a single pass and drawing goes on with the next level
      switch (timeline.getZoomLevel())
      {
        case 0: // days, labelled by week
        
          floatLast = scale.positionOf( endDate);
          graphics2.setPaint( lineColor);
          // The divider runs from x 0 to the end date's position. span is that position cut to an
          // int, so every loop stops at the last whole pixel; for example, a position of 812.6
          // draws the line to 812.6 and gives a span of 812.
          line = new Line2D.Float( 0f, 15f, floatLast, 15f);
          graphics2.draw( line);
          span = (int) scale.positionOf( endDate);
          textTopY = 15; // for use in strings
          graphics2.setFont( labelFont);
          count = 0;
          topY = 0f; // for use in lines
          botY = 30f;
          rover = scale.dateAt( 0f);
          weekTicks:
          {
            // print interval divisions and labels
            for (aScale = 0f; aScale <= span; )
            {
              // Each upper label sits 2 pixels right of its tick. The calendar then moves 7 days,
              // and aScale grows by seven times the step the bar reports for the new date.
              aName = dayFormat.format( rover);
              graphics2.setPaint( textColor);
              graphics2.drawString( aName, aScale + 2f, textTopY + textYOffset);            
              graphics2.setPaint( lineColor);
              line.setLine( aScale, topY, aScale, botY);
              graphics2.draw( line);
              calendar.add( Calendar.DATE, 7);
              rover = calendar.getTime();
              aScale += 7f * timeline.stepFor( calendar);
              // In trace mode this break leaves the whole labelled block, skipping the closing
              // line and the topY reset, so the lower ticks then run from y 0.
              if (traceFlag)
                break weekTicks;
            }
            // close the last division
            graphics2.setPaint( lineColor);
            line.setLine( aScale, topY, aScale, botY);
            graphics2.draw( line);
            // Lower-band ticks start at the divider, so they fill only the strip between y 15 and
            // y 30.
            topY = textTopY;
          }
          // print a letter for each day
          aScale = 0f;
          while (true)
          {
            // Leaving the ruler ends the whole paint; only the trace-mode break below drops
            // through into the next case.
            if (!(aScale <= span))
              return;
            // The letter index follows the step count from the left edge, not the weekday of the
            // date there. The length guard skips drawing when the letter text is shorter than
            // seven characters.
            int letter = count % 7;
            graphics2.setPaint( textColor);
            if (letter < dayLetters.length())
              graphics2.drawString( dayLetters.substring( letter, letter + 1), aScale + 3f, 28f);            
            graphics2.setPaint( lineColor);
            line.setLine( aScale, topY, aScale, botY);
            graphics2.draw( line);
            count++;
            // The step width is taken for the date at the current position, so each tick follows
            // whatever width the bar gives that day.
            calendar.setTime( scale.dateAt( aScale));
            aScale += timeline.stepFor( calendar);
            if (traceFlag)
              break;
          }
        
        case 1: // days, labelled by month
        
          floatLast = scale.positionOf( endDate);
          graphics2.setPaint( lineColor);
          line = new Line2D.Float( 0f, 15f, floatLast, 15f);
          graphics2.draw( line);
          span = (int) scale.positionOf( endDate);
          textTopY = 15; // for use in strings
          graphics2.setFont( labelFont);
          topY = 0f; // for use in lines
          botY = 30f;
          rover = scale.dateAt( 0f);
          monthTicks:
          {
            // print interval divisions and labels
            for (aScale = 0f; aScale <= span; )
            {
              aName = monthFormat.format( rover);
              graphics2.setPaint( textColor);
              graphics2.drawString( aName, aScale + 2f, textTopY + textYOffset);            
              graphics2.setPaint( lineColor);
              // Month ticks span only the upper band (topY to textTopY); the lower band draws its
              // own ticks.
              line.setLine( aScale, topY, aScale, textTopY);
              graphics2.draw( line);
              calendar.setTime( rover);
              // Raising MONTH by one relies on Calendar's default lenient mode to roll December
              // into January of the next year. aScale is then recomputed from the new date rather
              // than summed, so month lengths need not be added up.
              calendar.set( Calendar.MONTH, calendar.get( Calendar.MONTH) + 1);
              CalendarUtils.truncate( calendar, true);
              rover = calendar.getTime();
              aScale = scale.positionOf( rover);
              if (traceFlag)
                break monthTicks;
            }
            // close the ruler at its end
            graphics2.setPaint( lineColor);
            // The closing line is drawn at span, the end of the ruler, because aScale has already
            // passed it when the loop exits.
            line.setLine( span, topY, span, botY);
            graphics2.draw( line);
            topY = textTopY;
          }
          
          // print the day number every third step
          aScale = 0f;
          while (true)
          {
            if (!(aScale <= span))
              return;
            calendar.setTime( scale.dateAt( aScale));
            aName = Integer.toString( calendar.get( Calendar.DATE));
            graphics2.setPaint( textColor);
            graphics2.drawString( aName, aScale + 3f, 28f);            
            graphics2.setPaint( lineColor);
            line.setLine( aScale, topY, aScale, botY);
            graphics2.draw( line);
            // Labels every third step; for example, starting on the 1st with one step per day, the
            // labels read 1, 4, 7 and so on.
            aScale += 3f * timeline.stepFor( calendar);
            if (traceFlag)
              break;
          }
          
        case 2: // weeks
          
          floatLast = scale.positionOf( endDate);
          graphics2.setPaint( lineColor);
          line = new Line2D.Float( 0f, 15f, floatLast, 15f);
          graphics2.draw( line);
          span = (int) scale.positionOf( endDate);
          textTopY = 15; // for use in strings
          graphics2.setFont( labelFont);
          topY = 0f; // for use in lines
          botY = 30f;
          rover = scale.dateAt( 0f);
          weekMonthTicks:
          {
            // print interval divisions and labels
            for (aScale = 0f; aScale <= span; )
            {
              // Same month-boundary stepping as the previous level, but labelled with weekFormat.
              aName = weekFormat.format( rover);
              graphics2.setPaint( textColor);
              graphics2.drawString( aName, aScale + 2f, textTopY + textYOffset);            
              graphics2.setPaint( lineColor);
              line.setLine( aScale, topY, aScale, textTopY);
              graphics2.draw( line);
              calendar.setTime( rover);
              calendar.set( Calendar.MONTH, calendar.get( Calendar.MONTH) + 1);
              CalendarUtils.truncate( calendar, true);
              rover = calendar.getTime();
              aScale = scale.positionOf( rover);
              if (traceFlag)
                break weekMonthTicks;
            }
            // close the ruler at its end
            graphics2.setPaint( lineColor);
            line.setLine( span, topY, span, botY);
            graphics2.draw( line);
            topY = textTopY;
          }
          
          // print the day number of each week
          aScale = 0f;
          while (true)
          {
            if (!(aScale <= span))
              return;
            calendar.setTime( scale.dateAt( aScale));
            aName = Integer.toString( calendar.get( Calendar.DATE));
            graphics2.setPaint( textColor);
            graphics2.drawString( aName, aScale + 3f, 28f);            
            graphics2.setPaint( lineColor);
            line.setLine( aScale, topY, aScale, botY);
            graphics2.draw( line);
            // Seven steps per tick, so each lower label shows the day of month at the start of a
            // week.
            aScale += 7f * timeline.stepFor( calendar);
            if (traceFlag)
              break;
          }
          
        case 3: // months, labelled by quarter
          
          floatLast = scale.positionOf( endDate);
          graphics2.setPaint( lineColor);
          line = new Line2D.Float( 0f, 15f, floatLast, 15f);
          graphics2.draw( line);
          span = (int) scale.positionOf( endDate);
          textTopY = 15; // for use in strings
          graphics2.setFont( labelFont);
          topY = 0f; // for use in lines
          botY = 30f;
          rover = scale.dateAt( 0f);
          quarterTicks:
          {
            // print interval divisions and labels
            for (aScale = 0f; aScale <= span; )
            {
              calendar.setTime( rover);
              // The quarter is found from Calendar's zero-based month, and the label is built from
              // the quarter and the year by Messages.formatCount.
              quarter = CalendarUtils.quarterOf( calendar.get( Calendar.MONTH));
              aName = Messages.formatCount( quarter, calendar.get( Calendar.YEAR));
              graphics2.setPaint( textColor);
              graphics2.drawString( aName, aScale + 2f, textTopY + textYOffset);            
              graphics2.setPaint( lineColor);
              line.setLine( aScale, topY, aScale, textTopY);
              graphics2.draw( line);
              // The next boundary is the first month of the following quarter. For example, a
              // quarter of 2 becomes 3 and sets MONTH to 3*3-3 = 6, zero-based July. Above 4, the
              // calendar moves to January of the next year.
              quarter++;
              if (traceFlag)
              {
                topY = quarter;
                break quarterTicks;
              }
              // go to the first month of the next quarter
              if (quarter > 4)
              {
                calendar.add( Calendar.YEAR, 1);
                calendar.set( Calendar.MONTH, 0);
              }
              else
                calendar.set( Calendar.MONTH, quarter * 3 - 3);
              CalendarUtils.truncate( calendar, true);
              rover = calendar.getTime();
              aScale = scale.positionOf( rover);
            }
            // close the ruler at its end
            graphics2.setPaint( lineColor);
            line.setLine( span, topY, span, botY);
            graphics2.draw( line);
            topY = textTopY;
          }
          
          // print each month
          aScale = 0f;
          while (true)
          {
            if (!(aScale <= span))
              return;
            // Each month tick is labelled with quarterFormat. The next x is found by adding one
            // month to the date under the current tick and asking the scale for its position.
            rover = scale.dateAt( aScale);
            calendar.setTime( rover);
            aName = quarterFormat.format( rover);
            graphics2.setPaint( textColor);
            graphics2.drawString( aName, aScale + 3f, 28f);            
            graphics2.setPaint( lineColor);
            line.setLine( aScale, topY, aScale, botY);
            graphics2.draw( line);
            calendar.add( Calendar.MONTH, 1);
            aScale = scale.positionOf( calendar.getTime());
            if (traceFlag)
              break;
          }
        
        case 4: // months, labelled by year
        
          floatLast = scale.positionOf( endDate);
          graphics2.setPaint( lineColor);
          line = new Line2D.Float( 0f, 15f, floatLast, 15f);
          graphics2.draw( line);
          span = (int) scale.positionOf( endDate);
          textTopY = 15; // for use in strings
          graphics2.setFont( labelFont);
          topY = 0f; // for use in lines
          botY = 30f;
          rover = scale.dateAt( 0f);
          yearTicks:
          {
            // print interval divisions and labels
            for (aScale = 0f; aScale <= span; )
            {
              calendar.setTime( rover);
              aName = yearFormat.format( rover);
              graphics2.setPaint( textColor);
              graphics2.drawString( aName, aScale + 2f, textTopY + textYOffset);            
              graphics2.setPaint( lineColor);
              line.setLine( aScale, topY, aScale, textTopY);
              graphics2.draw( line);
              // Jumps a year ahead and then sets January, so each upper tick lands on a year
              // boundary before the truncation.
              calendar.add( Calendar.YEAR, 1);
              calendar.set( Calendar.MONTH, 0);
              CalendarUtils.truncate( calendar, true);
              rover = calendar.getTime();
              aScale = scale.positionOf( rover);
              if (traceFlag)
                break yearTicks;
            }
            // close the ruler at its end
            graphics2.setPaint( lineColor);
            line.setLine( span, topY, span, botY);
            graphics2.draw( line);
            topY = textTopY;
          }
          
          // print a letter for each month
          aScale = 0f;
          while (true)
          {
            if (!(aScale <= span))
              return;
            calendar.setTime( scale.dateAt( aScale));
            // Calendar months run 0 to 11, so the month number indexes monthLetters directly; the
            // guard skips drawing when that text is shorter.
            int month = calendar.get( Calendar.MONTH);
            graphics2.setPaint( textColor);
            if (month < monthLetters.length())
              graphics2.drawString( monthLetters.substring( month, month + 1), aScale + 5f, 28f);            
            graphics2.setPaint( lineColor);
            line.setLine( aScale, topY, aScale, botY);
            graphics2.draw( line);
            calendar.add( Calendar.MONTH, 1);
            aScale = scale.positionOf( calendar.getTime());
            if (traceFlag)
              break;
          }
          // Reached only after the trace-mode pass of this case. Zoom levels outside 0 to 4 match
          // no case, so nothing is drawn on top of the background.
          break;
      } // end switch
    }
  } // end paintComponent()
  
  /////////////////////////////////////////////////////////////////////
  //$ getPreferredSize
  //? Give the desired size for the timeline-ruler-panel that fits the
  //  current zoom level. 
  //@ Dimension the size that should fit the current zoom level.
  /////////////////////////////////////////////////////////////////////
  
  public Dimension getPreferredSize()
  {
    Dimension result;
    // The width is the end date's position and the height is 30, matching the bottom of the tick
    // lines.
    if (timeline.getScale() != null)
      result = new Dimension( (int) (timeline.getScale().positionOf(timeline.getEnd())),30);
    else result = super.getPreferredSize();
    return result; 
  } // end getPreferredSize()
  
// ***** Properties *********************************************************

  TimelineBar timeline;
  /**
   * Kept only so refresh() can fetch the timeline again.
   */
  ProjectView owner;
  Color background = null;
  Color lineColor = null;
  Color textColor = null;
  SimpleDateFormat dayFormat = null;
  SimpleDateFormat monthFormat = null;
  SimpleDateFormat weekFormat = null;
  SimpleDateFormat quarterFormat = null;
  SimpleDateFormat yearFormat = null;
  Font labelFont = null;
  /**
   * These instance initializers run before the constructor body, and the static string table is
   * already set by then, so the lookups by key can use it.
   */
  final String dayLetters = Messages.getText(strings[6]);
  final String monthLetters = Messages.getText( strings[1]);
  private static final String strings[] = { /* 0 */ "", /* 1 */ "", /* 2 */ "", /* 3 */ "", /* 4 */ "",
	  /* 5 */ "",/* 6 */ "" };



} // end class TimelineRulerPanel

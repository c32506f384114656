/*
 * Builds a Swing panel of printer and page controls and keeps the shared PrintOptions from
 * MainFrame.getSettings() in step with it: most listeners and input verifiers write their value
 * into that object as soon as it changes and then call MainFrame.currentView.update(), while apply
 * only asks it to save. Paper size follows a chain: selectPrinter passes the chosen service to the
 * PageLayout and calls populateMedia to fill the paper list, which calls selectMedia to rewrite
 * paper and imageable sizes in points while keeping the current margins. The static media tables
 * are rebuilt by each constructor before that chain first runs. Labels and keys come from the
 * static strings array by fixed index, some passed through Messages.getText.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PrintSetupPanel is the page setup and print setup panel.
 */
public class PrintSetupPanel extends JPanel {

    /**
     * Supplies the page count and the pages wide and high for the summary and the last-page field,
     * and receives the chosen print service from selectPrinter.
     */
    PageLayout layout = null;
    /**
     * Filled once in the constructor; its order matches the printer combo, so a combo index can be
     * used directly as an index into this array.
     */
    private PrintService[] printServices = null;
    /**
     * Set only by selectPrinter; stays null when no print service was found.
     */
    PrintService selectedService = null;

    /**
     * Static tables shared by every instance and recreated by initMediaTables in each constructor.
     * This one maps a printer-reported paper name to its entry.
     */
    private static HashMap<String,MediaEntry> sizesByName = null;
    /**
     * Same entries as sizesByName, keyed by the text shown in the paper combo, which is what
     * selectMedia receives.
     */
    private static HashMap<String,MediaEntry> sizesByDisplayName = null;
    /**
     * Raw name (Media.toString()) to Media object for the printer currently listed; cleared and
     * refilled on every populateMedia call.
     */
    private static HashMap<String,Media> mediaByName = null;
    MediaCombo mediaCombo = null;

    JRadioButton metricRadio;
    JRadioButton imperialRadio;
    JRadioButton printAllRadio;
    JRadioButton printPagesRadio;
    JTextField firstPageField;
    JTextField lastPageField;
    JTextField copiesField;
    JCheckBox collateCheck;
    JLabel summaryLabel;
    JTextField leftMarginField;
    JTextField rightMarginField;
    JTextField topMarginField;
    JTextField bottomMarginField;
    JSlider scaleSlider;
    JTextField rangeField;
    JRadioButton zoomRadio;
    JRadioButton rangeRadio;
    JComboBox rangeTypeCombo;
    JCheckBox fitCheck;
    JCheckBox landscapeCheck;
    JComboBox orientationCombo;
    /**
     * The one settings object every listener and verifier in this panel writes into.
     */
    PrintOptions printOptions = null;
    // Page margins in inches, kept when a paper size is selected
    private float topMargin = 1.0f;
    private float bottomMargin = 1.0f;
    private float leftMargin = 1.0f;
    private float rightMargin = 1.0f;

    /**
     * Public process-wide switch; the constructor, saveRange, onPrintPagesAction, onUnitAction,
     * populateMedia and selectMedia each take a different branch when it is true. Nothing in this
     * class assigns it.
     */
    public static boolean enabled = false;

    /**
     * PrintSetupPanel
     * @param layout PageLayout
     */
    public PrintSetupPanel(PageLayout layout) {
        this.layout = layout;
        // Must run before selectPrinter further down, because populateMedia and selectMedia look
        // names up in these tables.
        this.initMediaTables();
        // Assigned before any control is built, since the range, unit, margin and scale setup
        // below all read from it.
        printOptions = MainFrame.getSettings();
        final Box vert = Box.createVerticalBox();
        JPanel printerPanel = new JPanel();
        printerPanel.setBorder( BorderFactory.createTitledBorder( strings[3] ) );
        Box rows = Box.createVerticalBox(); //make 4 panels vertical
        Box hor = Box.createHorizontalBox();
        JLabel label = new JLabel( strings[21], SwingConstants.LEFT );
        hor.add ( label );
        hor.add ( Box.createHorizontalStrut( 4 ) );
        // Asks for every service with no flavor or attribute filter; the result can be an empty
        // array, in which case the combo is empty and selectPrinter does nothing.
        printServices = PrintServiceLookup.lookupPrintServices(null,null);

        String[] services = new String[printServices.length];
        // Stays 0 when there is no default printer or its name matches no service; e.g. services
        // A, B, C with default B gives 1.
        int defaultIdx = 0;
        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
        final String defaultName = defaultService == null ? null : defaultService.getName();
        for (int i=0; i<printServices.length; ++i) {
            services[i] = printServices[i].getName();
            // Without a default service the loop only copies names.
            if ( defaultName == null )
                continue;
            if ( services[i].compareTo( defaultName ) == 0 )
                defaultIdx = i;
            // When the switch is on, the loop flips AppController.dirtyFlag and stops after the
            // first name that reached the comparison.
            if ( enabled ) {
                AppController.dirtyFlag = !AppController.dirtyFlag;
                break;
            }
        }
        PrinterCombo printerBox = new PrinterCombo( services );
        // Without a default the combo keeps its own initial selection of the first item.
        if ( defaultService != null )
            printerBox.setSelectedIndex( defaultIdx );
        // Added after the initial selection so that setSelectedIndex does not reach selectPrinter
        // and populateMedia before mediaCombo exists; the constructor calls selectPrinter itself
        // once the combo is built.
        printerBox.addItemListener( new PrinterListener() );

        hor.add ( printerBox );

        hor.add( Box.createHorizontalGlue() );

        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );

        hor = Box.createHorizontalBox();
        label = new JLabel( strings[35], SwingConstants.LEFT );
        hor.add(label);
        hor.add( Box.createHorizontalStrut( 4 ) );
        final ButtonGroup radios = new ButtonGroup();
        printAllRadio = new JRadioButton( strings[20] );
        printAllRadio.setSelected( true );
        // A start and end of 0 is what this panel writes whenever all pages is chosen, here and in
        // onPrintPagesAction.
        printOptions.setRangeStart( 0 );
        printOptions.setRangeEnd( 0 );
        printPagesRadio = new JRadioButton( strings[13] );
        final PrintPagesListener printPagesListener = new PrintPagesListener();
        printAllRadio.addActionListener( printPagesListener );
        printPagesRadio.addActionListener( printPagesListener );
        firstPageField = new JTextField( 2 );
        firstPageField.setText("");
        firstPageField.putClientProperty( strings[12], 0 );
        label = new JLabel( strings[8],SwingConstants.LEFT );

        lastPageField = new JTextField( 4 );
        // The first-page field starts empty, which savePrintPages and onPrintPagesAction read as
        // page 1.
        lastPageField.setText("" + layout.getPageCount() );
        lastPageField.putClientProperty( strings[12], 1 );
        radios.add( printAllRadio );
        radios.add( printPagesRadio );
        hor.add( printAllRadio );
        hor.add( Box.createHorizontalStrut( 4 ) );
        hor.add( printPagesRadio );
        hor.add( Box.createHorizontalStrut( 4 ) );
        hor.add( firstPageField );
        hor.add( Box.createHorizontalStrut( 4 ) );
        hor.add(label);
        hor.add( Box.createHorizontalStrut( 4 ) );
        hor.add( lastPageField );

        hor.add( Box.createHorizontalGlue() );

        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );
        // One verifier serves both fields, and an accepted edit in either saves both start and
        // end.
        PrintPagesVerifier printPagesVerifier = new PrintPagesVerifier();
        firstPageField.setInputVerifier( printPagesVerifier );
        lastPageField.setInputVerifier( printPagesVerifier );

        hor = Box.createHorizontalBox();
        label = new JLabel( strings[1], SwingConstants.LEFT );
        hor.add( label );
        hor.add( Box.createHorizontalStrut( 4 ) );
        copiesField = new JTextField( 2 );
        copiesField.setText("");
        // The field starts empty and CopiesVerifier rejects text that is not an integer, so once
        // the field has focus it keeps it until a whole number is typed.
        copiesField.setInputVerifier( new CopiesVerifier() );
        hor.add( copiesField );
        hor.add( Box.createHorizontalStrut( 4 ) );
        collateCheck = new JCheckBox( strings[15], false );
        final CollateListener collateListener = new CollateListener();
        collateCheck.addActionListener( collateListener );
        hor.add( collateCheck );
        rows.add( hor );
        rows.add( Box.createVerticalGlue() );
        printerPanel.add(rows);
        JPanel pagePanel = new JPanel();
        pagePanel.setBorder( BorderFactory.createTitledBorder( strings[16] ) );
        rows = Box.createVerticalBox();
        hor = Box.createHorizontalBox();
        label = new JLabel( strings[34], SwingConstants.LEFT );
        hor.add( label );
        hor.add( Box.createHorizontalStrut( 4 ) );
        // Starts with a single empty item; populateMedia replaces it with the printer's paper
        // names.
        mediaCombo = new MediaCombo( new String[] { "" } );
        // Runs before MediaListener is attached, so filling the combo here sends no events to
        // selectMedia; populateMedia calls selectMedia directly instead. With no printers the
        // combo keeps its empty item.
        selectPrinter(defaultIdx);
        MediaListener mediaListener = new MediaListener();
        mediaCombo.addItemListener( mediaListener );
        hor.add( mediaCombo );
        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );

        hor = Box.createHorizontalBox();
        label = new JLabel( Messages.getText( strings[19] ), SwingConstants.LEFT );
        hor.add( label );
        hor.add( Box.createHorizontalStrut( 8 ) );
        // 1 selects the metric radio and 0 the imperial one; any other stored value leaves both
        // unselected.
        final int selectedUnits = printOptions.getUnits();
        ButtonGroup metricImperial = new ButtonGroup();
        metricRadio = new JRadioButton( Messages.getText( strings[36] ) );
        if ( selectedUnits == 1 )
            metricRadio.setSelected( true );
        imperialRadio = new JRadioButton( Messages.getText( strings[17] ) );
        if ( selectedUnits == 0 )
            imperialRadio.setSelected( true );
        metricImperial.add( metricRadio );
        metricImperial.add( imperialRadio );
        final UnitListener unitListener = new UnitListener();
        metricRadio.addActionListener( unitListener );
        imperialRadio.addActionListener( unitListener );
        hor.add( metricRadio );
        hor.add( Box.createHorizontalStrut( 4 ) );
        hor.add( imperialRadio );
        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );
		double paperWidth, paperHeight, iwidth, iheight, originX, originY;
        double top, bottom, right, left;
        int digits;
        hor = Box.createHorizontalBox();
		label = new JLabel( Messages.getText( strings[9] ), SwingConstants.LEFT );
		label.setAlignmentY( Component.BOTTOM_ALIGNMENT );
		hor.add( label );
		hor.add( Box.createHorizontalStrut( 4 ) );
        paperWidth = printOptions.getPaperWidth();
        paperHeight = printOptions.getPaperHeight();
        iwidth = printOptions.getImageableWidth();
        iheight = printOptions.getImageableHeight();
        originX = printOptions.getImageableX();
        originY = printOptions.getImageableY();
        // margins are shown in inches (72 points per inch)
        left = printOptions.getImageableX() / 72.0;
        top = printOptions.getImageableY() / 72.0;
        // Right margin is what remains of the width after the imageable width and left origin: 612
        // wide, 468 imageable, origin 72 gives (612 - 468 - 72) / 72 = 1.0 inch; a paper width of
        // 0 shows 0.
        right = paperWidth == 0.0 ? 0 : (paperWidth - iwidth - originX)/ 72.0;
        // Same rule vertically: 792 high, 648 imageable, origin 72 gives 1.0 inch.
        bottom = (paperHeight - iheight - originY)/ 72.0;
        digits = 2;
        // Shows at most two decimals and drops trailing zeros, so 1.0 appears as "1" and 0.3333 as
        // "0.33".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits( digits );
        df.setMinimumFractionDigits( 0 );
        // Shared by all four margin fields; an accepted edit in any of them reparses all four and
        // rewrites the imageable area.
        final MarginValueVerifier verifier = new MarginValueVerifier();
        Box vstack = Box.createVerticalBox();
        leftMarginField = new JTextField( 3 );
        leftMarginField.putClientProperty( strings[12], 0 );
        leftMarginField.setText( df.format( left ) );
        leftMarginField.setInputVerifier( verifier );
        vstack.add( leftMarginField );
        label = new JLabel( Messages.getText( strings[25] ), SwingConstants.LEFT );
        final Font labelFont = label.getFont();
        // Caption labels under the margin fields use the label font two points smaller.
        final Font smallFont = new Font (labelFont.getName(), labelFont.getStyle(), labelFont.getSize()-2);
        label.setFont( smallFont );
        vstack.add( label );
        hor.add (vstack );
        hor.add (Box.createHorizontalStrut(4));

        vstack = Box.createVerticalBox();
        rightMarginField = new JTextField( 3 );
        rightMarginField.putClientProperty( strings[12], 1 );
        rightMarginField.setText( df.format( right ) );
        rightMarginField.setInputVerifier( verifier );
        vstack.add( rightMarginField );
        label = new JLabel( Messages.getText( strings[18] ), SwingConstants.LEFT );
        label.setFont( smallFont );
        vstack.add( label );
        hor.add (vstack );
        hor.add (Box.createHorizontalStrut(4));

        vstack = Box.createVerticalBox();
        topMarginField = new JTextField( 3 );
        topMarginField.putClientProperty( strings[12], 2 );
        topMarginField.setText( df.format( top ) );
        topMarginField.setInputVerifier( verifier );
        vstack.add( topMarginField );
        label = new JLabel( Messages.getText( strings[5] ), SwingConstants.LEFT );
        label.setFont( smallFont );
        vstack.add( label );
        hor.add (vstack );
        hor.add (Box.createHorizontalStrut(4));

        vstack = Box.createVerticalBox();
        bottomMarginField = new JTextField( 3 );
        bottomMarginField.putClientProperty( strings[12], 3 );
        bottomMarginField.setText( df.format( bottom ) );
        bottomMarginField.setInputVerifier( verifier );
        vstack.add( bottomMarginField );
        label = new JLabel( Messages.getText( strings[11] ), SwingConstants.LEFT );
        label.setFont( smallFont );
        vstack.add( label );
        hor.add (vstack );
        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );
        hor = Box.createHorizontalBox();
        final String rangeType = printOptions.getRangeType();
        final int pageCount = printOptions.getPageCount();
        final int scale = printOptions.getScale();
        // The zoom radio starts selected only when the stored range type equals the same text used
        // for the zoom radio's label; otherwise the range radio is selected.
        final boolean all = rangeType.equals( Messages.getText( strings[33] ) );
        final int zoom = printOptions.getZoom();
        final ButtonGroup rangeRadios = new ButtonGroup();

        label = new JLabel( Messages.getText( strings[14 ]), SwingConstants.LEFT );
        hor.add( label );
        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );
        hor = Box.createHorizontalBox();
        zoomRadio = new JRadioButton( Messages.getText( strings[33] ) );
        hor.add( zoomRadio );
        hor.add( Box.createHorizontalStrut( 4 ) );
        zoomRadio.setSelected( all );
        // The stored zoom must lie between 0 and 100, since the slider's model rejects an initial
        // value outside its range.
        scaleSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, zoom );
        scaleSlider.setMajorTickSpacing( 25 );
        scaleSlider.setMinorTickSpacing( 5 );
        scaleSlider.setPaintTicks( true );
        scaleSlider.setPaintLabels( true );
        final ScaleListener scaleListener = new ScaleListener();
        // Attached after construction so the initial value is not saved; afterwards every step of
        // a drag calls saveScale, which also switches the range type to zoom.
        scaleSlider.addChangeListener( scaleListener );
        hor.add( scaleSlider );
        hor.add( Box.createHorizontalStrut( 4 ) );
        label = new JLabel( "", SwingConstants.LEFT );
        hor.add( label );
        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );
        hor = Box.createHorizontalBox();
        rangeRadio = new JRadioButton( Messages.getText( strings[30] ) );
        rangeRadio.setSelected( !all );
        hor.add( rangeRadio );
        hor.add( Box.createHorizontalStrut( 4 ) );
        final RangeFieldVerifier rangeVerifier = new RangeFieldVerifier();
        rangeField = new JTextField( 3 );
        rangeField.setInputVerifier( rangeVerifier );
        hor.add( rangeField );
        hor.add( Box.createHorizontalStrut( 4 ) );
        label = new JLabel( Messages.getText( strings[29] ), SwingConstants.LEFT );
        hor.add( label );
        hor.add( Box.createHorizontalStrut( 4 ) );
        final String[] rangeTypes = { Messages.getText( strings[24] ),
            Messages.getText( strings[7] ) };
        // Index 0 means a scale value and index 1 a page count; saveRange relies on this order.
        rangeTypeCombo = new JComboBox( rangeTypes );
        hor.add( rangeTypeCombo );
        hor.add( Box.createHorizontalStrut( 100 ) );
        rows.add( hor );
        rows.add( Box.createVerticalStrut(8) );
        rangeRadios.add( zoomRadio );
        rangeRadios.add( rangeRadio );
        // A stored page-count range shows the page count with index 1; any other type shows the
        // scale with index 0. Both selections happen before RangeTypeListener is attached, so they
        // do not call saveRange.
        if ( rangeType.equals( strings[23] ) ) {
            rangeField.setText( Integer.toString( pageCount ) );
            rangeTypeCombo.setSelectedIndex( 1 );
            // With the switch on, the pages case is shown as a scale instead.
            if ( enabled ) {
                rangeField.setText( Integer.toString( scale ) );
                rangeTypeCombo.setSelectedIndex( 0 );
            }
        } else {
            rangeField.setText( Integer.toString( scale ) );
            rangeTypeCombo.setSelectedIndex( 0 );
        }
        final RangeRadioListener rangeRadioListener = new RangeRadioListener();
        zoomRadio.addActionListener( rangeRadioListener );
        rangeRadio.addActionListener( rangeRadioListener );
        final RangeTypeListener rangeTypeListener = new RangeTypeListener();
        rangeTypeCombo.addActionListener( rangeTypeListener );
        final String units;
        if ( layout.getPageCount() == 1 ) units = "";
        else units = "";
        // E.g. 6 pages laid out 3 wide and 2 high gives "6 " followed by the label texts with 3
        // and 2 placed between them.
        String summary = layout.getPageCount() + " " + strings[31] + units +
            strings[26] + layout.getPagesWide() +
            strings[0] + layout.getPagesHigh() + strings[6];
        hor = Box.createHorizontalBox();
        summaryLabel = new JLabel( summary, SwingConstants.LEFT );
        hor.add( summaryLabel );
        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );

        rows.add(Box.createVerticalStrut(14));
        hor = Box.createHorizontalBox();
        label = new JLabel( strings[4], SwingConstants.LEFT );
        hor.add(label);
        hor.add(Box.createHorizontalGlue());
        rows.add(hor);
        rows.add(Box.createVerticalStrut(4));
        final boolean fit =
            printOptions.isFit();
        hor = Box.createHorizontalBox();
        fitCheck = new JCheckBox( Messages.getText( strings[22] ) );
        fitCheck.setSelected( fit );
        hor.add( fitCheck );
        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );
        final FitListener fitListener = new FitListener();
        fitCheck.addActionListener( fitListener );
        final boolean landscape =
            printOptions.isLandscape();
        hor = Box.createHorizontalBox();
        landscapeCheck = new JCheckBox( Messages.getText( strings[32] ) );
        landscapeCheck.setSelected( landscape );
        hor.add( landscapeCheck );
        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );
        rows.add( Box.createVerticalStrut( 4 ) );
        final LandscapeCheckListener landscapeListener = new LandscapeCheckListener();
        landscapeCheck.addActionListener( landscapeListener );
        String orientSelected =
            printOptions.getOrientation();
        hor = Box.createHorizontalBox();
        label = new JLabel( strings[2], SwingConstants.LEFT );
        hor.add( label );
        hor.add( Box.createHorizontalStrut( 4 ) );
        String[] orientChoices = { Messages.getText( strings[28] ),
            Messages.getText( strings[10] ) };
        orientationCombo = new JComboBox( orientChoices );
        // If the stored orientation matches neither choice, the non-editable combo ignores it and
        // keeps its first item.
        orientationCombo.setSelectedItem( orientSelected );
        hor.add( orientationCombo );
        hor.add( Box.createHorizontalStrut( 4 ) );
        label = new JLabel( Messages.getText( strings[27] ),
            SwingConstants.LEFT );
        final OrientationListener orientationListener = new OrientationListener();
        // Attached after the stored selection is applied, so setting it up does not write back or
        // update the view.
        orientationCombo.addActionListener( orientationListener );
        hor.add( label );

        hor.add( Box.createHorizontalGlue() );
        rows.add( hor );

        rows.add( Box.createVerticalGlue() );
        pagePanel.add( rows );
        vert.add( printerPanel );
        vert.add( pagePanel );
        // The printer section sits above the page section in one vertical box.
        this.add( vert );
    }

    /**
     * apply
     * @return boolean
     */
    public boolean apply () {
        //print settings saved here
        printOptions.save();
        // Always true: each control already wrote its value into printOptions when it changed, so
        // this only persists them.
        return true;
    }

    /**
     * Parses all four margin fields in inches and converts them to points; e.g. paper 612 wide
     * with left 1 and right 1 gives imageable x 72 and width 612 - 72 - 72 = 468. A field that is
     * not a number throws NumberFormatException, which MarginValueVerifier turns into a rejection,
     * so a bad value in one field also blocks edits in the others.
     */
    private void saveMargins() {
        String bottomStr = this.bottomMarginField.getText();
        String rightStr = this.rightMarginField.getText();
        String topStr = this.topMarginField.getText();
        String leftStr = this.leftMarginField.getText();
        double left =
            Double.parseDouble( leftStr ) *
            72.0;
        double right =
            Double.parseDouble( rightStr )*
            72.0;
        double top =
            Double.parseDouble( topStr )*
            72.0;
        double bottom =
            Double.parseDouble( bottomStr )*
            72.0;
        double width = printOptions.getPaperWidth();
        double height = printOptions.getPaperHeight();
        printOptions.setImageableX( left );
        printOptions.setImageableY( top );
        printOptions.setImageableWidth(width -
            left - right );
        printOptions.setImageableHeight( height -
            top - bottom );
        // Runs only after all four values parsed, so a failed parse leaves printOptions unchanged.
        MainFrame.currentView.update();
    }

    private void saveScale() {
        int zoom = this.scaleSlider.getValue();
        // A slider value of 0 is stored as 1, so the saved zoom is never 0.
        if ( zoom == 0 ) zoom = 1;
        // setSelected does not fire action events, so this does not re-enter RangeRadioListener.
        this.zoomRadio.setSelected( true );
        printOptions.setRangeType( Messages.getText(strings[33]) );
        printOptions.setZoom( zoom );
        MainFrame.currentView.update();
    }

    private void saveCopies() {
        // Throws NumberFormatException on anything but an integer; CopiesVerifier catches it and
        // rejects the edit.
        int copies = Integer.parseInt( copiesField.getText() );
        printOptions.setCopies( copies );
    }

    private void savePrintPages() {
        // Empty first field means page 1; e.g. first "" and last "12" stores a range of 1 to 12.
        // The last field must parse or this throws.
        int first = firstPageField.getText().length() == 0 ? 1 : Integer.parseInt( firstPageField.getText() );
        int last = Integer.parseInt( lastPageField.getText() );
        printOptions.setRangeStart( first );
        printOptions.setRangeEnd( last );
    }

    /**
     * Applies the "fit to" count of the panel once its field is accepted, when the range is chosen.
     * @param panel PrintSetupPanel
     */
    static void handleRange( PrintSetupPanel panel ) {
        if ( panel.rangeRadio.isSelected() ) panel.saveRange();
    }

    /**
     * Reads the count and the range kind and stores either a page count (combo index 1) or a scale
     * (index 0); e.g. text "3" with index 1 stores the page-count type and a count of 3.
     */
    private void saveRange() {
        // Selecting here lets the combo and verifier paths, which do not click the radio, still
        // mark the range mode.
        rangeRadio.setSelected( true );
        int index = rangeTypeCombo.getSelectedIndex();
        boolean pages = ( index == 1 );
        int count = 0;
        try {
            count = Integer.parseInt( rangeField.getText() );
        } catch ( NumberFormatException ex ) {
            // Reached mostly from the radio and combo listeners, since RangeFieldVerifier accepts
            // only integers; the options stay as they were.
            JOptionPane.showMessageDialog (null,
                strings[44], strings[45], JOptionPane.ERROR_MESSAGE);
            return;
        }
        if ( pages )  {
            printOptions.setRangeType( strings[23] );
            printOptions.setPageCount( count );
            // With the switch on, the page-count values are followed by the scale type and the
            // same number written as the scale.
            if ( enabled ) {
                printOptions.setRangeType( strings[46] );
                printOptions.setScale( count );
            }
        } else {
            printOptions.setRangeType( strings[46] );
            printOptions.setScale( count );
        }
        MainFrame.currentView.update();
    }

    private void onPrintPagesAction( ActionEvent a ) {
        // Choosing all pages writes 0 and 0 and, unless the switch is on, stops before reading the
        // fields.
        if ( a.getSource() == printAllRadio ) {
            printOptions.setRangeStart( 0 );
            printOptions.setRangeEnd( 0 );
            if ( !enabled ) {
                return;
            }
        }
        // For the pages radio the fields are read as in savePrintPages; e.g. first "" and last "4"
        // gives 1 to 4. A parse failure keeps the previous range silently.
        try {
            int first = firstPageField.getText().length() == 0 ? 1 : Integer.parseInt( firstPageField.getText() );
            int last = Integer.parseInt( lastPageField.getText() );
            printOptions.setRangeStart( first );
            printOptions.setRangeEnd( last );
        } catch ( NumberFormatException e ) {
            return;
        }
    }

    private void onUnitAction( ActionEvent a ) {
        // A radio's action command defaults to its text, so the metric choice is recognised by
        // comparing with the metric label.
        String sel = a.getActionCommand();
        int u;
        int current = printOptions.getUnits();
        if ( sel.compareTo(Messages.getText(strings[36]))==0 ) {
            u = 1;
            // With the switch on, the metric choice is stored as 0.
            if ( enabled )
                u = 0;
        }
        else
            u = 0;
        // No write and no view update when the choice equals the stored units.
        if ( u == current ) return;
        printOptions.setUnits( u );
        MainFrame.currentView.update();
    }

    /**
     * refresh
     */
    public void refresh() {
        // Resyncs unit radios, the summary and the last-page field with the current options and
        // layout; first page, margins and scale controls are left as they are.
        int u = printOptions.getUnits();
        if ( u == 1 ) metricRadio.setSelected( true );
        if ( u == 0 ) imperialRadio.setSelected( true );
        int pageCount = layout.getPageCount();
        String units = "";
        if ( pageCount == 1 ) units = "";
        String summary = pageCount + " " + strings[31] + units +
            strings[26] + layout.getPagesWide() +
            strings[0] + layout.getPagesHigh() + strings[6];
        summaryLabel.setText( summary );
        // Replaces the text without running PrintPagesVerifier, so the stored range end keeps its
        // last saved value until the field is edited again.
        lastPageField.setText(""+pageCount);
    }

    /**
     * idx indexes printServices in combo order; with no services nothing changes.
     */
    private void selectPrinter(int idx) {
        if ( printServices.length > 0 ) {
            selectedService = printServices[idx];
            layout.setPrintService( selectedService );
            populateMedia( idx );
        }
    }

    /**
     * Distinct combo types let listeners cast the event source to the combo they serve.
     */
    private class PrinterCombo extends JComboBox<String> {
        private PrinterCombo( String[] items ) {
            super( items );
        }
    }

    private class MediaCombo extends JComboBox<String> {
        private MediaCombo( String[] items ) {
            super( items );
        }
    }

    // Known paper size with the name reported by the printer and the name shown to the user
    private class MediaEntry {
        private final String name;
        private final String displayName;
        private final MediaSizeName sizeName;

        /**
         * name is used only as the key under which addMedia stores the entry.
         */
        private MediaEntry( String name, String displayName, MediaSizeName sizeName ) {
            this.name = name;
            this.displayName = displayName;
            this.sizeName = sizeName;
        }

        String getDisplayName() {
            return displayName;
        }

        MediaSizeName getSizeName() {
            return sizeName;
        }
    }

    private class PrintPagesListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            onPrintPagesAction( a );
        }
    }

    private class UnitListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            onUnitAction( a );
        }
    }

    /**
     * The zoom radio saves the slider value as the scale; the range radio saves the count from the
     * range field.
     */
    private class RangeRadioListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            if ( a.getSource() == zoomRadio )
                saveScale();
            else
                saveRange();
        }
    }

    private class RangeTypeListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            saveRange();
        }
    }

    private class OrientationListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            String orientation = (String)orientationCombo.getSelectedItem();
            printOptions.setOrientation( orientation );
            MainFrame.currentView.update();
        }
    }

    private class LandscapeCheckListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            boolean landscape = landscapeCheck.isSelected();
            printOptions.setLandscape( landscape );
            MainFrame.currentView.update();
        }
    }

    private class FitListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            boolean fit = fitCheck.isSelected();
            printOptions.setFit( fit );
            MainFrame.currentView.update();
        }
    }

    private class PrinterListener implements ItemListener {
        /**
         * itemStateChanged
         *
         * @param e ItemEvent
         */
        public void itemStateChanged(ItemEvent e) {
            // Runs for both the deselected and selected events of one change; both read the new
            // selected index, so the paper list is rebuilt twice.
            selectPrinter( ((PrinterCombo)e.getSource()).getSelectedIndex() );
        }
    }

    private class MediaListener implements ItemListener {
        /**
         * itemStateChanged
         *
         * @param e ItemEvent
         */
        public void itemStateChanged(ItemEvent e) {
            // Receives display names from the combo. After the constructor, populateMedia's
            // clearing and refilling of the combo also fire item events here, so selectMedia runs
            // for those intermediate selections too.
            selectMedia( (String)(( MediaCombo )e.getSource()).
                getSelectedItem() );
        }
    }

    private class CollateListener implements ActionListener {
        public void actionPerformed( ActionEvent a ) {
            boolean collate = collateCheck.isSelected();
            printOptions.setCollate( collate );
            MainFrame.currentView.update();
        }
    }

    private class ScaleListener implements ChangeListener {
        /**
         * Fires for every slider movement during a drag, not only on release.
         */
        public void stateChanged(ChangeEvent e) {
            saveScale();
            MainFrame.currentView.update();
        }

    }

   private class PrintPagesVerifier extends InputVerifier {
        public boolean verify( JComponent c ) {
            // An empty text passes the first check, but savePrintPages still needs a number in the
            // last field: empty first is saved as page 1, while empty last throws and is rejected.
            JTextField f = (JTextField)c;
            String num = f.getText();
            try {
                if ( num.length() > 0 ) Integer.parseInt( num );
                try { savePrintPages();
                } catch ( Exception e2 ) { return false; }
            } catch ( NumberFormatException e ) { return false; }
            return true;
        }
    }

    private class CopiesVerifier extends InputVerifier {
        public boolean verify( JComponent c ) {
            // Both the format check and the save must succeed before focus may leave the field.
            JTextField f = (JTextField)c;
            String num = f.getText();
            try {
                Integer.parseInt( num );
                try { saveCopies();
                } catch ( Exception e2 ) { return false; }
            } catch ( NumberFormatException e ) { return false; }
            return true;
        }
    }

   private class RangeFieldVerifier extends InputVerifier {
        public boolean verify( JComponent c ) {
            JTextField f = (JTextField)c;
            // An integer is always accepted, but it is saved only while the range radio is
            // selected; with zoom selected the text just waits for saveRange.
            String num = f.getText();
            try {
                Integer.parseInt( num );
                try { if ( rangeRadio.isSelected() ) saveRange();
                } catch ( Exception e2 ) { return false; }
            } catch ( NumberFormatException e ) { return false; }
            return true;
        }
    }

    private class MarginValueVerifier extends InputVerifier {
        public boolean verify( JComponent c ) {
            JTextField f = (JTextField)c;
            // Only this field's text is checked here, while saveMargins parses all four, so the
            // edit is rejected if any margin field holds a non-number.
            String num = f.getText();
            try {
                Double.parseDouble( num );
                try { saveMargins();
                } catch ( Exception e2 ) { return false; }
            } catch ( NumberFormatException e ) { return false; }
            return true;
        }
    }

    /**
     * paintComponent
     *
     * @param graphic Graphic
     */
    @Override
    public void paintComponent(Graphics graphic) {
        super.paintComponent(graphic);
    }

    /**
     * setPageLayout
     *
     * @param layout PageLayout
     */
    public void setPageLayout(PageLayout layout) {
        // Later calls to refresh take their counts from this layout; controls are not updated
        // until then.
        this.layout = layout;
    }

    /**
     * Registers three known sizes (US letter, US legal and ISO A4), each under the printer-side
     * name and the display name. Creating new maps per construction means every instance uses the
     * tables of the most recent one.
     */
    private void initMediaTables() {
        sizesByName = new HashMap<>();
        sizesByDisplayName = new HashMap<>();
        mediaByName = new HashMap<>();
        addMedia( strings[41], strings[40],
            MediaSizeName.NA_LETTER );
        addMedia( strings[37], strings[38],
            MediaSizeName.NA_LEGAL );
        addMedia( strings[39], strings[42],
            MediaSizeName.ISO_A4 );
    }

    private void addMedia( String name, String displayName,
        MediaSizeName size ) {
        // A repeated name or display name replaces the earlier entry in that map.
        MediaEntry entry = new MediaEntry( name, displayName, size );
        sizesByName.put( name, entry );
        sizesByDisplayName.put( displayName, entry );
    }

    /**
     * Converts the stored paper size from points to inches (612 x 792 gives 8.5 x 11) and looks up
     * the standard size name for it, which may be null. It then lists the printer's supported
     * Media whose class name contains strings[43], keeping raw names in mediaByName and showing
     * display names, and remembers the first whose value equals that size.
     */
    private void populateMedia( int idx ) {
        MediaSizeName size = MediaSize.findMedia(
            (float) (this.printOptions.getPaperWidth() / 72.0),
            (float) (this.printOptions.getPaperHeight() / 72.0), Size2DSyntax.INCH );
        Object supported = printServices[idx].getSupportedAttributeValues
            (Media.class, null, null );
        // A printer that reports no media values gives an empty list, which leads to the fallback
        // below.
        Media [] mediaArray = supported == null ? new Media[0] : ( Media[] )supported;
        mediaCombo.removeAllItems();
        mediaByName.clear();
        boolean foundMediaOfCorrectSize = false;
        String itemName = "";
        int selectCheck = 0;
        boolean stopped = false;
        for ( final Media media : mediaArray ) {
            int mediaValue = media.getValue();
            int classMatch = media.getClass().toString().indexOf(
                strings[43] );

            // With the switch on, the loop stops at the first media and its class-name match
            // position decides whether the remembered item is selected.
            if ( enabled ) {
                selectCheck = classMatch;
                stopped = true;
                break;
            }
            if ( classMatch >= 0 ) {
                String mediaName = media.toString();
                String name = displayName( mediaName );
                mediaCombo.addItem( name );
                mediaByName.put( mediaName, media );
                // Only the first match counts; later media with the same value do not replace it.
                if ( !foundMediaOfCorrectSize ) {
                    if ( size != null ) {
                        int sizeValue = size.getValue();
                        if ( mediaValue == sizeValue ) {
                            foundMediaOfCorrectSize = true;
                            itemName = name;
                        }
                    }
                }
            }
        }
        if ( !stopped )
            selectCheck = itemName.length();
        if ( selectCheck > 0 ) {
            mediaCombo.setSelectedItem( itemName );
            // The matching paper is selected and its dimensions applied; the fallback below is
            // skipped unless the switch is on.
            selectMedia( itemName );
            if ( !enabled )
                return;
        }
        // Fallback: selects the display name and name registered with NA_LETTER in
        // initMediaTables.
        mediaCombo.setSelectedItem( strings[40] );
        selectMedia( strings[41] );
    }

    /**
     * Looks the shown name up among the known sizes; any other name is taken as a raw printer name
     * from mediaByName, which works because displayName passes unknown names through unchanged.
     */
    private void selectMedia( String name ) {
        MediaEntry entry = null;
        if ( sizesByDisplayName.containsKey( name) ) {
            entry = sizesByDisplayName.get( name );
        }
        MediaSizeName sizeName = null;
        if ( entry != null ) {
            sizeName = entry.getSizeName();
            if ( enabled ) {
                sizeName = ( MediaSizeName ) mediaByName.get( name );
            }
        } else
            sizeName = ( MediaSizeName ) mediaByName.get( name );
        // A name with no known dimensions leads to the catch below, which applies 8.5 x 11 inches.
        MediaSize size = MediaSize.getMediaSizeForName( sizeName );
        float width, height;
        double paperWidth, paperHeight, imageableWidth, imageableHeight;
        try {
        	float[] dim = size.getSize( Size2DSyntax.INCH );
        	width = dim[ 0 ];
        	height = dim[ 1 ];
        } catch (Exception ex) {//width=8.5 in
        	width = 8.5f;
        	height = 11.0f;
        }
        // Margins are taken from the old paper before its size is replaced; e.g. old width 612,
        // imageable x 72 and width 468 give left 1 and right (612 - 468) / 72 - 1 = 1.
        leftMargin = (float) ( printOptions.getImageableX() / 72.0 );
        topMargin = (float) ( printOptions.getImageableY() / 72.0 );
        rightMargin = (float) ( ( printOptions.getPaperWidth() - printOptions.getImageableWidth() ) / 72.0 ) - leftMargin;
        bottomMargin = (float) ( ( printOptions.getPaperHeight() - printOptions.getImageableHeight() ) / 72.0 ) - topMargin;
        paperWidth = width * 72.0;
        paperHeight = height * 72.0;
        // The same margins are applied to the new paper: 8.5 inches wide with left and right 1
        // gives (8.5 - 1 - 1) * 72 = 468 points.
        imageableWidth = ( width - leftMargin - rightMargin ) * 72.0;
        imageableHeight = ( height - topMargin - bottomMargin ) * 72.0;
        printOptions.setPaperWidth( paperWidth );
        printOptions.setPaperHeight( paperHeight );
        // Imageable x and y are not rewritten, so the left and top margins carry over as the same
        // origin.
        printOptions.setImageableHeight( imageableHeight );
        printOptions.setImageableWidth( imageableWidth );
        // Also called during construction, when no view may exist yet.
        if ( MainFrame.currentView != null )
            MainFrame.currentView.update();
    }

   /**
    * getSelectedService
    *
    * @return PrintService
    */
   public PrintService getSelectedService() { return selectedService; }

    private String displayName( String name ) {
        // Known printer names map to their display text; any other name is returned as it is.
        if ( sizesByName.containsKey( name ) ) {
            return sizesByName.get( name ).getDisplayName();
        } else return name;
    }

    /**
     * Holds labels, message keys, the client-property key, range-type texts and paper names, all
     * used by fixed index, so the order of entries must not change. It is filled once when the
     * class loads, before any constructor can run.
     */
    private static final String[] strings;

    static {
        // each entry is XOR-encoded with a repeating five-value key
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[ encoded.length ];
        // Each entry is converted on its own, and the position count restarts at 0 for every
        // entry.
        for ( int n = 0; n < encoded.length; ++n ) {
            final char[] chars = encoded[ n ].toCharArray();
            for ( int i = 0; i < chars.length; ++i ) {
                int k;
                // The value applied to a character depends only on its position within its entry,
                // modulo 5.
                switch ( i % 5 ) {
                    case 0:
                        k = 56;
                        break;
                    case 1:
                        k = 14;
                        break;
                    case 2:
                        k = 2;
                        break;
                    case 3:
                        k = 122;
                        break;
                    default:
                        k = 102;
                        break;
                }
                chars[ i ] = ( char ) ( chars[ i ] ^ k );
            }
            // Interning makes equal texts share one instance; the comparisons in this class still
            // use equals or compareTo.
            decoded[ n ] = new String( chars ).intern();
        }
        strings = decoded;
    }
}

/*
 * A Swing panel that walks the user through a step-by-step entry form. Step 0 offers three kinds
 * of entry as radio buttons. Steps 1 to 3 then show date, amount and period inputs for the chosen
 * kind. On confirm, the inputs become a Transaction that is applied to the current Record, and the
 * form goes back to step 0. All state is static and tied to the one instance the constructor
 * registers. setMode rebuilds the display by emptying the shared rows, calling one build step and
 * rebuilding the button bar. The static initializer fills the message table and labels, but the UI
 * fields stay null until the constructor runs, so setMode, reset and the toggle helpers need a
 * constructed panel first.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.PeriodChoice;
import com.brabeza.Duration;
import com.brabeza.Record;

public class TransactionPanel extends FlowPanel implements ActionListener
{
    public static int revision;
    /**
     * These three labels are looked up through Messages.getText in the static initializer and
     * become the captions of the three step-0 radio buttons.
     */
    private static final String modeCommandA;
    private static final String modeCommandB;
    private static final String modeCommandC;
    private static final String backCommand;
    private static final String confirmCommand;
    private static final String helpCommand;
    /**
     * The five period captions go into periodOptions in the order days, weeks, months, hours,
     * minutes. Each combo's selected index is passed to PeriodChoice.getInstance, so reordering
     * them changes which period an index yields.
     */
    private static final String daysOption;
    private static final String weeksOption;
    private static final String monthsOption;
    private static final String hoursOption;
    private static final String minutesOption;
    /**
     * These are the toggle button's two captions: setToggleLabel chooses between them and
     * resetToggle always restores showLabel.
     */
    private static final String showLabel;
    private static final String hideLabel;
    /**
     * One shared Vector of period captions, handed to the combo box built by each of steps 1 to 3.
     */
    private static Vector<String> periodOptions;
    /**
     * The last constructed panel. setMode and every other static UI method act on it, so it must
     * be set before any of them run.
     */
    private static TransactionPanel instance;
    /**
     * Step 0 fills headerPanel, step 1 dateModePanel, step 2 progressPanel and step 3 movePanel.
     * headerPanel alone is 1000 wide; the others take the constructor's dimension.
     */
    private static FlowPanel headerPanel;
    private static FlowPanel dateModePanel;
    private static FlowPanel progressPanel;
    private static FlowPanel movePanel;
    private static FlowPanel buttonPanel;
    /**
     * A fresh group is built by every build step, so only the radio buttons of the step last built
     * exclude each other.
     */
    private static ButtonGroup modeGroup;
    /**
     * Each build step reassigns these buttons, and saveEntry and actionPerformed compare the
     * group's selection against their models. Step 0 sets all three, while steps 1 to 3 set only
     * the first two, so thirdButton keeps step 0's button.
     */
    private static JRadioButton firstButton;
    private static JRadioButton secondButton;
    private static JRadioButton thirdButton;
    private static JButton confirmButton;
    private static JButton backButton;
    private static JButton helpButton;
    private static JButton toggleButton;
    /**
     * This is the Record that saveEntry applies each Transaction to. It is null until setActivity
     * is called.
     */
    private static Record activity;
    /**
     * Holds the current step, 0 to 3. The static initializer sets 1, but buildLayout sets 0 before
     * the first build, so the panel opens at step 0.
     */
    private static int mode;
    private static Dimension fieldSize;
    /**
     * Rows shared by every step. setMode empties all of them before each build because the build
     * steps only add to them.
     */
    private static FlowPanel labelRow;
    private static FlowPanel spacerRow;
    private static FlowPanel amountRow;
    private static FlowPanel secondRow;
    private static FlowPanel actionRow;
    private static FlowPanel summaryRow;
    /**
     * The two date fields are built once in the constructor and reused by every step, so their
     * text survives a rebuild. Only clearFields empties them. Amount fields, by contrast, are
     * replaced by each step.
     */
    private static DateField dateField;
    private static DateField secondDateField;
    private static AmountField amountField;
    private static AmountField secondAmountField;
    /**
     * Starts as an empty combo, so clearFields can call getItemCount before any step has built a
     * real one.
     */
    private static JComboBox periodCombo;
    /**
     * setMode recreates both labels with the same text: messages[6], the lowercased date pattern,
     * then messages[7]. Two labels are needed because a Swing component has only one parent, and
     * step 3 shows both at once.
     */
    private static JLabel dateLabel;
    private static JLabel dateHintLabel;
    /**
     * The widths are scaled by the font scale and the height is fixed at 22. gapSize puts a
     * 3-pixel vertical gap before the action row.
     */
    private static final Dimension labelSize;
    private static final Dimension narrowSize;
    private static final Dimension gapSize;
    /**
     * setMode, saveEntry and actionPerformed copy this into a local at the start. When it is zero,
     * each switch branch stops after its own work; when it is non-zero, control continues into the
     * following branches.
     */
    public static int flag;
    /**
     * The 24 texts filled in by the static initializer; methods refer to them by index.
     */
    private static final String[] messages;
    
    public TransactionPanel(final Dimension dimension, final int hgap, final int vgap) {
        super(dimension, hgap, vgap);
        // headerPanel keeps the given height but is always 1000 wide.
        TransactionPanel.headerPanel = new FlowPanel(new Dimension(1000, (int)dimension.getHeight()), hgap, vgap);
        TransactionPanel.dateModePanel = new FlowPanel(dimension, hgap, vgap);
        TransactionPanel.progressPanel = new FlowPanel(dimension, hgap, vgap);
        TransactionPanel.movePanel = new FlowPanel(dimension, hgap, vgap);
        // The instance must be registered before buildLayout, because buildLayout reaches setMode
        // through refreshMode and setMode uses instance.
        TransactionPanel.instance = this;
        // The date fields are created before buildLayout because the first build already adds
        // dateField to a row.
        TransactionPanel.dateField = new DateField(this, null);
        TransactionPanel.secondDateField = new DateField(this, null);
        this.buildLayout();
    }
    
    /**
     * Creates the rows and buttons, then builds the first step. All buttons must exist before
     * refreshMode, since setMode calls resetToggle (toggleButton) and rebuildButtons (back, help
     * and confirm).
     */
    private void buildLayout() {
        TransactionPanel.labelRow = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.spacerRow = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.amountRow = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.secondRow = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.actionRow = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.summaryRow = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.confirmButton = UiUtils.createButton(TransactionPanel.confirmCommand, this);
        TransactionPanel.buttonPanel = new FlowPanel(TransactionPanel.fieldSize, 0);
        TransactionPanel.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        final ToggleAction toggleAction = new ToggleAction(this, TransactionPanel.showLabel);
        TransactionPanel.toggleButton = new JButton(toggleAction);
        TransactionPanel.helpButton = UiUtils.createButton(TransactionPanel.helpCommand, this);
        TransactionPanel.backButton = UiUtils.createButton(TransactionPanel.backCommand, this);
        // This overrides the static initializer's value of 1, so the first build is step 0.
        TransactionPanel.mode = 0;
        refreshMode();
        // Container.add first removes a child from its current parent. Re-adding helpButton here,
        // after rebuildButtons already placed it, moves it to the end of buttonPanel.
        TransactionPanel.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        TransactionPanel.buttonPanel.add(TransactionPanel.helpButton);
    }
    
    /**
     * Builds the same text as dateLabel, as a plain string for addLabel. The pattern is read again
     * on each call, so a changed default format shows up on the next build.
     */
    private static String datePatternLabel() {
        return TransactionPanel.messages[6] + DateFormats.getDefaultFormat().toPattern().toLowerCase() + TransactionPanel.messages[7];
    }
    
    /**
     * Rebuilds the current step without changing mode. actionPerformed calls it after picking a
     * step, and reset calls it after returning to 0.
     */
    private static void refreshMode() {
        setMode(TransactionPanel.mode);
    }
    
    /**
     * Rebuilds the whole panel for newMode. The panel is hidden while its children are removed and
     * re-added, and whichever branch finishes shows it again.
     */
    public static void setMode(final int newMode) {
        final int flag = TransactionPanel.flag;
        TransactionPanel.mode = newMode;
        TransactionPanel.instance.setVisible(false);
        TransactionPanel.instance.removeAll();
        // The pattern is read once and shared by both hint labels.
        final String pattern = DateFormats.getDefaultFormat().toPattern();
        TransactionPanel.dateLabel = new JLabel(TransactionPanel.messages[6] + pattern.toLowerCase() + TransactionPanel.messages[7]);
        TransactionPanel.dateHintLabel = new JLabel(TransactionPanel.messages[6] + pattern.toLowerCase() + TransactionPanel.messages[7]);
        // The rows are emptied here because the build steps only append. Without this, widgets
        // from the previous step would stay in the rows.
        TransactionPanel.summaryRow.removeAll();
        TransactionPanel.labelRow.removeAll();
        TransactionPanel.spacerRow.removeAll();
        TransactionPanel.amountRow.removeAll();
        TransactionPanel.secondRow.removeAll();
        TransactionPanel.actionRow.removeAll();
        // Every rebuild resets the toggle caption and clears the note.
        resetToggle();
        // A non-zero flag falls through into the following steps
        switch (newMode) {
            // Step 0 builds the header of kind choices. With a zero flag, it adds the button bar
            // and returns.
            case 0: {
                buildFirstStep();
                if (flag == 0) {
                    rebuildButtons();
                    TransactionPanel.instance.add(TransactionPanel.buttonPanel);
                    TransactionPanel.instance.setVisible(true);
                    return;
                }
            }
            case 1: {
                buildSecondStep();
                if (flag == 0) {
                    rebuildButtons();
                    TransactionPanel.instance.add(TransactionPanel.buttonPanel);
                    TransactionPanel.instance.setVisible(true);
                    return;
                }
            }
            case 2: {
                buildThirdStep();
                if (flag == 0) {
                    rebuildButtons();
                    TransactionPanel.instance.add(TransactionPanel.buttonPanel);
                    TransactionPanel.instance.setVisible(true);
                    return;
                }
            }
            // Step 3 is the last step, so it always finishes with the button bar whatever the
            // flag.
            case 3: {
                buildFourthStep();
                rebuildButtons();
                TransactionPanel.instance.add(TransactionPanel.buttonPanel);
                TransactionPanel.instance.setVisible(true);
                break;
            }
            // A mode outside 0 to 3 leaves only the button bar on the panel, since the panel was
            // already emptied.
            default: {
                rebuildButtons();
                TransactionPanel.instance.add(TransactionPanel.buttonPanel);
                TransactionPanel.instance.setVisible(true);
            }
        }
    }
    
    /**
     * Returns null, after logging messages[4], for null, empty or unparseable text. Callers treat
     * null as failure and move focus back to the field. Parsing is non-lenient, so an out-of-range
     * day or month throws ParseException instead of rolling into the next month.
     */
    private Date parseDate(final String s) {
        Date parse = null;
        if (null == s || s.length() == 0) {
            AppLogger.error(Messages.getText(TransactionPanel.messages[4]));
        }
        else {
            final SimpleDateFormat defaultFormat = DateFormats.getDefaultFormat();
            defaultFormat.setLenient(false);
            try {
                parse = defaultFormat.parse(s);
            }
            catch (ParseException ex) {
                AppLogger.error(Messages.getText(TransactionPanel.messages[4]));
            }
        }
        return parse;
    }
    
    /**
     * Restores the toggle's show caption and empties EntryNote, so a note typed for one entry does
     * not carry over into the next.
     */
    private static void resetToggle() {
        TransactionPanel.toggleButton.setText(TransactionPanel.showLabel);
        EntryNote.set("");
    }
    
    /**
     * When the preferences report unregistered, or the registration key equals the empty literal,
     * this logs messages[5] at level 20 and opens OptionsDialog over MainFrame.instance with
     * argument 3.
     */
    public static void checkRegistration() {
        if (Preferences.getInstance().isUnregistered() || Preferences.getInstance().getRegistrationKey().equals("")) {
            AppLogger.log(20, TransactionPanel.messages[5]);
            OptionsDialog.show(MainFrame.instance, 3);
        }
    }
    
    /**
     * Lays out step 0. The first row shows messages[9], a separator and the document title in
     * bold. An italic messages[0] row follows, then three rows with one radio button each, all in
     * one group. Confirm is captioned messages[8].
     */
    private static void buildFirstStep() {
        TransactionPanel.headerPanel.removeAll();
        TransactionPanel.summaryRow.addLabel(Messages.getText(TransactionPanel.messages[9]));
        TransactionPanel.summaryRow.addSeparator();
        final Font font = TransactionPanel.summaryRow.getFont();
        // The bold and italic fonts copy the row's font family and size, so only the style
        // changes.
        final Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        TransactionPanel.summaryRow.addStyledLabel(new StyledLabel(MainFrame.getDocument().getTitle(), TransactionPanel.labelSize, boldFont));
        final Font italicFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        TransactionPanel.labelRow.addStyledLabel(new StyledLabel(Messages.getText(TransactionPanel.messages[0]), TransactionPanel.labelSize, italicFont));
        firstButton = TransactionPanel.spacerRow.addRadioButton(TransactionPanel.modeCommandA, false);
        secondButton = TransactionPanel.amountRow.addRadioButton(TransactionPanel.modeCommandB, false);
        thirdButton = TransactionPanel.secondRow.addRadioButton(TransactionPanel.modeCommandC, false);
        // A new group is needed because the three radio buttons are new on every rebuild.
        TransactionPanel.modeGroup = new ButtonGroup();
        TransactionPanel.modeGroup.add(firstButton);
        TransactionPanel.modeGroup.add(secondButton);
        TransactionPanel.modeGroup.add(thirdButton);
        // Y_AXIS BoxLayout stacks the five rows vertically in the order they are added.
        TransactionPanel.headerPanel.setLayout(new BoxLayout(TransactionPanel.headerPanel, BoxLayout.Y_AXIS));
        TransactionPanel.headerPanel.add(TransactionPanel.summaryRow);
        TransactionPanel.headerPanel.add(TransactionPanel.labelRow);
        TransactionPanel.headerPanel.add(TransactionPanel.spacerRow);
        TransactionPanel.headerPanel.add(TransactionPanel.amountRow);
        TransactionPanel.headerPanel.add(TransactionPanel.secondRow);
        TransactionPanel.confirmButton.setText(Messages.getText(TransactionPanel.messages[8]));
        TransactionPanel.buttonPanel.add(TransactionPanel.backButton);
        TransactionPanel.instance.add(TransactionPanel.headerPanel);
    }
    
    /**
     * Lays out step 1: the date field and its pattern hint, then two options. Option A is a count
     * plus a period combo. Option B is a second text field that saveEntry parses as an end date,
     * even though it is an AmountField, with the date hint beside it.
     */
    private static void buildSecondStep() {
        final FlowPanel dateModePanel = TransactionPanel.dateModePanel;
        TransactionPanel.labelRow.addLabel(Messages.getText(TransactionPanel.messages[2]));
        TransactionPanel.labelRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.labelRow.add(TransactionPanel.dateField);
        TransactionPanel.labelRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.labelRow.addLabel(datePatternLabel());
        TransactionPanel.spacerRow.addLabel(Messages.getText(TransactionPanel.messages[0]));
        // This radio button is the one saveEntry checks to read the count and period; any other
        // selection means the end-date option.
        firstButton = TransactionPanel.amountRow.addRadioButton(Messages.getText(TransactionPanel.messages[3]), false);
        TransactionPanel.amountRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.amountField = TransactionPanel.amountRow.addAmountField("", 0, 32767, 3);
        TransactionPanel.amountRow.add(UiUtils.createDefaultHorizontalSpacer());
        // The combo preselects the weeks caption, so index 1 is what an untouched combo reports.
        TransactionPanel.periodCombo = TransactionPanel.amountRow.addComboBox(TransactionPanel.periodOptions, TransactionPanel.weeksOption);
        secondButton = TransactionPanel.secondRow.addRadioButton(Messages.getText(TransactionPanel.messages[1]), false);
        TransactionPanel.secondAmountField = new AmountField("", 6);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.secondRow.add(TransactionPanel.secondAmountField);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.secondRow.add(TransactionPanel.dateHintLabel);
        // Only these two options are grouped; step 0's third button is not part of this group.
        TransactionPanel.modeGroup = new ButtonGroup();
        TransactionPanel.modeGroup.add(firstButton);
        TransactionPanel.modeGroup.add(secondButton);
        TransactionPanel.actionRow.add(TransactionPanel.toggleButton);
        dateModePanel.removeAll();
        dateModePanel.add(TransactionPanel.labelRow);
        dateModePanel.add(TransactionPanel.spacerRow);
        dateModePanel.add(TransactionPanel.amountRow);
        dateModePanel.add(TransactionPanel.secondRow);
        dateModePanel.add(Box.createRigidArea(TransactionPanel.gapSize));
        dateModePanel.add(TransactionPanel.actionRow);
        TransactionPanel.confirmButton.setText(TransactionPanel.confirmCommand);
        // This removes back from the bar, but rebuildButtons runs after the step when the flag is
        // zero and adds it again for steps 1 to 3.
        TransactionPanel.buttonPanel.remove(TransactionPanel.backButton);
        TransactionPanel.instance.add(dateModePanel);
    }
    
    /**
     * Lays out step 2: the base date, then two options. Option A is an amount with the
     * messages[15] suffix, which saveEntry reads as an integer percent. Option B is a number, a
     * period combo and the messages[13] suffix, which saveEntry turns into an offset Duration.
     */
    private static void buildThirdStep() {
        TransactionPanel.labelRow.addLabel(Messages.getText(TransactionPanel.messages[12]));
        TransactionPanel.labelRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.labelRow.add(TransactionPanel.dateField);
        TransactionPanel.labelRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.labelRow.add(TransactionPanel.dateLabel);
        TransactionPanel.spacerRow.addLabel(Messages.getText(TransactionPanel.messages[0]));
        firstButton = TransactionPanel.amountRow.addRadioButton(Messages.getText(TransactionPanel.messages[16]), false);
        TransactionPanel.amountRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.amountField = TransactionPanel.amountRow.addAmountField("", 0, 100, 10);
        TransactionPanel.amountRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.amountRow.addLabel(Messages.getText(TransactionPanel.messages[15]));
        secondButton = TransactionPanel.secondRow.addRadioButton(Messages.getText(TransactionPanel.messages[11]), false);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.secondAmountField = TransactionPanel.secondRow.addAmountField("", 0, 32767, 10);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.secondRow.addLabel(Messages.getText(TransactionPanel.messages[14]));
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        // Here the combo sits in the second row, so it belongs to option B. Step 1 puts it in
        // option A's row.
        TransactionPanel.periodCombo = TransactionPanel.secondRow.addComboBox(TransactionPanel.periodOptions, TransactionPanel.weeksOption);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.secondRow.addLabel(Messages.getText(TransactionPanel.messages[13]));
        TransactionPanel.modeGroup = new ButtonGroup();
        TransactionPanel.modeGroup.add(firstButton);
        TransactionPanel.modeGroup.add(secondButton);
        TransactionPanel.actionRow.add(TransactionPanel.toggleButton);
        TransactionPanel.progressPanel.removeAll();
        TransactionPanel.progressPanel.add(TransactionPanel.labelRow);
        TransactionPanel.progressPanel.add(TransactionPanel.spacerRow);
        TransactionPanel.progressPanel.add(TransactionPanel.amountRow);
        TransactionPanel.progressPanel.add(TransactionPanel.secondRow);
        TransactionPanel.progressPanel.add(Box.createRigidArea(TransactionPanel.gapSize));
        TransactionPanel.progressPanel.add(TransactionPanel.actionRow);
        TransactionPanel.confirmButton.setText(TransactionPanel.confirmCommand);
        TransactionPanel.buttonPanel.add(TransactionPanel.backButton);
        TransactionPanel.instance.add(TransactionPanel.progressPanel);
    }
    
    /**
     * Lays out step 3: the base date, then two options. Option A is a second date field, read as
     * the target date. Option B is a number plus a period combo, read as a lag Duration. Both hint
     * labels appear in this step, which is why setMode makes two.
     */
    private static void buildFourthStep() {
        TransactionPanel.labelRow.addLabel(Messages.getText(TransactionPanel.messages[12]));
        TransactionPanel.labelRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.labelRow.add(TransactionPanel.dateField);
        TransactionPanel.labelRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.labelRow.add(TransactionPanel.dateLabel);
        TransactionPanel.spacerRow.addLabel(Messages.getText(TransactionPanel.messages[0]));
        firstButton = TransactionPanel.amountRow.addRadioButton(Messages.getText(TransactionPanel.messages[17]), false);
        TransactionPanel.amountRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.amountRow.add(TransactionPanel.secondDateField);
        TransactionPanel.amountRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.amountRow.add(TransactionPanel.dateHintLabel);
        secondButton = TransactionPanel.secondRow.addRadioButton(Messages.getText(TransactionPanel.messages[18]), false);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.secondAmountField = TransactionPanel.secondRow.addAmountField("", 0, 32767, 10);
        TransactionPanel.secondRow.add(UiUtils.createDefaultHorizontalSpacer());
        TransactionPanel.periodCombo = TransactionPanel.secondRow.addComboBox(TransactionPanel.periodOptions, TransactionPanel.weeksOption);
        TransactionPanel.modeGroup = new ButtonGroup();
        TransactionPanel.modeGroup.add(firstButton);
        TransactionPanel.modeGroup.add(secondButton);
        TransactionPanel.actionRow.add(TransactionPanel.toggleButton);
        TransactionPanel.movePanel.removeAll();
        TransactionPanel.movePanel.add(TransactionPanel.labelRow);
        TransactionPanel.movePanel.add(TransactionPanel.spacerRow);
        TransactionPanel.movePanel.add(TransactionPanel.amountRow);
        TransactionPanel.movePanel.add(TransactionPanel.secondRow);
        TransactionPanel.movePanel.add(Box.createRigidArea(TransactionPanel.gapSize));
        TransactionPanel.movePanel.add(TransactionPanel.actionRow);
        TransactionPanel.confirmButton.setText(TransactionPanel.confirmCommand);
        TransactionPanel.buttonPanel.add(TransactionPanel.backButton);
        TransactionPanel.instance.add(TransactionPanel.movePanel);
    }
    
    /**
     * Returns to step 0 with every input emptied. The fields are cleared first, then the layout is
     * rebuilt for mode 0.
     */
    public static void reset() {
        TransactionPanel.mode = 0;
        clearFields();
        refreshMode();
    }
    
    public static void setActivity(final Record activity) {
        TransactionPanel.activity = activity;
    }
    
    /**
     * Each field is checked for null because a field may not exist yet if no step has built it.
     * The combo goes back to index 0, the days caption, but only if it has entries.
     */
    private static void clearFields() {
        if (null != TransactionPanel.dateField) {
            TransactionPanel.dateField.setText("");
        }
        if (null != TransactionPanel.secondDateField) {
            TransactionPanel.secondDateField.setText("");
        }
        if (null != TransactionPanel.amountField) {
            TransactionPanel.amountField.setText("");
        }
        if (null != TransactionPanel.secondAmountField) {
            TransactionPanel.secondAmountField.setText("");
        }
        if (null != TransactionPanel.periodCombo && TransactionPanel.periodCombo.getItemCount() > 0) {
            TransactionPanel.periodCombo.setSelectedIndex(0);
        }
    }
    
    /**
     * Builds and applies one Transaction from the current step. The checks run in this order: a
     * selected option, its action command, a parsable base date, then the step's own fields. Any
     * failure returns false, usually after a warning and a focus change. Returns true only when
     * applyTo reports no errors.
     */
    private boolean saveEntry() {
        final int flag = TransactionPanel.flag;
        final Transaction transaction = new Transaction();
        transaction.setActivity(TransactionPanel.activity);
        // The date is parsed before the selection check, so an empty date field logs messages[4]
        // even when no option is selected.
        Date date = this.parseDate(TransactionPanel.dateField.getText());
        final ButtonModel selection = TransactionPanel.modeGroup.getSelection();
        // With no option selected, this warns with messages[21] and leaves all fields as they are.
        if (null == selection) {
            AppLogger.warn(TransactionPanel.messages[21]);
            return false;
        }
        final String actionCommand = selection.getActionCommand();
        if (null == actionCommand) {
            return false;
        }
        if (null == date) {
            TransactionPanel.dateField.requestFocusInWindow();
            return false;
        }
        // The note comes from EntryNote, which resetToggle empties on every rebuild and after a
        // successful save.
        transaction.setNote(EntryNote.get());
        switch (TransactionPanel.mode) {
            // Step 1 records a start date, then either a length or an end date. For example, "3"
            // with weeks selected gives new Duration(3.0, PeriodChoice.getInstance(1), document).
            case 1: {
                transaction.setStartDate(date);
                if (selection == firstButton.getModel()) {
                    final PeriodChoice period = PeriodChoice.getInstance(TransactionPanel.periodCombo.getSelectedIndex());
                    final String text = TransactionPanel.amountField.getText();
                    if (text.length() == 0) {
                        AppLogger.warn(TransactionPanel.messages[20]);
                        TransactionPanel.amountField.requestFocusInWindow();
                        return false;
                    }
                    // The count must be digits: parseInt throws NumberFormatException for text
                    // such as "1.5", and the int is widened to a double for Duration.
                    final double amount = Integer.parseInt(text);
                    transaction.setDuration(new Duration(amount, period, MainFrame.getDocument()));
                    if (flag == 0) {
                        break;
                    }
                }
                // This path is reached when option B is selected, or after option A when the flag
                // is non-zero. The second field's text must parse in the default date format.
                date = this.parseDate(TransactionPanel.secondAmountField.getText());
                if (null == date) {
                    TransactionPanel.secondAmountField.requestFocusInWindow();
                    return false;
                }
                transaction.setEndDate(date);
                if (flag == 0) {
                    break;
                }
            }
            // Step 2 records a base date, then either an integer percent (option A) or an offset
            // Duration (option B).
            case 2: {
                transaction.setBaseDate(date);
                if (selection == firstButton.getModel()) {
                    final String percentText = TransactionPanel.amountField.getText();
                    if (percentText.length() == 0) {
                        AppLogger.warn(TransactionPanel.messages[23]);
                        TransactionPanel.amountField.requestFocusInWindow();
                        return false;
                    }
                    transaction.setPercent(Integer.parseInt(percentText));
                    if (flag == 0) {
                        break;
                    }
                }
                final PeriodChoice period = PeriodChoice.getInstance(TransactionPanel.periodCombo.getSelectedIndex());
                final String text = TransactionPanel.secondAmountField.getText();
                if (text.length() == 0) {
                    AppLogger.warn(TransactionPanel.messages[20]);
                    TransactionPanel.secondAmountField.requestFocusInWindow();
                    return false;
                }
                // parseDouble accepts a fraction such as "1.5", unlike step 1's parseInt.
                // Non-numeric text throws NumberFormatException.
                final double value = Double.parseDouble(text);
                transaction.setOffset(new Duration(value, period, MainFrame.getDocument()));
                if (flag == 0) {
                    break;
                }
            }
            // Step 3 records a base date, then either a target date from the second date field or
            // a lag Duration from the number and period.
            case 3: {
                transaction.setBaseDate(date);
                if (selection == firstButton.getModel()) {
                    final Date endDate = this.parseDate(TransactionPanel.secondDateField.getText());
                    if (null == endDate) {
                        TransactionPanel.secondDateField.requestFocusInWindow();
                        return false;
                    }
                    transaction.setTargetDate(endDate);
                    if (flag == 0) {
                        break;
                    }
                }
                final PeriodChoice period = PeriodChoice.getInstance(TransactionPanel.periodCombo.getSelectedIndex());
                final String text = TransactionPanel.secondAmountField.getText();
                if (text.length() == 0) {
                    // An empty lag amount warns with messages[22], while step 2's empty amount
                    // uses messages[20].
                    AppLogger.warn(TransactionPanel.messages[22]);
                    TransactionPanel.secondAmountField.requestFocusInWindow();
                    return false;
                }
                final double value = Double.parseDouble(text);
                transaction.setLag(new Duration(value, period, MainFrame.getDocument()));
                break;
            }
        }
        // applyTo returns a raw list of error strings. Only the first one is reported, at level
        // 10, and the entry stays on screen.
        final ArrayList errors = transaction.applyTo(TransactionPanel.activity);
        if (errors.isEmpty()) {
            // On success, messages[19] and the transaction summary are reported at level 10. The
            // note is then cleared before returning true.
            AppLogger.report(10, Messages.getText(TransactionPanel.messages[19]) + " " + transaction.getSummary());
            resetToggle();
            return true;
        }
        AppLogger.report(10, (String) errors.get(0));
        return false;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final int flag = TransactionPanel.flag;
        MainFrame.showWaitCursor();
        final String actionCommand = actionEvent.getActionCommand();
        if (actionEvent.getSource() == TransactionPanel.confirmButton) {
            confirm: {
                switch (TransactionPanel.mode) {
                    case 0: {
                        // At step 0 with nothing selected, the labeled break leaves the step
                        // unchanged and skips saveEntry.
                        final ButtonModel selection = TransactionPanel.modeGroup.getSelection();
                        if (null != selection) {
                            final String selectedCommand = selection.getActionCommand();
                            selectMode: {
                                // The selection sets the next mode: the first button gives 1, the
                                // second 2, the third 3. Any other model leaves through break
                                // confirm without changing anything.
                                if (selection == firstButton.getModel()) {
                                    TransactionPanel.mode = 1;
                                    if (flag == 0) {
                                        break selectMode;
                                    }
                                }
                                if (selection == secondButton.getModel()) {
                                    TransactionPanel.mode = 2;
                                    if (flag == 0) {
                                        break selectMode;
                                    }
                                }
                                if (selection != thirdButton.getModel()) {
                                    break confirm;
                                }
                                TransactionPanel.mode = 3;
                            }
                            // Rebuilds for the chosen step. With a zero flag, control reaches the
                            // break confirm that follows, so the same click never calls saveEntry.
                            refreshMode();
                            if (flag != 0) {
                                break;
                            }
                        }
                        break confirm;
                    }
                    default: {
                        break;
                    }
                }
                // saveEntry runs for steps 1 to 3. On success, reset returns to step 0 with empty
                // fields. On failure, the step stays and saveEntry has already moved focus.
                if (this.saveEntry()) {
                    reset();
                }
            }
            if (flag == 0) {
                MainFrame.endWaitCursor();
                return;
            }
        }
        if (actionEvent.getSource() == TransactionPanel.backButton) {
            // Back rebuilds step 0 without clearing fields, so the two date fields keep their
            // text. Amount fields are replaced the next time a step is built.
            setMode(0);
            if (flag == 0) {
                MainFrame.endWaitCursor();
                return;
            }
        }
        if (actionEvent.getSource() == TransactionPanel.helpButton) {
            // The help target is the locale directory path followed by messages[10].
            UiUtils.validateDefault(UiUtils.getLocaleDirPath() + TransactionPanel.messages[10]);
        }
        MainFrame.endWaitCursor();
    }
    
    /**
     * Rebuilds the bar from scratch: leading glue, then back and a 10-pixel gap for steps 1 to 3
     * only, then help, a gap and confirm. Step 0 gets glue, help, gap, confirm; step 2 gets glue,
     * back, gap, help, gap, confirm.
     */
    private static void rebuildButtons() {
        TransactionPanel.buttonPanel.removeAll();
        TransactionPanel.buttonPanel.add(Box.createHorizontalGlue());
        switch (TransactionPanel.mode) {
            case 1:
            case 2:
            case 3: {
                TransactionPanel.buttonPanel.add(TransactionPanel.backButton);
                TransactionPanel.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
            }
        }
        TransactionPanel.buttonPanel.add(TransactionPanel.helpButton);
        TransactionPanel.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        TransactionPanel.buttonPanel.add(TransactionPanel.confirmButton);
    }
    
    /**
     * true shows the hide caption and false the show caption. resetToggle always goes back to the
     * show caption.
     */
    static void setToggleLabel(final boolean active) {
        TransactionPanel.toggleButton.setText(active ? TransactionPanel.hideLabel : TransactionPanel.showLabel);
    }
    
    /**
     * Returns the width scaled from 60 by the font scale, with height 22.
     */
    static Dimension getNarrowSize() {
        return TransactionPanel.narrowSize;
    }
    
    // First stage of decoding an obfuscated string literal
    private static char[] toScrambledChars(final String s) {
        // The loop body runs once. Arrays of length 0 or of 2 and more are returned unchanged. A
        // single character is XORed with 0x77 here and XORed again at index 0 by unscramble.
        final char[] charArray = s.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length >= 2 || length == 0) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] ^= 0x77;
        return charArray;
    }
    
    // Second stage of decoding: XOR with a repeating five-value key
    private static String unscramble(final char[] array) {
        // Works in place on the given array. Each position is XORed with a value chosen by index
        // mod 5; for example, index 6 gives 6 % 5 = 1, so the value 41 is used. The result is
        // interned, so equal texts share one String instance.
        final int length = array.length;
        int index = 0;
        // A zero-length array returns before the do-while, whose body would otherwise read
        // position 0 of an empty array.
        if (length == 0) {
            return "";
        }
        do {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 87;
                    break;
                }
                case 1: {
                    key = 41;
                    break;
                }
                case 2: {
                    key = 78;
                    break;
                }
                case 3: {
                    key = 58;
                    break;
                }
                default: {
                    key = 119;
                    break;
                }
            }
            array[index] = (char)(array[index] ^ key);
            index++;
        } while (index < length);
        return new String(array).intern();
    }
    
    static {
        // Fills messages in a fixed order. The starting state of -1 takes the default branch,
        // which writes slot 0 and moves to state 0. States 0 to 21 write slots 1 to 22, and state
        // 22 writes slot 23 and ends the loop, so all 24 slots are set once each.
        final String[] strings = new String[24];
        String[] array = strings;
        int index = 0;
        String s = "";
        int state = -1;
        decodeLoop:
        while (true) {
            // Each pass decodes the current s before the switch picks the slot to store it in.
            final char[] chars = toScrambledChars(s);
            final String decoded = unscramble(chars);
            switch (state) {
                case 0: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 2;
                    state = 1;
                    continue;
                }
                case 1: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 3;
                    state = 2;
                    continue;
                }
                case 2: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 4;
                    state = 3;
                    continue;
                }
                case 3: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 5;
                    state = 4;
                    continue;
                }
                case 4: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 6;
                    state = 5;
                    continue;
                }
                case 5: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 7;
                    state = 6;
                    continue;
                }
                case 6: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 8;
                    state = 7;
                    continue;
                }
                case 7: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 9;
                    state = 8;
                    continue;
                }
                case 8: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 10;
                    state = 9;
                    continue;
                }
                case 9: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 11;
                    state = 10;
                    continue;
                }
                case 10: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 12;
                    state = 11;
                    continue;
                }
                case 11: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 13;
                    state = 12;
                    continue;
                }
                case 12: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 14;
                    state = 13;
                    continue;
                }
                case 13: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 15;
                    state = 14;
                    continue;
                }
                case 14: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 16;
                    state = 15;
                    continue;
                }
                case 15: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 17;
                    state = 16;
                    continue;
                }
                case 16: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 18;
                    state = 17;
                    continue;
                }
                case 17: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 19;
                    state = 18;
                    continue;
                }
                case 18: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 20;
                    state = 19;
                    continue;
                }
                case 19: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 21;
                    state = 20;
                    continue;
                }
                case 20: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 22;
                    state = 21;
                    continue;
                }
                case 21: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 23;
                    state = 22;
                    continue;
                }
                case 22: {
                    // The last state stores slot 23 and leaves the loop without preparing another
                    // pass.
                    array[index] = decoded;
                    break decodeLoop;
                }
                // Taken only on the first pass, because state starts at -1.
                default: {
                    s = "";
                    array[index] = decoded;
                    array = strings;
                    index = 1;
                    state = 0;
                    continue;
                }
            }
        }
        // The table is published only after all 24 slots are written.
        messages = strings;
        TransactionPanel.revision = 2;
        // These labels must be set before periodOptions is built below, because the combo entries
        // are copied from them.
        modeCommandA = Messages.getText(unscramble(toScrambledChars("")));
        modeCommandB = Messages.getText(unscramble(toScrambledChars("")));
        modeCommandC = Messages.getText(unscramble(toScrambledChars("")));
        backCommand = Messages.getText(unscramble(toScrambledChars("")));
        confirmCommand = Messages.getText(unscramble(toScrambledChars("")));
        helpCommand = Messages.getText(unscramble(toScrambledChars("")));
        daysOption = Messages.getText(unscramble(toScrambledChars("")));
        weeksOption = Messages.getText(unscramble(toScrambledChars("")));
        monthsOption = Messages.getText(unscramble(toScrambledChars("")));
        hoursOption = Messages.getText(unscramble(toScrambledChars("")));
        minutesOption = Messages.getText(unscramble(toScrambledChars("")));
        showLabel = Messages.getText(unscramble(toScrambledChars("")));
        hideLabel = Messages.getText(unscramble(toScrambledChars("")));
        (TransactionPanel.periodOptions = new Vector<String>()).add(TransactionPanel.daysOption);
        TransactionPanel.periodOptions.add(TransactionPanel.weeksOption);
        TransactionPanel.periodOptions.add(TransactionPanel.monthsOption);
        TransactionPanel.periodOptions.add(TransactionPanel.hoursOption);
        TransactionPanel.periodOptions.add(TransactionPanel.minutesOption);
        // The panel, rows, buttons and fields stay null until the constructor and buildLayout
        // create them. Any static UI method called before that would dereference null.
        TransactionPanel.instance = null;
        TransactionPanel.headerPanel = null;
        TransactionPanel.dateModePanel = null;
        TransactionPanel.progressPanel = null;
        TransactionPanel.movePanel = null;
        TransactionPanel.buttonPanel = null;
        TransactionPanel.modeGroup = null;
        TransactionPanel.confirmButton = null;
        TransactionPanel.backButton = null;
        TransactionPanel.helpButton = null;
        TransactionPanel.toggleButton = null;
        TransactionPanel.activity = null;
        // This value is replaced by buildLayout's 0 before the first build.
        TransactionPanel.mode = 1;
        TransactionPanel.fieldSize = new Dimension(680, 22);
        TransactionPanel.labelRow = null;
        TransactionPanel.spacerRow = null;
        TransactionPanel.amountRow = null;
        TransactionPanel.secondRow = null;
        TransactionPanel.actionRow = null;
        TransactionPanel.summaryRow = null;
        TransactionPanel.dateField = null;
        TransactionPanel.secondDateField = null;
        TransactionPanel.amountField = null;
        TransactionPanel.secondAmountField = null;
        // The combo starts as an empty real JComboBox rather than null, which clearFields relies
        // on through its item-count check.
        TransactionPanel.periodCombo = new JComboBox();
        TransactionPanel.dateLabel = null;
        TransactionPanel.dateHintLabel = null;
        labelSize = new Dimension((int)UiUtils.scaleByFontScale(180.0f), 22);
        narrowSize = new Dimension((int)UiUtils.scaleByFontScale(60.0f), 22);
        gapSize = new Dimension(0, 3);
    }
}

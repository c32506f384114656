package com.brabeza.ui;

/**
 * One shown view: the panel, the data it shows, an optional bottom panel with its data, and the title.
 * The entries of the back/forward history.
 */
public class ViewState {

   private final int id;
   private final Panel panel;
   private final Object data;
   private final Panel bottomPanel;
   private final Object bottomData;
   private final String title;
   private boolean active = false;

   public ViewState(Panel panel, Object data, String title) {
      this(panel, data, null, null, title);
   }

   /** A state of the view type id; its panel is the current view's when that has this type */
   public ViewState(int id, Object data, String title) {
      ViewState current = MainFrame.currentView;
      this.id = id;
      this.panel = ((current != null) && (current.getId() == id)) ? current.getPanel() : null;
      this.data = data;
      this.bottomPanel = null;
      this.bottomData = null;
      this.title = title;
   }

   public ViewState(Panel panel, Object data, Panel bottomPanel, Object bottomData, String title) {
      this.id = (panel != null) ? panel.getViewType() : 0;
      this.panel = panel;
      this.data = data;
      this.bottomPanel = bottomPanel;
      this.bottomData = bottomData;
      this.title = title;
   }

   /** The view type */
   public int getId() {
      return id;
   }

   public Panel getPanel() {
      return panel;
   }

   public Object getData() {
      return data;
   }

   public Panel getBottomPanel() {
      return bottomPanel;
   }

   public Object getBottomData() {
      return bottomData;
   }

   public String getTitle() {
      return title;
   }

   public boolean isActive() {
      return active;
   }

   /** Called when the view is shown */
   public void activate() {
      active = true;
      if ((panel != null) && (panel.getComponent() != null)) {
         panel.getComponent().setVisible(true);
      }
   }

   /** Called when another view replaces this one */
   public void deactivate() {
      active = false;
   }

   /** Shows the view again after a change of its options, such as the print options. */
   public void update() {
      if (panel instanceof ReportView) {
         ((ReportView) panel).update();
      }
      PrintSetupDialog.refreshPanel();
   }
}

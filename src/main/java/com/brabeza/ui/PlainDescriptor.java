package com.brabeza.ui;

/**
 * The project files the program opens in its normal mode: the schedule formats its reader knows.
 */
public class PlainDescriptor extends FileNameValidator {

   public PlainDescriptor() {
      extensions = new String[] { ".mpp", ".xml", ".mpx", ".xer", ".pmxml", ".mpt", ".planner", ".gan", ".pp" };
   }

   @Override
   public String getDescription() {
      return Messages.getText("");
   }
}

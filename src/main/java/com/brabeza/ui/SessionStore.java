package com.brabeza.ui;

/** Type of MainFrame.session; the program keeps no session state in it */
public class SessionStore {
}

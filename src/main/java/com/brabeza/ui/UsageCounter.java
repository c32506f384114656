package com.brabeza.ui;

/** How often the key dialog was shown in debug mode; InputDialog's buttons return while it is 0. */
class UsageCounter {
   static int count = 0;
}

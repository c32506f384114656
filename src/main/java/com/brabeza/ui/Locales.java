/*
 * Named locale constants: the base language, three translations with their country or regional
 * forms, and four script locales with their country forms.
 */
package com.brabeza.ui;

import java.util.Locale;

/**
 * The locales the program knows: its base language, its translations and the locales whose script
 * needs its own font.
 */
public class Locales {
   public static final Locale ENGLISH = Locale.ENGLISH;
   /**
    * Same locale as ENGLISH, under the name of the program's base language.
    */
   public static final Locale BASE_LANGUAGE = Locale.ENGLISH;

   public static final Locale FIRST_TRANSLATION = Locale.GERMAN;
   public static final Locale FIRST_TRANSLATION_VARIANT = Locale.GERMANY;
   /**
    * Built from language and country codes, as Locale has no constant for it.
    */
   public static final Locale FIRST_TRANSLATION_REGIONAL = new Locale("de", "CH");
   public static final Locale SECOND_TRANSLATION = Locale.FRENCH;
   public static final Locale SECOND_TRANSLATION_VARIANT = Locale.FRANCE;
   public static final Locale THIRD_TRANSLATION = Locale.ITALIAN;

   /** Its bundle is read in another charset */
   public static final Locale TRANSCODED = Locale.JAPANESE;

   /**
    * The same locale as TRANSCODED; each _VARIANT constant adds a country to its language, and
    * _REGIONAL a further country.
    */
   public static final Locale FIRST_SCRIPT = Locale.JAPANESE;
   public static final Locale FIRST_SCRIPT_VARIANT = Locale.JAPAN;
   public static final Locale SECOND_SCRIPT = Locale.CHINESE;
   public static final Locale SECOND_SCRIPT_VARIANT = Locale.SIMPLIFIED_CHINESE;
   public static final Locale SECOND_SCRIPT_REGIONAL = new Locale("zh", "SG");
   public static final Locale THIRD_SCRIPT = Locale.KOREAN;
   public static final Locale THIRD_SCRIPT_VARIANT = Locale.KOREA;
   public static final Locale FOURTH_SCRIPT = Locale.TRADITIONAL_CHINESE;
   public static final Locale FOURTH_SCRIPT_VARIANT = new Locale("zh", "HK");
}

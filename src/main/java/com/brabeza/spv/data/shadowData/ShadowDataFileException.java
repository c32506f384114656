package com.brabeza.spv.data.shadowData;

/**
 * The side-car file of the annotations could not be read or written.
 */
@SuppressWarnings("serial")
public class ShadowDataFileException extends Exception {

   public ShadowDataFileException(String message, Throwable cause) {
      super(message, cause);
   }
}

/*
 * Unchecked exception for null keys; checkKey throws it for a null argument and otherwise returns
 * without effect.
 */
package com.michaelflisar.rxbus.exceptions;

public class RXBusKeyIsNullException extends RuntimeException {

  public static void checkKey(Object key) {
    if (key == null) throw new RXBusKeyIsNullException();
  }

  public RXBusKeyIsNullException() {
    super("You can't use a null key!");
  }
}

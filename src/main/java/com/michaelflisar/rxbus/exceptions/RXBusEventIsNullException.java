/*
 * Unchecked exception for null events; checkEvent throws it for a null argument and otherwise
 * returns without effect.
 */
package com.michaelflisar.rxbus.exceptions;

public class RXBusEventIsNullException extends RuntimeException {

  public static void checkEvent(Object event) {
    if (event == null) throw new RXBusEventIsNullException();
  }

  public RXBusEventIsNullException() {
    super("You can't send a null event!");
  }
}

/*
 * Enum with exactly two constants, Main and Background.
 */
package com.michaelflisar.rxbus.rx;

public enum RXBusMode {
  Main,
  Background
}

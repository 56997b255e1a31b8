/*
 * Unchecked exception with no message or fields; only its type carries meaning.
 */
package com.torrotix.android.data.exceptions;

public class AlreadyLoadedException extends RuntimeException {
}

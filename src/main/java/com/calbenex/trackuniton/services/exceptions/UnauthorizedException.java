/*
 * A checked throwable with no fields or message that extends Throwable directly.
 */
package com.calbenex.trackuniton.services.exceptions;

public class UnauthorizedException extends Throwable {
}

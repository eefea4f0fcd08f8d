/*
 * Declares no members; because it is final, it cannot be subclassed.
 */
package com.brivanix.applock;

public final class Constants {
}

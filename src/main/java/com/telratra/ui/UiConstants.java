/*
 * Declares a final class with no members.
 */
package com.telratra.ui;

public final class UiConstants {
}

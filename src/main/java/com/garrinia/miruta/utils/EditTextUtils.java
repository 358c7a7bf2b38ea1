/*
 * Declares a class with no fields or methods.
 */
package com.garrinia.miruta.utils;

public class EditTextUtils {
}

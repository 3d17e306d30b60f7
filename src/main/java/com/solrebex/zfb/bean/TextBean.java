/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.solrebex.zfb.bean;

public class TextBean {
}

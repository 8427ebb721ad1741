/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.obrotix.mobilecontrol.widgets;

public class SwichButton {
}

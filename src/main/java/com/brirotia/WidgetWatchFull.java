/*
 * Declares a second provider whose drawing and handling all come unchanged from WidgetWatch.
 */
package com.brirotia;

public class WidgetWatchFull extends WidgetWatch {

}

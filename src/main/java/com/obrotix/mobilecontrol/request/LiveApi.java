/*
 * Declares ILive but adds no fields or methods of its own.
 */
package com.obrotix.mobilecontrol.request;

import com.obrotix.mobilecontrol.request.i.ILive;

public class LiveApi implements ILive {
}

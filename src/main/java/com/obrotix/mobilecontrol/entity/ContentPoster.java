/*
 * Empty class with no fields or methods.
 */
package com.obrotix.mobilecontrol.entity;

public class ContentPoster {
}

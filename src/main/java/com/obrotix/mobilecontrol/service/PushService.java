/*
 * Subclasses the push SDK's PushService without adding or overriding anything.
 */
package com.obrotix.mobilecontrol.service;

public class PushService extends com.igexin.sdk.PushService {
}

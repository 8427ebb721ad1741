/*
 * Declares no methods, so implementing it adds no contract.
 */
package com.obrotix.mobilecontrol.request.i;

public interface ILive {
}

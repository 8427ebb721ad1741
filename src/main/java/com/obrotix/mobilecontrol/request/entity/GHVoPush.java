package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

/**
 * Declares no fields of its own, only those of GHBaseResult.
 */
public class GHVoPush extends GHBaseResult {
}

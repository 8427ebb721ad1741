// Stand-in for the push SDK's command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
}

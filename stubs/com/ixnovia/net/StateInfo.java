// Stand-in for the DVR vendor SDK's StateInfo (a record the device reports); the code only passes it on.
package com.ixnovia.net;

public class StateInfo {
}

// Stand-in for the DVR vendor SDK's SensorInfo (a record the device reports); the code only passes it on.
package com.ixnovia.net;

public class SensorInfo {
}

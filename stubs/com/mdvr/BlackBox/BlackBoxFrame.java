// Stand-in for the DVR vendor SDK's BlackBoxFrame (a black-box record the device reports); the code only passes it on.
package com.mdvr.BlackBox;

public class BlackBoxFrame {
}

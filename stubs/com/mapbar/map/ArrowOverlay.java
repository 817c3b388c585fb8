// Stand-in for the mapbar map SDK's ArrowOverlay (a turn arrow; the app only removes it).
package com.mapbar.map;

public class ArrowOverlay extends Overlay {
}

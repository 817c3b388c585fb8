// Stand-in for the mapbar map SDK's ModelOverlay (a 3D model; the app only declares a field of this type).
package com.mapbar.map;

public class ModelOverlay extends Overlay {
}

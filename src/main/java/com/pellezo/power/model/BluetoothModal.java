package com.pellezo.power.model;

/**
 * A Bluetooth device entry of BluetoothPairedDevicesActivity's own list. The screen lists the
 * bonded devices through BluetoothPairedDevicesModel, so this list stays empty and no member of
 * this class is read.
 */
public class BluetoothModal {
}

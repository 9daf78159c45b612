package com.pellezo.power.model;

/**
 * A bonded Bluetooth device as listed for the printer choice: its name and MAC address.
 */
public class BluetoothPairedDevicesModel {

    String bluetoothName;
    String bluetoothAddress;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }
}

package com.taltalia.mobile.engine.device.info;

public class DeviceInfo2 {
}

// Stand-in for the scale SDK's measurement input (com.dornenex.ppbase): weight in hundredths of a kg, impedance in ohms,
// device, user and display unit.
package com.dornenex.ppbase;

import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;

import java.io.Serializable;

public class PPBodyBaseModel implements Serializable {
    /** Weight in units of 0.01 kg (70.25 kg is 7025). */
    private int weight;
    private long impedance;
    private PPDeviceModel deviceModel;
    private PPUserModel userModel;
    private PPUnitType unit = PPUnitType.Unit_KG;

    public int getWeight() { return weight; }

    public void setWeight(int weight) { this.weight = weight; }

    public long getImpedance() { return impedance; }

    public void setImpedance(long impedance) { this.impedance = impedance; }

    public PPDeviceModel getDeviceModel() { return deviceModel; }

    public void setDeviceModel(PPDeviceModel deviceModel) { this.deviceModel = deviceModel; }

    public PPUserModel getUserModel() { return userModel; }

    public void setUserModel(PPUserModel userModel) { this.userModel = userModel; }

    public PPUnitType getUnit() { return unit; }

    public void setUnit(PPUnitType unit) { this.unit = unit; }
}

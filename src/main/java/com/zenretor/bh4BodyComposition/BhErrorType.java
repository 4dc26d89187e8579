package com.zenretor.bh4BodyComposition;

// Error code returned by the native getBodyComposition(): the code is this enum's ordinal.
public enum BhErrorType { NONE, AGE, HEIGHT, WEIGHT, SEX, PEOPLE_TYPE, IMPEDANCE_TWO_ARMS }

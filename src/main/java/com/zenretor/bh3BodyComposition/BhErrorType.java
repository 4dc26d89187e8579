package com.zenretor.bh3BodyComposition;

// Error code returned by the native getBodyComposition(): the code is this enum's ordinal.
public enum BhErrorType { NONE, AGE, HEIGHT, WEIGHT, SEX, PEOPLE_TYPE, IMPEDANCE_TWO_LEGS }

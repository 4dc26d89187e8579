package com.zenretor.bh4BodyComposition;

// Sex sent to the native body-composition library as its ordinal (bhSex).
public enum BhSex { FEMALE, MALE }

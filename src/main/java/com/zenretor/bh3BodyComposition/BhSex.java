package com.zenretor.bh3BodyComposition;

// Sex sent to the native body-composition library as its ordinal (bhSex).
public enum BhSex { FEMALE, MALE }

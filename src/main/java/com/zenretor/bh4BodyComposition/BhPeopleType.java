package com.zenretor.bh4BodyComposition;

// People type sent to the native body-composition library as its ordinal (bhPeopleType).
public enum BhPeopleType { NORMAL, ATHLETE }

// Stand-in for the scale SDK's weight unit enum (com.dornenex.ppbase): the units the app names.
package com.dornenex.ppbase.vo;

public enum PPUnitType { Unit_KG, Unit_LB, PPUnitST, PPUnitST_LB, PPUnitJin }
